/*
 * The overlay screen's operations: opacity, relayout, show, hide and image loading.
 */
package app.overlay;

public interface OverlayView {
    void setAlpha(float alpha);

    void relayout();

    void show();

    void hide();

    void loadImage(String path, int mode, float opacity);
}
