/*
 * Shows a pop-up window for picking a colour with three sliders: hue, brightness and gray. Each
 * slider's change listener recomputes the preview image's colour; the hue slider also retints the
 * strip under the brightness bar. Clicking the preview passes its RGB to the subclass's applyColor
 * and hides the window. setHidden switches between attached and detached on the stage given to the
 * constructor, keeping the showing flag and touchability in step.
 */
package app.ui.dialog2;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import app.util2.AppConfig;
import app.util2.ColorUtils;

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.widgets.ValueSlider;

import app.core.AppContext;

public abstract class ColorPickerDialog extends Window {

    private final ValueSlider hueSlider;
    private final ValueSlider graySlider;
    private final ValueSlider brightnessSlider;
    private final Image previewImage;
    private final Image swatchOverlay;
    private final WidgetGroup hueGroup;
    private final Stack previewStack;
    private final WidgetGroup grayGroup;
    private final WidgetGroup brightnessGroup;
    private final Image hueBar;
    private final Image grayBar;
    private final Image brightnessBar;
    private final Image hueTint;
    /**
     * Cancels a touch-down and declines it, so a capture listener of this kind swallows touches;
     * attachTo removes it whenever the window is shown.
     */
    protected InputListener blockingListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    private final Stage stage;
    private boolean showing = false;

    public ColorPickerDialog(Stage stage) {
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        getTitleLabel().setAlignment(Align.center);
        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        setSize(AppConfig.panelWidth, 260);
        // Centres the window horizontally on x = 0 and places it vertically from the bottom bar
        // height and margin, then offsets it 400 units down.
        setPosition(-getWidth() / 2, AppConfig.bottomBarHeight + 70 + AppConfig.margin - 400);
        setMovable(false);
        align(Align.top);
        setClip(true);

        // Stopping the event keeps touches inside the window from reaching actors behind or above
        // it in the hierarchy.
        addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        hueSlider = new ValueSlider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        graySlider = new ValueSlider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        // Brightness runs from -100 to 100, with 0 as the neutral point where the preview equals
        // the pure hue.
        brightnessSlider = new ValueSlider(-100, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        hueSlider.applyHueStyle();
        graySlider.applyGrayStyle();
        brightnessSlider.applyBrightnessStyle();

        // These values are set before any change listener is added, so they don't recompute the
        // preview or tint.
        hueSlider.setValue(50);
        graySlider.setValue(0);
        brightnessSlider.setValue(50);

        previewImage = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
        swatchOverlay = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("xn"));
        hueGroup = new WidgetGroup();
        previewStack = new Stack();
        grayGroup = new WidgetGroup();
        brightnessGroup = new WidgetGroup();
        hueBar = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("hue"));
        grayBar = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("bw"));
        brightnessBar = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dentrang"));
        hueTint = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("white"));

        previewStack.addActor(previewImage);
        previewStack.addActor(swatchOverlay);

        // The swatch sits over the preview at 30% opacity.
        swatchOverlay.setScaling(Scaling.stretch);
        swatchOverlay.setColor(1, 1, 1, 0.3f);

        // Actors added later draw on top, so the slider lies over its bar; the 8-unit bar sits at
        // y = 21 inside a row twice cellPadding tall.
        hueGroup.addActor(hueBar);
        hueGroup.addActor(hueSlider);
        hueSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        hueBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        hueBar.setPosition(0, 21);

        grayGroup.addActor(grayBar);
        grayGroup.addActor(graySlider);
        graySlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        grayBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        grayBar.setPosition(0, 21);

        // The hue tint is drawn first under the brightness drawable, so the bar shows the current
        // hue blended with it.
        brightnessGroup.addActor(hueTint);
        brightnessGroup.addActor(brightnessBar);
        brightnessGroup.addActor(brightnessSlider);
        brightnessSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        brightnessBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        brightnessBar.setPosition(0, 21);
        hueTint.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        hueTint.setPosition(0, 21);
        hueTint.setColor(1f, 0, 0, 1f);

        add(previewStack).size((AppConfig.panelWidth - AppConfig.cellPadding) / 3, AppConfig.cellPadding * 2)
                .pad(AppConfig.margin).row();
        add(hueGroup).size(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).row();
        // The brightness row comes before the gray row on screen.
        add(brightnessGroup).size(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).row();
        add(grayGroup).size(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).row();

        brightnessSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float[] rgb;
                // Positive values lower saturation toward white, negative ones lower value toward
                // black; e.g. 40 gives saturation (100 - 40) / 100 = 0.6 at value 1, and -40 gives
                // value (-40 + 100) / 100 = 0.6 at full saturation.
                if (brightnessSlider.getValue() >= 0) {
                    rgb = ColorUtils.hsvToRgb(
                            hueSlider.getValue() / hueSlider.getMaxValue(), (100 - brightnessSlider.getValue()) / 100f, 1, new float[3]);
                } else {
                    rgb = ColorUtils.hsvToRgb(
                            hueSlider.getValue() / hueSlider.getMaxValue(), 1, (brightnessSlider.getValue() + 100) / 100f, new float[3]);
                }
                previewImage.setColor(rgb[0], rgb[1], rgb[2], 1f);
            }
        });

        hueSlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                float[] rgb = ColorUtils.hsvToRgb(
                        hueSlider.getValue() / hueSlider.getMaxValue(), 1, 1, new float[3]);
                hueTint.setColor(rgb[0], rgb[1], rgb[2], 1f);
                // Brightness returns to 0, where the brightness formula gives full saturation and
                // value, matching the tint copied into the preview on the next line.
                brightnessSlider.setValue(0);
                previewImage.setColor(hueTint.getColor());
            }
        });

        graySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The gray slider overrides any hue choice, giving equal RGB from 0 (black) to 1
                // (white).
                float v = graySlider.getValue() / graySlider.getMaxValue();
                previewImage.setColor(v, v, v, 1f);
            }
        });

        previewStack.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Alpha is forced to 1, so the applied colour is always opaque.
                applyColor(previewImage.getColor().r, previewImage.getColor().g, previewImage.getColor().b, 1f);
                setHidden(true);
            }
        });
    }

    /**
     * Receives the chosen colour components in the 0 to 1 range.
     */
    public abstract void applyColor(float r, float g, float b, float a);

    /**
     * Clears pending actions and the blocking capture listener before adding the window, so it
     * appears without leftover animations and can take touches.
     */
    public void attachTo(Stage stage) {
        clearActions();
        removeCaptureListener(blockingListener);
        stage.addActor(this);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * The stage argument is ignored; remove() detaches the window from whatever parent holds it.
     */
    public void detachFrom(Stage stage) {
        remove();
    }

    /**
     * Touch is disabled before removal and enabled only after attaching, so the window never takes
     * input while detached.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            showing = false;
            setTouchable(Touchable.disabled);
            detachFrom(stage);
        } else {
            attachTo(stage);
            showing = true;
            setTouchable(Touchable.enabled);
        }
    }
}
