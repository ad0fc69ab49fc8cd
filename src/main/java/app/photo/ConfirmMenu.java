/*
 * Hosts a panel layout and a sliding toolbar on a stage, and asks for confirmation when the
 * toolbar requests a close or a finish. Each request stores a phase in the shared anime state
 * (TOC_SURETHOAI1 for close, TOC_SURETHOAI2 for finish), slides the toolbar to -500 and fades in a
 * centered dialog. The dialog's result reads that phase back: the "c" answer restores TOC_DRAW and
 * slides the toolbar back, while the other answer either reloads the tool panel after a screen
 * transition or finishes it.
 */
package app.photo;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.util2.AppConfig;
import app.util2.PanelListener;
import app.util2.UiStrings;
import app.core.AppContext;
import r5.PanelLayout;
import r5.PanelTransition;
import photo.smile.comic.pirate.Anime;
import app.ui.dialogs.MenuButton;

public abstract class ConfirmMenu extends Stage {
    private final FitViewport viewport;
    private final PanelListener panelListener;
    private PanelTransition toolbar;
    private final Anime anime;
    public PanelLayout panel;
    private MenuButton confirmDialog;
    private final EditorListener listener;

    public ConfirmMenu(PanelListener panelListener, Anime anime, EditorListener listener) {
        this.panelListener = panelListener;
        this.anime = anime;
        this.listener = listener;

        // The stage world is AppConfig.panelWidth wide and 800 high; FitViewport keeps that aspect
        // ratio and letterboxes the remaining screen area.
        viewport = new FitViewport(AppConfig.panelWidth, 800.0F);
        this.setViewport(viewport);
        // The toolbar callbacks read confirmDialog only when a close or finish request fires, so
        // the dialog built next must exist before any such request arrives.
        buildPanels();
        buildConfirmDialog();
        viewport.apply();
    }

    private void buildConfirmDialog() {
        (confirmDialog = new MenuButton("*",
            AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath, Skin.class)) {
            {
                getContentTable().defaults().pad(50);
                getTitleTable().defaults().size(300, 40);
                getButtonTable().defaults().size(150, 40);

                setMovable(false);
            }

            @Override
            protected void result(Object obj) {
                super.result(obj);
                // The showing flag is set in show below and cleared here before branching, so each
                // opening of the dialog acts on at most one result.
                if (isShowing()) {
                    setShowing(false);
                    // "c" is the object bound to the no button and "b" to the yes button below; in
                    // both confirm phases the no answer returns to drawing and slides the toolbar
                    // back to AppConfig.dragOffset.
                    if (obj == "c") {
                        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_SURETHOAI1) {
                            AppContext.getInstance().anime.setPhase(Anime.Ty.TOC_DRAW);
                            toolbar.slideTo(AppConfig.dragOffset, false);
                        } else {
                            if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_SURETHOAI2) {
                                AppContext.getInstance().anime.setPhase(Anime.Ty.TOC_DRAW);
                                toolbar.slideTo(AppConfig.dragOffset, false);
                            } else {
                                // A phase other than the two confirm phases only logs and changes
                                // nothing.
                                Gdx.app.log("thoat",
                                    "loi");
                            }
                        }
                    } else {
                        // Yes to a close request: the reader shows the current region's texture,
                        // and the tool panel reloads once the screen transition runs its callback.
                        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_SURETHOAI1) {
                            AppContext.getInstance().gameScreen.getReaderScreen()
                                .showTexture(AppContext.getInstance().currentRegion.getTexture(), false);
                            AppContext.getInstance().gameScreen.transitionTo(new Runnable() {
                                @Override
                                public void run() {

                                    AppContext.getInstance().toolPanel.reload();
                                }
                            });
                        } else {
                            if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_SURETHOAI2
                            ) {
                                AppContext.getInstance().toolPanel.finish();

                            } else {
                                Gdx.app.log("thoat",
                                    "loi");
                            }
                        }
                    }
                }

            }

            @Override public Dialog show(Stage parent,
                Action action) {
                // Set on every opening so the next result passes the isShowing check.
                setShowing(true);
                return super.show(parent, action);
            }
        }).text(UiStrings.confirmExitMessage);
        confirmDialog.button(UiStrings.noButton,
            "c");
        confirmDialog.button(UiStrings.yesButton,
            "b");
    }

    private void buildPanels() {
        this.panel = new PanelLayout(this) {

        };
        this.toolbar = new PanelTransition(this) {
            @Override
            public void onCloseRequested() {

                // The phase written here is how result later tells a close from a finish; the
                // toolbar slides off to -500 while the dialog fades from alpha 0 to 0.8 over 0.4
                // seconds.
                AppContext.getInstance().anime.setPhase(Anime.Ty.TOC_SURETHOAI1);
                toolbar.slideTo(-500, true);

                confirmDialog.show(ConfirmMenu.this,
                    Actions.sequence(Actions.alpha(0f), Actions.alpha(0.8f, 0.4f, Interpolation.smooth)));
                // Subtracting half the size puts the dialog's center on the stage point (0,0),
                // replacing the position chosen by show.
                confirmDialog.setPosition(-confirmDialog.getWidth() / 2f,
                    -confirmDialog.getHeight() / 2f);

            }

            @Override
            public void onFinishRequested() {

                // Same sequence as a close request, but phase TOC_SURETHOAI2 makes a yes answer
                // call finish instead of reloading.
                AppContext.getInstance().anime.setPhase(Anime.Ty.TOC_SURETHOAI2);
                toolbar.slideTo(-500, true);

                confirmDialog.show(ConfirmMenu.this,
                    Actions.sequence(Actions.alpha(0f), Actions.alpha(0.8f, 0.4f, Interpolation.smooth)));
                confirmDialog.setPosition(-confirmDialog.getWidth() / 2f,
                    -confirmDialog.getHeight() / 2f);
            }
        };
    }

    public PanelTransition getToolbar() {
        return toolbar;
    }

    public void resize(int width, int height) {
        this.viewport.update(width, height);
    }
}
