package transition;

/**
 * An animation run when a loaded resource is shown.
 */
public interface Transition<R> {
}
