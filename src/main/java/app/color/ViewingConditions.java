/*
 * Holds one precomputed set of CAM16 viewing-condition factors in final fields; DEFAULT supplies a
 * ready-made set, so callers need not derive the values themselves.
 */
package app.color;

/**
 * CAM16 viewing conditions; DEFAULT is sRGB's: D65 white, background L* 50, average surround.
 */
public final class ViewingConditions {

    /**
     * The arguments follow the constructor's order: achromaticWhite is 29.981, the background and
     * chromatic factors are both 1.0169193, the surround factor is 0.69, and so on.
     */
    public static final ViewingConditions DEFAULT = new ViewingConditions(29.981F, 1.0169193F, 1.0169193F,
            0.69F, 1.0F, 0.18418652F, 0.38848147F, 0.78948265F, 1.9091696F,
            new float[] {1.0211778F, 0.9863077F, 0.9339605F});

    public final float achromaticWhite;
    public final float backgroundFactor;
    public final float chromaticFactor;
    public final float surroundFactor;
    public final float surroundChroma;
    public final float backgroundRatio;
    public final float luminanceFactor;
    public final float luminanceRoot;
    public final float baseExponent;
    /**
     * The array is stored as passed, not copied, so a write into it changes these conditions,
     * DEFAULT's included.
     */
    public final float[] rgbDiscount;

    public ViewingConditions(float achromaticWhite, float backgroundFactor, float chromaticFactor, float surroundFactor,
            float surroundChroma, float backgroundRatio, float luminanceFactor, float luminanceRoot, float baseExponent,
            float[] rgbDiscount) {
        this.achromaticWhite = achromaticWhite;
        this.backgroundFactor = backgroundFactor;
        this.chromaticFactor = chromaticFactor;
        this.surroundFactor = surroundFactor;
        this.surroundChroma = surroundChroma;
        this.backgroundRatio = backgroundRatio;
        this.luminanceFactor = luminanceFactor;
        this.luminanceRoot = luminanceRoot;
        this.baseExponent = baseExponent;
        this.rgbDiscount = rgbDiscount;
    }
}
