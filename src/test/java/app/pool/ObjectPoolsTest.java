/*
 * Checks the pools from ObjectPools under Robolectric: a factory-backed simple pool of size 1, and
 * the default list pool. Item exposes a StateTracker whose private recycled flag, read by
 * reflection, shows whether the pool has marked an object as released.
 */
package app.pool;

import static org.junit.Assert.*;
import static harness.GameHarness.field;

import androidx.core.util.Pools.Pool;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ObjectPoolsTest {
    static class Item implements ObjectPools.Poolable {
        final StateTracker tracker = new StateTracker();

        @Override
        public StateTracker getStateTracker() {
            return tracker;
        }
    }

    @Test
    public void poolReusesAndTracksRecycling() {
        Pool<Item> pool = ObjectPools.simplePool(1, Item::new);
        Item a = pool.acquire();
        assertNotNull(a);
        assertTrue(pool.release(a));
        // Releasing marks the item as recycled, and acquiring it again clears the mark.
        assertTrue(field(a.tracker, "recycled"));
        assertSame(a, pool.acquire());
        assertFalse(field(a.tracker, "recycled"));
        Item b = new Item();
        pool.release(a);
        // The single slot already holds a, so b is refused with false but is still marked as
        // recycled.
        assertFalse(pool.release(b));
        assertTrue(field(b.tracker, "recycled"));
    }

    @Test
    public void listPoolHandsOutEmptyLists() {
        Pool<List<String>> pool = ObjectPools.defaultListPool();
        List<String> list = pool.acquire();
        list.add("x");
        pool.release(list);
        // The same list comes back, emptied on the way between release and acquire.
        assertSame(list, pool.acquire());
        assertTrue(list.isEmpty());
    }
}
