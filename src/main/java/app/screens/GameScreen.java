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
 * always gameView, and the panel callbacks are forwarded to gameView.
 */
public class GameScreen implements Screen, InputProcessor, PanelListener {

    private final ResultScreen gameView;
    private final ActionCallbacks navigator;
    private final LoadingMenu loadingMenu;
    private final EditorScreen helpMenu;
    private final Anime app;
    private final GameAssets game;
    private final CreditsMenu creditsMenu;
    private final GalleryMenu galleryMenu;
    private final ReaderScreen mainMenu;
    private final ShopMenu shopMenu;
    private final MainView cardMenu;
    private final OverlayScreen optionsMenu;
    private InputMultiplexer sceneGroup;
    private AbstractScreen currentScreen;
    private RenderConfig assets = new RenderConfig();

    /**
     * AppContext is initialised before any sub-screen is built. This object is passed in twice,
     * once for each of two roles.
     */
    public GameScreen(Anime app, ActionCallbacks entity, GameAssets game) {
        this.app = app;
        this.game = game;
        this.navigator = entity;
        AppContext.getInstance().init(navigator, app, this, this, game);
        mainMenu = new ReaderScreen(this, app);
        shopMenu = new ShopMenu(this, assets, app);
        cardMenu = new MainView(this, assets, app);
        galleryMenu = new GalleryMenu(this, assets, app);
        optionsMenu = new OverlayScreen(this, assets, app);
        helpMenu = new EditorScreen(this, assets, app);
        creditsMenu = new CreditsMenu(this, app);
        loadingMenu = new LoadingMenu(this, app);
        gameView = new ResultScreen(entity, app);
        currentScreen = mainMenu;
        // The starting processors must match currentScreen = mainMenu. Changing the start screen
        // means changing both places.
        initScene();
    }

    /**
     * Same processor set as branch 0 of switchScreen and as transitionTo.
     */
    private void initScene() {
        sceneGroup = new InputMultiplexer();
        sceneGroup.addProcessor(gameView);
        sceneGroup.addProcessor(mainMenu.getPageView());
    }

