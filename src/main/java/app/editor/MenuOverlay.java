/*
 * Builds the editor's overlay stage, holding the main CropPanel, three tool panels and a yes/no
 * confirmation dialog. The main panel's handlers set the shared phase in AppContext, hide the main
 * panel with onToggle(-500, true) and show a tool panel at dragOffset, turning edit mode on for
 * crop and rotate and off for flip. Each tool panel's back handler calls applyEdit(0) and its go
 * handler calls applyEdit 1, 2 or 3; both then end edit mode, hide the tool panel and return to
 * the menu. Crop and angle stay open when applyEdit returns false. The dialog reads the phase set
 * before it opened to decide what yes and no do.
 */
package app.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.core.AppContext;
import app.ui.dialogs.MenuButton;
import app.ui.panels.AngleSliderPanel;
import app.ui.panels.AspectRatioPanel;
import app.ui.panels.CropPanel;
import app.ui.panels.TransformPanel;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;

import photo.smile.comic.pirate.Anime;

public abstract class MenuOverlay extends Stage {
    private final FitViewport viewport;
    private final ActionCallbacks callbacks;
    private CropPanel menuPanel;
    private AspectRatioPanel aspectPanel;
    private AngleSliderPanel anglePanel;
    private TransformPanel transformPanel;
    private MenuButton confirmDialog;
    private final ImageEditor mainView;
    private final Anime anime;

    public MenuOverlay(ActionCallbacks callbacks, ImageEditor mainView, Anime anime) {
        this.mainView = mainView;
        this.callbacks = callbacks;
        this.anime = anime;
        // FitViewport keeps the panelWidth x 800 world size and letterboxes it to the window's
        // aspect ratio, so window sizes must reach it through resize.
        this.viewport = new FitViewport(AppConfig.panelWidth, 800);
        setViewport(viewport);
        // The menu panel's click handlers use aspectPanel, transformPanel, anglePanel and
        // confirmDialog, which only the later init calls assign. All five init calls must finish
        // before any click reaches the menu.
        initMenuPanel();
        initAnglePanel();
        initAspectPanel();
        initTransformPanel();
        initConfirmDialog();
        // Sets the GL viewport and updates the camera once here, so the stage has a usable camera
        // before the first resize call.
        viewport.apply();
    }

    // Brings the main menu panel back and resets the phase to the start menu.
    private void returnToMenu() {
        menuPanel.onToggle(AppConfig.dragOffset, false);
        AppContext.getInstance().anime.setPhase(Anime.Ty.MENUCATBANDAU);
    }

