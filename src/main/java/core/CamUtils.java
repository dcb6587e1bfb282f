package core;

/**
 * sRGB decoding and the CAM16 matrices between linear sRGB, XYZ and cone space.
 */
public final class CamUtils {

    /**
     * The middle row sums to 1.0, so Y of sRGB white is 100 on the 0..100 scale.
     */
    public static final float[][] SRGB_TO_XYZ = {
            {0.41233894F, 0.35762063F, 0.18051042F},
            {0.2126F, 0.7152F, 0.0722F},
            {0.01932141F, 0.11916382F, 0.9503448F}};

    public static final float[][] XYZ_TO_CAM_RGB = {
            {0.401288F, 0.650173F, -0.051461F},
            {-0.250268F, 1.204414F, 0.045854F},
            {-0.002079F, 0.048952F, 0.953127F}};

    /**
     * The inverse of XYZ_TO_CAM_RGB.
     */
    public static final float[][] CAM_RGB_TO_XYZ = {
            {1.8620678F, -1.0112547F, 0.14918678F},
            {0.38752654F, 0.62144744F, -0.00897398F},
            {-0.0158415F, -0.03412294F, 1.0499644F}};

    /**
     * Turns an 8-bit sRGB component into its linear value on a 0..100 scale.
     */
    public static float linearized(int component) {
        float normalized = component / 255.0F;
        // Components 0..10 take the linear part (10 gives about 0.30); 11..255 take the power
        // curve, and 255 gives 100.
        if (normalized <= 0.04045F) {
            return normalized / 12.92F * 100.0F;
        }
        return (float) Math.pow((normalized + 0.055F) / 1.055F, 2.4F) * 100.0F;
    }
}
