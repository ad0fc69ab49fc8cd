package app.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.a_2;
import com.badlogic.gdx.scenes.scene2d.f_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import k1.k_2;

import k2.r_2;

import photo.smile.comic.pirate.Anime;

import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;

import app.core.AppContext;
import app.core.AdManager;

/**
 * Result overlay with a sliding top panel (help, rate and share controls), a bottom panel, a
 * message panel and a loading icon. Every touch handler acts only while inputEnabled is true and
 * the shared AppConfig.isLocked flag is false.
 */
public class ResultScreen extends g_2 implements k_2 {
	private final Anime anime;
	private final ActionCallbacks game;
    private final n2.a_2 viewport;
    private Table topPanel;
    private com.badlogic.gdx.scenes.scene2d.ui.f_2 pageLabel;
    private Table bottomPanel;

    private AdManager adManager;
    /**
     * Its touchDown always returns false, so it never claims the touch itself; it is attached to
     * the panels while they slide.
     */
    protected f_2 clickBlocker = new f_2(){
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
            event.a();
            return false;
        }
    };
    private final Table messagePanel;
    private final c_2 loadingIcon;
    private c_2 flashButton;
    /**
     * Starts true. Each transition clears it and sets it back only in its own last step, so
     * controls stay inert while a panel is moving.
     */
    private boolean inputEnabled = true;

    public ResultScreen(ActionCallbacks g, Anime m) {
    	anime = m;
        game = g;
        // Panels are placed at x = -width / 2, so they are centred on x = 0. With a height of 800,
        // y = 400 is the top edge used for the top panel.
        viewport = new n2.a_2(AppConfig.panelWidth, 800);
        C0(viewport);

        buildTopPanel();
        buildBottomPanel();

        messagePanel = new Table(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        messagePanel.z(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("den"));
        // Half the panel width and 100 high, centred horizontally, bottom edge at y = 250. With
        // panelWidth 480 it spans x -120..120.
        messagePanel.setSize((float)(AppConfig.panelWidth/2), 100.0f);
        messagePanel.setPosition(-messagePanel.getWidth() / 2.0f, 250.0f);
        messagePanel.addListener(new j2.e_2());

        messagePanel.a(new Label(UiStrings.calculatingMessage,
                                        AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class)));
        // Alpha starts at 0, so the panel is invisible until its action sequence changes it.
        messagePanel.setColor(1.0f, 1.0f, 1.0f, 0.0f);

        loadingIcon = new c_2(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.uiAtlasPath, h_2.class).l("wait"));
        loadingIcon.setSize(100.0f, 100.0f);
        loadingIcon.setPosition(-loadingIcon.getWidth() / 2.0f, -loadingIcon.getHeight() / 2.0f);
        // The origin sits at the icon's centre so any rotation turns it in place instead of around
        // its corner.
        loadingIcon.setOrigin(loadingIcon.getWidth() / 2.0f, loadingIcon.getHeight() / 2.0f);
        loadingIcon.addAction(
                i2.a_2.k(
                        i2.a_2.r(360.0f, 0.5f)
                ));
        viewport.a();
    }

    /**
     * Targets y = -400, which is 100 above the -500 used at build time and by
     * setTopPanelVisible(true).
     */
    private void hideBottomPanel() {
        bottomPanel.addAction(
                i2.a_2.v(
                            i2.a_2.m(bottomPanel.getX(), -400.0f, AppConfig.dimAlpha, g2.e_2.i)
                        ));
    }

    /**
     * Pending actions are cleared first. Otherwise an unfinished slide-out, whose last step calls
     * removeTopPanel, could detach the panel again right after it is re-added.
     */
    public void showTopPanel(g_2 stage) {
        topPanel.clearActions();
        x0(clickBlocker);
        stage.Y(topPanel);
    }
    /**
     * Removes the panel from whatever holds it; the stage argument is not used.
     */
    public void removeTopPanel(g_2 stage) {
        topPanel.remove();
    }
    /**
     * true slides the top panel to y = 405, 5 above the top edge, and then removes it. That branch
     * leaves inputEnabled false. false re-adds the panel and slides it back to 400 - buttonSize,
     * its build position, and re-enables input only once that step has finished.
     */
    public void setTopPanelVisible(boolean shown) {
        if(shown) {
            inputEnabled = false;
            bottomPanel.addAction(
                i2.a_2.w(
                        i2.a_2.m(bottomPanel.getX(), -500.0f, AppConfig.dimAlpha, g2.e_2.i),
                        i2.a_2.p(clickBlocker, true)
                ));
            topPanel.addAction(
                i2.a_2.x(
                        i2.a_2.m(topPanel.getX(), 400.0f+5.0f, AppConfig.dimAlpha, g2.e_2.i),
                        i2.a_2.p(clickBlocker, true),
                        new a_2() {
                            public boolean a(float delta) {
                                removeTopPanel(ResultScreen.this);
                                return true;
                            }
                        }
                    ));
        } else {
            showTopPanel(this);
            hideBottomPanel();
            topPanel.addAction(
                i2.a_2.w(
                        i2.a_2.m(topPanel.getX(), 400.0f-AppConfig.buttonSize, AppConfig.dimAlpha, g2.e_2.i),
                        new a_2() {
                            public boolean a(float delta) {
                                inputEnabled = true;
                                return true;
                            }
                        }
                    ));
        }
    }

    /**
     * Same slide-out and removal as setTopPanelVisible(true), except the bottom panel goes to -400
     * through hideBottomPanel instead of -500.
     */
    public void dismissTopPanel() {
        inputEnabled = false;
        hideBottomPanel();
        topPanel.addAction(
                 i2.a_2.x(
                      i2.a_2.m(topPanel.getX(), 400.0f+5.0f, AppConfig.dimAlpha, g2.e_2.i),
                      i2.a_2.p(clickBlocker, true),
                      new a_2() {
                            public boolean a(float delta) {
                                removeTopPanel(ResultScreen.this);
                                return true;
                            }
                        }
                ));
    }

    public void setLoadingVisible(boolean v) {
        if(v) {
            Y(loadingIcon);
        }
        else {
            loadingIcon.remove();
        }
    }

    /**
     * Sets the global lock so every handler on this screen ignores touches until the last step
     * clears it. The callback runs partway through the sequence, and the panel is removed and the
     * lock released only after the remaining steps. Earlier actions are cleared so a previous run
     * cannot remove the panel or unlock early.
     */
    public void playFadeOut(final Runnable callback) {
        AppConfig.isLocked = true;
        messagePanel.clearActions();
        Y(messagePanel);
        messagePanel.addAction(
                i2.a_2.y(
                        i2.a_2.b(1.0f),
                        new a_2() {
                            public boolean a(float delta) {
                                callback.run();
                                return true;
                            }
                        },
                        i2.a_2.j(0.2f, g2.e_2.e),
                        new a_2() {
                            public boolean a(float delta) {
                                messagePanel.remove();
                                AppConfig.isLocked = false;
                                return true;
                            }
                        }
                ));
    }

    public void buildTopPanel() {
        topPanel = new Table(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        topPanel.z(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("default-pane"));
        topPanel.setSize((float)AppConfig.panelWidth, AppConfig.buttonSize);
        // The top edge sits at y = 400; the slide transitions return the panel to this same y.
        topPanel.setPosition(-topPanel.getWidth() / 2.0f, 400.0f-AppConfig.buttonSize);

        flashButton = new c_2(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("white"));
        flashButton.setSize(AppConfig.panelWidth / 3, AppConfig.buttonSize);
        flashButton.addAction(
            i2.a_2.k(
                i2.a_2.w(
                        i2.a_2.b(0.0f),
                        i2.a_2.c(1.0f, 0.5f, g2.e_2.v)
                        )));

        final Label helpLabel = new Label(UiStrings.helpButtonText,
                                          AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        final c_2 rateButton = new c_2(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.uiAtlasPath, h_2.class).l("rate"));
        final Label shareLabel = new Label(UiStrings.shareButtonText,
                                           AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        pageLabel   = new com.badlogic.gdx.scenes.scene2d.ui.f_2();
        pageLabel.a(helpLabel);
        adManager = new AdManager();
        // showHints mirrors the ad manager's state at build time. flashButton's handler switches
        // both off together.
        AppConfig.showHints = adManager.isEnabled();

        rateButton.d(r_2.e);
        rateButton.b(1);
        shareLabel.f(1);
        helpLabel.f(1);

        helpLabel.addListener(new j2.e_2() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(inputEnabled && !AppConfig.isLocked) {
                    helpLabel.addAction(
                        i2.a_2.x(
                            i2.a_2.d(Color.F, 0.1f),
                            i2.a_2.d(Color.e, 0.1f),
                                new a_2() {
                                    public boolean a(float delta) {
                                        // Help page per type: A and THOAICHON3 open 1, C1 opens 2,
                                        // C2 opens 3, CBA1 and CBA2 open 6, every other type opens
                                        // 5. flashButton's listener repeats this mapping, so
                                        // change both together.
                                        if(anime.getType() == Anime.Ty.A ||
                                           anime.getType() == Anime.Ty.THOAICHON3) {
                                            game.openHelp(1);
                                        }
                                        else if(anime.getType() == Anime.Ty.C1) {
                                            game.openHelp(2);
                                        }
                                        else if(anime.getType() == Anime.Ty.C2) {
                                            game.openHelp(3);
                                        }
                                        else if(anime.getType() == Anime.Ty.CBA1 || anime.getType() == Anime.Ty.CBA2) {
                                            game.openHelp(6);
                                        }
                                        else {
                                            game.openHelp(5);
                                        }
                                        inputEnabled = true;
                                        return true;
                                    }
                                }
                            ));
                }
                // The gate only decides whether the sequence starts; the event is always passed on
                // to the base listener.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        flashButton.addListener(new j2.e_2() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(inputEnabled && !AppConfig.isLocked) {
                    flashButton.addAction(
                        i2.a_2.w(
                            i2.a_2.f(0.3f),
                                new a_2() {
                                    public boolean a(float delta) {

                                        adManager.setEnabled(false);
                                        AppConfig.showHints = false;

                                        if(anime.getType() == Anime.Ty.A ||
                                           anime.getType() == Anime.Ty.THOAICHON3) {
                                            game.openHelp(1);
                                        }
                                        else if(anime.getType() == Anime.Ty.C1) {
                                            game.openHelp(2);
                                        }
                                        else if(anime.getType() == Anime.Ty.C2) {
                                            game.openHelp(3);
                                        }
                                        else if(anime.getType() == Anime.Ty.CBA1 || anime.getType() == Anime.Ty.CBA2) {
                                            game.openHelp(6);
                                        }
                                        else {
                                            game.openHelp(5);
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

        rateButton.addListener(new j2.e_2() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(inputEnabled && !AppConfig.isLocked) {
                    // Cleared before the sequence starts, so further touches are ignored until its
                    // final step runs setSaving and re-enables input.
                    inputEnabled = false;
                    rateButton.addAction(
                        i2.a_2.x(
                            i2.a_2.d(Color.F, 0.1f),
                            i2.a_2.d(Color.e, 0.1f),
                                new a_2() {
                                    public boolean a(float delta) {
                                        game.setSaving(true);
                                        inputEnabled = true;
                                        return true;
                                    }
                                }
                            ));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        shareLabel.addListener(new j2.e_2() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(inputEnabled && !AppConfig.isLocked) {
                    // Same gating as rate: input stays off until share(true) has been called in
                    // the final step.
                    inputEnabled = false;
                    shareLabel.addAction(
                        i2.a_2.x(
                            i2.a_2.d(Color.F, 0.1f),
                            i2.a_2.d(Color.e, 0.1f),
                                new a_2() {
                                    public boolean a(float delta) {
                                        game.share(true);
                                        inputEnabled = true;
                                        return true;
                                    }
                                }
                            ));
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Three equal cells of panelWidth / 3 using integer division, so 481 gives 160 per cell.
        // The rate cell is 15 shorter than the other two.
        topPanel.a(pageLabel).v(AppConfig.panelWidth / 3, AppConfig.buttonSize);
        topPanel.a(rateButton).v(AppConfig.panelWidth / 3, AppConfig.buttonSize - 15.0f);
        topPanel.a(shareLabel).v(AppConfig.panelWidth / 3, AppConfig.buttonSize);
        Y(topPanel);
    }

    public void buildBottomPanel() {
        bottomPanel = new Table(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        bottomPanel.z(AppContext.getInstance().assets.assetManager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("default-pane"));
        // Height comes from AppConfig.selectedIndex. The panel starts at y = -500, the same value
        // the slide-out uses.
        bottomPanel.setSize((float)AppConfig.panelWidth, AppConfig.selectedIndex);
        bottomPanel.setPosition(-bottomPanel.getWidth() / 2.0f, -500.0f);
        bottomPanel.addListener(new com.badlogic.gdx.scenes.scene2d.f_2() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button){
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        Y(bottomPanel);
    }

    public void onResize(int width, int height) {
        viewport.p(width, height);
    }
}
