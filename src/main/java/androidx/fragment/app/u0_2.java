package androidx.fragment.app;

/**
 * Ordinal helpers for 1-based enum codes.
 */
public final class u0_2 {

    /** Code 1 is ordinal 0; code 0 stands for no value and throws. */
    public static int a(int code) {
        if (code == 0) {
            throw null;
        }
        return code - 1;
    }

    /** The codes 1 to n in order. */
    public static int[] b(int n) {
        int[] codes = new int[n];
        for (int i = 0; i < n; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
