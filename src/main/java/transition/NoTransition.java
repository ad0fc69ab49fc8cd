/*
 * Supplies a Transition that stands for no fade, handed out as one shared instance through one
 * shared factory. getFactory and build only cast these shared objects to the caller's type
 * parameter.
 */
package transition;

import com.bumptech.glide.load.DataSource;

/**
 * 空动效（外观或形态没有淡入淡出动效）
 */
public class NoTransition<R> implements Transition<R> {

    static final NoTransition<?> INSTANCE = new NoTransition<>();

    @SuppressWarnings("unchecked")
    public static <R> TransitionFactory<R> getFactory() {
        return (TransitionFactory<R>) FACTORY;
    }

    public static class NoTransitionFactory<R> implements TransitionFactory<R> {
        @Override
        public Transition<R> build(DataSource dataSource, boolean isFirstResource) {
            return (Transition<R>) NoTransition.INSTANCE;
        }
    }

    private static final TransitionFactory<?> FACTORY = new NoTransitionFactory<>();
}
