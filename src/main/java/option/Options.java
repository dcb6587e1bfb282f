/*
 * Maps options to chosen values, falls back to each option's default on lookup, and acts as a Key
 * by feeding every stored pair into a digest through that option's updater.
 */
package option;

import app.proxy.TextHelpers;

import androidx.collection.ArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
  public final ArrayMap values = new ArrayMap<>();

  public final void updateDigest(MessageDigest messageDigest) {
    for (int i = 0; i < this.values.size(); i++) {
      Option option = (Option) this.values.keyAt(i);
      Object value = this.values.valueAt(i);
      Option.Updater updater = option.updater;
      // Key bytes are computed once per Option object and cached on it, so every Options holding
      // that option shares them.
      if (option.keyBytes == null) {
        option.keyBytes = option.key.getBytes(CHARSET);
      }
      updater.update(option.keyBytes, value, messageDigest);
    }
  }

  public final <T> T get(Option<T> option) {
    // containsKey decides the branch, so a key mapped to null returns null and not the default. An
    // absent key returns option.value.
    return this.values.containsKey(option) ? (T) this.values.getOrDefault(option, null) : option.value;
  }

  public final String toString() {
    StringBuilder sb = TextHelpers.startBuilder("Options{values=");
    sb.append(this.values);
    sb.append('}');
    return sb.toString();
  }

  public final boolean equals(Object obj) {
    if (!(obj instanceof Options)) {
      return false;
    }
    // Equality and hashing come from the map, so two Options with the same option keys and values
    // are equal.
    return this.values.equals(((Options) obj).values);
  }

  public final int hashCode() {
    return this.values.hashCode();
  }
}
