package app.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;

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

/**
 * Owns the editor's main menu panel, three edit panels and one confirmation dialog. Each edit
 * panel hides itself and brings the menu panel back on both cancel and apply.
 */
public abstract class MenuOverlay extends com.badlogic.gdx.scenes.scene2d.g_2 {
    private final n2.a_2 viewport;
    private final ActionCallbacks callbacks;
    private CropPanel menuPanel;
    private AspectRatioPanel flip;
    private AngleSliderPanel anglePanel;
    private TransformPanel transformPanel;
    private MenuButton exitDialog;
    private final ImageEditor mainView;
    private final Anime anime;

    public MenuOverlay(ActionCallbacks callbacks, ImageEditor mainView, Anime anime) {
        this.mainView = mainView;
        this.callbacks = callbacks;
        this.anime = anime;
        this.viewport = new n2.a_2(AppConfig.panelWidth, 800);
        C0(viewport);
        // The menu panel's click handlers use flip, transformPanel, anglePanel and exitDialog,
        // which only the later init calls assign. All five init calls must finish before any click
        // reaches the menu.
        initMenuPanel();
        initCropPanel();
        initSavePanel();
        initFlipPanel();
        initDialog();
        viewport.a();
    }

    // Brings the main menu panel back and resets the phase to the start menu.
    private void returnToMenu() {
        // Same offset and phase that MainView.setBackgroundTexture uses when showing the menu
        // panel.
        menuPanel.onToggle(AppConfig.dragOffset, false);
        AppContext.instance().anime.setPhase(Anime.Ty.MENUCATBANDAU);
    }

    private void initDialog() {
        exitDialog = new MenuButton("*", AppContext.instance().assets.manager.get(AppContext.instance().assets.skinPath, Skin.class)) {
            {
                E().l().u(50);
                O().l().v(300, 40);
                N().l().v(150, 40);
                I(false);
            }

            @Override
            protected void R(Object arg) {
                super.R(arg);
                // T sets Z(true) before showing and this clears it with Z(false) before acting, so
                // each showing is handled once, and only while Y() holds.
                if (Y()) {
                    Z(false);
                    // "c" is sent by the no button, "b" by the yes button
                    if (arg == "c") {
                        // "No" on either confirmation restores the start-menu phase and slides the
                        // menu back in, using selectedIndex - 400 rather than dragOffset.
                        if (AppContext.instance().anime.getPhase() == Anime.Ty.CATANH_SURETHOAI1) {
                            AppContext.instance().anime.setPhase(Anime.Ty.MENUCATBANDAU);
                            MenuOverlay.this.menuPanel.onToggle(AppConfig.selectedIndex - 400, false);
                        } else if (AppContext.instance().anime.getPhase() == Anime.Ty.CATANH_SURETHOAI2) {
                            AppContext.instance().anime.setPhase(Anime.Ty.MENUCATBANDAU);
                            MenuOverlay.this.menuPanel.onToggle(AppConfig.selectedIndex - 400, false);
                        } else {
                            // Reached only when the phase is neither confirmation phase; the
                            // dialog is already closed and no screen changes.
                            k1.g_2.a.a("thoat", "loi");
                        }

                    } else {
                        if (AppContext.instance().anime.getPhase() == Anime.Ty.CATANH_SURETHOAI1) {

                            // Confirming the close closes the editor before switching to screen 0
                            // with the menu background taken from imageSource.
                            AppContext.instance().closeEditor();
                            AppContext.instance().mainView.setEditMode(false);
                            AppContext.instance().gameScreen.getMainMenu().setBackgroundTexture(AppContext.instance().imageSource.f(), false);
                            AppContext.instance().gameScreen.switchScreen(0);

                        } else if (AppContext.instance().anime.getPhase() == Anime.Ty.CATANH_SURETHOAI2) {

                            // Confirming "done" swaps in the pending screen only if one is set.
                            // The current one is released first.
                            if (AppContext.instance().pending != null) {
                                AppContext.instance().releaseCurrent();
                                AppContext.instance().setScreen(AppContext.instance().pending);
                                // Cleared so a later confirmation cannot apply the same pending
                                // screen again.
                                AppContext.instance().pending = null;
                            }
                            AppContext.instance().mainView.setEditMode(false);
                            AppContext.instance().gameScreen.getMainMenu().setBackgroundTexture(AppContext.instance().imageSource.f(), false);
                            AppContext.instance().gameScreen.switchScreen(0);
                            AppContext.instance().transition.configure(false, false, true, false);
                        } else {
                            k1.g_2.a.a("thoat", "loi");
                        }
                    }
                }
            }


            @Override
            public com.badlogic.gdx.scenes.scene2d.ui.b_2 T(com.badlogic.gdx.scenes.scene2d.g_2 owner, com.badlogic.gdx.scenes.scene2d.a_2 action) {
                Z(true);
                return super.T(owner, action);
            }
        };
        // The "c" and "b" objects given to L are the values R receives from the no and yes
        // buttons.
        exitDialog.V(UiStrings.confirmExitMessage);
        exitDialog.L(UiStrings.noButton, "c");
        exitDialog.L(UiStrings.yesButton, "b");
    }

