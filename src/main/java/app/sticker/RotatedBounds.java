package app.sticker;

public class RotatedBounds {

    /**
     * Sums of absolute values, never negative. boundingHeight is this with w and h swapped.
     */
    public static float boundingWidth(float w, float h, float angle) {
        return Math.abs(w * g2.f_2.k(90 - angle)) + Math.abs(h * g2.f_2.k(angle));
    }

    public static float boundingHeight(float w, float h, float angle) {
        return Math.abs(h * g2.f_2.k(90 - angle)) + Math.abs(w * g2.f_2.k(angle));
    }
}
