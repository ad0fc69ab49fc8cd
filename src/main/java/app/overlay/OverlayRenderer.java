/*
 * A stage that draws the ZoomPanel every frame and, once armed by configure, captures one frame
 * into an offscreen frame buffer. configure sizes the panel and buffer to the picture's pixel size
 * and clears the pending flag; the next render consumes it and takes one of two capture paths. The
 * default path clears to black, hides debug outlines, draws with separate alpha blending and
 * stores the buffer's texture in AppContext. It then shows the texture in the reader screen and
 * starts a transition that hides the overlay, frees the buffer and captures the page. The
 * offscreen path draws the panel into the buffer, calls callbacks.exportFrame while the buffer is
 * bound, and frees the buffer at once. In both paths the world size goes back to panelWidth by
 * 800, and the stage is then drawn to the screen as usual.
 */
package app.overlay;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.screens.GameScreen;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.core.AppContext;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import render.FrameBufferHolder;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class OverlayRenderer extends Stage {
    public static Vector2 tmpVector = new Vector2();
    private FrameBufferHolder frameBuffer;
    private final ActionCallbacks callbacks;
    private final boolean flipped = false;
    private final FitViewport viewport;
    private final ZoomPanel zoomPanel;
    private final int originX = 0;
    private final int originY = 0;
    private final Vector2 scratch = new Vector2();
    /**
     * While true, render only draws. configure sets it false and render sets it true again, so
     * each configure call yields at most one capture.
     */
    private boolean pending = true;
    private boolean offscreen = false;
    private boolean transparent = false;
    private boolean smooth = true;

    public OverlayRenderer(ActionCallbacks callbacks, GameScreen gameScreen) {
        this.callbacks = callbacks;
        viewport = new FitViewport(AppConfig.panelWidth, 800.0f);
        setViewport(viewport);
        viewport.apply();
        // The ZoomPanel constructor adds itself to this stage, so no addActor call is needed here.
        zoomPanel = new ZoomPanel(this);
    }

    /**
     * Static accessor that lets the transition Runnable in render reach the buffer to dispose it.
     */
    static FrameBufferHolder getFrameBuffer(OverlayRenderer renderer) {
        return renderer.frameBuffer;
    }

    /**
     * The back image takes the given region and is laid out again. The front image is then taken
     * out of its content group, and it stays out until loadImage adds it back.
     */
    public void setFrame(TextureRegion region) {
        zoomPanel.setRegion(region);
        zoomPanel.getFrontImage().remove();
    }

    public ZoomPanel getZoomPanel() {
        return zoomPanel;
    }

    /**
     * A true offscreen resets the panel to the scene region and picks the second capture
     * branch. transparent is only forwarded to callbacks.exportFrame.
     */
    public void configure(boolean offscreen, boolean transparent, boolean smooth) {
        this.smooth = smooth;
        if (offscreen) {
            // The panel is removed and added again so it ends up as the stage's last child, drawn
            // above the others.
            zoomPanel.remove();
            zoomPanel.setRegion(AppContext.getInstance().currentRegion);
            // applyView(false, true) sizes both images to the texture's pixel size, scales group
            // positions by zoomLimit, and flips the panel vertically at the origin.
            zoomPanel.applyView(false, true);
            addActor(zoomPanel);
        } else {
            zoomPanel.remove();
            zoomPanel.applyView(false, true);
            addActor(zoomPanel);
            zoomPanel.getBackImage().setDebug(false);
        }

        // The buffer takes the back image's size in whole pixels, which applyView has just set to
        // the texture size. A 1024x768 texture gives a 1024x768 buffer.
        frameBuffer = new FrameBufferHolder((int) zoomPanel.getBackImage().getWidth(), (int) zoomPanel.getBackImage().getHeight(), true);

        // The world is set to the same size so the stage frames exactly the image for the capture;
        // render puts it back to panelWidth by 800 afterwards.
        viewport.setWorldSize((int) zoomPanel.getBackImage().getWidth(), (int) zoomPanel.getBackImage().getHeight());
        viewport.apply();

        this.transparent = transparent;
        this.offscreen = offscreen;
        pending = false;
    }

    public void setAlpha(float alpha) {

        zoomPanel.setImageAlpha(alpha);
    }

    public void loadTexture(String path, int mode) {
        zoomPanel.loadImage(path, mode);

    }

    public void resize(int width, int height) {
        viewport.update(width, height);

    }

    public void render(float dt) {
        if (!pending) {
            // Disarmed first, so the capture runs only on this frame.
            pending = true;
            if (!offscreen) {
                // The buffer's texture becomes the photo, so the buffer is disposed only in the
                // transition Runnable.
                frameBuffer.getBuffer().begin();
                Gdx.gl.glClearColor(0f, 0f, 0f, 1.0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                // Capture mode turns off the debug outlines so they are not drawn into the buffer.
                zoomPanel.setCaptureMode(true);
                act(dt);
                // Alpha is added up so a half-transparent overlay leaves the photo opaque.
                getBatch().setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
                draw();
                // The default blend is restored right after drawing, so later stage draws are not
                // affected by the separate alpha blend.
                getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                // Ending with the viewport's screen rectangle sets the GL viewport back to the
                // stage's area on screen.
                frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
                viewport.setWorldSize(AppConfig.panelWidth, 800.0f);
                viewport.apply();
                AppContext.getInstance().reset();
                // The buffer's color texture is handed to AppContext after reset, and the next
                // line passes currentRegion's texture on to the reader.
                AppContext.getInstance().setTexture(frameBuffer.getBuffer().getColorBufferTexture());

                AppContext.getInstance().gameScreen.getReaderScreen().showTexture(AppContext.getInstance().currentRegion.getTexture(), false);

                AppContext.getInstance().gameScreen.transitionTo(new Runnable() {
                    @Override
                    public void run() {
                        AppContext.getInstance().overlayView.hide();
                        // The buffer is disposed only after the overlay is hidden. The page
                        // capture comes last, once the captured texture is in place.
                        getFrameBuffer(OverlayRenderer.this).dispose();
                        AppContext.getInstance().reader.capturePage(false, false, true, false);
                    }
                });

            } else {
                // The flag is cleared so the next armed capture takes the default path unless
                // configure sets it again.
                offscreen = false;
                frameBuffer.getBuffer().begin();
                Gdx.gl.glClearColor(1.0f, 0f, 0f, 1.0f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                act(dt);
                draw();

                // Called while the buffer is still bound, so the export sees what was just drawn
                // into it; transparent and smooth are the values configure stored.
                callbacks.exportFrame(0, 0, 0, 0, transparent, smooth);

                frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());

                viewport.setWorldSize(AppConfig.panelWidth, 800.0f);
                viewport.apply();

                // This path frees the buffer at once, because nothing keeps its texture.
                frameBuffer.dispose();
            }
        }
        // Runs on every frame, capture frames too, so the screen never skips a frame.
        act(dt);
        draw();

    }
}
