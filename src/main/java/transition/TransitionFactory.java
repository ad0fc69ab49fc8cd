package transition;

import com.bumptech.glide.load.DataSource;

/**
 * Builds the transition for a resource, given where it came from.
 */
public interface TransitionFactory<R> {
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
