package option;

import data.Resource;

/**
 * Extends Key, so a transformation takes part in digests, equals and hashCode.
 */
public interface Transformation<T> extends Key {

  Resource transform(com.bumptech.glide.h_2 context, Resource resource, int i, int j);
}
