/*
 * Runs the sticker menu's confirmation flow on its own stage. The ConfirmDialog bar raises finish,
 * exit and reset requests, and each request sets the AppContext Anime phase before opening a
 * dialog, centred on the origin, with a fade-in. Two MenuButton dialogs give No the value "c" and
 * Yes the value "b". Their result methods read the phase to decide between returning to
 * STICKER_MENU, resetting, fading out or exiting. Both dialogs track showing themselves so that
 * each showing resolves at most once.
 */
package app.sticker;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import app.core.AppContext;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;
import editor.panel.ConfirmDialog;
import photo.smile.comic.pirate.Anime;
import app.ui.dialogs.MenuButton;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.Gdx;

/**
 * Menu stage with a panelWidth by 800 viewport. The bar's callbacks read leaveDialog and
 * resetAllDialog when they fire, so creating the bar (confirmDialog) before those dialogs works as
 * long as nothing fires during construction.
 */
public abstract class StickerMenu extends Stage {

    /**
     * Public so its menuPanel can be unhidden from leaveDialog and returnToMenu.
     */
    public ConfirmDialog confirmDialog;
    private MenuButton resetAllDialog;
    private MenuButton leaveDialog;

    private final CreditsMenu parentScreen;
    private final Anime anime;
    private final ActionCallbacks callbacks;

    private final FitViewport viewport;
    /**
     * Starts true, meaning no selection is held.
     */
    private boolean selectionCleared = true;

    public StickerMenu(final ActionCallbacks callbacks, CreditsMenu parentScreen, Anime anime) {
        this.parentScreen = parentScreen;
        this.callbacks = callbacks;
        this.anime = anime;
        viewport = new FitViewport(AppConfig.panelWidth, 800);
        setViewport(viewport);
        createConfirmDialog();
        createResetAllDialog();
        createLeaveDialog();
        viewport.apply();
    }

