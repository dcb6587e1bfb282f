/*
 * Holds a release flag whose checkNotReleased throws IllegalStateException once it is set; the
 * flag is volatile, so other threads see a release.
 */
package util.pool;

public abstract class StateHolder {


    public static final class ReleaseGuard extends StateHolder {

        public volatile boolean released;

        public ReleaseGuard() { }


        public final void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }
}
