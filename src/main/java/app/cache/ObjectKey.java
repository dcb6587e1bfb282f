package app.cache;

import option.Key;
import com.bumptech.glide.util.Preconditions;
import app.proxy.TextHelpers;

import java.security.MessageDigest;

/**
 * A signature implementation based on an object's {@link Object#toString()}.
 */
public final class ObjectKey implements Key {

    /**
     * Part of equals, hashCode and toString; the digest depends on its toString, so that text must
     * stay stable for equal objects.
     */
    public final Object object;

    /**
     * Initializes the instance.
     *
     * @param object The {@code non-null} object to represent in the signature.
     */
    public ObjectKey(final Object object) {
        // Rejecting null here lets the other methods call the object without checks.
        Preconditions.checkNotNull(object);
        this.object = object;
    }

    /**
     * Implementation based on the object's {@link Object#toString()}.
     */
    @Override
    public void updateDigest(final MessageDigest messageDigest) {

        // Equal objects with different toString output would digest differently while still
        // comparing equal.
        messageDigest.update(object.toString().getBytes(CHARSET));

    }

    /**
     * Two instances are equal if their wrapped objects are equal.
     */
    @Override
    public boolean equals(final Object o) {

        return o instanceof ObjectKey && object.equals(((ObjectKey) o).object);

    }

    @Override
    public int hashCode() {

        return object.hashCode();

    }

    @Override
    public String toString() {

        return TextHelpers.startBuilder("ObjectKey{object=").append(object).append('}').toString();

    }

}
