/*
 * Robolectric tests of ColorAppearance. Fixed sRGB colours must map to expected CAM16 hue, chroma,
 * lightness and related values, and converting back through DEFAULT viewing conditions must give
 * the same ARGB.
 */
package app.color;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorAppearanceTest {

    /**
     * Checks the three JCh components, each within 0.001.
     */
    static void assertCam(ColorAppearance cam, double hue, double chroma, double lightness) {
        assertEquals(hue, cam.hue, 1e-3);
        assertEquals(chroma, cam.chroma, 1e-3);
        assertEquals(lightness, cam.lightness, 1e-3);
    }

    @Test
    public void srgbMapsToPublishedCam16Values() {
        ColorAppearance red = ColorAppearance.fromArgb(0xFFFF0000);
        assertCam(red, 27.408236, 113.357864, 46.445175);
        assertEquals(59.584812, red.brightness, 1e-3);
        assertEquals(43.297646, red.labA, 1e-3);
        assertEquals(22.451263, red.labB, 1e-3);
        assertCam(ColorAppearance.fromArgb(0xFF00FF00), 142.13985, 108.40997, 79.33158);
        assertCam(ColorAppearance.fromArgb(0xFF0000FF), 282.7882, 87.230705, 25.465631);
        ColorAppearance white = ColorAppearance.fromArgb(0xFFFFFFFF);
        assertEquals(100, white.lightness, 1e-3);
        assertEquals(100, white.brightness, 1e-3);
        // White keeps a small non-zero chroma of about 2.869, so only its lightness and brightness
        // are checked against 100.
        assertEquals(2.8690062, white.chroma, 1e-3);
        // Black maps to hue, chroma and lightness all 0.
        assertCam(ColorAppearance.fromArgb(0xFF000000), 0, 0, 0);
    }

    @Test
    public void colorsRoundTrip() {
        for (int argb : new int[] {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFFFF, 0xFF808080}) {
            ColorAppearance cam = ColorAppearance.fromArgb(argb);
            assertEquals(argb, cam.toArgb(ViewingConditions.DEFAULT));
            // Rebuilds the colour from lightness, chroma and hue alone, so those three must be
            // enough to recover the exact ARGB, mid-grey 0xFF808080 included.
            assertEquals(argb, ColorAppearance.fromJch(cam.lightness, cam.chroma, cam.hue).toArgb(ViewingConditions.DEFAULT));
        }
    }
}
