/*
 * Builds a fixed, clipped window of text-style controls, namely a font picker, sliders for
 * rounding, alpha and shadow offset, and a shadow checkbox, and forwards their changes to the
 * shared renderer. The open flag, switched only by setHidden, gates the round, offset, checkbox
 * and effects-button handlers, so while it is false those controls still move but send nothing;
 * font choices and alpha changes are not gated. setHidden(false) attaches the window to the stage
 * given at construction and setHidden(true) removes it. Subclasses decide what the effects button
 * and alpha changes do. A global lock flag adds touch-down guards on the round slider, the offset
 * sliders and the effects button.
 */
package app.ui.levelselect;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener.ChangeEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.core.AppContext;
import app.util2.AppConfig;

public abstract class TextStyleDialog extends Window {


    /**
     * Selecting an entry passes its index straight to loadFont.
     */
    private final LevelSelectPanel fontPicker;
    private final Image separator;

    private final Label roundLabel;
    /**
     * Carries no text; it only fills the label column of the Y row.
     */
    private final Label valueLabel;
    private final Label xLabel;
    private final Label yLabel;
    private final Label alphaLabel;

    private final Slider roundSlider;
    private final Slider xSlider;
    private final Slider ySlider;
    private final Slider alphaSlider;

    private final CheckBox shadowCheckBox;
    private final Table buttonTable;

    private final Table settingsTable;

    private final Image exitButton;
    private final Image effectsButton;

    /**
     * Stage that setHidden attaches to; removal goes through remove() and does not use it.
     */
    private final Stage stage;

    /**
     * cancel() stops the event and marks it cancelled and handled, and returning false means this
     * listener receives no drag or touch-up for that pointer.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /**
     * This gates every renderer update from the controls. It starts false, setHidden(false) sets it
     * true and setHidden(true) clears it.
     */
    private boolean open = false;

