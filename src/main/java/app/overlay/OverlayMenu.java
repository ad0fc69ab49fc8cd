/*
 * A stage holding an animated panel and a yes/no dialog that together confirm leaving the overlay
 * editor. The panel's onBack and onGo record which request was made in the shared Anime phase
 * (OVERLAY_SURETHOAI1 or OVERLAY_SURETHOAI2), pass -500 to the panel's show and fade the dialog
 * in. The dialog's result later reads that phase to decide what to do. No returns the phase to
 * OVERLAY_MENU and brings the panel back, while Yes either hands the scene texture to the reader
 * screen and hides the overlay, or calls the overlay view's show. The AppContext singleton carries
 * the phase and the views between them.
 */
package app.overlay;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import app.ui.panel.AnimatedPanel;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;
import app.core.AppContext;
import app.ui.dialogs.MenuButton;
import com.badlogic.gdx.math.Interpolation;
import photo.smile.comic.pirate.Anime;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.viewport.FitViewport;

public abstract class OverlayMenu extends Stage {
    private final OverlayView overlayView;
    private final ActionCallbacks callbacks;
    private final FitViewport viewport;
    private final Anime anime;
    private AnimatedPanel animation;
    private MenuButton confirmDialog;

    public OverlayMenu(ActionCallbacks callbacks, OverlayView overlayView, Anime anime) {
        this.overlayView = overlayView;
        this.callbacks = callbacks;
        this.anime = anime;

        // World width comes from AppConfig.panelWidth and height is fixed at 800, the same frame
        // OverlayRenderer uses, so the menu and the picture line up when both are resized to one
        // window size.
        viewport = new FitViewport(AppConfig.panelWidth, 800.0f);
        setViewport(viewport);
        buildAnimation();
        buildConfirmDialog();
        viewport.apply();
    }

    /**
     * Static accessors let the anonymous panel and dialog subclasses reach the private fields of
     * the enclosing menu.
     */
    static MenuButton getConfirmDialogOf(OverlayMenu overlayMenu) {
        return overlayMenu.confirmDialog;
    }

    static AnimatedPanel getAnimationOf(OverlayMenu overlayMenu) {
        return overlayMenu.animation;
    }

    /**
     * The dialog is an anonymous MenuButton that sets its own showing flag in show and clears it
     * in result, so each show acts on at most one answer.
     */
    private void buildConfirmDialog() {
        (confirmDialog = new MenuButton("*", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class)) {
            {
                getContentTable().defaults().pad(50.0f);
                getTitleTable().defaults().size(300.0F, 40.0F);
                getButtonTable().defaults().size(150.0F, 40.0F);
                setMovable(false);

            }

            // "c" is the No button and "b" the Yes button; see the button() calls below.
            @Override
            protected void result(Object data) {
                // The isShowing guard drops any result that arrives after the flag was already
                // cleared, such as a second button press during the fade.
                super.result(data);
                if (isShowing()) {
                    setShowing(false);
                    // This is a reference comparison. It matches only if the data is the same
                    // interned literal passed to button().
                    if (data == "c") {
                        // Both known phases lead back to OVERLAY_MENU and pass
                        // AppConfig.dragOffset to the panel's show, the same offset
                        // openWithTexture slides the panel to.
                        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.OVERLAY_SURETHOAI1) {
                            AppContext.getInstance().anime.setPhase(Anime.Ty.OVERLAY_MENU);
                            getAnimationOf(OverlayMenu.this).show(AppConfig.dragOffset, false);
                        } else if (AppContext.getInstance().anime.getPhase() == Anime.Ty.OVERLAY_SURETHOAI2) {
                            AppContext.getInstance().anime.setPhase(Anime.Ty.OVERLAY_MENU);
                            getAnimationOf(OverlayMenu.this).show(AppConfig.dragOffset, false);
                        } else {
                            // Any other phase only writes a log line; the phase and panel stay as
                            // they are.
                            Gdx.app.log("thoat", "loi");
                        }


                    } else {
                        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.OVERLAY_SURETHOAI1) {

                            // The reader screen gets the current scene texture before the
                            // transition starts, and the overlay view is hidden only inside the
                            // transition's Runnable.
                            AppContext.getInstance().gameScreen.getReaderScreen().showTexture(AppContext.getInstance().currentRegion.getTexture(), false);

                            AppContext.getInstance().gameScreen.transitionTo(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.getInstance().overlayView.hide();
                                }
                            });

                        } else if (AppContext.getInstance().anime.getPhase() == Anime.Ty.OVERLAY_SURETHOAI2) {

                            // Unlike the phase 1 branch, this one leaves the phase at
                            // OVERLAY_SURETHOAI2. When the view is an OverlayScreen, its show
                            // calls renderer.configure(false, false, false), which makes the next
                            // renderer.render capture a frame.
                            AppContext.getInstance().overlayView.show();
                        } else {
                            Gdx.app.log("thoat", "loi");
                        }

                    }
                }
            }

            @Override
            public Dialog show(Stage stage, Action action) {
                // The flag is set before the dialog is shown so that result will handle the next
                // button press.
                setShowing(true);
                return super.show(stage, action);
            }
        }).text(UiStrings.confirmExitMessage);
        // The data objects are the same string literals that result compares by reference.
        confirmDialog.button(UiStrings.noButton, "c");
        confirmDialog.button(UiStrings.yesButton, "b");

    }

    public AnimatedPanel getAnimation() {
        return animation;
    }

    public void buildAnimation() {
        animation = new AnimatedPanel(this) {
            @Override
            public void onBack() {

                // The phase must be set before the dialog opens because result decides its branch
                // from it; onBack uses phase 1 and onGo phase 2.
                AppContext.getInstance().anime.setPhase(Anime.Ty.OVERLAY_SURETHOAI1);

                getAnimationOf(OverlayMenu.this).show(-500, true);

                // The dialog starts fully transparent and fades to alpha 0.8 over 0.4 seconds.
                getConfirmDialogOf(OverlayMenu.this).show(OverlayMenu.this, Actions.sequence(Actions.alpha(0f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                // Moving it by minus half its size centres the dialog on the stage origin. For
                // example, a 300x200 dialog goes to (-150, -100).
                getConfirmDialogOf(OverlayMenu.this).setPosition(-getConfirmDialogOf(OverlayMenu.this).getWidth() / 2, -getConfirmDialogOf(OverlayMenu.this).getHeight() / 2);

            }

            @Override
            public void onGo() {

                AppContext.getInstance().anime.setPhase(Anime.Ty.OVERLAY_SURETHOAI2);
                getAnimationOf(OverlayMenu.this).show(-500, true);
                getConfirmDialogOf(OverlayMenu.this).show(OverlayMenu.this, Actions.sequence(Actions.alpha(0f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                getConfirmDialogOf(OverlayMenu.this).setPosition(-getConfirmDialogOf(OverlayMenu.this).getWidth() / 2, -getConfirmDialogOf(OverlayMenu.this).getHeight() / 2);


            }

        };
    }

    /**
     * Only the viewport is updated; the world stays panelWidth by 800.
     */
    public void resize(int width, int height) {
        viewport.update(width, height);
    }
}
