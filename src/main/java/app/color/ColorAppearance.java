/*
 * Converts between an sRGB color int and appearance attributes. fromArgb linearizes the channels,
 * maps them to XYZ and then to cone responses, applies the default conditions' discount and a
 * compressive curve, and reads hue, lightness and chroma from opponent signals. fromJch skips all
 * of that and takes lightness, chroma and hue as given. Both fill the remaining three fields with
 * the same formulas. toArgb runs the forward steps backwards from chroma, lightness and hue alone
 * under the conditions passed in, and hands the result to ColorUtils.XYZToColor.
 */
package app.color;

import core.CamUtils;

import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

/**
 * ColorAppearance.java
 * Immutable appearance attributes of a color: hue, chroma, lightness,
 * a derived lightness value and two opponent coordinates.
 */
public final class ColorAppearance {

    /**
     * In degrees. fromArgb wraps it into [0, 360), but fromJch stores it exactly as passed.
     */
    public final float hue;
    /**
     * Computed as alpha times sqrt(lightness / 100), so a lightness of 0 always gives a chroma of
     * 0.
     */
    public final float chroma;
    public final float lightness;
    /**
     * Computed as 1.7L / (1 + 0.007L). A lightness of 100 gives 170 / 1.7 = 100, and a lightness
     * of 50 gives 85 / 1.35, about 62.96.
     */
    public final float brightness;
    /**
     * Log-scaled colorfulness times cos(hue), while labB uses sin(hue). A colorless input
     * therefore gives 0 for both.
     */
    public final float labA;
    public final float labB;

    public ColorAppearance(float hue, float chroma, float lightness, float brightness, float labA, float labB) {
        this.hue = hue;
        this.chroma = chroma;
        this.lightness = lightness;
        this.brightness = brightness;
        this.labA = labA;
        this.labB = labB;
    }

