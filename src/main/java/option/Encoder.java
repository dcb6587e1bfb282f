/*
 * Contract for writing a value to a file under given options, returning success.
 */
package option;

import java.io.File;

public interface Encoder<T> {

  boolean encode(T t, File file, Options options);
}
