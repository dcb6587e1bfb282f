/*
 * Private key whose fields are copied from an EdDSAPrivateKeySpec: seed, H, a, the group element A
 * with its byte form, and the parameter spec. getEncoded builds a fixed-prefix byte array around
 * the seed, but only for the Ed25519 named spec. hashCode depends on the seed alone. equals
 * compares the seed and the parameter spec.
 */
package net.i2p.crypto.eddsa;

import java.security.PrivateKey;
import java.util.Arrays;

import net.i2p.crypto.eddsa.math.GroupElement;
import net.i2p.crypto.eddsa.spec.EdDSANamedCurveTable;
import net.i2p.crypto.eddsa.spec.EdDSAParameterSpec;
import net.i2p.crypto.eddsa.spec.EdDSAPrivateKeySpec;

public class EdDSAPrivateKey implements EdDSAKey, PrivateKey {
    public final byte[] c;
    public final byte[] d;
    public final byte[] e;
    public final GroupElement f;
    public final byte[] g;
    public final EdDSAParameterSpec h;

    public EdDSAPrivateKey(final EdDSAPrivateKeySpec keySpec) {
        final EdDSAPrivateKeySpec privKeySpec = keySpec;
        this.c = privKeySpec.getSeed();
        this.d = privKeySpec.getH();
        this.e = privKeySpec.geta();
        this.f = privKeySpec.getA();
        // The byte form of f is computed once here, at construction.
        this.g = this.f.toByteArray();
        this.h = privKeySpec.getParams();
    }

    @Override
    public final String getAlgorithm() {
        return "EdDSA";
    }

    @Override
    public final EdDSAParameterSpec getParams() {
        return this.h;
    }

    @Override
    public final String getFormat() {
        return "PKCS#8";
    }

    @Override
    public final byte[] getEncoded() {
        // Only keys whose spec equals ED_25519_CURVE_SPEC are encoded. Any other spec yields
        // null.
        if (!this.h.equals(EdDSANamedCurveTable.ED_25519_CURVE_SPEC)) {
            return null;
        }
        final byte[] seed = this.c;
        if (seed == null) {
            return null;
        }
        // For a 32-byte seed, packetLength is 48. Byte 1 becomes 46, byte 13 becomes 34 and byte
        // 15 becomes 32, and the seed fills indexes 16 to 47.
        final int keyLength = seed.length;
        final int packetLength = keyLength + 16;
        final byte[] result = new byte[packetLength];
        int idx = 0;
        result[idx++] = 48;
        result[idx++] = (byte)(packetLength - 2);
        result[idx++] = 2;
        result[idx++] = 1;
        result[idx++] = 0;
        result[idx++] = 48;
        result[idx++] = 5;
        result[idx++] = 6;
        result[idx++] = 3;
        result[idx++] = 43;
        result[idx++] = 101;
        result[idx++] = 112;
        result[idx++] = 4;
        result[idx++] = (byte)(keyLength + 2);
        result[idx++] = 4;
        result[idx++] = (byte)keyLength;
        System.arraycopy(seed, 0, result, idx, keyLength);
        return result;
    }

    @Override
    public final int hashCode() {
        // Hashing on the seed alone agrees with equals, since equal keys always have equal seeds.
        // A null seed hashes to 0.
        return Arrays.hashCode(this.c);
    }

    @Override
    public final boolean equals(final Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof EdDSAPrivateKey)) {
            return false;
        }
        final EdDSAPrivateKey pk = (EdDSAPrivateKey)object;
        // Arrays.equals treats two null seeds as equal, so the parameter specs alone then decide
        // the result.
        return Arrays.equals(this.c, pk.c) && this.h.equals((Object)pk.h);
    }
}
