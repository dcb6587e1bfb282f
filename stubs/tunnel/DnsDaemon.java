// Stand-in for the SSH library's pdnsd wrapper; only its log callback type is used.
package tunnel;

public final class DnsDaemon {

    public interface LogListener {
        void onLog(String msg);
    }
}
