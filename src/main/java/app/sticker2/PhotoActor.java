/*
 * Runs the tool panel of the text sub-screen. The dialogs are built first, then the toolbar whose
 * buttons reach them, then the confirm dialog. Style and Color toggle their dialogs after closing
 * any open one, while Text, alpha and colour changes go straight to the editor callbacks. Back and
 * Go both store a phase on the shared Anime and show the confirm dialog, whose Yes answer reads
 * that phase to either leave without the text or reset the sticker.
 */
package app.sticker2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.colordialog.ColorDialog;
import app.core.AppContext;
import app.ui.dialog2.ColorPickerDialog;
import app.ui.dialogs.MenuButton;
import app.ui.levelselect.TextStyleDialog;
import app.ui.widgets.IconButton2;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;
import photo.smile.comic.pirate.Anime;

/**
 * Tool panel stage of the text sub-screen: a bottom toolbar (Back, Text, Style, Color, Go), the
 * text style dialog, the two colour pickers and the yes/no dialog that Back and Go ask first. The
 * dialogs sit just above the toolbar; one shows at a time.
 */
public abstract class PhotoActor extends Stage {
    /**
     * Takes the alpha, colour, text prompt and reset requests coming from this stage.
     */
    private final EditorCallbacks editor;
    /**
     * Holds the phase ask() sets and the confirm answer reads.
     */
    private final Anime anime;
    private final FitViewport viewport;
    private TextStyleDialog styleDialog;
    private ColorDialog colorDialog;
    private ColorPickerDialog colorPicker;
    private Toolbar toolbar;
    private MenuButton confirmDialog;

    public PhotoActor(ActionCallbacks callbacks, EditorCallbacks editor, Anime anime) {
        this.editor = editor;
        this.anime = anime;
        // A panelWidth by 800 world, scaled to fit the screen with its aspect ratio kept.
        viewport = new FitViewport(AppConfig.panelWidth, 800.0f);
        setViewport(viewport);
        // The dialog callbacks read toolbar only when they fire, so building them before it holds
        // as long as none fires during construction.
        buildDialogs();
        toolbar = new Toolbar();
        addActor(toolbar);
        buildConfirmDialog();
        viewport.apply();
    }

