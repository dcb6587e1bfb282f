/*
 * Contract for keys that feed their identity into a MessageDigest and define equality and hashing.
 */
package option;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public interface Key {
  /**
   * Shared UTF-8 charset, used by Options to turn option keys into bytes for digests.
   */
  public static final Charset CHARSET = Charset.forName("UTF-8");

  void updateDigest(MessageDigest messageDigest);

  boolean equals(Object obj);

  int hashCode();
}
