package app.ui.dialog2;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.f_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;
import com.badlogic.gdx.scenes.scene2d.ui.j_2;

import app.util2.AppConfig;
import app.util2.ColorUtils;

import app.listeners.ClickHandler;
import app.listeners.ValueChangeListener;

import app.layout.Alignment;

import app.widgets.ValueSlider;

import app.core.AppContext;

/**
 * Window with hue, brightness and gray-level sliders; tapping the preview hands its color to
 * applyColor and hides the dialog.
 */
public abstract class ColorPickerDialog extends Window {

    private final ValueSlider hueSlider;
    private final ValueSlider saturationSlider;
    private final ValueSlider brightnessSlider;
    private final c_2 previewImage;
    private final c_2 backgroundImage;
    private final j_2 hueTable;
    private final com.badlogic.gdx.scenes.scene2d.ui.f_2 previewTable;
    private final j_2 saturationTable;
    private final j_2 brightnessTable;
    private final c_2 hueBar;
    private final c_2 saturationBar;
    private final c_2 brightnessBar;
    private final c_2 hueTint;
    protected f_2 blockingListener = new f_2() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    private final com.badlogic.gdx.scenes.scene2d.g_2 stage;
    private boolean showing = false;

    public ColorPickerDialog(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        // The skin at skinPath must already be available from the asset manager before
        // construction.
        super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        D().f(1);
        z(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        setSize(AppConfig.panelWidth, 260);
        // Using -getWidth() / 2 puts the dialog's horizontal centre at x = 0.
        setPosition(-getWidth() / 2, AppConfig.selectedIndex + 70 + AppConfig.margin - 400);
        I(false);
        d(2);
        A(true);

        addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        hueSlider = new ValueSlider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        saturationSlider = new ValueSlider(0, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        // Brightness runs from -100 to 100. At 0 the preview is the pure hue, above 0 it fades
        // toward white and below 0 toward black.
        brightnessSlider = new ValueSlider(-100, 100, 1, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        hueSlider.useHueStyle();
        saturationSlider.useGrayStyle();
        brightnessSlider.useShadeStyle();

        hueSlider.setValue(50);
        saturationSlider.setValue(0);
        brightnessSlider.setValue(50);

        previewImage = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).v("white"));
        backgroundImage = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, h_2.class).l("xn"));
        hueTable = new j_2();
        previewTable = new com.badlogic.gdx.scenes.scene2d.ui.f_2();
        saturationTable = new j_2();
        brightnessTable = new j_2();
        hueBar = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).v("hue"));
        saturationBar = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).v("bw"));
        brightnessBar = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).v("dentrang"));
        hueTint = new c_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).v("white"));

        previewTable.addActor(previewImage);
        previewTable.addActor(backgroundImage);

        // The background image sits over the preview at 30% opacity.
        backgroundImage.d(Alignment.OVERLAY);
        backgroundImage.setColor(1, 1, 1, 0.3f);

        hueTable.addActor(hueBar);
        hueTable.addActor(hueSlider);
        hueSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        hueBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        // The 8-high bar sits at y = 21 inside a row that is cellPadding * 2 tall.
        hueBar.setPosition(0, 21);

        saturationTable.addActor(saturationBar);
        saturationTable.addActor(saturationSlider);
        saturationSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        saturationBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        saturationBar.setPosition(0, 21);

        // The order of adding sets the drawing order: the tint is drawn under the brightness bar,
        // and the slider is drawn on top.
        brightnessTable.addActor(hueTint);
        brightnessTable.addActor(brightnessBar);
        brightnessTable.addActor(brightnessSlider);
        brightnessSlider.setSize(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2);
        brightnessBar.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        brightnessBar.setPosition(0, 21);
        hueTint.setSize(AppConfig.panelWidth - AppConfig.cellPadding, 8);
        hueTint.setPosition(0, 21);
        hueTint.setColor(1f, 0, 0, 1f);

        // The preview takes a third of the slider width.
        a(previewTable).v((AppConfig.panelWidth - AppConfig.cellPadding) / 3, AppConfig.cellPadding * 2)
                .m(AppConfig.margin).r();
        a(hueTable).v(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).r();
        // The brightness row comes before the saturation row on screen.
        a(brightnessTable).v(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).r();
        a(saturationTable).v(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.cellPadding * 2).r();

        brightnessSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ValueChangeListener.ChangeEvent event, b_2 actor) {
                float[] rgb;
                // Example: hue 50 gives h = 0.5. Brightness 40 gives s = 0.6, v = 1, while
                // brightness -40 gives s = 1, v = 0.6.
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

        hueSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ValueChangeListener.ChangeEvent event, b_2 actor) {
                float[] rgb = ColorUtils.hsvToRgb(
                        hueSlider.getValue() / hueSlider.getMaxValue(), 1, 1, new float[3]);
                hueTint.setColor(rgb[0], rgb[1], rgb[2], 1f);
                // Brightness 0 means s = 1, v = 1, which matches the tint, so the preview stays
                // the same whether or not this triggers the brightness listener.
                brightnessSlider.setValue(0);
                previewImage.setColor(hueTint.getColor());
            }
        });

        saturationSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ValueChangeListener.ChangeEvent event, b_2 actor) {
                // This slider ignores hue and sets a gray level: 0 is black, 100 is white, and 50
                // gives 0.5 on every channel.
                float v = saturationSlider.getValue() / saturationSlider.getMaxValue();
                previewImage.setColor(v, v, v, 1f);
            }
        });

        previewTable.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Alpha is always passed as 1, whatever the preview's alpha is.
                applyColor(previewImage.getColor().a, previewImage.getColor().b, previewImage.getColor().c, 1f);
                setHidden(true);
            }
        });
    }

    public abstract void applyColor(float r, float g, float b, float a);

    /**
     * Pending actions and the blocking capture listener are dropped before the dialog is added
     * again.
     */
    public void attachTo(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        clearActions();
        removeCaptureListener(blockingListener);
        stage.Y(this);
    }

    public boolean isShowing() {
        return showing;
    }

    public void detachFrom(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        remove();
    }

    /**
     * When hiding, touch is disabled before removal. When showing, the dialog is attached before
     * touch is re-enabled. The showing flag changes only here.
     */
    public void setHidden(boolean val) {
        if (val) {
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