    /**
     * Looks the skin up in the shared asset manager on each call, so it must already be loaded
     * when this stage is built.
     */
    private static Skin skin() {
        return AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class);
    }

    private static TextureRegionDrawable icon(String name) {
        return new TextureRegionDrawable(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion(name));
    }

    private void buildDialogs() {
        styleDialog = new TextStyleDialog(this) {
            @Override
            public void onEffectsRequested() {
                colorPicker.setHidden(false);
            }

            @Override
            public void onAlphaChanged(float progress) {
                editor.setStickerAlpha(progress);
            }
        };
        // The font picker shows the f1..f12 samples instead of its placeholders.
        styleDialog.getFontPicker().loadIcons();
        // This callback only tints the Color button; unlike the picker below, it sends nothing to
        // the editor.
        colorDialog = new ColorDialog(this) {
            @Override
            public void applyColor(float r, float g, float b) {
                // The Color button shows the colour the text now has.
                toolbar.colorButton.getIcon().setColor(r, g, b, 1f);
            }
        };
        colorPicker = new ColorPickerDialog(this) {
            @Override
            public void applyColor(float r, float g, float b, float a) {
                // The sticker takes r, g and b only; the button icon also takes a.
                editor.setStickerColor(r, g, b);
                toolbar.colorButton.getIcon().setColor(r, g, b, a);
            }
        };
    }

    /**
     * Closes each dialog only if it is open, so with none open nothing changes.
     */
    private void hideDialogs() {
        if (styleDialog.isOpen()) styleDialog.setHidden(true);
        if (colorDialog.isActive()) colorDialog.setHidden(true);
        if (colorPicker.isShowing()) colorPicker.setHidden(true);
    }

    private void buildConfirmDialog() {
        confirmDialog = new MenuButton("*", skin()) {
            {
                getContentTable().pad(50.0f);
                getButtonTable().defaults().size(150.0f, 40.0f);
                setMovable(false);
            }

            // "c" is the No button and "b" the Yes button.
            @Override
            protected void result(Object data) {
                // After result returns, Dialog hides itself unless the answer was cancelled.
                super.result(data);
                // Cleared before acting, so a second answer for the same showing does nothing.
                if (isShowing()) {
                    setShowing(false);
                    // An identity test that works because both sides are the same interned literal
                    // passed to button(): the No answer.
                    if (data == "c") {
                        // No: back to the text menu, with the toolbar sliding up to
                        // AppConfig.dragOffset.
                        anime.setPhase(Anime.Ty.TEXT_MENU);
                        toolbar.moveTo(AppConfig.dragOffset, true);
                    } else if (anime.getPhase() == Anime.Ty.TEXT_SURETHOAI1) {
                        // Back: the reader shows the photo as it was, without the text.
                        AppContext.getInstance().gameScreen.getReaderScreen().showTexture(AppContext.getInstance().currentRegion.getTexture(), false);
                        // hideDialogs is handed to the screen transition as a Runnable instead of
                        // being called here.
                        AppContext.getInstance().gameScreen.transitionTo(new Runnable() {
                            @Override
                            public void run() {
                                hideDialogs();
                            }
                        });
                    } else if (anime.getPhase() == Anime.Ty.TEXT_SURETHOAI2) {
                        // Go: the canvas draws the text into the photo and returns to the reader.
                        editor.resetSticker();
                    }
                }
            }

            @Override
            public Dialog show(Stage stage, Action action) {
                setShowing(true);
                return super.show(stage, action);
            }
        };
        confirmDialog.text(UiStrings.confirmExitMessage);
        confirmDialog.button(UiStrings.noButton, "c");
        confirmDialog.button(UiStrings.yesButton, "b");
    }

    /**
     * Closes the dialogs, stores the phase the answer will read, drops the toolbar to -500 and
     * fades the dialog in to alpha 0.8 over 0.4 seconds.
     */
    private void ask(Anime.Ty phase) {
        hideDialogs();
        anime.setPhase(phase);
        toolbar.moveTo(-500, true);
        // show() packs the dialog, so its size is final for the next line, which replaces the spot
        // show() picked: a 300 by 200 dialog lands at -150, -100.
        confirmDialog.show(this, Actions.sequence(Actions.alpha(0f), Actions.alpha(0.8f, 0.4f, Interpolation.fade)));
        // Centres the dialog on the stage origin.
        confirmDialog.setPosition(-confirmDialog.getWidth() / 2, -confirmDialog.getHeight() / 2);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * The camera is not re-centred and stays at 0,0, so the world origin is the middle of the
     * view; this is why actors here sit at minus half their size.
     */
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    /**
     * The bottom bar. Its content is the text style dialog.
     */
    public class Toolbar extends Table {
        /**
         * Package-visible so the colour callbacks of the stage can tint its icon.
         */
        final IconButton2 colorButton;

        Toolbar() {
            super(skin());
            setBackground(skin().getDrawable("dialogmoi"));
            setSize(AppConfig.panelWidth, 70.0f);
            // x at minus half the width centres it; y -500 is below the visible -400 to 400 range
            // until moveTo lifts it.
            setPosition(-getWidth() / 2, -500);
            IconButton2 backButton = new IconButton2(icon("back"));
            IconButton2 textButton = new IconButton2(UiStrings.textTab);
            IconButton2 styleButton = new IconButton2(UiStrings.adjustTab);
            // The swatch over the caption shows the colour chosen, as the drawing's swatch does.
            colorButton = new IconButton2(UiStrings.colorTab, icon("xn"));
            colorButton.getCell(colorButton.getIcon()).size(40.0f);
            IconButton2 goButton = new IconButton2(icon("go"));
            backButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ask(Anime.Ty.TEXT_SURETHOAI1);
                }
            });
            textButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    editor.promptStickerText();
                }
            });
            styleButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Read before hideDialogs closes everything, so an open dialog is just closed
                    // and a closed one opens alone.
                    boolean open = styleDialog.isOpen();
                    hideDialogs();
                    if (!open) styleDialog.setHidden(false);
                }
            });
            colorButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    boolean open = colorDialog.isActive();
                    hideDialogs();
                    if (!open) colorDialog.setHidden(false);
                }
            });
            goButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    ask(Anime.Ty.TEXT_SURETHOAI2);
                }
            });
            // Back and Go stay 45 by 70; every cell expands, so the spare width is shared among
            // all five.
            add(backButton).size(45.0f, 70.0f).expandX();
            add(textButton).expandX();
            add(styleButton).expandX();
            add(colorButton).expandX();
            add(goButton).size(45.0f, 70.0f).expandX();
        }

        /**
         * Moves the bar to height y, over AppConfig.animDuration seconds when animated.
         */
        public void moveTo(float y, boolean animated) {
            // Cancels an unfinished slide so it does not fight the new move.
            clearActions();
            if (animated) {
                addAction(Actions.moveTo(getX(), y, AppConfig.animDuration, Interpolation.smooth));
            } else {
                setPosition(getX(), y);
            }
        }

        public TextStyleDialog getContent() {
            return styleDialog;
        }
    }
}
