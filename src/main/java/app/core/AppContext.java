package app.core;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.comic.reader.ReaderCallbacks;
import app.comic.reader.ReaderScreen;
import app.editor.ImageEditor;
import app.editor.MainView;
import app.overlay.OverlayScreen;
import app.overlay.OverlayView;
import app.screens.GameScreen;
import app.sticker2.EditorCallbacks;
import app.sticker2.EditorScreen;
import app.ui.dialog.LayoutController;
import app.util2.ActionCallbacks;
import app.util2.PanelListener;
import photo.smile.comic.pirate.Anime;

/**
 * The one shared context: the host, the game, the editor screen, the assets, the registered
 * sub-screens and the current photo. GameScreen fills it before it builds its sub-screens.
 */
public class AppContext {
    private static AppContext instance;

    public ActionCallbacks callbacks;
    public Anime anime;
    public GameScreen gameScreen;
    public PanelListener panelListener;
    public GameAssets assets;

    public ReaderCallbacks reader;
    public ImageEditor mainView;
    public EditorCallbacks editor;
    public OverlayView overlayView;

    /** Short sounds; set by Anime when it builds the screens. */
    public Audio audio;
    /** Filled by the sub-screen that shows (see Controller). */
    public Controller controller;
    /** Sticker sub-screen roles, filled by app.sticker.CreditsMenu. */
    public app.sticker.StickerController stickerController;
    public app.sticker.StickerMenu stickerMenu;
    public editor.panel.ConfirmDialog toolbar;
    public app.sticker.Theme theme;
    public Transition transition;
    /** Filled by the drawing sub-screen while it shows. */
    public app.photo.EditorListener toolPanel;

    /** The eye editor's help steps and its eye preset by name; filled by s4.ShopMenu. */
    public app.eyes.Tutorial tutorial;
    public app.nameselect.Selection selection;
    /** Filled by the effects sub-screen: LayoutDialog's collage count and direction. */
    public LayoutController layoutController;
    /** Filled by the text sub-screen: the text style controls and the colour picker. */
    public app.sticker2.TextRenderer renderer;
    public app.sticker2.ColorTarget colorTarget;

    /**
     * The current photo. The region object stays the same; setTexture and reset change the
     * texture it shows, so parts built before the first photo can copy it.
     */
    public TextureRegion currentRegion = new TextureRegion();
    /** A photo waiting to replace the current one. */
    public Texture pending;

    public static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public void init(ActionCallbacks callbacks, Anime anime, GameScreen gameScreen,
                     PanelListener panelListener, GameAssets assets) {
        this.callbacks = callbacks;
        this.anime = anime;
        this.gameScreen = gameScreen;
        this.panelListener = panelListener;
        this.assets = assets;
        if (currentRegion.getTexture() == null) {
            // The sub-screens built next copy this region, which needs a texture to copy.
            setTexture(new Texture(1, 1, Pixmap.Format.RGBA8888));
        }
    }

    /**
     * Disposes the current and the pending photo.
     */
    public void release() {
        reset();
        if (pending != null) {
            pending.dispose();
            pending = null;
        }
    }

    /**
     * Drops the photo editor's unsaved result.
     */
    public void closeEditor() {
        if (pending != null) {
            pending.dispose();
            pending = null;
        }
    }

    public void setTexture(Texture texture) {
        currentRegion.setRegion(texture);
    }

    /**
     * Disposes the current photo's texture; the region shows nothing until setTexture.
     */
    public void reset() {
        Texture texture = currentRegion.getTexture();
        if (texture != null) {
            currentRegion.setTexture(null);
            texture.dispose();
        }
    }

    public void setReader(ReaderScreen reader) {
        this.reader = reader;
    }

    public void setMainView(MainView mainView) {
        this.mainView = mainView;
    }

    public void register(EditorScreen editor) {
        this.editor = editor;
    }

    public void register(OverlayScreen overlay) {
        this.overlayView = overlay;
    }
}