    private void clearScreen() {
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Set every frame, so anything that changes the width elsewhere is reset on the next
        // render.
        Gdx.gl.glLineWidth(3);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public void setInteractive(boolean interactive) {
        // "Interactive" here maps only to the top panel's visibility.
        gameView.setTopPanelVisible(interactive);
    }

    @Override
    public void onClose() {
        gameView.dismissTopPanel();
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
     * gameView is the only view disposed here, and the shared context is released last.
     */
    @Override
    public void dispose() {
        assets.release();
        gameView.dispose();
        AppContext.getInstance().release();
    }

    @Override
    public void resize(int width, int height) {
        // Only the current sub-screen is resized. The other sub-screens get no size here when they
        // become current.
        currentScreen.resize(width, height);
        gameView.onResize(width, height);
    }

    /**
     * Logs two values and queries the navigator. Returns false, so the touch is not consumed and
     * passes on.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        Gdx.app.debug("java", "" + Gdx.app.getJavaHeap());
        Gdx.app.debug("native", "" + Gdx.app.getNativeHeap());
        navigator.getIndex();
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Unlike the other handlers, this consumes every mouse move.
        return true;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    public OverlayScreen getOptionsMenu() {
        return optionsMenu;
    }

    /**
     * gameView's scene is updated before the current screen's update and drawn after it.
     */
    @Override
    public void render(float delta) {
        clearScreen();
        gameView.act();
        currentScreen.update(delta);
        gameView.draw();
    }

    public LoadingMenu getLoadingMenu() {
        return loadingMenu;
    }

    public CreditsMenu getCreditsMenu() {
        return creditsMenu;
    }

    public EditorScreen getHelpMenu() {
        return helpMenu;
    }

    public ReaderScreen getMainMenu() {
        return mainMenu;
    }

    @Override
    public void post(Runnable r) {
        gameView.playFadeOut(r);
    }

    public MainView getCardMenu() {
        return cardMenu;
    }

    public ShopMenu getShopMenu() {
        return shopMenu;
    }

    @Override
    public void setVisible(boolean b) {
        // Visibility here means the loading overlay's visibility.
        gameView.setLoadingVisible(b);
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
     * Index 0 to 7 selects main, card, shop, options, loading, credits, help and gallery, in that
     * order. Any other index does nothing. Each swap runs only after the fade-out finishes, so the
     * processors and currentScreen change while the view is faded. The fade-in is then started
     * from the same callback.
     */
    public void switchScreen(int index) {
        if (index == 0) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    // The list is rebuilt from empty. Without the clear, the previous screen's
                    // processors would keep receiving input next to the new ones.
                    sceneGroup.getProcessors().clear();
                    // gameView goes first in every branch, matching initScene, so it stays ahead
                    // of the sub-screen's own processors.
                    sceneGroup.addProcessor(gameView);
                    sceneGroup.addProcessor(mainMenu.getPageView());
                    // render and resize both go through currentScreen, so it must change together
                    // with the processors.
                    currentScreen = mainMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 1) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    sceneGroup.getProcessors().clear();
                    sceneGroup.addProcessor(gameView);
                    sceneGroup.addProcessor(cardMenu.getMenu());
                    sceneGroup.addProcessor(cardMenu.getContent());
                    currentScreen = cardMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 2) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    sceneGroup.getProcessors().clear();
                    sceneGroup.addProcessor(gameView);
                    sceneGroup.addProcessor(shopMenu.getHeader());
                    sceneGroup.addProcessor(shopMenu.getBody());
                    currentScreen = shopMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });

        } else if (index == 3) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    sceneGroup.getProcessors().clear();
                    sceneGroup.addProcessor(gameView);
                    sceneGroup.addProcessor(optionsMenu.getMenu());
                    sceneGroup.addProcessor(optionsMenu.getRenderer());
                    currentScreen = optionsMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 4) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    sceneGroup.getProcessors().clear();
                    sceneGroup.addProcessor(gameView);
                    sceneGroup.addProcessor(loadingMenu.getHeader());
                    sceneGroup.addProcessor(loadingMenu.getBody());
                    currentScreen = loadingMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 5) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    sceneGroup.getProcessors().clear();
                    sceneGroup.addProcessor(gameView);
                    sceneGroup.addProcessor(creditsMenu.getHeader());
                    sceneGroup.addProcessor(creditsMenu.getBody());
                    currentScreen = creditsMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 6) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    sceneGroup.getProcessors().clear();
                    sceneGroup.addProcessor(gameView);
                    sceneGroup.addProcessor(helpMenu.getToolPanel());
                    sceneGroup.addProcessor(helpMenu.getStickerCanvas());
                    currentScreen = helpMenu;
                    AppContext.getInstance().anime.showPhotoScreen();
                    Gdx.input.setCatchKey(Input.Keys.BACK, true);
                }
            });
        } else if (index == 7) {
            AppContext.getInstance().anime.showTransitionThen(new Runnable() {
                public void run() {
                    sceneGroup.getProcessors().clear();
                    sceneGroup.addProcessor(gameView);
                    sceneGroup.addProcessor(galleryMenu.getHeader());
                    sceneGroup.addProcessor(galleryMenu.getBody());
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
     * Returns to the main menu like switchScreen(0), but through transitionBetween, with the
     * caller's onComplete passed alongside the swap.
     */
    public void transitionTo(Runnable onComplete) {
        AppContext.getInstance().anime.showTransitionBetween(onComplete, new Runnable() {
            public void run() {
                sceneGroup.getProcessors().clear();
                sceneGroup.addProcessor(gameView);
                sceneGroup.addProcessor(mainMenu.getPageView());
                currentScreen = mainMenu;
                AppContext.getInstance().anime.showPhotoScreen();
                Gdx.input.setCatchKey(Input.Keys.BACK, true);
            }
        });
    }

    /**
     * Fades gameView in over 1 second and turns on the navigator grid once the fade ends. Input is
     * routed to sceneGroup at once, not after the fade. The top panel is hidden.
     */
    public void fadeIn() {
        gameView.addAction(Actions.sequence(Actions.fadeIn(1), new Action() {
            @Override
            public boolean act(float delta) {
                navigator.setShowGrid(true);
                return true;
            }
        }));
        Gdx.input.setInputProcessor(sceneGroup);
        setInteractive(false);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }
}
