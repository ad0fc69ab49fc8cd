package render;

/**
 * Render settings handed to the sub-screens; GameScreen releases it on dispose.
 */
public class RenderConfig {
    public void release() {
    }
}
