package app.util2;

/**
 * Utility class for color conversion.
 *
 */
public class ColorUtils {

    /**
     * Converts an HSV color value to RGB.
     * Assumes h, s, and v are contained in the set [0, 1] and
     * returns r, g, and b in the set [0, 1].
     *
     * @param h The hue
     * @param s The saturation
     * @param v The value
     * @param rgb an array to store the result in (alpha component is left untouched)
     * @return The RGB representation
     */
    public static float[] hsvToRgb (float h, float s, float v, float[] rgb) {
        int r, g, b;
        // Zero saturation gives grey on all channels: v 0.5 becomes (int)(127.5 + 0.5) = 128.
        if (s == 0) {
            r = g = b = (int) (v * 255 + 0.5f);
        } else {
            // keep the fractional part of the hue and scale it to the six sectors
            h = (h - (float)Math.floor(h)) * 6f;
            // position inside the sector
            float f = h - (float)Math.floor(h);
            float p = v * (1f - s);
            float q = v * (1f - s * f);
            float t = v * (1f - s * (1f - f));
            switch ((int)h) {
                case 0:
                    // Adding 0.5 before truncating rounds each channel to the nearest of 256
                    // levels. For h 0.25, s 1 and v 1: the sector is 1, f is 0.5, q is 0.5, and r
                    // is 128, so red becomes 128/255, about 0.502.
                    r = (int) (255 * v + 0.5f);
                    g = (int) (255 * t + 0.5f);
                    b = (int) (255 * p + 0.5f);
                    break;
                case 1:
                    r = (int) (255 * q + 0.5f);
                    g = (int) (255 * v + 0.5f);
                    b = (int) (255 * p + 0.5f);
                    break;
                case 2:
                    r = (int) (255 * p + 0.5f);
                    g = (int) (255 * v + 0.5f);
                    b = (int) (255 * t + 0.5f);
                    break;
                case 3:
                    r = (int) (255 * p + 0.5f);
                    g = (int) (255 * q + 0.5f);
                    b = (int) (255 * v + 0.5f);
                    break;
                case 4:
                    r = (int) (255 * t + 0.5f);
                    g = (int) (255 * p + 0.5f);
                    b = (int) (255 * v + 0.5f);
                    break;
                case 5:
                    r = (int) (255 * v + 0.5f);
                    g = (int) (255 * p + 0.5f);
                    b = (int) (255 * q + 0.5f);
                    break;
                default:
                    r = g = b = 0;
            }
        }

        // Writes only indexes 0 to 2, so rgb needs at least three slots. The same array is
        // returned, which lets callers reuse a buffer.
        rgb[0] = r / 255f;
        rgb[1] = g / 255f;
        rgb[2] = b / 255f;

        return rgb;
    }

}
