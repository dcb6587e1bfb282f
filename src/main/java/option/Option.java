/*
 * A named option with a default value and an updater that writes the option's key and value into a
 * MessageDigest. Its identity rests only on its key.
 */
package option;

import android.text.TextUtils;

import app.proxy.TextHelpers;

import java.security.MessageDigest;

public final class Option<T> {
  /**
   * Shared no-op updater, so options built with of() add nothing to a digest.
   */
  public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
    @Override
    public final void update(byte[] bytes, Object obj,
        MessageDigest messageDigest) {
    }
  };
  /**
   * The key encoded with Key.CHARSET. Options.updateDigest fills it lazily and reuses it
   * afterwards, and volatile makes the cached array visible across threads.
   */
  public volatile byte[] keyBytes;
  public final String key;
  public final T value;
  public final Updater<T> updater;

  public interface Updater<T> {

    void update(byte[] bytes, T t, MessageDigest messageDigest);
  }

  @SuppressWarnings("unchecked")
  public static <T> Option<T> of(String key, T value) {
    // The shared updater is cast to Updater<T> because it ignores all its arguments.
    return new Option<>(key, value, (Updater<T>) EMPTY_UPDATER);
  }

  public final String toString() {
    StringBuilder sb = TextHelpers.startBuilder("Option{key='");
    sb.append(this.key);
    sb.append('\'');
    sb.append('}');
    return sb.toString();
  }

  /**
   * Only keys are compared, so two options with the same key but different defaults or updaters
   * are equal and take the same slot in Options.
   */
  public final boolean equals(Object obj) {
    if (!(obj instanceof Option)) {
      return false;
    }
    return this.key.equals(((Option) obj).key);
  }

  public final int hashCode() {
    return this.key.hashCode();
  }

  public Option(String key, T value, Updater<T> updater) {
    // TextUtils.isEmpty is true for both null and "", so either one throws.
    if (!TextUtils.isEmpty(key)) {
      this.key = key;
      this.value = value;
      this.updater = updater;
      return;
    }
    throw new IllegalArgumentException("Must not be null or empty");
  }
}
