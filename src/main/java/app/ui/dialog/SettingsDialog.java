/*
 * Shows a fixed, untitled window with brightness and volume sliders beside end and cancel image
 * buttons. It sends slider values to the app controller and reports button clicks to the subclass
 * through onEnd and onCancel. shown is the shared gate: slider changes reach the controller only
 * while it is true. setDismissed sets shown and removes the window from, or re-adds it to, the
 * stage kept from construction. Either button dismisses the window first and then calls its
 * callback. Touches that start on the window, or on an enabled slider, are stopped from
 * propagating further.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.core.AppContext;
import app.util2.AppConfig;

public abstract class SettingsDialog extends Window {

    /**
     * Cancels each touch-down it receives and claims none; attach removes it from the capture
     * listeners before the window is shown.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /**
     * True only between setDismissed(false) and setDismissed(true); both slider change listeners
     * read it.
     */
    private boolean shown = false;

    private final Stage stage;
    private final Table contentTable;
    private final Image endButton;
    private final Image cancelButton;

    private final Slider volumeSlider;
    private final Slider brightnessSlider;

    private final Table sliderTable;

    public SettingsDialog(Stage stage) {
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        getTitleLabel().setAlignment(Align.center);
        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        setSize(AppConfig.panelWidth, 150);
        // The window is centered on x = 0 and sits 400 below bottomBarHeight.
        setPosition(-getWidth() / 2, AppConfig.bottomBarHeight - 400);
        setMovable(false);
        align(Align.top);
        setClip(true);

        contentTable = new Table();
        endButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("end"));
        cancelButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("cancel"));

        endButton.setScaling(Scaling.fit);
        cancelButton.setScaling(Scaling.fit);

        // End sits above cancel, each a toolBarHeight square with 10 of padding above and below.
        contentTable.add(endButton).size(AppConfig.toolBarHeight, AppConfig.toolBarHeight).pad(10, 0, 10, 0).row();
        contentTable.add(cancelButton).size(AppConfig.toolBarHeight, AppConfig.toolBarHeight).pad(10, 0, 10, 0);


        // Volume runs from 0 to 10 in steps of 0.1 and is divided by 10 when sent, so the
        // controller receives 0.0 to 1.0. For example, 7.5 becomes 0.75.
        volumeSlider = new Slider(0, 10, 0.1f, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        // Brightness runs from 10 to 100 in whole steps and is sent as an int.
        brightnessSlider = new Slider(10, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        volumeSlider.setValue(0);
        brightnessSlider.setValue(50);

        // Slider changes are only forwarded while the dialog is shown
        volumeSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (shown) {
                    AppContext.getInstance().controller.setVolume(volumeSlider.getValue() / 10.0F);
                }
            }
        });
        brightnessSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeListener.ChangeEvent event, Actor actor) {
                if (shown) {
                    AppContext.getInstance().controller.setBrightness((int) brightnessSlider.getValue());
                }
            }
        });

        endButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // shown becomes false before onEnd runs, so slider changes made inside onEnd are
                // not forwarded.
                setDismissed(true);
                onEnd();
            }
        });

        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                setDismissed(true);
                onCancel();
            }
        });

        sliderTable = new Table();
        sliderTable.pad(10, 0, 0, 0);
        sliderTable.align(Align.top);

        // While the slider is enabled, its touch-down is stopped from propagating past the slider;
        // returning false claims nothing for this listener.
        volumeSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!volumeSlider.isDisabled()) {
                    event.stop();
                }
                return false;
            }
        });
        brightnessSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!brightnessSlider.isDisabled()) {
                    event.stop();
                }
                return false;
            }
        });

        // Each slider is the panel width less four cellPadding; for example, 400 and 10 give 360.
        sliderTable.add(brightnessSlider).size(AppConfig.panelWidth - AppConfig.cellPadding * 4, AppConfig.toolBarHeight).row();
        sliderTable.add(volumeSlider).size(AppConfig.panelWidth - AppConfig.cellPadding * 4, AppConfig.toolBarHeight);

        // The slider column is 2.5 toolBarHeight tall, which fits both slider rows plus the top
        // padding.
        add(sliderTable).size(AppConfig.panelWidth - AppConfig.cellPadding * 4, AppConfig.toolBarHeight * 2.5f);
        add(contentTable).size(AppConfig.toolBarHeight, AppConfig.toolBarHeight * 2.5f).pad(1, 10, 1, 1);

        // This runs while shown is false, so the starting values are not sent to the controller.
        resetSliders();

        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Touches on the window stop here so they do not reach its parents, while the
                // ClickListener still tracks the press.
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public void attach(Stage stage) {
        clearActions();
        // Dropping touchBlocker before adding the window lets a re-shown dialog take touches
        // again.
        removeCaptureListener(touchBlocker);
        stage.addActor(this);
    }

    public boolean isShown() {
        return shown;
    }

    public void detach(Stage stage) {
        remove();
    }

    /**
     * Re-enables both sliders and restores 0 and 50; these values reach the controller only if the
     * dialog is shown at the time.
     */
    public void resetSliders() {
        volumeSlider.setDisabled(false);
        brightnessSlider.setDisabled(false);

        volumeSlider.setValue(0);
        brightnessSlider.setValue(50);
    }

    public void setDismissed(boolean dismissed) {
        // Dismissing clears shown before removing the window, and showing re-adds it before
        // setting shown.
        if (dismissed) {
            shown = false;
            detach(stage);
        } else {
            attach(stage);
            shown = true;
        }
    }

    public abstract void onCancel();

    public abstract void onEnd();
}
