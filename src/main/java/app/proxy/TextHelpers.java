/*
 * Static helpers that build strings and give names to numbered states, loading stages and JSON
 * tokens, with no state shared between them.
 */
package app.proxy;

public final class TextHelpers {

    /**
     * Appends to the caller's builder, so the returned text includes whatever it held before, and
     * the builder keeps the new text after the call.
     */
    public static String appendString(StringBuilder builder, String left, String right) {
        builder.append(left);
        builder.append(right);
        return builder.toString();
    }

    public static String appendChar(StringBuilder builder, String left, char right) {
        builder.append(left);
        builder.append(right);
        return builder.toString();
    }

    public static StringBuilder startBuilder(String value) {
        StringBuilder builder = new StringBuilder();
        builder.append(value);
        return builder;
    }

    /**
     * States 4 and 5 are terminal and 1 to 3 are not; any other value throws a
     * NullPointerException through throw null.
     */
    public static boolean isTerminalState(int state) {
        switch (state) {
            case 1:
            case 2:
            case 3:
                return false;
            case 4:
            case 5:
                return true;
            default:
                throw null;
        }
    }

    /**
     * The int arithmetic wraps on overflow, so the result can be negative; a null value throws
     * when its hash is taken.
     */
    public static int hashMix(String value, int base, int multiplier) {
        return (value.hashCode() + base) * multiplier;
    }

    /**
     * An unknown stage gives the text "null" rather than throwing, and jsonTokenName does the same
     * for an unknown token.
     */
    public static String stageName(int stage) {
        switch (stage) {
            case 1:
                return "INITIALIZE";
            case 2:
                return "RESOURCE_CACHE";
            case 3:
                return "DATA_CACHE";
            case 4:
                return "SOURCE";
            case 5:
                return "ENCODE";
            case 6:
                return "FINISHED";
            default:
                return "null";
        }
    }

    public static String jsonTokenName(int token) {
        switch (token) {
            case 1:
                return "BEGIN_ARRAY";
            case 2:
                return "END_ARRAY";
            case 3:
                return "BEGIN_OBJECT";
            case 4:
                return "END_OBJECT";
            case 5:
                return "NAME";
            case 6:
                return "STRING";
            case 7:
                return "NUMBER";
            case 8:
                return "BOOLEAN";
            case 9:
                return "NULL";
            case 10:
                return "END_DOCUMENT";
            default:
                return "null";
        }
    }
}
