/*
 * Builds an abstract scene2d window for picking a colour with three sliders and a preview swatch.
 * The hue slider tints the strip behind the brightness track and resets brightness. The brightness
 * slider lightens or darkens that hue, and the gray slider replaces the preview with a neutral
 * shade; each listener writes straight to the preview's colour. Tapping the preview passes its RGB
 * to the shared colour target in AppContext and to the subclass's applyColor, then hides the
 * window. setHidden shows and hides the window and keeps the active flag and touchability in step
 * with stage membership.
 */
package app.colordialog;

import com.badlogic.gdx.graphics.Color;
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

import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import app.widgets.ValueSlider;

import app.core.AppContext;

import app.util2.AppConfig;
import app.util2.ColorUtils;

public abstract class ColorDialog extends Window {
    /**
     * Hue and gray run 0 to 100 and brightness runs -100 to 100; the listeners divide hue and gray
     * by getMaxValue to turn them into fractions from 0 to 1.
     */
    private final ValueSlider hueSlider, graySlider, brightnessSlider;
    private final Image previewImage;
    private final WidgetGroup hueGroup, grayGroup, brightnessGroup;
    /**
     * whiteBar is drawn beneath brightnessBar at the same size and position and is tinted to the
     * current full-strength hue, so the brightness track shows that hue.
     */
    private final Image hueBar, grayBar, brightnessBar, whiteBar;
    private final Stack previewStack;
    /**
     * Set true only while the dialog is shown by setHidden(false), and reset to false when it is
     * hidden.
     */
    private boolean active = false;
    private final Stage stage;
    /**
     * When installed as a capture listener, it cancels each touch-down before the dialog's
     * children see it, and returning false takes no touch focus; showOn removes it on every show.
     */
    protected InputListener touchBlocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }


    };

    public ColorDialog(final Stage stage) {
        // The skin is read from the shared asset manager here and throughout the constructor, so
        // it must be loaded before any dialog is built.
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        getTitleLabel().setAlignment(Align.center);
        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));

        setSize(AppConfig.panelWidth, 260);
        // Centred horizontally on x = 0. The vertical offset uses AppConfig.bottomBarHeight, so
        // configureLayout in Anime must run before any dialog is built.
        setPosition(-getWidth() / 2f, AppConfig.bottomBarHeight + 70 + AppConfig.margin - 400);
        setMovable(false);
        align(Align.top);
        // Clipping keeps child actors from drawing outside the 260-unit-high window.
        setClip(true);

        // Stopping each touch-down keeps it from bubbling on to the window's ancestors, while the
        // parent ClickListener still tracks the press.
        addListener(new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        hueSlider = new ValueSlider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        graySlider = new ValueSlider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        brightnessSlider = new ValueSlider(-100, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        hueSlider.applyHueStyle();
        graySlider.applyGrayStyle();
        brightnessSlider.applyBrightnessStyle();
        // Hue 0 matches the red tint given to whiteBar below, brightness 0 means no lightening or
        // darkening, and gray starts at mid grey (0.5).
        hueSlider.setValue(0);
        graySlider.setValue(50);
        brightnessSlider.setValue(0);

        // Preview image
        previewImage = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("xn"));

        hueGroup = new WidgetGroup();
        previewStack = new Stack();
        grayGroup = new WidgetGroup();
        brightnessGroup = new WidgetGroup();
        hueBar = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("hue"));
        grayBar = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("bw"));
        brightnessBar = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dentrang"));
        whiteBar = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("white"));

        previewStack.addActor(previewImage);
        previewImage.setScaling(Scaling.fit);
        // The preview keeps this tint until a slider listener overwrites it.
        previewImage.setColor(Color.SCARLET);

        hueGroup.addActor(hueBar);
        hueGroup.addActor(hueSlider);
        // In all three groups the slider fills the cellPadding*2-high row, and its bar is an
        // 8-unit strip at y = 21 inside it.
        hueSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        hueBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        hueBar.setPosition(0, 21);

        grayGroup.addActor(grayBar);
        grayGroup.addActor(graySlider);
        graySlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        grayBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        grayBar.setPosition(0, 21);

        brightnessGroup.addActor(whiteBar);
        brightnessGroup.addActor(brightnessBar);
        brightnessGroup.addActor(brightnessSlider);
        brightnessSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        brightnessBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        brightnessBar.setPosition(0, 21);
        whiteBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        whiteBar.setPosition(0, 21);
        whiteBar.setColor(1, 0, 0, 1);

        // Rows stack from top to bottom: the preview (a third of the track width, pinned
        // top-right), then hue, brightness and gray.
        add(previewStack).size((AppConfig.panelWidth - AppConfig.cellPadding) / 3, AppConfig.cellPadding * 2).pad(AppConfig.margin).align(Align.topRight).row();
        add(hueGroup).size(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).row();
        add(brightnessGroup).size(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).row();
        add(grayGroup).size(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).row();

        brightnessSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                float[] rgb;
                // With hue 50 (fraction 0.5), brightness 40 gives saturation 0.6 at value 1, a
                // paler tint, and brightness -30 gives value 0.7 at saturation 1, a darker shade.
                // At 0 the first branch gives saturation 1 and value 1, which is the pure hue.
                if (brightnessSlider.getValue() >= 0) {
                    // Làm sáng(Light), trộn với trắng → giữ Hue, giảm S
                    rgb = ColorUtils.hsvToRgb(
                        hueSlider.getValue() / hueSlider.getMaxValue(),
                        (100 - brightnessSlider.getValue()) / 100f, // Saturation từ 1 xuống 0
                        1f,                                  // Value luôn là 1 (màu gốc gần đúng)
                        new float[3]
                    );
                } else {
                    // Làm tối(Dark), trộn với đen → giữ Hue, giảm V
                    rgb = ColorUtils.hsvToRgb(
                        hueSlider.getValue() / hueSlider.getMaxValue(),
                        1f,                                  // Saturation luôn là 1
                        (brightnessSlider.getValue() + 100) / 100f, // Value từ 1 xuống 0
                        new float[3]
                    );
                }
                previewImage.setColor(rgb[0], rgb[1], rgb[2], 1f);
            }
        });

        hueSlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // Computes the hue at full saturation and value, which is the colour the
                // brightness listener produces at brightness 0.
                float[] rgb = ColorUtils.hsvToRgb(hueSlider.getValue() / hueSlider.getMaxValue(), 1, 1, new float[3]);
                whiteBar.setColor(rgb[0], rgb[1], rgb[2], 1);
                // Resetting brightness to 0 means the preview, which is copied from whiteBar next,
                // equals the pure hue whatever lightening or darkening came before.
                brightnessSlider.setValue(0);
                previewImage.setColor(whiteBar.getColor());
            }
        });

        graySlider.addListener(new ChangeListener() {
            public void changed(ChangeEvent event, Actor actor) {
                // A slider at 50 of 100 gives 0.5, a mid grey; hue and brightness play no part
                // here.
                float gray = graySlider.getValue() / graySlider.getMaxValue();
                previewImage.setColor(gray, gray, gray, 1f);
            }
        });

        previewStack.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The shared target receives the colour first, with the flag true, and then the
                // subclass's applyColor does; alpha is dropped, and the dialog hides only after
                // both calls.
                AppContext.getInstance().colorTarget.applyColor(previewImage.getColor().r, previewImage.getColor().g, previewImage.getColor().b, true);
                applyColor(previewImage.getColor().r, previewImage.getColor().g, previewImage.getColor().b);
                setHidden(true);
            }
        });
    }

    /**
     * Clears any pending actions and the touchBlocker capture listener before the window is added
     * to the stage.
     */
    public void showOn(Stage stage){
        clearActions();
        removeCaptureListener(touchBlocker);
        // Adding an actor that already has a parent moves it, so calling this while shown re-adds
        // the window to the given stage.
        stage.addActor(this);
    }

    /**
     * Reflects setHidden calls only; calling showOn or hideFrom directly leaves it unchanged.
     */
    public boolean isActive() {
        return active;
    }


    /**
     * Removes the window from whatever parent currently holds it, whichever stage is passed.
     */
    public void hideFrom(Stage stage){
        remove();
    }

    /**
     * true hides the dialog and leaves it inactive and untouchable, while false shows it and marks
     * it active.
     */
    public void setHidden(boolean hidden) {
        // Both branches use the stage captured in the constructor. Hiding clears active and touch
        // before removal, and showing adds the window to the stage before enabling touch.
        if (hidden) {
            this.active = false;
            setTouchable(Touchable.disabled);
            hideFrom(stage);
        } else {
            showOn(stage);
            this.active = true;
            setTouchable(Touchable.enabled);
        }
    }

    /**
     * Called from the preview tap with the preview tint's red, green and blue components.
     */
    public abstract void applyColor(float r, float g, float b);
}