    private void initConfirmDialog() {
        // The skin must already be loaded by the asset manager under skinPath, because
        // AssetManager.get throws for an asset that is not loaded.
        confirmDialog = new MenuButton("*", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class)) {
            {
                // Instance initializer of the anonymous subclass: padding and the fixed title and
                // button sizes are set before the text and buttons are added below.
                getContentTable().defaults().pad(50);
                getTitleTable().defaults().size(300, 40);
                getButtonTable().defaults().size(150, 40);
                setMovable(false);
            }

            @Override
            protected void result(Object arg) {
                super.result(arg);
                // show sets the showing flag before showing and this clears it before acting, so
                // each showing is handled once, and only while isShowing() holds.
                if (isShowing()) {
                    setShowing(false);
                    // "c" is sent by the no button, "b" by the yes button
                    if (arg == "c") {
                        // "No" on either confirmation restores the start-menu phase and slides the
                        // menu back in, using bottomBarHeight - 400 rather than dragOffset.
                        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.CATANH_SURETHOAI1) {
                            AppContext.getInstance().anime.setPhase(Anime.Ty.MENUCATBANDAU);
                            menuPanel.onToggle(AppConfig.bottomBarHeight - 400, false);
                        } else if (AppContext.getInstance().anime.getPhase() == Anime.Ty.CATANH_SURETHOAI2) {
                            AppContext.getInstance().anime.setPhase(Anime.Ty.MENUCATBANDAU);
                            menuPanel.onToggle(AppConfig.bottomBarHeight - 400, false);
                        } else {
                            // Any other phase only logs and changes neither the phase nor the
                            // panels.
                            Gdx.app.log("thoat", "loi");
                        }

                    } else {
                        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.CATANH_SURETHOAI1) {

                            // Confirming the close closes the editor before switching to screen 0
                            // with the menu background taken from currentRegion.
                            AppContext.getInstance().closeEditor();
                            AppContext.getInstance().mainView.setEditMode(false);
                            AppContext.getInstance().gameScreen.getReaderScreen().showTexture(AppContext.getInstance().currentRegion.getTexture(), false);
                            AppContext.getInstance().gameScreen.switchScreen(0);

                        } else if (AppContext.getInstance().anime.getPhase() == Anime.Ty.CATANH_SURETHOAI2) {

                            // Done: when an image is pending, the context is reset, the pending
                            // image becomes the current texture and pending is cleared so it is
                            // applied only once. Then, as for close, edit mode ends, the reader
                            // shows currentRegion's texture, screen 0 is shown, and a page capture
                            // follows.
                            if (AppContext.getInstance().pending != null) {
                                AppContext.getInstance().reset();
                                AppContext.getInstance().setTexture(AppContext.getInstance().pending);
                                AppContext.getInstance().pending = null;
                            }
                            AppContext.getInstance().mainView.setEditMode(false);
                            AppContext.getInstance().gameScreen.getReaderScreen().showTexture(AppContext.getInstance().currentRegion.getTexture(), false);
                            AppContext.getInstance().gameScreen.switchScreen(0);
                            AppContext.getInstance().reader.capturePage(false, false, true, false);
                        } else {
                            Gdx.app.log("thoat", "loi");
                        }
                    }
                }
            }


            @Override
            public Dialog show(Stage stage, Action action) {
                setShowing(true);
                return super.show(stage, action);
            }
        };
        // The "c" and "b" objects given to button are the values result receives from the no and yes
        // buttons.
        confirmDialog.text(UiStrings.confirmExitMessage);
        confirmDialog.button(UiStrings.noButton, "c");
        confirmDialog.button(UiStrings.yesButton, "b");
    }

    private void initTransformPanel() {
        transformPanel = new TransformPanel(this) {
            @Override
            public void onBack() {
                // Back discards the tool's change with edit 0 and always closes the panel,
                // whatever applyEdit returns.
                AppContext.getInstance().mainView.applyEdit(0);
                AppContext.getInstance().mainView.setEditMode(false);
                // onToggle(-500, true) is the hide form used for every panel here; showing uses
                // dragOffset or bottomBarHeight - 400 with false.
                transformPanel.onToggle(-500, true);
                returnToMenu();
            }

            @Override
            public void onGo() {
                // Flip's go always closes, since the result of applyEdit(2) is not checked.
                AppContext.getInstance().mainView.applyEdit(2);
                AppContext.getInstance().mainView.setEditMode(false);
                transformPanel.onToggle(-500, true);
                returnToMenu();
            }
        };
    }

    private void initAspectPanel() {
        aspectPanel = new AspectRatioPanel(this) {
            @Override
            public void onBack() {
                AppContext.getInstance().mainView.applyEdit(0);
                AppContext.getInstance().mainView.setEditMode(false);
                aspectPanel.onToggle(-500, true);
                returnToMenu();
            }

            @Override
            public void onGo() {
                // When applyEdit(1) returns false, the panel and edit mode stay as they are and
                // only a title message is set, so the user can adjust and retry.
                if (AppContext.getInstance().mainView.applyEdit(1)) {
                    AppContext.getInstance().mainView.setEditMode(false);
                    aspectPanel.onToggle(-500, true);
                    returnToMenu();
                } else {
                    AppContext.getInstance().callbacks.setTitle("Too small image, save it before continue");
                }
            }
        };
    }

    private void initAnglePanel() {
        anglePanel = new AngleSliderPanel(this) {
            @Override
            public void onBack() {
                AppContext.getInstance().mainView.applyEdit(0);
                AppContext.getInstance().mainView.setEditMode(false);
                anglePanel.onToggle(-500, true);
                returnToMenu();
            }

            @Override
            public void onGo() {
                // Same rule as the crop panel, here with edit 3.
                if (AppContext.getInstance().mainView.applyEdit(3)) {
                    AppContext.getInstance().mainView.setEditMode(false);
                    anglePanel.onToggle(-500, true);
                    returnToMenu();
                } else {
                    AppContext.getInstance().callbacks.setTitle("Too small image, save it before continue");
                }
            }
        };
    }

    public void initMenuPanel() {
        menuPanel = new CropPanel(this) {
            @Override
            public void onCancel() {
                // The phase is set before the dialog appears, because result uses it to tell close from
                // done.
                AppContext.getInstance().anime.setPhase(Anime.Ty.CATANH_SURETHOAI1);
                menuPanel.onToggle(-500, true);
                // The dialog fades from alpha 0 to 0.8 over 0.4 seconds. The position is set after
                // show because show centres the dialog in the stage itself; this call moves the
                // dialog's centre to world point (0, 0) instead.
                confirmDialog.show(MenuOverlay.this, Actions.sequence(Actions.alpha(0), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                confirmDialog.setPosition(-confirmDialog.getWidth() / 2, -confirmDialog.getHeight() / 2);
            }

            @Override
            public void onCrop() {
                AppContext.getInstance().anime.setPhase(Anime.Ty.MENUCAT);
                menuPanel.onToggle(-500, true);
                aspectPanel.onToggle(AppConfig.dragOffset, false);
                AppContext.getInstance().mainView.setEditMode(true);
            }

            @Override
            public void onFlip() {

                AppContext.getInstance().anime.setPhase(Anime.Ty.MENUFLIP);
                menuPanel.onToggle(-500, true);
                transformPanel.onToggle(AppConfig.dragOffset, false);
                AppContext.getInstance().mainView.setEditMode(false);
            }

            @Override
            public void onGo() {
                // Opens the same dialog as onCancel, but the phase CATANH_SURETHOAI2 makes its yes
                // button apply the pending image rather than close the editor.
                AppContext.getInstance().anime.setPhase(Anime.Ty.CATANH_SURETHOAI2);
                menuPanel.onToggle(-500, true);
                confirmDialog.show(MenuOverlay.this, Actions.sequence(Actions.alpha(0), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                confirmDialog.setPosition(-confirmDialog.getWidth() / 2, -confirmDialog.getHeight() / 2);
            }

            @Override
            public void onRotate() {
                // MENUXOAY is the phase in which DraggableCanvas lets the group be panned and
                // snaps its scale back on release.
                AppContext.getInstance().anime.setPhase(Anime.Ty.MENUXOAY);
                menuPanel.onToggle(-500, true);
                anglePanel.onToggle(AppConfig.dragOffset, false);
                AppContext.getInstance().mainView.setEditMode(true);

            }
        };
    }

    public CropPanel getMenuPanel() {
        return menuPanel;
    }

    public void resize(int width, int height) {
        // Without this call the FitViewport would keep its old screen size after the window
        // changes.
        viewport.update(width, height);
    }
}
