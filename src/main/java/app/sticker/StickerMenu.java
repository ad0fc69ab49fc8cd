package app.sticker;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import core.AppContext;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;
import editor.panel.ConfirmDialog;
import reset.ResetAllButton;
import photo.smile.comic.pirate.Anime;
import prompt.MenuButton;

/**
 * Menu stage with a menuWidth by 800 viewport. The dialog's callbacks read actionButton and
 * resetAllButton when they fire, so creating the dialog before the buttons works as long as
 * nothing fires during construction.
 */
public abstract class StickerMenu extends Stage {

    public ConfirmDialog confirmDialog;
    private ResetAllButton resetAllButton;
    private MenuButton actionButton;

    private final StickerScreen parentScreen;
    private final Anime anime;
    private final ActionCallbacks context;

    private final n2.a_2 viewport;

    public StickerMenu(final ActionCallbacks context, StickerScreen parentScreen, Anime anime) {
        this.parentScreen = parentScreen;
        this.context = context;
        this.anime = anime;
        viewport = new n2.a_2(AppConfig.menuWidth, 800);
        C0(viewport);
        createConfirmDialog();
        createResetAllButton();
        createActionButton();
        viewport.a();
    }

    private void createResetAllButton() {
        (resetAllButton = new ResetAllButton("X - Reset All ???",
                AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinName, Skin.class)) {
            {
                E().l().u(50);
                O().l().v(300, 40);
                N().l().v(150, 40);
                I(false);
            }

            @Override
            protected void R(Object value) {
                if (Y()) {
                    Z(false);
                    // "c" is registered for noButton below and returns to STICKER_MENU. Any other
                    // value, "b" for yesButton, resets everything.
                    if (value == "c")
                        AppContext.getInstance().stateManager.setState(Anime.Ty.STICKER_MENU);
                    else {
                        AppContext.getInstance().stickerController.resetAll();
                    }
                }
            }

            @Override
            public Dialog T(Stage events, Action target) {
                Z(true);
                return super.T(events, target);
            }

        }).V(UiStrings.confirmText);
        resetAllButton.L(UiStrings.noButton, "c");
        resetAllButton.L(UiStrings.yesButton, "b");
    }

    /**
     * One button serves both finish and exit confirmations. The state at click time,
     * STICKER_SURETHOAI1 or STICKER_SURETHOAI2, decides which one applies.
     */
    private void createActionButton() {
        (actionButton = new MenuButton("*",
                AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinName, Skin.class)) {

            {
                E().l().u(50);
                O().l().v(300, 40);
                N().l().v(150, 40);
                I(false);
            }

            @Override
            protected void R(Object value) {
                // Unlike the reset button, super.R runs first here.
                super.R(value);
                if (Y()) {
                    Z(false);
                    if (value == "c") {
                        if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_SURETHOAI1) {
                            AppContext.getInstance().stateManager.setState(Anime.Ty.STICKER_MENU);
                            confirmDialog.menuPanel.setOpen(false);
                        } else if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_SURETHOAI2) {
                            AppContext.getInstance().stateManager.setState(Anime.Ty.STICKER_MENU);
                            confirmDialog.menuPanel.setOpen(false);
                        } else
                            k1.g_2.a.a("thoat", "loi");
                    } else {
                        // Yes in STICKER_SURETHOAI1 fades out and calls onTransitionDone when the
                        // fade completes. In STICKER_SURETHOAI2 it calls exit. In any other state
                        // it does nothing.
                        if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_SURETHOAI1) {
                            AppContext.getInstance().toolbar.setActive(false);
                            AppContext.getInstance().transition.getFade().start(
                                    AppContext.getInstance().theme.getFadeColor(),
                                    false);
                            AppContext.getInstance().transition.setOnComplete(new Runnable() {
                                @Override
                                public void run() {
                                    AppContext.getInstance().stickerController.onTransitionDone();
                                }
                            });
                        } else {
                            if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_SURETHOAI2) {
                                AppContext.getInstance().stickerController.exit();
                            }
                        }
                    }
                }
            }

            @Override
            public Dialog T(Stage events, Action target) {
                Z(true);
                return super.T(events, target);
            }

        }).V(UiStrings.confirmText);
        actionButton.L(UiStrings.noButton, "c");
        actionButton.L(UiStrings.yesButton, "b");
    }

    public void createConfirmDialog() {
        confirmDialog = new ConfirmDialog(this) {
            @Override
            public void onFinishRequested() {
                // State must be set before the button opens, because R branches on it.
                AppContext.getInstance().stateManager.setState(Anime.Ty.STICKER_SURETHOAI1);
                confirmDialog.setLocked(true);
                actionButton.T(StickerMenu.this,
                        i2.a_2.w(i2.a_2.b(0.0f), i2.a_2.c(0.8f, 0.4f, g2.e_2.e)));
                // Centres the button on the origin, e.g. a 400 by 200 dialog goes to (-200, -100).
                actionButton.setPosition(-actionButton.getWidth() / 2,
                        -actionButton.getHeight() / 2);
            }

            @Override
            public void onExitRequested() {
                AppContext.getInstance().stateManager.setState(Anime.Ty.STICKER_SURETHOAI2);
                confirmDialog.setLocked(true);
                actionButton.T(StickerMenu.this,
                        i2.a_2.w(i2.a_2.b(0.0f), i2.a_2.c(0.8f, 0.4f, g2.e_2.e)));
                actionButton.setPosition(-actionButton.getWidth() / 2,
                        -actionButton.getHeight() / 2);
            }

            @Override
            public void onResetRequested() {
                // Unlike finish and exit, reset leaves confirmDialog unlocked.
                AppContext.getInstance().stateManager.setState(Anime.Ty.STICKER_SURERESET);
                resetAllButton.T(StickerMenu.this,
                        i2.a_2.w(i2.a_2.b(0.0f),
                                i2.a_2.c(0.8f, 0.4f, g2.e_2.e)));
                resetAllButton.setPosition(-resetAllButton.getWidth() / 2,
                        -resetAllButton.getHeight() / 2);
            }

        };
    }

    public void returnToMenu() {
        AppContext.getInstance().stateManager.setState(Anime.Ty.STICKER_MENU);
        confirmDialog.setLocked(true);
        confirmDialog.menuPanel.setOpen(false);
    }

    public void showConfirmDialog() {
        confirmDialog.getMenu().open();
    }

    public void resizeViewport(int width, int height) {
        viewport.p(width, height);
    }
}
