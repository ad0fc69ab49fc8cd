package app.util2;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class GeometryUtils {
    /**
     * Overlap of the two rectangles, using longs for the far edges.
     * Width and height become negative when the rectangles do not intersect.
     */
    public static Rectangle intersectRect(Rectangle r1, Rectangle r2) {
        float left = r2.x;
        float top = r2.y;
        // Each coordinate is truncated to long before adding, so fractions are dropped: x 0.5 with
        // width 2.7 gives a far edge of 2.
        long right = Math.min((long)left + (long)r2.width, (long)r1.x + (long)r1.width);
        long bottom = Math.min((long)top + (long)r2.height, (long)r1.y + (long)r1.height);
        if (left < r1.x) {
            left = r1.x;
        }
        if (top < r1.y) {
            top = r1.y;
        }

        long width = right - (long)left;
        long height = bottom - (long)top;

        // Only the lower bound is clamped into int range; larger values pass through unchanged.
        if (width < Integer.MIN_VALUE)
            width = Integer.MIN_VALUE;

        if (height < Integer.MIN_VALUE)
            height = Integer.MIN_VALUE;

        return new Rectangle(left, top, width, height);
    }


    public static Vector2 lerpVector( Vector2 start,  Vector2 end,float lerp) {

        return start.cpy().lerp(end, lerp);
    }



}
