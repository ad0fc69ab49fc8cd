/*
 * Coordinates a set of sub-screens behind one libGDX Screen. The constructor registers this object
 * with the AppContext singleton, builds every sub-screen and starts on the reader, with an input
 * multiplexer prepared by initScene. Each frame, render clears the screen, advances resultScreen,
 * updates currentScreen and draws resultScreen on top. switchScreen and transitionTo rebuild the
 * multiplexer and reassign currentScreen inside a runnable handed to anime's transition methods,
 * so the swap happens whenever anime runs that runnable. The multiplexer only starts receiving
 * input once fadeIn installs it, and the PanelListener calls are forwarded to resultScreen.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Action;

import d5.LoadingMenu;

import app.sticker.CreditsMenu;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

import app.sticker2.EditorScreen;

import app.photo.GalleryMenu;

import app.comic.reader.ReaderScreen;

import photo.smile.comic.pirate.Anime;

import app.editor.MainView;

import s4.ShopMenu;

import app.core.AppContext;
import app.core.GameAssets;

import app.util2.ActionCallbacks;
import app.util2.PanelListener;

import app.overlay.OverlayScreen;

import render.RenderConfig;

/**
 * Hosts one active sub-screen at a time. Input goes through a multiplexer whose first processor is
 * always resultScreen, and the panel callbacks are forwarded to resultScreen.
 */
public class GameScreen implements Screen, InputProcessor, PanelListener {

    /**
     * Owned by this class and disposed in dispose. It is first in every multiplexer built here and
     * is acted and drawn every frame, whichever sub-screen is current.
     */
    private final ResultScreen resultScreen;
    private final ActionCallbacks host;
    private final LoadingMenu loadingMenu;
    private final EditorScreen editorScreen;
    private final Anime anime;
    private final GameAssets assets;
    private final CreditsMenu creditsMenu;
    private final GalleryMenu galleryMenu;
    private final ReaderScreen readerScreen;
    private final ShopMenu shopMenu;
    private final MainView mainView;
    private final OverlayScreen overlayScreen;
    /**
     * Created once in initScene and afterwards cleared and refilled in place, so the instance that
     * fadeIn installs keeps routing input after later switches.
     */
    private InputMultiplexer multiplexer;
    /**
     * Receives update in render and resize. It is reassigned only inside the transition runnables.
     */
    private AbstractScreen currentScreen;
    /**
     * Shared by five of the sub-screens built in the constructor (shop, main view, gallery,
     * overlay and editor) and released in dispose.
     */
    private RenderConfig renderConfig = new RenderConfig();

    public GameScreen(Anime anime, ActionCallbacks host, GameAssets assets) {
        this.anime = anime;
        this.assets = assets;
        this.host = host;
        // Registers the host, anime, this object (twice) and the assets in the shared context
        // before any sub-screen is constructed, so constructors that read AppContext already find
        // these values.
        AppContext.getInstance().init(host, anime, this, this, assets);
        readerScreen = new ReaderScreen(this, anime);
        shopMenu = new ShopMenu(this, renderConfig, anime);
        mainView = new MainView(this, renderConfig, anime);
        galleryMenu = new GalleryMenu(this, renderConfig, anime);
        overlayScreen = new OverlayScreen(this, renderConfig, anime);
        editorScreen = new EditorScreen(this, renderConfig, anime);
        creditsMenu = new CreditsMenu(this, anime);
        loadingMenu = new LoadingMenu(this, anime);
        resultScreen = new ResultScreen(host, anime);
        currentScreen = readerScreen;
        // The starting processors must match currentScreen = readerScreen. Changing the start screen
        // means changing both places.
        initScene();
    }

    /**
     * Only builds the multiplexer. It does not make it the active input processor; that happens in
     * fadeIn.
     */
    private void initScene() {
        multiplexer = new InputMultiplexer();
        multiplexer.addProcessor(resultScreen);
        multiplexer.addProcessor(readerScreen.getPageView());
    }

    private void clearScreen() {
        // Clears only the colour buffer, to dark grey. The line width of 3 is set again every
        // frame for any line drawing done later in the frame.
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glLineWidth(3);
    }

