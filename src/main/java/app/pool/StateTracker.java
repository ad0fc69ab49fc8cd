package app.pool;

/**
 * Holds whether a pooled object is currently recycled.
 */
public class StateTracker {
    private boolean recycled;

    public void setRecycled(boolean recycled) {
        this.recycled = recycled;
    }
}
