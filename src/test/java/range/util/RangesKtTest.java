/*
 * Checks the clamping and min/max helpers, the downTo and until progressions, and
 * IntStepIterator's bounds and exhaustion.
 */
package range.util;

import static org.junit.Assert.*;

import java.util.NoSuchElementException;

import org.junit.Test;

public class RangesKtTest {
    @Test
    public void bounds() {
        assertEquals(5, RangesKt.coerceIn(9, 1, 5));
        assertEquals(1, RangesKt.coerceIn(-3, 1, 5));
        assertEquals(3, RangesKt.coerceIn(3, 1, 5));
        // A lower bound above the upper one is rejected rather than clamped.
        assertThrows(IllegalArgumentException.class, () -> RangesKt.coerceIn(3, 5, 1));
        assertEquals(4, RangesKt.maxOf(4, 2));
        assertEquals(2L, RangesKt.minOf(4L, 2L));
    }

    @Test
    public void progressions() {
        assertEquals(5, RangesKt.downTo(5, 2).getFirst());
        assertEquals(-1, RangesKt.downTo(5, 2).getStep());
        assertTrue(RangesKt.downTo(2, 5).isEmpty());
        assertEquals(2, RangesKt.until(0, 3).getLast());
        // No int lies below Integer.MIN_VALUE, so until with it as the end gives an empty range
        // rather than wrapping around.
        assertTrue(RangesKt.until(0, Integer.MIN_VALUE).isEmpty());
    }

    @Test
    public void stepIterator() {
        IntStepIterator up = new IntStepIterator(0, 6, 2);
        StringBuilder seen = new StringBuilder();
        while (up.hasNext()) seen.append(up.nextInt());
        assertEquals("0246", seen.toString());
        assertThrows(NoSuchElementException.class, up::nextInt);
        IntStepIterator down = new IntStepIterator(3, 1, -1);
        assertEquals(3, down.nextInt());
        assertEquals(2, down.nextInt());
        assertEquals(1, down.nextInt());
        assertFalse(down.hasNext());
        // A negative step from 1 can never reach 3, so the iterator is empty from the start.
        assertFalse(new IntStepIterator(1, 3, -1).hasNext());
    }
}
