package option;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.cache.ObjectKey;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeysTest {

    static String sha256(Key key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.updateDigest(md);
        return String.format("%064x", new BigInteger(1, md.digest()));
    }

    @Test
    public void optionsDigestRunsEachStoredUpdater() throws Exception {
        Option<Integer> option = new Option<>("k", 0,
                (keyBytes, value, md) -> {
                    md.update(keyBytes);
                    md.update(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
                });
        Options options = new Options();
        assertEquals(0, (int) options.get(option));
        options.values.put(option, 7);
        assertEquals(7, (int) options.get(option));
        // SHA-256("k7")
        assertEquals("fb848c99b9a43ec7866a23ea000c1939a168f5ff17314a0b88c7be711d7ef7d0", sha256(options));
        assertEquals("Options{values={Option{key='k'}=7}}", options.toString());
    }

    @Test
    public void optionsIdentityIsTheKeyAndEmptyKeysAreRejected() throws Exception {
        assertTrue(Option.of("k", 0).equals(Option.of("k", 5)));
        assertEquals("k".hashCode(), Option.of("k", 0).hashCode());
        Options options = new Options();
        options.values.put(Option.of("k", 0), 1);
        // the empty updater adds nothing: SHA-256 of no bytes
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", sha256(options));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> Option.of("", 1));
        assertEquals("Must not be null or empty", e.getMessage());
    }

    @Test
    public void objectKeyDigestsTheObjectsText() throws Exception {
        ObjectKey key = new ObjectKey("abc");
        // FIPS 180-2 SHA-256("abc")
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", sha256(key));
        assertEquals("ObjectKey{object=abc}", key.toString());
        assertTrue(key.equals(new ObjectKey("abc")));
        NullPointerException e = assertThrows(NullPointerException.class, () -> new ObjectKey(null));
        assertEquals("Argument must not be null", e.getMessage());
    }
}
