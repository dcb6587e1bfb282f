/*
 * Checks the string builders and hash mixer of TextHelpers, plus the lookup tables that turn
 * stage, JSON token and state codes into names or a terminal flag.
 */
package app.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextHelpersTest {

    @Test
    public void buildersAccumulate() {
        StringBuilder builder = new StringBuilder("vpn_");
        assertEquals("vpn_ssh_ID", TextHelpers.appendString(builder, "ssh", "_ID"));
        assertEquals("x1", TextHelpers.startBuilder("x").append(1).toString());
        // With "a".hashCode() equal to 97, this is (97 + 1) * 31 = 3038.
        assertEquals(("a".hashCode() + 1) * 31, TextHelpers.hashMix("a", 1, 31));
    }

    @Test
    public void codesMapToNamesAndStates() {
        assertEquals("SOURCE", TextHelpers.stageName(4));
        // An unmapped stage code yields the text "null".
        assertEquals("null", TextHelpers.stageName(9));
        assertEquals("END_DOCUMENT", TextHelpers.jsonTokenName(10));
        assertTrue(TextHelpers.isTerminalState(4));
        assertFalse(TextHelpers.isTerminalState(1));
        // State 0 has no entry, so the lookup fails with NullPointerException.
        assertThrows(NullPointerException.class, () -> TextHelpers.isTerminalState(0));
    }
}
