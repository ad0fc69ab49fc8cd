package app.sticker2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.core.AppContext;
import app.screens.GameScreen;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import render.FrameBufferHolder;

/**
 * Stage for the photo with the text sticker. It is AppContext's renderer (the text style
 * controls) and colorTarget (the picked colour). After each reset() it renders one capture pass
 * of the photo with the text at the photo's own size, then draws normally every frame.
 */
public class StickerCanvas extends Stage implements TextRenderer, ColorTarget {
    private final FitViewport viewport;
    private StickerView stickerView;
    private FrameBufferHolder frameBuffer;
    /** Starts true so update() skips the capture pass until reset() clears it. */
    private boolean pending = true;
    private boolean transparent;
    private boolean smooth;

    public StickerCanvas(ActionCallbacks callbacks, GameScreen gameScreen) {
        viewport = new FitViewport(AppConfig.panelWidth, 800.0f);
        setViewport(viewport);
        viewport.apply();
        AppContext.getInstance().renderer = this;
        AppContext.getInstance().colorTarget = this;
    }

    /**
     * The view copies the current photo's region, so it is made when the first photo asks for it.
     */
    public StickerView getStickerView() {
        if (stickerView == null) {
            stickerView = new StickerView(this);
        }
        return stickerView;
    }

    /**
     * true puts a fresh sticker on the photo the view shows; the view is rebuilt from the canvas up.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            stickerView.clearChildren();
            stickerView.relayout();
            stickerView.init();
        }
    }

    /**
     * Arms one capture pass: the handles are hidden and the view is drawn flipped at the photo's
     * size, so the buffer's texture reads upright; the capture becomes the current photo and the
     * reader shows it. reloadRegion first puts the current photo back under the sticker,
     * transparent clears the buffer to transparent black, smooth filters the result linearly.
     */
    public void reset(boolean reloadRegion, boolean transparent, boolean smooth) {
        this.transparent = transparent;
        this.smooth = smooth;
        if (reloadRegion) {
            stickerView.setRegion(AppContext.getInstance().currentRegion);
        }
        stickerView.setDebugView(false);
        stickerView.fitToScreen(false, true);
        int width = (int) stickerView.getCanvas().getWidth();
        int height = (int) stickerView.getCanvas().getHeight();
        frameBuffer = new FrameBufferHolder(width, height, false);
        // The world is the photo's size for the capture; update() restores panelWidth x 800.
        viewport.setWorldSize(width, height);
        viewport.apply();
        pending = false;
    }

    public void update(float delta) {
        if (!pending) {
            // Set back first, so each reset() yields exactly one capture.
            pending = true;
            frameBuffer.getBuffer().begin();
            Gdx.gl.glClearColor(0f, 0f, 0f, transparent ? 0f : 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            // Alpha is added up so the text's soft edge and shadow leave the photo opaque.
            getBatch().setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
            draw();
            getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());
            viewport.setWorldSize(AppConfig.panelWidth, 800.0f);
            viewport.apply();
            Texture result = frameBuffer.getBuffer().getColorBufferTexture();
            if (smooth) {
                result.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            }
            AppContext.getInstance().reset();
            AppContext.getInstance().setTexture(result);
            // The buffer keeps its texture alive while it is the current photo.
            frameBuffer.dispose();
            // The text is in the photo now: the view shows the result without the sticker until
            // the next setLoading(true).
            stickerView.setRegion(AppContext.getInstance().currentRegion);
            stickerView.getSticker().setVisible(false);
            AppContext.getInstance().gameScreen.getReaderScreen().showTexture(AppContext.getInstance().currentRegion.getTexture(), false);
            AppContext.getInstance().gameScreen.transitionTo(new Runnable() {
                @Override
                public void run() {
                    AppContext.getInstance().reader.capturePage(false, false, true, false);
                }
            });
        }
        act(delta);
        draw();
    }

    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void setRoundSize(int size) {
        stickerView.getSticker().setRoundSize(size);
        stickerView.updateHandles();
    }

    @Override
    public void setShadow(boolean enabled, int dx, int dy) {
        stickerView.getSticker().setShadow(enabled);
        stickerView.setShadowOffset(dx, dy);
    }

    @Override
    public void setOffset(int dx, int dy) {
        stickerView.setShadowOffset(dx, dy);
    }

    @Override
    public void setFont(String path) {
        stickerView.loadFont(path);
    }

    @Override
    public void applyColor(float r, float g, float b, boolean keepAlpha) {
        stickerView.getSticker().getLabel().setColor(r, g, b, keepAlpha ? stickerView.getSticker().getLabel().getColor().a : 1f);
    }
}
