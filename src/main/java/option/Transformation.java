/*
 * Key that turns one Resource into another, given a context and two ints.
 */
package option;

import com.bumptech.glide.load.engine.Resource;

public interface Transformation<T> extends Key {

  Resource transform(android.content.Context context, Resource resource, int i, int j);
}