    public static ColorAppearance fromArgb(int argb) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float redLinear = CamUtils.linearized(Color.red(argb));
        float greenLinear = CamUtils.linearized(Color.green(argb));
        float blueLinear = CamUtils.linearized(Color.blue(argb));
        // linear RGB -> XYZ
        float[][] toXyz = CamUtils.SRGB_TO_XYZ;
        float[] xRow = toXyz[0];
        float x = xRow[0] * redLinear + xRow[1] * greenLinear + xRow[2] * blueLinear;
        float[] yRow = toXyz[1];
        float y = yRow[0] * redLinear + yRow[1] * greenLinear + yRow[2] * blueLinear;
        float[] zRow = toXyz[2];
        float z = redLinear * zRow[0] + greenLinear * zRow[1] + blueLinear * zRow[2];
        // XYZ -> cone responses
        float[][] toCam = CamUtils.XYZ_TO_CAM_RGB;
        float[] rRow = toCam[0];
        float rCone = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        float[] gRow = toCam[1];
        float gCone = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        float[] bRow = toCam[2];
        float bCone = x * bRow[0] + y * bRow[1] + z * bRow[2];
        // The per-channel discount comes from the viewing conditions and scales each cone response
        // before compression.
        float[] discount = conditions.rgbDiscount;
        float rDiscounted = discount[0] * rCone;
        float gDiscounted = discount[1] * gCone;
        float bDiscounted = discount[2] * bCone;
        // post-adaptation compression
        float rFactor = (float) Math.pow(Math.abs(rDiscounted) * conditions.luminanceFactor / 100.0, 0.42);
        float gFactor = (float) Math.pow(Math.abs(gDiscounted) * conditions.luminanceFactor / 100.0, 0.42);
        float bFactor = (float) Math.pow(Math.abs(bDiscounted) * conditions.luminanceFactor / 100.0, 0.42);
        float rAdapted = Math.signum(rDiscounted) * 400.0F * rFactor / (rFactor + 27.13F);
        float gAdapted = Math.signum(gDiscounted) * 400.0F * gFactor / (gFactor + 27.13F);
        float bAdapted = Math.signum(bDiscounted) * 400.0F * bFactor / (bFactor + 27.13F);
        // opponent dimensions
        float redGreen = (float) (gAdapted * -12.0 + rAdapted * 11.0 + bAdapted) / 11.0F;
        float yellowBlue = (float) (rAdapted + gAdapted - bAdapted * 2.0) / 9.0F;
        float greenScaled = gAdapted * 20.0F;
        float denominator = (21.0F * bAdapted + (rAdapted * 20.0F + greenScaled)) / 20.0F;
        float achromatic = (rAdapted * 40.0F + greenScaled + bAdapted) / 20.0F;
        // hue in degrees, wrapped into [0, 360)
        float hue = (float) Math.atan2(yellowBlue, redGreen) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;
        // Lightness is
        // 100·(achromatic·backgroundFactor/achromaticWhite)^(surroundFactor·baseExponent). toArgb
        // solves this same equation for achromatic.
        float lightness = (float) Math.pow(achromatic * conditions.backgroundFactor / conditions.achromaticWhite,
                conditions.surroundFactor * conditions.baseExponent) * 100.0F;
        Math.sqrt(lightness / 100.0F);
        // Hues below 20.14 degrees use hue + 360 in the cosine term (10 becomes 370). t scales the
        // opponent magnitude by that term and by the conditions' chroma factors, then divides by
        // denominator + 0.305.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * Math.PI / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * conditions.surroundChroma * conditions.chromaticFactor
                * (float) Math.sqrt(yellowBlue * yellowBlue + redGreen * redGreen) / (denominator + 0.305F);
        // alpha = (1.64 − 0.29^backgroundRatio)^0.73 · t^0.9. toArgb reverses both exponents to
        // get back to t.
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.backgroundRatio), 0.73) * (float) Math.pow(t, 0.9);
        float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
        float colorfulness = conditions.luminanceRoot * chroma;
        Math.sqrt(alpha * conditions.surroundFactor / (conditions.achromaticWhite + 4.0F));
        // 43.85965 is about 1/0.0228, so this is ln(1 + 0.0228M)/0.0228. A colorfulness M of 0
        // maps to 0.
        float scaledColorfulness = (float) Math.log(colorfulness * 0.0228F + 1.0F) * 43.85965F;
        float labA = scaledColorfulness * (float) Math.cos(hueRadians);
        float labB = scaledColorfulness * (float) Math.sin(hueRadians);
        return new ColorAppearance(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), labA, labB);
    }

    /**
     * Performs no color conversion. Hue is not wrapped, the derived fields use
     * ViewingConditions.DEFAULT, and the formulas match the end of fromArgb.
     */
    public static ColorAppearance fromJch(float lightness, float chroma, float hue) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float surroundFactor = conditions.surroundFactor;
        double lightnessRatio = lightness / 100.0;
        Math.sqrt(lightnessRatio);
        float colorfulness = conditions.luminanceRoot * chroma;
        Math.sqrt(chroma / (float) Math.sqrt(lightnessRatio) * conditions.surroundFactor / (conditions.achromaticWhite + 4.0F));
        float scaledColorfulness = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * hue / 180.0F;
        float labA = scaledColorfulness * (float) Math.cos(hueRadians);
        float labB = scaledColorfulness * (float) Math.sin(hueRadians);
        return new ColorAppearance(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), labA, labB);
    }

    /**
     * Reads only chroma, lightness and hue. brightness, labA and labB play no part in the result.
     */
    public final int toArgb(ViewingConditions conditions) {
        float alpha;
        // Guards the division by sqrt(lightness / 100) when lightness is 0. With lightness 0,
        // alpha, t, gamma and achromatic all become 0, so the XYZ values are 0, provided
        // colorFactor is nonzero.
        if (chroma != 0.0 && lightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            alpha = 0.0F;
        }
        // Inverts the alpha formula: t = (alpha / (1.64 − 0.29^backgroundRatio)^0.73)^(1/0.9).
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, conditions.backgroundRatio), 0.73), 1.1111111111111112);
        double hueRadians = hue * 3.1415927F / 180.0F;
        float eccentricity = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        float achromatic = conditions.achromaticWhite
                * (float) Math.pow(lightness / 100.0, 1.0 / conditions.surroundFactor / conditions.baseExponent);
        float colorFactor = eccentricity * 3846.1538F * conditions.surroundChroma * conditions.chromaticFactor;
        float achromaticRatio = achromatic / conditions.backgroundFactor;
        float hueSin = (float) Math.sin(hueRadians);
        float hueCos = (float) Math.cos(hueRadians);
        // gamma is the opponent magnitude solved from t and hue. redGreen and yellowBlue then
        // split it by cos and sin of the hue.
        float gamma = (0.305F + achromaticRatio) * 23.0F * t
                / (t * 108.0F * hueSin + (11.0F * t * hueCos + colorFactor * 23.0F));
        float redGreen = hueCos * gamma;
        float yellowBlue = gamma * hueSin;
        float achromaticScaled = achromaticRatio * 460.0F;
        // The 1403-denominator combinations turn the opponent values and the achromatic signal
        // back into the three adapted channels.
        float rAdapted = (288.0F * yellowBlue + (451.0F * redGreen + achromaticScaled)) / 1403.0F;
        float gAdapted = (achromaticScaled - 891.0F * redGreen - 261.0F * yellowBlue) / 1403.0F;
        float bAdapted = (achromaticScaled - redGreen * 220.0F - yellowBlue * 6300.0F) / 1403.0F;
        // undo the post-adaptation compression
        float rBase = (float) Math.max(0.0, Math.abs(rAdapted) * 27.13 / (400.0 - Math.abs(rAdapted)));
        float rDiscounted = 100.0F / conditions.luminanceFactor * Math.signum(rAdapted) * (float) Math.pow(rBase, 2.380952380952381);
        float gBase = (float) Math.max(0.0, Math.abs(gAdapted) * 27.13 / (400.0 - Math.abs(gAdapted)));
        float gDiscounted = 100.0F / conditions.luminanceFactor * Math.signum(gAdapted) * (float) Math.pow(gBase, 2.380952380952381);
        float bBase = (float) Math.max(0.0, Math.abs(bAdapted) * 27.13 / (400.0 - Math.abs(bAdapted)));
        float bDiscounted = 100.0F / conditions.luminanceFactor * Math.signum(bAdapted) * (float) Math.pow(bBase, 2.380952380952381);
        float[] discount = conditions.rgbDiscount;
        float rCone = rDiscounted / discount[0];
        float gCone = gDiscounted / discount[1];
        float bCone = bDiscounted / discount[2];
        // cone responses -> XYZ
        float[][] toXyz = CamUtils.CAM_RGB_TO_XYZ;
        float[] xRow = toXyz[0];
        float x = xRow[0] * rCone + xRow[1] * gCone + xRow[2] * bCone;
        float[] yRow = toXyz[1];
        float y = yRow[0] * rCone + yRow[1] * gCone + yRow[2] * bCone;
        float[] zRow = toXyz[2];
        float z = rCone * zRow[0] + gCone * zRow[1] + bCone * zRow[2];
        // Values outside the displayable range are left to XYZToColor to handle.
        return ColorUtils.XYZToColor(x, y, z);
    }
}
