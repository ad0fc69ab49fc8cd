package range.util;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

class RangesKt extends RangesKtBase {
    public static int maxOf(int a, int b) {
        // On a tie the first argument is returned.
        return a >= b ? a : b;
    }

    public static long maxOf(long a, long b) {
        return a >= b ? a : b;
    }

    public static int minOf(int a, int b) {
        return a <= b ? a : b;
    }

    public static long minOf(long a, long b) {
        return a <= b ? a : b;
    }

    public static int coerceIn(int i, int minimumValue, int maximumValue) {
        // An inverted range throws whatever i is.
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + ".");
        } else if (i < minimumValue) {
            return minimumValue;
        } else {
            return i > maximumValue ? maximumValue : i;
        }
    }

    /**
     * @return a progession starting at {@code this} value and going down to {@code endInclusive} in steps of -1.
     */
    public static IntProgression downTo(int i, int to) {
        // For example, downTo(5, 2) yields 5, 4, 3, 2; if to is greater than i the progression is
        // empty.
        return IntProgression.Companion.fromClosedRange(i, to, -1);
    }

    /**
     * Returns an [IntRange] from this value up to but excluding the specified [to] value.
     */
    public static IntRange until(int i, int to) {
        // to - 1 would overflow at Integer.MIN_VALUE, so that case returns the empty range;
        // until(0, 3) covers 0 to 2.
        return to <= Integer.MIN_VALUE ? IntRange.Companion.getEMPTY() : new IntRange(i, to - 1);
    }

}
