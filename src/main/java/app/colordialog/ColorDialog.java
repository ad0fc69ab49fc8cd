package app.colordialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;
import com.badlogic.gdx.scenes.scene2d.ui.j_2;

import input.ClickHandler;
import input.ValueChangeListener;

import util.Alignment;

import widget.ValueSlider;

import core.AppContext;

import app.util2.AppConfig;
import app.util2.ColorUtils;

/**
 * Colour picker window with three sliders (hue, lighten/darken, gray) that tint a preview swatch.
 * Clicking the swatch sends its colour to the shared colour target and to applyColor.
 */
public abstract class ColorDialog extends Window {
    private final ValueSlider hueSlider, grayBar, brightnessSlider;
    private final c_2 previewImage;
    private final j_2 hueGroup, grayGroup, brightnessGroup;
    private final c_2 hueBar, grayBar2, brightnessBar, whiteBar;
    private final com.badlogic.gdx.scenes.scene2d.ui.f_2 table;
    /**
     * Set true only while the dialog is shown by setActive(false), and reset to false when it is
     * hidden.
     */
    private boolean active = false;
    private final com.badlogic.gdx.scenes.scene2d.g_2 stage;
    protected f_2 dialogblock = new f_2() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }


    };

    public ColorDialog(final com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class));
        this.stage = stage;
        D().f(1);
        z(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class).v("dialogmoi"));

        setSize(AppConfig.panelWidth, 260);
        // Centred horizontally on x = 0. The vertical offset uses AppConfig.selectedIndex, so
        // configureLayout in Anime must run before any dialog is built.
        setPosition(-getWidth() / 2f, AppConfig.selectedIndex + 70 + AppConfig.margin - 400);
        I(false);
        d(2);
        A(true);

        addListener(new ClickHandler() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // Hue and gray run 0..100 and are divided by getMaxValue to get a 0..1 fraction.
        // Brightness runs -100..100, with 0 meaning the pure hue.
        hueSlider = new ValueSlider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class));
        grayBar = new ValueSlider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class));
        brightnessSlider = new ValueSlider(-100, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class));
        hueSlider.applyHueStyle();
        grayBar.applyGrayStyle();
        brightnessSlider.applyBrightnessStyle();
        hueSlider.setValue(0);
        // A start value of 50 gives mid gray (0.5, 0.5, 0.5) once the gray slider moves.
        grayBar.setValue(50);
        brightnessSlider.setValue(0);

        // Preview image
        previewImage = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasName, h_2.class).l("xn"));

        hueGroup = new j_2();
        table = new com.badlogic.gdx.scenes.scene2d.ui.f_2();
        grayGroup = new j_2();
        brightnessGroup = new j_2();
        hueBar = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class).v("hue"));
        grayBar2 = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class).v("bw"));
        brightnessBar = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class).v("dentrang"));
        whiteBar = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinName, Skin.class).v("white"));

        table.addActor(previewImage);
        previewImage.d(Alignment.CENTER);
        previewImage.setColor(Color.F);

        // Each bar is added before its slider so the slider is drawn on top of the coloured strip.
        hueGroup.addActor(hueBar);
        hueGroup.addActor(hueSlider);
        hueSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        hueBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        // The 8-pixel strip sits at y = 21 inside a row cellPadding * 2 tall, behind the slider
        // track.
        hueBar.setPosition(0, 21);

        grayGroup.addActor(grayBar2);
        grayGroup.addActor(grayBar);
        grayBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        grayBar2.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        grayBar2.setPosition(0, 21);

        // whiteBar goes first so the brightness strip overlays the hue-tinted bar below it.
        brightnessGroup.addActor(whiteBar);
        brightnessGroup.addActor(brightnessBar);
        brightnessGroup.addActor(brightnessSlider);
        brightnessSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        brightnessBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        brightnessBar.setPosition(0, 21);
        whiteBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        whiteBar.setPosition(0, 21);
        // Red matches hue 0 at full saturation and value, which is the hue slider's start
        // position.
        whiteBar.setColor(1, 0, 0, 1);

        // The preview cell is a third of the slider width. For example, 480 - 40 gives 440 / 3,
        // about 146.7.
        a(table).v((AppConfig.panelWidth - AppConfig.cellPadding) / 3, AppConfig.cellPadding * 2).m(AppConfig.margin).a(18).r();
        a(hueGroup).v(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).r();
        a(brightnessGroup).v(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).r();
        a(grayGroup).v(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).r();

        brightnessSlider.addListener(new ValueChangeListener() {
            public void changed(ValueChangeListener.ValueChangeEvent event, b_2 actor) {
                float[] rgb;
                // At or above 0, saturation falls from 1 to 0 at full value: 30 gives S = 0.7, and
                // 100 gives white. Below 0, value falls at full saturation: -40 gives V = 0.6, and
                // -100 gives black.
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

        // Retints the brightness strip with the new pure hue and recentres brightness, so
        // lightening and darkening start from that hue.
        hueSlider.addListener(new ValueChangeListener() {
            public void changed(ValueChangeListener.ValueChangeEvent event, b_2 actor) {
                float[] rgb = ColorUtils.hsvToRgb(hueSlider.getValue() / hueSlider.getMaxValue(), 1, 1, new float[3]);
                whiteBar.setColor(rgb[0], rgb[1], rgb[2], 1);
                brightnessSlider.setValue(0);
                // The preview takes the pure hue (S = 1, V = 1) kept on whiteBar.
                previewImage.setColor(whiteBar.getColor());
            }
        });

        grayBar.addListener(new ValueChangeListener() {
            public void changed(ValueChangeListener.ValueChangeEvent event, b_2 actor) {
                // Gray overrides any hue or brightness tint. 25 out of 100 gives 0.25 on all three
                // channels.
                float gray = grayBar.getValue() / grayBar.getMaxValue();
                previewImage.setColor(gray, gray, gray, 1f);
            }
        });

        table.addListener(new ClickHandler() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The shared target is updated before the subclass hook, and both read the preview
                // before the dialog hides.
                AppContext.getInstance().colorTarget.applyColor(previewImage.getColor().a, previewImage.getColor().b, previewImage.getColor().c, true);
                applyColor(previewImage.getColor().a, previewImage.getColor().b, previewImage.getColor().c);
                // Passing true hides the dialog (see setActive).
                setActive(true);
            }
        });
    }

    /**
     * Clears any pending actions and the dialogblock capture listener before the window is added
     * to the stage.
     */
    public void showOn(com.badlogic.gdx.scenes.scene2d.g_2 stage){
        clearActions();
        removeCaptureListener(dialogblock);
        stage.Y(this);
    }

    public boolean isActive() {
        return active;
    }


    public void hideFrom(com.badlogic.gdx.scenes.scene2d.g_2 stage){
        remove();
    }

    /**
     * The flag is inverted. true hides the dialog and leaves it inactive and untouchable, while
     * false shows it and marks it active.
     */
    public void setActive(boolean active) {
        if (active) {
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
     * Receives the chosen 0..1 channels after AppContext's colorTarget has already been updated.
     */
    public abstract void applyColor(float r, float g, float b);
}
