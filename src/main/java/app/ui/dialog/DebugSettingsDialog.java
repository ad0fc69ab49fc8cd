/*
 * Builds a fixed-position settings window that pairs four sliders with a four-slot selector panel
 * and reports every change through the abstract onSettingChanged. Picking a slot while the window
 * is shown swaps that slot's slider into contentTable when the slot's toggle is on, or empties the
 * table when it is off, and reports the slot's current state. Moving a slider reports the last
 * selected slot, the toggle flag of the slot that slider belongs to, and the slider value. The
 * shown flag, set only by setClosed, gates slot selection.
 */
package app.ui.dialog;

import app.sticker.AppSettings;
import app.util2.AppConfig;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import app.core.AppContext;

public abstract class DebugSettingsDialog extends Window {

    private final Stage stage;
    /**
     * True only after setClosed(false) and until setClosed(true); while false, slot selections
     * from the panel are ignored.
     */
    private boolean shown = false;
    /**
     * Assigned after the slider listeners are registered, which works because those listeners read
     * it only when a slider actually changes.
     */
    private final ImageSelectorPanel toggles;

    private final Slider spacingSlider, widthSlider, opacitySlider, sizeSlider;

    private final Table contentTable;

    private final float defaultScale = 1f;
    /**
     * Last slot index passed to applySelection, starting at 0; each slider listener reports this
     * index rather than the slot its own slider belongs to.
     */
    private int selectedOption = 0;

    // Capture listener that swallows touches; removed again when the dialog is added to the stage
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    public DebugSettingsDialog(Stage stage) {
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        getTitleLabel().setAlignment(Align.center);

        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));


        // A height of 200 with x at minus half the width centres the window horizontally on the
        // parent's origin; for example, panelWidth 600 puts the left edge at -300, and y is the
        // stacked bar heights and offsets lowered by 400.
        setSize(AppConfig.panelWidth, 200f);
        setPosition(-getWidth() / 2f, AppConfig.bottomBarHeight + AppSettings.bottomOffset + AppConfig.margin + AppConfig.toolBarHeight - 400f);
        setMovable(false);

        align(Align.top);

        setClip(true);

        // Stopping touchDown here keeps touches that land on the dialog from bubbling on to its
        // parent actors.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }

        });

        contentTable = new Table();
        contentTable.setSize(AppConfig.panelWidth, AppConfig.scrollStep);

        spacingSlider = new Slider(0.01f, 0.5f, 0.01f, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        // Initial values are set before any change listener is attached, so construction never
        // calls onSettingChanged while toggles is still unassigned.
        spacingSlider.setValue(0.06f);
        widthSlider = new Slider(1f, 30f, 1f, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        widthSlider.setValue(1f);
        opacitySlider = new Slider(0f, 1f, 0.01f, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        opacitySlider.setValue(1);
        sizeSlider = new Slider(0.1f, 0.9f, 0.01f, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        sizeSlider.setValue(0.3f);


        // Only the size slider is placed at first; applySelection swaps in the others.
        contentTable.add(sizeSlider).size(AppConfig.panelWidth, AppConfig.scrollStep).pad(0f, 15f, 0f, 15f).row();

        spacingSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // For example, if slot 3 was last selected and the first slot's toggle is on,
                // dragging to 0.12 calls onSettingChanged(3, true, 0.12).
                onSettingChanged(selectedOption, toggles.firstSlot.getDebug(), spacingSlider.getValue());
            }
        });

        widthSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSettingChanged(selectedOption, toggles.secondSlot.getDebug(), widthSlider.getValue());
            }
        });

        opacitySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSettingChanged(selectedOption, toggles.thirdSlot.getDebug(), opacitySlider.getValue());
            }
        });

        sizeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                onSettingChanged(selectedOption, toggles.fourthSlot.getDebug(), sizeSlider.getValue());
            }
        });

        // Slot selections are dropped while the dialog is hidden, so neither the table nor
        // selectedOption changes off-stage.
        toggles = new ImageSelectorPanel(stage) {
            @Override
            public void onSlotSelected(int slotIndex) {
                if (shown) {
                    selectOption(slotIndex);
                }
            }
        };

        add(contentTable).size(AppConfig.panelWidth, AppConfig.scrollStep).row();
        add(toggles).pad(0f, 15f, 0f, 15f);
    }

    private void selectOption(int slotIndex) {
        applySelection(slotIndex);
    }

    // Shows the slider of the selected slot while its toggle is on; otherwise the table is emptied
    private void applySelection( int slotIndex) {
        selectedOption = slotIndex;

        if(slotIndex == 1){
            if(toggles.firstSlot.getDebug()){
                contentTable.clearChildren();
                contentTable.add(spacingSlider).size(AppConfig.panelWidth, AppConfig.scrollStep).row();
                onSettingChanged(selectedOption, toggles.firstSlot.getDebug(), spacingSlider.getValue());
            } else  {
                contentTable.clearChildren();
                onSettingChanged(selectedOption, toggles.firstSlot.getDebug(), spacingSlider.getValue());
            }
        } else if (slotIndex == 2) {
            if (toggles.secondSlot.getDebug()) {
                contentTable.clearChildren();
                contentTable.add(widthSlider).size(AppConfig.panelWidth, AppConfig.scrollStep).row();
                onSettingChanged(selectedOption, toggles.secondSlot.getDebug(), widthSlider.getValue());
            } else  {
                contentTable.clearChildren();
                onSettingChanged(selectedOption, toggles.secondSlot.getDebug(), widthSlider.getValue());
            }
        } else if (slotIndex == 3) {
            if (toggles.thirdSlot.getDebug()) {
                contentTable.clearChildren();
                contentTable.add(opacitySlider).size(AppConfig.panelWidth, AppConfig.scrollStep).row();
                onSettingChanged(selectedOption, toggles.thirdSlot.getDebug(), opacitySlider.getValue());
            } else  {
                contentTable.clearChildren();
                onSettingChanged(selectedOption, toggles.thirdSlot.getDebug(), opacitySlider.getValue());
            }
        }else if(slotIndex == 4){
            if(toggles.fourthSlot.getDebug()){
                contentTable.clearChildren();
                contentTable.add(sizeSlider).size(AppConfig.panelWidth, AppConfig.scrollStep).row();
                onSettingChanged(selectedOption, toggles.fourthSlot.getDebug(), sizeSlider.getValue());
            } else  {
                contentTable.clearChildren();
                onSettingChanged(selectedOption, toggles.fourthSlot.getDebug(), sizeSlider.getValue());
            }
        }
    }

    /**
     * Receives the selected slot index, a toggle flag and a slider value, from both slot selection
     * and slider movement; from a slider, the flag belongs to that slider's own slot.
     */
    public abstract void onSettingChanged(int slot, boolean toggled, float sliderValue);

    /**
     * Cancels any running actions on the window and drops the touch-swallowing capture listener
     * before attaching to the given stage.
     */
    public void addToStage(Stage stage) {
        clearActions();
        removeCaptureListener(touchBlocker);

        stage.addActor(this);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * The stage argument is not used; the window detaches from whatever parent it has.
     */
    public void removeFromStage(Stage stage) {
        remove();
    }

    /**
     * Closing clears shown before removal and opening sets it only after the window is on the
     * stage, so shown is never true while the window is detached.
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
