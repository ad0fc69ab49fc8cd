/*
 * Runs the sticker sub-screen and wires the shared AppContext roles it needs. The constructor sets
 * the sticker insets before the body is built, registers the theme, transition, stickerMenu and
 * toolbar roles, and builds the picker over the header. showTexture loads the photo into a fresh
 * EditorLayer, restacks the frame and layer in the body, and resets the selection flag. Picker
 * requests pass through setPickerHidden, which lets a tap change the selection before it can open
 * the picker; selectItem then adds the picked asset as a new selected sticker.
 */
package app.sticker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import app.core.AppContext;
import app.core.Controller;
import app.core.Transition;
import app.customize.CustomizeDialog;
import app.screens.AbstractScreen;
import app.screens.GameScreen;
import app.util2.AppConfig;
import photo.smile.comic.pirate.Anime;

/**
 * Sub-screen 5, the image stickers: the StickerMenu header (bottom bar, confirm dialogs and the
 * sticker picker) over the StickerEditor body (the photo and its stickers). A tap on the bare
 * photo drops the selection, or with nothing selected opens the picker; the chosen sticker goes
 * where the photo was tapped. It plays the stickerController role, and the controller role while
 * it shows.
 */
public class CreditsMenu extends AbstractScreen implements StickerController, Controller {

    private final GameScreen gameScreen;
    private final Anime anime;
    private final StickerEditor body;
    private final StickerMenu header;
    private final CustomizeDialog picker;

    public CreditsMenu(final GameScreen gameScreen, Anime anime) {
        this.gameScreen = gameScreen;
        this.anime = anime;
        // Both insets use doubled sizes because the sticker world is the menu's world doubled;
        // EditorLayer.resetView later fits the canvas into a height of 1600 - 2 * topInset - 140.
        StickerSettings.topInset = 2 * (AppConfig.bottomBarHeight + AppSettings.bottomOffset + AppConfig.margin) + 70;
        StickerSettings.bottomInset = 2 * AppConfig.buttonSize;
        final AppContext context = AppContext.getInstance();
        context.stickerController = this;
        context.theme = new Theme() {
            @Override
            public Texture getFadeColor() {
                // Read at each call, so the reader fades to whatever region is current then.
                return context.currentRegion.getTexture();
            }
        };
        context.transition = new Transition() {
            @Override
            public Fade getFade() {
                return new Fade() {
                    @Override
                    public void start(Texture texture, boolean currentFile) {
                        gameScreen.getReaderScreen().showTexture(texture, currentFile);
                    }
                };
            }

            @Override
            public void setOnComplete(Runnable onComplete) {
                gameScreen.transitionTo(onComplete);
            }
        };
        // Built only after the insets above are set, since its layout depends on them.
        body = new StickerEditor(context.callbacks, gameScreen);
        header = new StickerMenu(context.callbacks, this, anime) {
        };
        context.stickerMenu = header;
        context.toolbar = header.confirmDialog;
        picker = new CustomizeDialog(header) {
        };
    }

    public StickerMenu getHeader() {
        return header;
    }

    public StickerEditor getBody() {
        return body;
    }

    public void showTexture(Texture texture, boolean currentFile) {
        AppContext.getInstance().controller = this;
        anime.setPhase(Anime.Ty.STICKER_MENU);
        AppConfig.isLocked = false;
        EditorLayer layer = body.getEditorLayer();
        // setPhoto also removes the last session's stickers and history.
        layer.setPhoto(new TextureRegion(texture));
        layer.setExportMode(false);
        body.getTransformFrame().remove();
        body.getTransformFrame().setScale(1);
        body.getTransformFrame().setPosition(0, 0);
        layer.remove();
        // The frame is added before the layer, so the layer draws over it and touches on the bare
        // photo fall through to the frame's handle.
        body.addActor(body.getTransformFrame());
        body.addActor(layer);
        header.setSelectionCleared(true);
        header.showConfirmDialog();
    }

    @Override
    public void update(float delta) {
        header.act(delta);
        body.renderFrame(delta);
        header.draw();
    }

    @Override
    public void resize(int width, int height) {
        body.resizeView(width, height);
        header.resizeViewport(width, height);
    }

    @Override
    public void setPickerHidden(boolean hidden) {
        // With a sticker selected the flag stays false and nothing opens; once nothing is selected
        // the first call sets the flag true, and only the next call opens the picker.
        if (!hidden && (body.getEditorLayer().getSelectedItem() != null || !header.isSelectionCleared())) {
            // The tap only changed the selection.
            header.setSelectionCleared(body.getEditorLayer().getSelectedItem() == null);
            // Input is unlocked here because no picker will show to unlock it.
            AppConfig.isLocked = false;
            return;
        }
        picker.setHidden(hidden);
    }

    @Override
    public void onTransitionDone() {
        // Runs after the reader has taken over, so the stickers and the layer can go without being
        // seen.
        body.clearSticker();
        body.getEditorLayer().remove();
        AppConfig.isLocked = false;
    }

    @Override
    public void resetAll() {
        body.clearSticker();
        header.setSelectionCleared(true);
        header.returnToMenu();
    }

    @Override
    public void exit() {
        body.switchEditMode(false, false, false);
    }

    @Override
    public void selectItem(String queueID) {
        // queueID is an asset manager key; the texture must already be loaded, or the manager's
        // get throws.
        Texture texture = AppContext.getInstance().assets.manager.get(queueID, Texture.class);
        body.getEditorLayer().addSticker(new Sprite(texture));
        // The new sticker is selected, so the next bare tap first deselects instead of opening the
        // picker.
        header.setSelectionCleared(false);
    }

    @Override
    public void setInputEnabled(boolean enabled) {
        body.getRoot().setTouchable(enabled ? Touchable.enabled : Touchable.disabled);
    }
}
