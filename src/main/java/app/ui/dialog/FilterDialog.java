/*
 * Builds a fixed, unmovable filter window with two checkbox-and-slider rows (hue above B&W) and a
 * bottom row holding reset and exit images. Every checkbox click, slider change and reset ends in
 * a call to the subclass's applyFilter(mode, value). Before that call, the checkbox handlers run
 * updateSliderEnabled, so checking one filter unchecks the other box and disables its slider.
 * Widgets take their skin and atlas from AppContext's asset manager, so those assets must be
 * loaded before construction. Showing and hiding go through setHidden, which keeps the hidden flag
 * in step with whether the window is on the stage.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;

import app.sticker.AppSettings;
import app.util2.AppConfig;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Align;
import app.core.AppContext;

public abstract class FilterDialog extends Window {
    /**
     * If attached as a capture listener, this cancels each touch-down before the dialog's children
     * see it. It returns false, so it takes no touch focus. present removes it before adding the
     * dialog to the stage.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private final Image divider;
    /**
     * Starts true because the dialog is not on the stage yet. Only setHidden changes it, so
     * calling present or dismiss directly leaves it unchanged.
     */
    private boolean hidden = true;
    private final Stage stage;

    /**
     * Mode 4 is sent while the B&W box is checked, 5 while the hue box is checked, and 0 when the
     * box tied to the control is unchecked. The value is the slider reading divided by 100, so
     * contrast gives 0 to 0.8 and hue -1 to 1; contrast at 50 gives 0.5.
     */
    public abstract void applyFilter(int mode, float value);

    private final CheckBox bwCheck;
    private final CheckBox hueCheck;
    private final Slider contrastSlider;
    private final Slider hueSlider;
    private final Table resetRow;
    private final Image resetButton;
    private final Image exitButton;

    private final Table contentTable;


    public FilterDialog(Stage stage) {

        // AssetManager.get throws if the skin is not loaded yet. Every widget here repeats this
        // lookup, so the dialog can only be built after asset loading.
        super("", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        this.stage = stage;
        this.getTitleLabel().setAlignment(Align.center);
        this.setBackground(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ).getDrawable("dialogmoi"));
        this.setSize(AppConfig.panelWidth, 200);
        // Uses the same x centring as LayoutDialog. y is offset from that dialog's bottomBarHeight -
        // 400 by bottomOffset + margin + toolBarHeight.
        this.setPosition(-1 * this.getWidth() / 2f, AppConfig.bottomBarHeight + AppSettings.bottomOffset + AppConfig.margin + AppConfig.toolBarHeight - 400);
        this.setMovable(false);
        this.align(Align.top);

        this.setClip(true);

        resetRow = new Table();
        resetButton = new Image(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.atlasPath,
                TextureAtlas.class
        ).findRegion("reset"));
        exitButton = new Image(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.atlasPath,
                TextureAtlas.class
        ).findRegion("exit"));

        resetButton.setScaling(Scaling.fit);
        exitButton.setScaling(Scaling.fit);

        // Each image cell is a third of panelWidth wide and cellPadding high, so the two images
        // together fill two thirds of the row. Scaling.fit keeps each picture's aspect ratio
        // inside its cell.
        resetRow.add(resetButton)
                .size(AppConfig.panelWidth / 3, AppConfig.cellPadding);
        resetRow.add(exitButton)
                .size(AppConfig.panelWidth / 3, AppConfig.cellPadding);

        bwCheck = new CheckBox("B&W", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        hueCheck = new CheckBox("HUE", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));

        bwCheck.align(Align.topLeft);
        hueCheck.align(Align.topLeft);

        bwCheck.pad(10f, 0f, 0f, 0f);
        hueCheck.pad(10f, 0f, 0f, 0f);

        divider = new Image(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ).getDrawable("white"));
        divider.setColor(0.6f, 0.6f, 0.6f, 1f);

        contrastSlider = new Slider(0, 80, 1, false, AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        hueSlider = new Slider(-100, 100, 1, false, AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));


        // All states and values are set before any listener is attached. The change events these
        // setters fire, such as the contrast slider moving from 0 to 50, therefore reach no
        // handler. As a result, the subclass's applyFilter is never called while the object is
        // still being constructed.
        bwCheck.setChecked(false);
        hueCheck.setChecked(false);

        contrastSlider.setDisabled(false);
        hueSlider.setDisabled(false);

        contrastSlider.setValue(50);
        hueSlider.setValue(0);

        // This runs after the checkbox's own click listener, which Button adds in its constructor,
        // so isChecked already holds the new state. Passing bwCheck first enables the contrast
        // slider only if B&W is now checked, unchecks hue and disables the hue slider. Unchecking
        // B&W therefore leaves both sliders disabled until resetDefaults enables them again.
        bwCheck.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updateSliderEnabled(bwCheck, hueCheck, hueSlider, contrastSlider);

                if(bwCheck.isChecked()){
                    applyFilter(4, contrastSlider.getValue() / 100);
                }else {
                    applyFilter(0, contrastSlider.getValue() / 100);
                }
                super.clicked(event, x, y);
            }
        });

        // Same as the B&W handler with the roles swapped, so here the contrast slider is the one
        // disabled. Checking hue with the slider at -30 sends applyFilter(5, -0.3); unchecking it
        // sends mode 0 with the same value.
        hueCheck.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updateSliderEnabled(hueCheck, bwCheck, contrastSlider, hueSlider);

                if(hueCheck.isChecked()){
                    applyFilter(5, hueSlider.getValue() / 100);
                }else {
                    applyFilter(0, hueSlider.getValue() / 100);
                }

                super.clicked(event, x, y);
            }
        });

        // Fires on every value change, from drags and from the setValue calls in resetDefaults. It
        // reads bwCheck each time, so moving the slider while B&W is off sends mode 0.
        contrastSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(bwCheck.isChecked()){
                    applyFilter(4, contrastSlider.getValue() / 100);
                }else {
                    applyFilter(0, contrastSlider.getValue() / 100);
                }
            }
        });

        // A disabled slider ignores touches, so once B&W is checked this handler only runs from
        // setValue. Mode 5 is sent only while hueCheck is checked.
        hueSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if(hueCheck.isChecked()){
                    applyFilter(5, hueSlider.getValue() / 100);
                }else {
                    applyFilter(0, hueSlider.getValue() / 100);
                }

            }
        });

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                resetDefaults();
            }
        });

        // Exit only removes the dialog and sets hidden to true. The filter last passed to
        // applyFilter stays in effect.
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                setHidden(true);
            }
        });


        contentTable = new Table();
        contentTable.pad(10f, 0f, 0f, 0f);
        contentTable.align(Align.top);

        Table sliderRow = new Table();
        sliderRow.pad(0f, 10f, 0f, 10f);
        sliderRow.align(Align.top);

        // While the slider is enabled, this stops the touch-down from bubbling to the slider's
        // ancestors, such as the window listener below. The slider's own drag listener, added in
        // its constructor, has already handled the touch, and returning false claims no focus
        // here. A disabled slider lets the event continue upward.
        contrastSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!contrastSlider.isDisabled()) {
                    event.stop();
                }
                return false;
            }
        });


        hueSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!hueSlider.isDisabled()) {
                        event.stop();
                }
                return false;
            }
        });
        // Rows are added hue first, then B&W, each ending with row(). If cellPadding were 30 and
        // panelWidth 400, a row would be 90 + 10 + 250 = 350 wide, inside 10 pixels of padding on
        // each side.
        sliderRow.add(hueCheck)
                .size(AppConfig.cellPadding * 3, AppConfig.scrollStep);

        sliderRow.add(hueSlider)
                .size(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .padLeft(AppConfig.cellPadding / 3)
                .row();


        sliderRow.add(bwCheck)
                .size(AppConfig.cellPadding * 3, AppConfig.scrollStep);
        sliderRow.add(contrastSlider)
                .size(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .padLeft(AppConfig.cellPadding / 3)
                .row();

        // expand().fill() lets the two slider rows take the whole content cell, whose size is set
        // below.
        contentTable.add(sliderRow)
                .expand().fill();

        // The height here depends on getHeight(), so this must come after setSize. With height 200
        // and scrollStep 50 it is 100, leaving room for the 50-high reset row.
        this.add(contentTable)
                .size(AppConfig.panelWidth, this.getHeight() - AppConfig.scrollStep * 2)
                .pad(1f, 0f, 1, 0f)
                .row();


        // The reset row sits 5 pixels below the content. Its cell is scrollStep high, while the
        // images inside it were sized to cellPadding high.
        this.add(resetRow)
                .size(AppConfig.panelWidth, AppConfig.scrollStep)
                .pad(5f, 0f, 0, 1f);

        // Stops every touch-down inside the window from bubbling to the window's ancestors, so
        // listeners higher up do not also react to taps on the dialog. Returning ClickListener's
        // result lets the window keep the touch.
        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });


    }

    /**
     * The first box passed is always the one just clicked: its slider follows its check, while
     * the other box is unchecked and its slider disabled.
     */
    private void updateSliderEnabled(CheckBox clickedCheck, CheckBox otherCheck, Slider otherSlider, Slider clickedSlider) {
        clickedSlider.setDisabled(!clickedCheck.isChecked());
        // setChecked fires a change event but no click, so the other box's click handler does not
        // run and no second applyFilter is sent.
        otherCheck.setChecked(false);
        otherSlider.setDisabled(true);
    }

    /**
     * Both boxes are unchecked before the values are reset, so the change event from each setValue
     * that moves a slider sends mode 0. After contrast at 70 and hue at 20, the calls are
     * applyFilter(0, 0.5), applyFilter(0, 0), and then the final applyFilter(0, 0). A slider
     * already at its default fires nothing.
     */
    private void resetDefaults() {
        bwCheck.setChecked(false);
        hueCheck.setChecked(false);
        contrastSlider.setDisabled(false);
        hueSlider.setDisabled(false);

        contrastSlider.setValue(50);
        hueSlider.setValue(0);

        applyFilter(0, 0f);
    }

    /**
     * Clears running actions and removes touchBlocker, then adds the dialog to the given stage.
     * Group.addActor first takes the actor off its current parent, so presenting a dialog that is
     * already shown moves it to the top of the drawing order.
     */
    public void present(Stage stage) {

        this.clearActions();
        this.removeCaptureListener(this.touchBlocker);


        stage.addActor(this);
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * remove() detaches the dialog from its parent. If the dialog has no parent, remove() returns
     * false and does nothing.
     */
    public void dismiss(Stage stage) {
        this.remove();
    }

    /**
     * Both branches use the stage stored at construction, not one passed in by the caller.
     */
    public void setHidden(boolean hide) {
        if (hide) {

            hidden = true;
            dismiss(stage);


        } else {
            present(stage);
            hidden = false;

        }
    }
}