    private void initFlipPanel() {
        transformPanel = new TransformPanel(this) {
            @Override
            public void onCancel() {
                AppContext.instance().mainView.applyEdit(0);
                AppContext.instance().mainView.setEditMode(false);
                // Every cancel calls applyEdit(0). Applies pass 2 here, 1 for the aspect panel and
                // 3 for the angle panel.
                MenuOverlay.this.transformPanel.onToggle(-500, true);
                MenuOverlay.this.returnToMenu();
            }

            @Override
            public void onApply() {
                AppContext.instance().mainView.applyEdit(2);
                AppContext.instance().mainView.setEditMode(false);
                MenuOverlay.this.transformPanel.onToggle(-500, true);
                MenuOverlay.this.returnToMenu();
            }
        };
    }

    private void initSavePanel() {
        flip = new AspectRatioPanel(this) {
            @Override
            public void onCancel() {
                AppContext.instance().mainView.applyEdit(0);
                AppContext.instance().mainView.setEditMode(false);
                MenuOverlay.this.flip.onToggle(-500, true);
                MenuOverlay.this.returnToMenu();
            }

            @Override
            public void onApply() {
                // On false the panel stays open and edit mode stays on; only the title shows the
                // message.
                if (AppContext.instance().mainView.applyEdit(1)) {
                    AppContext.instance().mainView.setEditMode(false);
                    MenuOverlay.this.flip.onToggle(-500, true);
                    MenuOverlay.this.returnToMenu();
                } else {
                    AppContext.instance().callbacks.setTitle("Too small image, save it before continue");
                }
            }
        };
    }

    private void initCropPanel() {
        anglePanel = new AngleSliderPanel(this) {
            @Override
            public void onCancel() {
                AppContext.instance().mainView.applyEdit(0);
                AppContext.instance().mainView.setEditMode(false);
                MenuOverlay.this.anglePanel.onToggle(-500, true);
                MenuOverlay.this.returnToMenu();
            }

            @Override
            public void onApply() {
                if (AppContext.instance().mainView.applyEdit(3)) {
                    AppContext.instance().mainView.setEditMode(false);
                    MenuOverlay.this.anglePanel.onToggle(-500, true);
                    MenuOverlay.this.returnToMenu();
                } else {
                    AppContext.instance().callbacks.setTitle("Too small image, save it before continue");
                }
            }
        };
    }

    public void initMenuPanel() {
        menuPanel = new CropPanel(this) {
            @Override
            public void onCloseClicked() {
                // The phase is set before the dialog appears, because R uses it to tell close from
                // done.
                AppContext.instance().anime.setPhase(Anime.Ty.CATANH_SURETHOAI1);
                MenuOverlay.this.menuPanel.onToggle(-500, true);
                MenuOverlay.this.exitDialog.T(MenuOverlay.this, i2.a_2.w(i2.a_2.b(0), i2.a_2.c(0.8f, 0.4f, g2.e_2.e)));
                // Half width and height are negated so the dialog's centre lands on the overlay's
                // origin.
                MenuOverlay.this.exitDialog.setPosition(-MenuOverlay.this.exitDialog.getWidth() / 2, -MenuOverlay.this.exitDialog.getHeight() / 2);
            }

            @Override
            public void onCropClicked() {
                // Crop opens the aspect panel with edit mode on. Flip opens the transform panel
                // with it off. Rotate opens the angle panel with it on.
                AppContext.instance().anime.setPhase(Anime.Ty.MENUCAT);
                MenuOverlay.this.menuPanel.onToggle(-500, true);
                MenuOverlay.this.flip.onToggle(AppConfig.dragOffset, false);
                AppContext.instance().mainView.setEditMode(true);
            }

            @Override
            public void onFlipClicked() {

                AppContext.instance().anime.setPhase(Anime.Ty.MENUFLIP);
                MenuOverlay.this.menuPanel.onToggle(-500, true);
                MenuOverlay.this.transformPanel.onToggle(AppConfig.dragOffset, false);
                AppContext.instance().mainView.setEditMode(false);
            }

            @Override
            public void onDoneClicked() {
                AppContext.instance().anime.setPhase(Anime.Ty.CATANH_SURETHOAI2);
                MenuOverlay.this.menuPanel.onToggle(-500, true);
                MenuOverlay.this.exitDialog.T(MenuOverlay.this, i2.a_2.w(i2.a_2.b(0), i2.a_2.c(0.8f, 0.4f, g2.e_2.e)));
                MenuOverlay.this.exitDialog.setPosition(-MenuOverlay.this.exitDialog.getWidth() / 2, -MenuOverlay.this.exitDialog.getHeight() / 2);
            }

            @Override
            public void onRotateClicked() {
                AppContext.instance().anime.setPhase(Anime.Ty.MENUXOAY);
                MenuOverlay.this.menuPanel.onToggle(-500, true);
                MenuOverlay.this.anglePanel.onToggle(AppConfig.dragOffset, false);
                AppContext.instance().mainView.setEditMode(true);

            }
        };
    }

    public CropPanel getMenuPanel() {
        return menuPanel;
    }

    public void resize(int width, int height) {
        viewport.p(width, height);
    }
}