    /**
     * No returns to STICKER_MENU; any other value, including Yes's "b", calls
     * stickerController.resetAll.
     */
    private void createResetAllDialog() {
        (resetAllDialog = new MenuButton("X - Reset All ???",
                AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class)) {
            {
                getContentTable().defaults().pad(50);
                getTitleTable().defaults().size(300, 40);
                getButtonTable().defaults().size(150, 40);
                setMovable(false);
            }

            @Override
            protected void result(Object value) {
                // Acting only while showing, and clearing the flag first, means a second result
                // call for the same showing is ignored.
                if (isShowing()) {
                    setShowing(false);
                    if (value == "c")
                        AppContext.getInstance().anime.setPhase(Anime.Ty.STICKER_MENU);
                    else {
                        AppContext.getInstance().stickerController.resetAll();
                    }
                }
            }

            @Override
            public Dialog show(Stage stage, Action action) {
                // Marks the dialog as showing before the base show, so result's isShowing check
                // passes.
                setShowing(true);
                return super.show(stage, action);
            }

        }).text(UiStrings.confirmExitMessage);
        resetAllDialog.button(UiStrings.noButton, "c");
        resetAllDialog.button(UiStrings.yesButton, "b");
    }

    /**
     * One dialog serves both finish and exit confirmations. The state at click time,
     * STICKER_SURETHOAI1 or STICKER_SURETHOAI2, decides which one applies.
     */
    private void createLeaveDialog() {
        (leaveDialog = new MenuButton("*",
                AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class)) {

            {
                getContentTable().defaults().pad(50);
                getTitleTable().defaults().size(300, 40);
                getButtonTable().defaults().size(150, 40);
                setMovable(false);
            }

            @Override
            protected void result(Object value) {
                // Unlike the reset dialog, super.result runs first here.
                super.result(value);
                if (isShowing()) {
                    setShowing(false);
                    // No returns to STICKER_MENU and unhides the bar's panel from either
                    // confirmation phase; in any other phase it only logs.
                    if (value == "c") {
                        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_SURETHOAI1) {
                            AppContext.getInstance().anime.setPhase(Anime.Ty.STICKER_MENU);
                            confirmDialog.menuPanel.setHidden(false);
                        } else if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_SURETHOAI2) {
                            AppContext.getInstance().anime.setPhase(Anime.Ty.STICKER_MENU);
                            confirmDialog.menuPanel.setHidden(false);
                        } else
                            Gdx.app.log("thoat", "loi");
                    } else {
                        // Yes in STICKER_SURETHOAI1 turns the toolbar off and fades out, calling
                        // stickerController.onTransitionDone when the fade completes; unlike the
                        // export pass in StickerEditor, no new texture is handed over.
                        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_SURETHOAI1) {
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
                            // Yes in STICKER_SURETHOAI2 exits; in any other phase Yes does
                            // nothing.
                            if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_SURETHOAI2) {
                                AppContext.getInstance().stickerController.exit();
                            }
                        }
                    }
                }
            }

            @Override
            public Dialog show(Stage stage, Action action) {
                setShowing(true);
                return super.show(stage, action);
            }

        }).text(UiStrings.confirmExitMessage);
        leaveDialog.button(UiStrings.noButton, "c");
        leaveDialog.button(UiStrings.yesButton, "b");
    }

    /**
     * Each call builds a new bar and replaces the field; the callbacks reach leaveDialog and
     * resetAllDialog only when they fire.
     */
    public void createConfirmDialog() {
        confirmDialog = new ConfirmDialog(this) {
            @Override
            public void onFinishRequested() {
                // State must be set before the dialog opens, because result branches on it.
                AppContext.getInstance().anime.setPhase(Anime.Ty.STICKER_SURETHOAI1);
                // The bar is locked while the leave dialog is open; the reset request below does
                // not lock it.
                confirmDialog.setLocked(true);
                leaveDialog.show(StickerMenu.this,
                        Actions.sequence(Actions.alpha(0.0f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                // Centres the dialog on the origin, e.g. a 400 by 200 dialog goes to (-200, -100).
                leaveDialog.setPosition(-leaveDialog.getWidth() / 2,
                        -leaveDialog.getHeight() / 2);
            }

            @Override
            public void onExitRequested() {
                AppContext.getInstance().anime.setPhase(Anime.Ty.STICKER_SURETHOAI2);
                confirmDialog.setLocked(true);
                leaveDialog.show(StickerMenu.this,
                        Actions.sequence(Actions.alpha(0.0f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                leaveDialog.setPosition(-leaveDialog.getWidth() / 2,
                        -leaveDialog.getHeight() / 2);
            }

            @Override
            public void onResetRequested() {
                // The reset dialog's result reads no phase, but No sets STICKER_MENU back.
                AppContext.getInstance().anime.setPhase(Anime.Ty.STICKER_SURERESET);
                resetAllDialog.show(StickerMenu.this,
                        Actions.sequence(Actions.alpha(0.0f),
                                Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
                resetAllDialog.setPosition(-resetAllDialog.getWidth() / 2,
                        -resetAllDialog.getHeight() / 2);
            }

        };
    }

    /**
     * Sets STICKER_MENU, locks the bar and shows its panel, the same end state leaveDialog's No
     * gives apart from the lock.
     */
    public void returnToMenu() {
        AppContext.getInstance().anime.setPhase(Anime.Ty.STICKER_MENU);
        confirmDialog.setLocked(true);
        confirmDialog.menuPanel.setHidden(false);
    }

    /**
     * false while a sticker is selected (the sticker gestures set it), true once the selection is
     * gone. A tap on the bare photo drops a selection first and opens the picker only after that.
     */
    public void setSelectionCleared(boolean selectionCleared) {
        this.selectionCleared = selectionCleared;
    }

    public boolean isSelectionCleared() {
        return selectionCleared;
    }

    /**
     * Opens the bar's menu; the dialogs open only from the bar's callbacks.
     */
    public void showConfirmDialog() {
        confirmDialog.getMenu().open();
    }

    public void resizeViewport(int width, int height) {
        viewport.update(width, height);
    }
}
