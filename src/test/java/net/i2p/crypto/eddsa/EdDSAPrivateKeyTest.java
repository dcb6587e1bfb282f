package net.i2p.crypto.eddsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.math.BigInteger;
import java.util.Arrays;

import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable;
import net.i2p.crypto.eddsa.spec.EdDSAPrivateKeySpec;

import org.junit.Test;

public class EdDSAPrivateKeyTest {

    static byte[] hex(String s) {
        byte[] b = new BigInteger("01" + s, 16).toByteArray();
        return Arrays.copyOfRange(b, 1, b.length);
    }

    @Test
    public void rfc8032KeyDerivesItsPublicKeyAndEncodesAsPkcs8() {
        // RFC 8032 section 7.1, test 1
        byte[] seed = hex("9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60");
        EdDSAPrivateKey key = new EdDSAPrivateKey(new EdDSAPrivateKeySpec(seed, EdDSANamedCurveTable.getByName("Ed25519")));
        assertArrayEquals(hex("d75a980182b10ab7d54bfed3c964073a0ee172f3daa62325af021a68f707511a"), key.g);
        // RFC 8410 section 7 layout
        assertArrayEquals(hex("302e020100300506032b657004220420" + "9d61b19deffd5a60ba844af492ec2cc44449c5697b326919703bac031cae7f60"),
                key.getEncoded());
        assertEquals("PKCS#8", key.getFormat());
        assertEquals(new EdDSAPrivateKey(new EdDSAPrivateKeySpec(seed, EdDSANamedCurveTable.ED_25519_CURVE_SPEC)), key);
        assertEquals(Arrays.hashCode(seed), key.hashCode());
    }
}
