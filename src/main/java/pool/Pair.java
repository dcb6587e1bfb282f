/*
 * Immutable two-value holder with equality and hashing that tolerate nulls.
 */
package pool;

import app.proxy.TextHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class Pair<F, S> {
  public final F first;
  public final S second;

  /**
   * Pairs are equal when both components match under Intrinsics.areEqual. Any non-Pair, including
   * null, is unequal.
   */
  public final boolean equals(Object o) {
    if (!(o instanceof Pair)) {
      return false;
    }
    Pair pair = (Pair) o;
    if (Intrinsics.areEqual(pair.first, this.first) && Intrinsics.areEqual(pair.second, this.second)) {
      return true;
    }
    return false;
  }

  public final String toString() {
    // Output has the form "Pair{first second}", using each component's string form.
    StringBuilder sb = TextHelpers.startBuilder("Pair{");
    sb.append(this.first);
    sb.append(" ");
    sb.append(this.second);
    sb.append("}");
    return sb.toString();
  }

  public Pair(F f, S s) {
    this.first = f;
    this.second = s;
  }

  public final int hashCode() {
    F f = this.first;
    int i = 0;
    // A null component hashes to 0 and the two hashes are XORed. Hashes 5 and 3 give 6, swapping
    // the components also gives 6, and equal halves give 0.
    int hashCode = f == null ? 0 : f.hashCode();
    S s = this.second;
    if (s != null) {
      i = s.hashCode();
    }
    return hashCode ^ i;
  }
}
