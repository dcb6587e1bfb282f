/*
 * Keeps a list of transcoder entries and lists the target classes that data of a given class can
 * be turned into within a requested resource type.
 */
package app.transcode;

import java.util.ArrayList;

public final class TranscoderRegistry {
  public final ArrayList<Entry<?, ?>> entries = new ArrayList<>();

  public synchronized <Z, R> ArrayList<Class<R>> getTranscodeClasses(Class<Z> dataClass,
      Class<R> resourceClass) {
    ArrayList<Class<R>> result = new ArrayList<>();

    // When the data already fits the requested type, only that type is returned and the entries
    // are skipped. For example, String data with CharSequence requested yields just CharSequence.
    if (resourceClass.isAssignableFrom(dataClass)) {
      result.add(resourceClass);
      return result;
    }

    for (Entry<?, ?> entry : entries) {
      if (entry.dataClass.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(entry.resourceClass)) {
        // Entries that share a resourceClass appear once, in the order they were first registered.
        if (!result.contains(entry.resourceClass)) {
          result.add((Class<R>)entry.resourceClass);
        }
      }
    }
    return result;
  }

  public static final class Entry<Z, R> {
    public final Class<Z> dataClass;
    public final Class<R> resourceClass;
    public final ResourceTranscoder<Z, R> transcoder;

    public Entry(Class<Z> dataClass, Class<R> resourceClass,
        ResourceTranscoder<Z, R> transcoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
    }
  }
}
