/*
 * Shows a one-row window with a reset image, a value slider and an exit image, forwarding slider
 * changes to the abstract onValueChanged only while the window is shown. Reset re-enables the
 * slider and restores the default value given to the constructor, which the change listener then
 * reports. Exit closes the window through setClosed, which also drives the shown flag. Touches on
 * the window and on an enabled slider are stopped so they do not reach the actors behind it.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Align;
import app.sticker.AppSettings;
import app.util2.AppConfig;
import app.core.AppContext;

public abstract class SliderDialog extends Window {

    private final Stage stage;
    /**
     * False until setClosed(false); gates value reports and the reset button.
     */
    private boolean shown =  false;

    private final Image exitButton, resetButton;

    private final Slider valueSlider;

    private final Table layoutTable, buttonTable;

    private final float defaultValue, minValue, maxValue;

    // Capture listener that swallows touches; removed again when the dialog is added to the stage
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /**
     * min, max and stepSize configure the slider; defaultValue is what resetSlider restores.
     */
    public  SliderDialog(Stage stage, float min, float max, float stepSize, float defaultValue){
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        this.defaultValue = defaultValue;
        this.minValue = min;
        this.maxValue = max;

        getTitleLabel().setAlignment(Align.center);

        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));


        // Same horizontal centring on the parent's origin as the other dialogs, with a height of
        // one toolbar.
        setSize(AppConfig.panelWidth,  AppConfig.toolBarHeight);
        setPosition(-getWidth() / 2f, AppConfig.bottomBarHeight + AppSettings.bottomOffset + AppConfig.margin + AppConfig.toolBarHeight - 400f);
        setMovable(false);

        align(Align.center);

        setClip(true);

        buttonTable = new Table();

        resetButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"));
        exitButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("exit"));

        resetButton.setScaling(Scaling.fit);
        exitButton.setScaling(Scaling.fit);

        buttonTable.add(resetButton).size(AppConfig.panelWidth / 3, AppConfig.cellPadding).pad(10f, 0, 10f, 0);

        // The slider clamps values to min..max and snaps them to stepSize before any listener sees
        // them.
        valueSlider = new Slider(min, max, stepSize, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        valueSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Changes made while hidden, including the reset in the constructor, are not
                // forwarded.
                if(shown)
                    onValueChanged(valueSlider.getValue());
            }

        });

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Reset does nothing while the dialog is hidden.
                if(shown)
                    resetSlider();
            }
        });

        exitButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Exit closes without checking shown, so a second close just repeats the removal.
                setClosed(true);
            }
        });

        layoutTable = new Table();
        layoutTable.pad(10f, 0, 0, 0);
        layoutTable.align(Align.top);

        // When the slider is enabled, its touchDown is stopped from bubbling to the window's own
        // click listener; returning false leaves the slider's own dragging untouched.
        valueSlider.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if(!valueSlider.isDisabled()){
                    event.stop();
                }
                return false;
            }

        });


        // The reset cell is 2 × cellPadding and the slider is panelWidth − 3 × cellPadding, so
        // together they fill panelWidth minus one cellPadding, the exit cell. For example,
        // panelWidth 600 with cellPadding 40 gives 80 + 480 + 40 = 600.
        add(resetButton).size(AppConfig.cellPadding*2, AppConfig.scrollStep);

        // The left pad is a third of cellPadding; for example, cellPadding 40 leaves a gap of
        // about 13.3 before the slider.
        add(valueSlider).size(AppConfig.panelWidth - (AppConfig.cellPadding * 3), AppConfig.scrollStep).padLeft(AppConfig.cellPadding / 3);
        add(exitButton).size(AppConfig.cellPadding, AppConfig.scrollStep).row();

        // Runs while shown is still false, so the default value is applied without an
        // onValueChanged call.
        resetSlider();

        // Stops touches on the window from reaching the actors behind it.
        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }

        });
    }

    /**
     * Once shown, resetting from 0.8 to a default of 0.5 fires the change listener and calls
     * onValueChanged(0.5); if the value already equals the default, nothing is reported.
     */
    private void resetSlider(){
        valueSlider.setDisabled(false);
        valueSlider.setValue(defaultValue);
    }

    public abstract void onValueChanged(float value);

    public void addToStage(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);

        stage.addActor(this);
    }

    public boolean isShown() {
        return shown;
    }

    public void removeFromStage(Stage stage) {
        remove();
    }

    /**
     * Opening adds to the stage before setting shown, and closing clears shown before removal, so
     * no value is forwarded while the window is detached.
     */
    public void setClosed(boolean closed) {
        if (closed) {
            shown = false;
            removeFromStage(stage);
        } else {
            addToStage(stage);
            shown = true;
        }
    }
 }
