/*
 * Is itself a scene2d Stage for a result view: a top bar with help, rate and share controls, a
 * bottom bar that starts below the view, a spinning loading icon, and a message panel shown during
 * a locked fade. The camera stays at the origin, so the 800-unit-tall view runs from y -400 to
 * 400, and panels slide in and out by moving past those edges. Top-bar controls act only when
 * inputEnabled is true and AppConfig.isLocked is false. Assets come from the AppContext singleton,
 * which must have the skin and atlas loaded before construction.
 */
package app.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;

import com.badlogic.gdx.InputProcessor;

import photo.smile.comic.pirate.Anime;

import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;

import app.core.AppContext;
import app.core.AdManager;

public class ResultScreen extends Stage implements InputProcessor {
	/**
	 * Read only for its phase, which decides which help page the help label and the flash overlay
	 * open.
	 */
	private final Anime anime;
	private final ActionCallbacks host;
    private final FitViewport viewport;
    private Table topPanel;
    private Stack helpStack;
    private Table bottomPanel;

    private AdManager adManager;
    /**
     * Cancels every touch-down it receives and returns false, so it does not claim the touch;
     * cancelling stops the event from reaching later listeners. The slide sequences and
     * showTopPanel remove it as a capture listener.
     */
    protected InputListener clickBlocker = new InputListener(){
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
            event.cancel();
            return false;
        }
    };
    private final Table messagePanel;
    private final Image loadingIcon;
    private Image flashButton;
    /**
     * Controls clear it while their flash or delay runs. After setTopPanelVisible(true) or
     * dismissTopPanel it stays false until the false branch of setTopPanelVisible finishes its
     * slide.
     */
    private boolean inputEnabled = true;

    /**
     * buildTopPanel and buildBottomPanel each add their panel to this stage straight away.
     * messagePanel and loadingIcon are only prepared here; playFadeOut and setLoadingVisible add
     * them later.
     */
    public ResultScreen(ActionCallbacks host, Anime anime) {
    	this.anime = anime;
        this.host = host;
        viewport = new FitViewport(AppConfig.panelWidth, 800);
        setViewport(viewport);

        buildTopPanel();
        buildBottomPanel();

        messagePanel = new Table(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        messagePanel.setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        messagePanel.setSize(AppConfig.panelWidth/2, 100.0f);
        // Half the panel width, centred horizontally, with its lower edge at y = 250, in the upper
        // part of the view.
        messagePanel.setPosition(-messagePanel.getWidth() / 2.0f, 250.0f);
        messagePanel.addListener(new ClickListener());

        messagePanel.add(new Label(UiStrings.calculatingMessage,
                                        AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class)));
        // Fully transparent until playFadeOut sets its alpha to 1.
        messagePanel.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        loadingIcon = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait"));
        loadingIcon.setSize(100.0f, 100.0f);
        // A 100-unit square centred on the origin, the middle of the view. Its origin is at its
        // own centre, so the rotation spins it in place.
        loadingIcon.setPosition(-loadingIcon.getWidth() / 2.0f, -loadingIcon.getHeight() / 2.0f);
        loadingIcon.setOrigin(loadingIcon.getWidth() / 2.0f, loadingIcon.getHeight() / 2.0f);
        // One full turn every half second. The action stays on the icon while it is off the stage,
        // and spinning resumes when setLoadingVisible(true) adds it back.
        loadingIcon.addAction(
                Actions.forever(
                        Actions.rotateBy(360.0f, 0.5f)
                ));
        viewport.apply();
    }

    /**
     * Moves the bottom panel to y = -400, the lower edge of the view, over AppConfig.animDuration
     * with an easing-out curve. From its starting y of -500 that is a 100-unit rise.
     */
    private void hideBottomPanel() {
        bottomPanel.addAction(
                Actions.sequence(
                            Actions.moveTo(bottomPanel.getX(), -400.0f, AppConfig.animDuration, Interpolation.pow2Out)
                        ));
    }

    /**
     * clearActions drops any slide still running, including a pending removal step, so the panel
     * is not removed right after it is added. The capture listener is removed from this stage
     * whichever stage is passed; the panel then goes onto the stage that was passed.
     */
    public void showTopPanel(Stage stage) {
        topPanel.clearActions();
        removeCaptureListener(clickBlocker);
        stage.addActor(topPanel);
    }
    /**
     * Detaches the panel from whatever holds it; the argument is not read.
     */
    public void removeTopPanel(Stage stage) {
        topPanel.remove();
    }
    /**
     * When shown is true, both panels slide out: the bottom one down to -500, the top one up to
     * 405, above the view's top at 400, after which it is removed. When false, the top panel is
     * re-added and slides to 400 - buttonSize, so its top edge meets the view's top. The bottom
     * panel rises to -400, and input comes back only once the top slide ends.
     */
    public void setTopPanelVisible(boolean shown) {
        if(shown) {
            // Input is turned off, and nothing in this branch turns it back on.
            inputEnabled = false;
            bottomPanel.addAction(
                Actions.sequence(
                        Actions.moveTo(bottomPanel.getX(), -500.0f, AppConfig.animDuration, Interpolation.pow2Out),
                        Actions.removeListener(clickBlocker, true)
                ));
            topPanel.addAction(
                Actions.sequence(
                        Actions.moveTo(topPanel.getX(), 400.0f+5.0f, AppConfig.animDuration, Interpolation.pow2Out),
                        Actions.removeListener(clickBlocker, true),
                        new Action() {
                            public boolean act(float delta) {
                                removeTopPanel(ResultScreen.this);
                                return true;
                            }
                        }
                    ));
        } else {
            showTopPanel(this);
            hideBottomPanel();
            topPanel.addAction(
                Actions.sequence(
                        Actions.moveTo(topPanel.getX(), 400.0f-AppConfig.buttonSize, AppConfig.animDuration, Interpolation.pow2Out),
                        new Action() {
                            public boolean act(float delta) {
                                inputEnabled = true;
                                return true;
                            }
                        }
                    ));
        }
    }

    /**
     * Like the true branch of setTopPanelVisible for the top panel, but the bottom panel rises to
     * -400 instead of leaving, and input stays off afterwards.
     */
    public void dismissTopPanel() {
        inputEnabled = false;
        hideBottomPanel();
        topPanel.addAction(
                 Actions.sequence(
                      Actions.moveTo(topPanel.getX(), 400.0f+5.0f, AppConfig.animDuration, Interpolation.pow2Out),
                      Actions.removeListener(clickBlocker, true),
                      new Action() {
                            public boolean act(float delta) {
                                removeTopPanel(ResultScreen.this);
                                return true;
                            }
                        }
                ));
    }

    /**
     * Adds or detaches the loading icon; the icon keeps its rotation action either way.
     */
    public void setLoadingVisible(boolean visible) {
        if(visible) {
            addActor(loadingIcon);
        }
        else {
            loadingIcon.remove();
        }
    }

    /**
     * Sets AppConfig.isLocked so the top-bar controls ignore touches until the fade ends. A
     * sequence moves past at most one finished step per act, so the panel becomes opaque on one
     * act and callback runs on a later one. That lets the calculating message be drawn first if
     * the stage is drawn between acts. The panel then fades out over 0.2 seconds, is removed, and
     * the lock is released.
     */
    public void playFadeOut(final Runnable callback) {
        AppConfig.isLocked = true;
        // Clearing first stops an earlier fade's removal step from detaching the panel partway
        // through this one.
        messagePanel.clearActions();
        addActor(messagePanel);
        messagePanel.addAction(
                Actions.sequence(
                        Actions.alpha(1.0f),
                        new Action() {
                            public boolean act(float delta) {
                                callback.run();
                                return true;
                            }
                        },
                        Actions.fadeOut(0.2f, Interpolation.fade),
                        new Action() {
                            public boolean act(float delta) {
                                messagePanel.remove();
                                AppConfig.isLocked = false;
                                return true;
                            }
                        }
                ));
    }

    /**
     * The bar's top edge is at y = 400 and its height is buttonSize, so it hangs from the top of
     * the view. Its three equal cells hold the help stack, the rate image and the share label.
     */
    public void buildTopPanel() {
        topPanel = new Table(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        topPanel.setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("default-pane"));
        topPanel.setSize(AppConfig.panelWidth, AppConfig.buttonSize);
        topPanel.setPosition(-topPanel.getWidth() / 2.0f, 400.0f-AppConfig.buttonSize);

        flashButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        flashButton.setSize(AppConfig.panelWidth / 3, AppConfig.buttonSize);
        // Blinks forever: it drops to transparent, then rises to opaque over half a second on a
        // steep pow5In curve.
        flashButton.addAction(
            Actions.forever(
                Actions.sequence(
                        Actions.alpha(0.0f),
                        Actions.alpha(1.0f, 0.5f, Interpolation.pow5In)
                        )));

        final Label helpLabel = new Label(UiStrings.helpButtonText,
                                          AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        final Image rateButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("rate"));
        final Label shareLabel = new Label(UiStrings.shareButtonText,
                                           AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        helpStack   = new Stack();
        helpStack.add(helpLabel);
        // AppConfig.showHints takes the AdManager's enabled state at build time, and the blinking
        // overlay is stacked on the help label only when it is set. In a Stack the later child is
        // drawn on top and is hit first by touches, so the overlay takes taps on the help cell
        // when present.
        adManager = new AdManager();
        AppConfig.showHints = adManager.isEnabled();
        if (AppConfig.showHints) helpStack.add(flashButton);

        rateButton.setScaling(Scaling.fillY);
        rateButton.setAlign(Align.center);
        shareLabel.setAlignment(Align.center);
        helpLabel.setAlignment(Align.center);

        helpLabel.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // After a 0.1-second scarlet flash and a 0.1-second return to white, the phase is
                // read then, not at touch time, to choose the help page. A or THOAICHON3 give 1,
                // C1 gives 2, C2 gives 3, CBA1 or CBA2 give 6, and any other phase gives 5.
                if(inputEnabled && !AppConfig.isLocked) {
                    inputEnabled = false;
                    helpLabel.addAction(
                        Actions.sequence(
                            Actions.color(Color.SCARLET, 0.1f),
                            Actions.color(Color.WHITE, 0.1f),
                                new Action() {
                                    public boolean act(float delta) {
                                        if(anime.getPhase() == Anime.Ty.A ||
                                           anime.getPhase() == Anime.Ty.THOAICHON3) {
                                            host.showHelp(1);
                                        }
                                        else if(anime.getPhase() == Anime.Ty.C1) {
                                            host.showHelp(2);
                                        }
                                        else if(anime.getPhase() == Anime.Ty.C2) {
                                            host.showHelp(3);
                                        }
                                        else if(anime.getPhase() == Anime.Ty.CBA1 || anime.getPhase() == Anime.Ty.CBA2) {
                                            host.showHelp(6);
                                        }
                                        else {
                                            host.showHelp(5);
                                        }
                                        inputEnabled = true;
                                        return true;
                                    }
                                }
                            ));
                }
                // super.touchDown is called even when the tap is ignored, so the ClickListener
                // still tracks the press.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        flashButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(inputEnabled && !AppConfig.isLocked) {
                    inputEnabled = false;
                    // After 0.3 seconds, hints are turned off in both the AdManager and
                    // AppConfig.showHints. The same phase-chosen help page as the help label's is
                    // then opened.
                    flashButton.addAction(
                        Actions.sequence(
                            Actions.delay(0.3f),
                                new Action() {
                                    public boolean act(float delta) {

                                        adManager.setEnabled(false);
                                        AppConfig.showHints = false;

                                        if(anime.getPhase() == Anime.Ty.A ||
                                           anime.getPhase() == Anime.Ty.THOAICHON3) {
                                            host.showHelp(1);
                                        }
                                        else if(anime.getPhase() == Anime.Ty.C1) {
                                            host.showHelp(2);
                                        }
                                        else if(anime.getPhase() == Anime.Ty.C2) {
                                            host.showHelp(3);
                                        }
                                        else if(anime.getPhase() == Anime.Ty.CBA1 || anime.getPhase() == Anime.Ty.CBA2) {
                                            host.showHelp(6);
                                        }
                                        else {
                                            host.showHelp(5);
                                        }
                                        inputEnabled = true;
                                        return true;
                                    }
                                }
                            ));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        rateButton.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(inputEnabled && !AppConfig.isLocked) {
                    // Cleared before the sequence starts, so further touches are ignored until its
                    // final step runs openStore and re-enables input.
                    inputEnabled = false;
                    rateButton.addAction(
                        Actions.sequence(
                            Actions.color(Color.SCARLET, 0.1f),
                            Actions.color(Color.WHITE, 0.1f),
                                new Action() {
                                    public boolean act(float delta) {
                                        // Same store call as the home screen's cont button, made
                                        // only after the colour flash ends.
                                        host.openStore(true);
                                        inputEnabled = true;
                                        return true;
                                    }
                                }
                            ));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        shareLabel.addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(inputEnabled && !AppConfig.isLocked) {
                    // Same gating as rate: input stays off until shareApp(true) has been called in
                    // the final step.
                    inputEnabled = false;
                    shareLabel.addAction(
                        Actions.sequence(
                            Actions.color(Color.SCARLET, 0.1f),
                            Actions.color(Color.WHITE, 0.1f),
                                new Action() {
                                    public boolean act(float delta) {
                                        host.shareApp(true);
                                        inputEnabled = true;
                                        return true;
                                    }
                                }
                            ));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Each cell is a third of the panel width. The rate cell is 15 units shorter, and its
        // image fills that height.
        topPanel.add(helpStack).size(AppConfig.panelWidth / 3, AppConfig.buttonSize);
        topPanel.add(rateButton).size(AppConfig.panelWidth / 3, AppConfig.buttonSize - 15.0f);
        topPanel.add(shareLabel).size(AppConfig.panelWidth / 3, AppConfig.buttonSize);
        addActor(topPanel);
    }

    public void buildBottomPanel() {
        // The bar uses the same pane background as the top bar.
        bottomPanel = new Table(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        bottomPanel.setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("default-pane"));
        // Height comes from AppConfig.bottomBarHeight. The panel starts at y = -500, the same value
        // the slide-out uses.
        bottomPanel.setSize(AppConfig.panelWidth, AppConfig.bottomBarHeight);
        bottomPanel.setPosition(-bottomPanel.getWidth() / 2.0f, -500.0f);
        // Marks every touch-down on the panel as handled, so Stage.touchDown reports the touch as
        // consumed even where no child takes it.
        bottomPanel.addListener(new InputListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                event.handle();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        addActor(bottomPanel);
    }

    /**
     * Updates the viewport without recentring, keeping the camera at the origin that all positions
     * assume.
     */
    public void onResize(int width, int height) {
        viewport.update(width, height);
    }
}