    /**
     * Every skin and atlas lookup goes through the shared asset manager, so both must be loaded
     * before construction.
     */
    public TextStyleDialog(Stage stage) {
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;

        this.getTitleLabel().setAlignment(Align.center);
        this.setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        this.setSize(AppConfig.panelWidth, 280);
        // x = -width/2 centres the window on x 0; y sits 400 below the bar-based baseline, so with
        // a bottom bar of 100 and a margin of 10, y = 100 + 70 + 10 - 400 = -220.
        this.setPosition(-getWidth() / 2f, AppConfig.bottomBarHeight + 70f + AppConfig.margin - 400);
        this.setMovable(false);
        this.align(Align.top);
        // Clipping cuts off children drawn outside the window bounds.
        this.setClip(true);
        // Labels
        roundLabel = new Label("Round", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        valueLabel = new Label("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        xLabel = new Label("X", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        yLabel = new Label("Y", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        alphaLabel = new Label("Alpha", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        // Other
        shadowCheckBox = new CheckBox("    Shadow", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        fontPicker = new LevelSelectPanel(stage) {
            @Override
            public void onLevelSelected(int index) {
                loadFont(index);
            }
        };

        this.shadowCheckBox.align(Align.left);

        // Separator line
        this.separator = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class)
                .getDrawable("white"));
        this.separator.setColor(0.6f, 0.6f, 0.6f, 1f);

        // Sliders
        roundSlider = new Slider(0, 20, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        xSlider = new Slider(-50, 50, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        ySlider = new Slider(-50, 50, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        alphaSlider = new Slider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        // Runs before any listener is attached, so its setChecked and setValue calls reach no
        // handler here.
        configureSliders();


        // Rounding is applied only on touch-up, so dragging sends nothing; the release also
        // resends the shadow with the current checkbox and offsets so the renderer gets them
        // together.
        roundSlider.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (open) {
                    // Apply ONLY when mouse button is released
                    AppContext.getInstance().renderer.setRoundSize((int) roundSlider.getValue());
                    AppContext.getInstance().renderer.setShadow(shadowCheckBox.isChecked(), (int) xSlider.getValue(), (int) ySlider.getValue());

                }
            }
        });

        // Offset sliders are enabled only while shadow is checked, and only while open; a toggle
        // while closed changes the box but leaves the sliders' disabled state as it was.
        shadowCheckBox.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (open) {
                    AppContext.getInstance().renderer.setShadow(shadowCheckBox.isChecked(), (int) xSlider.getValue(), (int) ySlider.getValue());
                    ySlider.setDisabled(!shadowCheckBox.isChecked());
                    xSlider.setDisabled(!shadowCheckBox.isChecked());

                }
            }
        });

        // Each offset listener sends both values, so moving X resends Y's current value; unlike
        // rounding, these fire on every drag step.
        xSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                if (open) {
                    AppContext.getInstance().renderer.setOffset((int) xSlider.getValue(), (int) ySlider.getValue());
                }
            }
        });

        ySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (open) {
                    AppContext.getInstance().renderer.setOffset((int) xSlider.getValue(), (int) ySlider.getValue());
                }
            }
        });

        // Alpha is not gated by open; the percentage is scaled to 0..1, so a slider at 75 reports
        // 0.75.
        alphaSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {

                onAlphaChanged(alphaSlider.getValue() * 0.01f);
            }
        });


        settingsTable = new Table();
        settingsTable.pad(10, 0, 0, 0);
        settingsTable.align(Align.top);


        // Two-column grid: label or checkbox on the left, slider on the right, one row per
        // setting.
        Table slidersTable = new Table();
        slidersTable.pad(0, 10, 0, 10);
        slidersTable.align(Align.top);


        // Block touch events on sliders when locked
        roundSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If seekbar is insensitive (locked), consume the event here
                if (AppConfig.isLocked) {
                    event.stop();  // Consume the event
                }
                return false;  // Return false to let other handlers process it
            }
        });

        // Unlike the round slider's guard, the offset guards also require the slider to be
        // disabled, which configureSliders and the open-state checkbox handler set when shadow is
        // off.
        xSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If seekbar is insensitive (locked), consume the event here
                if (AppConfig.isLocked && xSlider.isDisabled()) {
                    event.stop();  // Consume the event
                }
                return false;  // Return false to let other handlers process it
            }
        });

        ySlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If seekbar is insensitive (locked), consume the event here
                if (AppConfig.isLocked && ySlider.isDisabled()) {
                    event.stop();  // Consume the event
                }
                return false;  // Return false to let other handlers process it
            }
        });

        buttonTable = new Table();

        effectsButton = new Image(
                AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("imagefx"));
        exitButton = new Image(
                AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("exit"));

        effectsButton.setScaling(Scaling.fit);
        // With a panel width of 500 and cell padding 40, the picker is 500 - 120 = 380 wide and
        // the effects image 500 / 5 = 100, both 80 high.
        buttonTable.add(fontPicker).size(AppConfig.panelWidth - AppConfig.cellPadding * 3, AppConfig.cellPadding * 2f);
        buttonTable.add(effectsButton).size(AppConfig.panelWidth / 5, AppConfig.cellPadding * 2f)
                .pad(10, 0, 10, 0);
        // Hide the dialog and request effects when clicked
        effectsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // setHidden(true) runs before onEffectsRequested, so the subclass already sees
                // isOpen() return false.
                if (open) {
                    setHidden(true);
                    onEffectsRequested();
                }

            }
        });

        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Exit hides the dialog whether or not it is open.
                setHidden(true);
            }
        });

        // Block touch events on effectsButton when locked
        effectsButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If locked, consume the event here
                if (AppConfig.isLocked) {
                    event.stop();  // Consume the event
                }
                return false;  // Return false to let other handlers process it
            }
        });

        // Each label cell is 3 cell paddings wide and each slider panelWidth minus 5 cell
        // paddings, plus a left pad of a third of a padding; every row is scrollStep high.
        slidersTable.add(roundLabel).size(AppConfig.cellPadding * 3, AppConfig.scrollStep);
        slidersTable.add(roundSlider)
                .size(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .padLeft(AppConfig.cellPadding / 3).row();

        slidersTable.add(alphaLabel).size(AppConfig.cellPadding * 3, AppConfig.scrollStep);
        slidersTable.add(alphaSlider)
                .size(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .padLeft(AppConfig.cellPadding / 3).row();
        // The checkbox takes the label column of the X row, so it sits beside the offset sliders
        // it enables.
        slidersTable.add(shadowCheckBox).size(AppConfig.scrollStep, AppConfig.scrollStep).align(Align.left);
        slidersTable.add(xSlider)
                .size(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .padLeft(AppConfig.cellPadding / 3).row();

        slidersTable.add(valueLabel).size(AppConfig.cellPadding * 3, AppConfig.scrollStep);
        slidersTable.add(ySlider)
                .size(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .padLeft(AppConfig.cellPadding / 3).row();


        settingsTable.add(slidersTable).expand().fill();


        // getHeight() is 280 from the setSize call above, which must come first; with scrollStep
        // 40 the settings area is 280 - 80 = 200 high.
        add(settingsTable).size(AppConfig.panelWidth, getHeight() - AppConfig.scrollStep * 2f)
                .pad(1, 0, 1, 0).row();

        // One-unit-high rule, one cell padding narrower than the panel, with a fifth of a padding
        // above and below.
        add(separator).size(AppConfig.panelWidth - AppConfig.cellPadding, 1f)
                .pad(AppConfig.cellPadding / 5, 0, AppConfig.cellPadding / 5, 1f).row();
        add(buttonTable).size(AppConfig.panelWidth, AppConfig.cellPadding * 2);

    }

    /**
     * The font is set through the panel listener's post, not inside the picker callback. Indexes
     * 1..12 choose a file. Any other index, including 0 or a negative one, falls back to
     * Roboto-Bold, the same as 11.
     */
    private void loadFont(final int index) {
        // The index is captured final so the Runnable can read it whenever the post runs.
        AppContext.getInstance().panelListener.post(new Runnable() {
            @Override
            public void run() {
                String font = index == 1 ? "AmaticSC-Regular.ttf"
                        : (index == 2 ? "Arimo-Regular.ttf"
                        : (index == 3 ? "Baloo-Regular.ttf"
                        : (index == 4 ? "Bungee-Regular.ttf"
                        : (index == 5 ? "Coiny-Regular.ttf"
                        : (index == 6 ? "Comfortaa-Regular.ttf"
                        : (index == 7 ? "CormorantUpright-Regular.ttf"
                        : (index == 8 ? "DroidSansMono.ttf"
                        : (index == 9 ? "Farsan-Regular.ttf"
                        : (index == 10 ? "Itim-Regular.ttf"
                        : (index == 11 ? "Roboto-Bold.ttf"
                        : (index == 12 ? "SourceSansPro-Black.ttf" : "Roboto-Bold.ttf")))))))))));
                // Index 3, for example, gives font/Baloo-Regular.ttf.
                AppContext.getInstance().renderer.setFont("font/" + font);
            }
        });
    }

    /**
     * Pending actions and the capture listener are removed before the dialog goes on the stage.
     */
    public void attachTo(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);

        // Stage.addActor first detaches an actor from any current parent, so a repeat attach moves
        // the window to the top of the root's children.
        stage.addActor(this);

    }

    /**
     * Reflects setHidden calls only; removing the window from its stage some other way leaves it
     * true.
     */
    public boolean isOpen() {
        return open;
    }

    public LevelSelectPanel getFontPicker() {
        return fontPicker;
    }

    /**
     * Called only by the effects button's click handler.
     */
    public abstract void onEffectsRequested();

    /**
     * Gets the alpha fraction on each change, open or not; a later configureSliders call that
     * moves the slider back to 100 delivers 1.0.
     */
    public abstract void onAlphaChanged(float progress);

    /**
     * The argument is ignored; remove() detaches the window from whatever parent holds it.
     */
    public void removeFromStage(Stage stage) {

        this.remove();
    }

    /**
     * Resets to shadow off, offsets disabled at 5, rounding 5 and alpha 100. Called while open
     * with shadow on, the checkbox reset calls setShadow with the old offsets, then the offset
     * resets send setOffset; the rounding reset sends nothing, as that slider applies only on
     * touch-up. setValue fires no change event when the value is already equal.
     */
    public void configureSliders() {
        shadowCheckBox.setChecked(false);
        roundSlider.setDisabled(false);
        xSlider.setDisabled(true);
        ySlider.setDisabled(true);

        roundSlider.setValue(5f);
        xSlider.setValue(5f);
        ySlider.setValue(5f);
        alphaSlider.setValue(100f);
    }

    /**
     * Every control listener reads the open state this leaves behind. true clears it and removes
     * the dialog; false attaches it first and then sets it.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            open = false;
            removeFromStage(stage);

        } else {
            attachTo(stage);
            open = true;
        }
    }
}
