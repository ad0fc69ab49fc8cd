/*
 * Hosts the sticker editor, which combines a StickerCanvas holding the photo and text sticker with
 * a PhotoActor tool panel, both built from the shared AppContext. Edit commands from
 * EditorCallbacks are routed to the canvas's StickerView. Some act at once, others are queued
 * through the context's panelListener.post, and accepted dialog text is then handed to
 * Gdx.app.postRunnable so the sticker changes on the render thread. showPhoto starts an edit by
 * setting the region and reloading the scene, and hideLoading later clears the loading state that
 * reloadScene turned on.
 */
package app.sticker2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;

import app.util2.AppConfig;
import app.core.AppContext;
import photo.smile.comic.pirate.Anime;
import render.RenderConfig;
import app.screens.AbstractScreen;
import app.screens.GameScreen;

public class EditorScreen extends AbstractScreen implements EditorCallbacks {

    private final StickerCanvas stickerCanvas;
    private final PhotoActor toolPanel;

    public EditorScreen(GameScreen gameScreen, RenderConfig renderConfig, Anime anime) {
        // Registers this screen first, then builds the canvas and tool panel from the context's
        // callbacks and editor.
        AppContext.getInstance().register(this);
        this.stickerCanvas = new StickerCanvas(AppContext.getInstance().callbacks, gameScreen);
        this.toolPanel = new PhotoActor(AppContext.getInstance().callbacks, AppContext.getInstance().editor, anime) {

        };
    }

    /**
     * Static accessors through which the anonymous Runnables below reach the fields of the
     * enclosing screen.
     */
    static StickerCanvas canvasOf(EditorScreen screen) {
        return screen.stickerCanvas;
    }

    static PhotoActor toolPanelOf(EditorScreen screen) {
        return screen.toolPanel;
    }

    /**
     * Marks the app as exporting, switches the animation phase to the text menu, and loads the
     * context's current region into the sticker view, which lays out the canvas again. It then
     * reloads the scene and moves the toolbar to the configured drag offset.
     */
    public void showPhoto(Texture texture, boolean hasOverlay) {
        AppConfig.exporting = true;
        AppContext.getInstance().anime.setPhase(Anime.Ty.TEXT_MENU);
        stickerCanvas.getStickerView().setRegion(AppContext.getInstance().currentRegion);
        reloadScene();
        toolPanel.getToolbar().moveTo(AppConfig.dragOffset, false);
    }

    /**
     * The posted task reloads assets, resets JPG state, turns the canvas loading state on and
     * clears the font picker highlights; the panel is hidden straight after posting, not from
     * inside the task.
     */
    public void reloadScene() {
        AppContext.getInstance().panelListener.post(new Runnable() {
            @Override
            public void run() {
                AppContext.getInstance().assets.reloadAssets();
                AppContext.getInstance().assets.resetJpgs();
                canvasOf(EditorScreen.this).setLoading(true);
                toolPanelOf(EditorScreen.this).getToolbar().getContent().getFontPicker().clearHighlights();
            }
        });
        AppContext.getInstance().panelListener.setVisible(false);
    }

    public StickerCanvas getStickerCanvas() {
        return stickerCanvas;
    }

    public PhotoActor getToolPanel() {
        return toolPanel;
    }

    @Override
    public void selectLayer(int index) {
        AppContext.getInstance().panelListener.post(new Runnable() {
            @Override
            public void run() {
                canvasOf(EditorScreen.this).getStickerView().setStickerIndex(index);
            }
        });
    }

    @Override
    public void setItemAlpha(int value) {
        stickerCanvas.getStickerView().getSticker().setAlpha(value);
    }

    @Override
    public void promptStickerText() {
        AppContext.getInstance().callbacks.askForText(new Input.TextInputListener() {
            @Override
            public void input(String text) {
                AppContext.getInstance().panelListener.post(new Runnable() {
                    @Override
                    public void run() {
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                canvasOf(EditorScreen.this).getStickerView().setStickerText(text);
                            }
                        });
                    }
                });
            }
            @Override
            public void canceled() {}
        }, stickerCanvas.getStickerView().getSticker().label.getText().toString());
    }

    @Override
    public void resetSticker() {
        // Calls reset with all three flags off.
        stickerCanvas.reset(false, false, false);
    }

    @Override
    public void hideLoading() {
        AppContext.getInstance().panelListener.post(new Runnable() {
            @Override
            public void run() {
                canvasOf(EditorScreen.this).setLoading(false);
            }
        });
    }

    @Override
    public void setShadowOffset(int dx, int dy) {
        stickerCanvas.getStickerView().setShadowOffset(dx, dy);
    }

    @Override
    public void setFlipped(boolean enabled, int dx, int dy) {
        stickerCanvas.getStickerView().flipSticker(enabled, dx, dy);
    }

    @Override
    public void setStickerTextValue(String text) {
        AppContext.getInstance().panelListener.post(new Runnable() {
            @Override
            public void run() {
                canvasOf(EditorScreen.this).getStickerView().setStickerText(text);
            }
        });
    }

    @Override
    public void setStickerAlpha(float value) {
        stickerCanvas.getStickerView().getSticker().getLabel().setColor(stickerCanvas.getStickerView().getSticker().label.getColor().r,
                stickerCanvas.getStickerView().getSticker().label.getColor().g, stickerCanvas.getStickerView().getSticker().label.getColor().b, value);
        stickerCanvas.getStickerView().getSticker().getShadow().setColor(stickerCanvas.getStickerView().getSticker().shadow.getColor().r, stickerCanvas.getStickerView().getSticker().shadow.getColor().g,
                stickerCanvas.getStickerView().getSticker().shadow.getColor().b, stickerCanvas.getStickerView().getSticker().label.getColor().a * 0.6f);
    }

    @Override
    public void setStickerColor(float r, float g, float b) {
        stickerCanvas.getStickerView().getSticker().getLabel().setColor(r, g, b, stickerCanvas.getStickerView().getSticker().label.getColor().a);
    }

    @Override
    public void update(float delta) {
        toolPanel.act();
        stickerCanvas.update(delta);
        toolPanel.draw();
    }

    @Override
    public void resize(int width, int height) {
        stickerCanvas.resize(width, height);
        toolPanel.resize(width, height);
    }
}
