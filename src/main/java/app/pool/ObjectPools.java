/*
 * Builds object pools that create instances on demand and prepare them on each release. Every
 * public factory wraps an androidx SimplePool in a ManagedPool. acquire takes a pooled instance or
 * makes a new one with the Factory. release runs the Resetter before handing the instance back.
 * Instances implementing Poolable also get their StateTracker flag set to recycled on release and
 * cleared on acquire.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools.Pool;
import androidx.core.util.Pools.SimplePool;

import java.util.ArrayList;
import java.util.List;

public final class ObjectPools {

    public interface Poolable {

        StateTracker getStateTracker();

    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {
        void reset(T object);
    }

    /**
     * Used for Poolable types, where the recycled flag alone marks the state, so the reset step is
     * a no-op.
     */
    private static <T extends Poolable> Pool<T> wrap(Pool<T> pool, Factory<T> factory) {
        return wrapWithResetter(pool, factory, ObjectPools.<T>getNoOpResetter());
    }

    private static <T> Pool<T> wrapWithResetter(Pool<T> pool, Factory<T> factory,
                                                Resetter<T> resetter) {
        return new ManagedPool<>(pool, factory, resetter);
    }

    private static final Resetter<Object> noOpResetter = new Resetter<Object>() {
        @Override
        public void reset(Object instance) {}
    };

    /**
     * The unchecked cast holds because the shared no-op instance never touches its argument, so
     * one object can serve every T.
     */
    @SuppressWarnings("unchecked")
    private static <T> Resetter<T> getNoOpResetter() {
        return (Resetter<T>) noOpResetter;
    }

    public static <T extends Poolable> Pool<T> simplePool(int size,
                                                          Factory<T> factory) {
        return wrap(new SimplePool<T>(size), factory);
    }

    /**
     * Gives list pools a default capacity of 20 retained lists.
     */
    public static <T> Pool<List<T>> defaultListPool() {
        return listPool(20);
    }

    /**
     * Lists are cleared on release, so an acquired list is always empty, whether new or reused.
     */
    public static <T> Pool<List<T>> listPool(int maxSize) {
        return wrapWithResetter(
                new SimplePool<List<T>>(maxSize),
                new Factory<List<T>>() {
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                },
                new Resetter<List<T>>() {
                    @Override
                    public void reset(List<T> list) {
                        list.clear();
                    }
                });
    }

    private static final class ManagedPool<T> implements Pool<T> {
        private final Pool<T> delegate;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        ManagedPool(Pool<T> delegate, Factory<T> factory, Resetter<T> resetter) {
            this.delegate = delegate;
            this.factory = factory;
            this.resetter = resetter;
        }

        /**
         * The flag and reset are applied before delegating, so an instance the delegate declines
         * is still marked recycled and reset.
         */
        @Override
        public boolean release(T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getStateTracker().setRecycled(true);
            }

            resetter.reset(instance);
            return delegate.release(instance);
        }

        @Override
        public T acquire() {
            T result = delegate.acquire();
            // A null from the delegate means it is empty, so a fresh instance is made; a pool of
            // size N therefore caps retained objects, not live ones.
            if (result == null) {
                result = factory.create();
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            if (result instanceof Poolable) {
                ((Poolable) result).getStateTracker().setRecycled(false);
            }
            return result;
        }
    }

}