    @Override
    public boolean keyDown(int keycode) {
        // Returning false reports the key as unhandled.
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public void setInteractive(boolean interactive) {
        // Maps the listener's interactive flag to the visibility of resultScreen's top panel.
        // fadeIn calls this with false.
        resultScreen.setTopPanelVisible(interactive);
    }

    @Override
    public void onClose() {
        resultScreen.dismissTopPanel();
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * resultScreen is the only view disposed here, and the shared context is released last.
     */
    @Override
    public void dispose() {
        renderConfig.release();
        resultScreen.dispose();
        AppContext.getInstance().release();
    }

    @Override
    public void resize(int width, int height) {
        // Sub-screens that are not current get no resize call from here.
        currentScreen.resize(width, height);
        resultScreen.onResize(width, height);
    }

    /**
     * Logs two values and queries the host. Returns false, so the touch is not consumed and
     * passes on.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Gdx.app.debug("java", "" + Gdx.app.getJavaHeap());
        Gdx.app.debug("native", "" + Gdx.app.getNativeHeap());
        host.getScreenWidth();
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Unlike the other input callbacks, this returns true, so a mouse move is reported as
        // handled.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    public OverlayScreen getOverlayScreen() {
        return overlayScreen;
    }

    /**
     * resultScreen's scene is updated before the current screen's update and drawn after it.
     */
    @Override
    public void render(float delta) {
        clearScreen();
        resultScreen.act();
        // Only the current sub-screen receives delta. resultScreen.act is called without it.
        currentScreen.update(delta);
        resultScreen.draw();
    }

    public LoadingMenu getLoadingMenu() {
        return loadingMenu;
    }

    public CreditsMenu getCreditsMenu() {
        return creditsMenu;
    }

    public EditorScreen getEditorScreen() {
        return editorScreen;
    }

    public ReaderScreen getReaderScreen() {
        return readerScreen;
    }

    @Override
    public void post(Runnable r) {
        // The runnable is handed to resultScreen's fade-out rather than run directly, so when it
        // runs depends on that fade.
        resultScreen.playFadeOut(r);
    }

    public MainView getMainView() {
        return mainView;
    }

    public ShopMenu getShopMenu() {
        return shopMenu;
    }

    @Override
    public void setVisible(boolean visible) {
        // The listener's visibility flag controls resultScreen's loading indicator, not this
        // screen.
        resultScreen.setLoadingVisible(visible);
    }

    public GalleryMenu getGalleryMenu() {
        return galleryMenu;
    }

    public void onEnter() {

    }

    @Override
    public boolean touchCancelled(int x, int y, int pointer, int button) {
        return false;
    }

    /**
     * Index 0 to 7 selects the reader, crop, eyes, overlay, effects, sticker, text and drawing
     * sub-screens, in that order. Any other index does nothing. Each swap runs only after the fade-out finishes, so the
     * processors and currentScreen change while the view is faded. The fade-in is then started
     * from the same callback.
     */
    public void switchScreen(int index) {
        // Every branch follows the same steps and differs only in which processors are added and
        // which sub-screen becomes currentScreen. Index 0 adds one processor; the others add two.
        // The transition is requested through the anime held by AppContext, not through the anime
        // field.
        if (index == 0) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    // Clearing first stops the previous sub-screen's processors from receiving
                    // input alongside the new ones.
                    multiplexer.getProcessors().clear();
                    // resultScreen goes first in every branch, matching initScene, so it stays ahead
                    // of the sub-screen's own processors.
                    multiplexer.addProcessor(resultScreen);
                    multiplexer.addProcessor(readerScreen.getPageView());
                    currentScreen = readerScreen;
                    // After rewiring, the photo screen is shown and the back key is caught. On
                    // Android, a back press then reaches the input processors instead of
                    // triggering the default system handling.
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 1) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    multiplexer.getProcessors().clear();
                    multiplexer.addProcessor(resultScreen);
                    // The multiplexer offers each event to its processors in order and stops at
                    // the first that returns true. Adding the menu before the content lets the
                    // menu consume an event before the content sees it.
                    multiplexer.addProcessor(mainView.getMenu());
                    multiplexer.addProcessor(mainView.getContent());
                    currentScreen = mainView;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 2) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    multiplexer.getProcessors().clear();
                    multiplexer.addProcessor(resultScreen);
                    multiplexer.addProcessor(shopMenu.getHeader());
                    multiplexer.addProcessor(shopMenu.getBody());
                    currentScreen = shopMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });

        } else if (index == 3) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    multiplexer.getProcessors().clear();
                    multiplexer.addProcessor(resultScreen);
                    multiplexer.addProcessor(overlayScreen.getMenu());
                    multiplexer.addProcessor(overlayScreen.getRenderer());
                    currentScreen = overlayScreen;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 4) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    multiplexer.getProcessors().clear();
                    multiplexer.addProcessor(resultScreen);
                    multiplexer.addProcessor(loadingMenu.getHeader());
                    multiplexer.addProcessor(loadingMenu.getBody());
                    currentScreen = loadingMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 5) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    multiplexer.getProcessors().clear();
                    multiplexer.addProcessor(resultScreen);
                    multiplexer.addProcessor(creditsMenu.getHeader());
                    multiplexer.addProcessor(creditsMenu.getBody());
                    currentScreen = creditsMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 6) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    multiplexer.getProcessors().clear();
                    multiplexer.addProcessor(resultScreen);
                    multiplexer.addProcessor(editorScreen.getToolPanel());
                    multiplexer.addProcessor(editorScreen.getStickerCanvas());
                    currentScreen = editorScreen;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 7) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    multiplexer.getProcessors().clear();
                    multiplexer.addProcessor(resultScreen);
                    multiplexer.addProcessor(galleryMenu.getHeader());
                    multiplexer.addProcessor(galleryMenu.getBody());
                    currentScreen = galleryMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        }
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Passes the caller's onComplete to anime together with a runnable that restores the same
     * reader wiring as index 0 of switchScreen. When each of the two runnables runs is decided by
     * showTransitionBetween.
     */
    public void transitionTo(Runnable onComplete) {
        AppContext.getInstance().anime.showTransitionBetween(onComplete, new Runnable() {
            public void run() {
                multiplexer.getProcessors().clear();
                multiplexer.addProcessor(resultScreen);
                multiplexer.addProcessor(readerScreen.getPageView());
                currentScreen = readerScreen;
                AppContext.getInstance().anime.showPhotoScreen();
                Gdx.input.setCatchKey(Input.Keys.BACK, true);
            }
        });
    }

    /**
     * Fades resultScreen in over 1 second and shows the host's banner once the fade ends. Input is
     * routed to multiplexer at once, not after the fade. The top panel is hidden.
     */
    public void fadeIn() {
        // The sequence starts the banner action only after the 1 second fade. That action returns
        // true, so it finishes on its first call and the banner is made visible once.
        resultScreen.addAction(Actions.sequence(Actions.fadeIn(1), new Action() {
            @Override
            public boolean act(float delta) {
                host.setBannerVisible(true);
                return true;
            }
        }));
        // Installing the multiplexer here is what first routes input to the processors set up by
        // initScene or switchScreen.
        Gdx.input.setInputProcessor(multiplexer);
        setInteractive(false);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
}
