package app.ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import k2.Alignment;

import j2.ClickHandler;
import j2.ValueChangeListener;

import v5.AppContext;
import app.util2.AppConfig;

public abstract class SettingsDialog extends Window {

    /**
     * Returning false means this listener gets no later drag or up events for that touch.
     */
    protected InputListener dismissListener = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    /**
     * Slider changes reach the controller only while this is true; it stays false until
     * setDismissed(false).
     */
    private boolean shown = false;

    private final g_2 stage;
    private final Table contentTable;
    private final Image endButton;
    private final Image cancelButton;

    private final Slider volumeSlider;
    private final Slider brightnessSlider;

    private final Table sliderTable;

    public SettingsDialog(g_2 stage) {
        super("", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        D().f(1);
        z(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        setSize(AppConfig.panelWidth, 150);
        setPosition(-getWidth() / 2, AppConfig.selectedIndex - 400);
        I(false);
        d(2);
        A(true);

        contentTable = new Table();
        endButton = new Image(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).l("end"));
        cancelButton = new Image(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).l("cancel"));

        endButton.d(Alignment.DEFAULT);
        cancelButton.d(Alignment.DEFAULT);

        contentTable.a(endButton).v(AppConfig.targetFps, AppConfig.targetFps).n(10, 0, 10, 0).r();
        contentTable.a(cancelButton).v(AppConfig.targetFps, AppConfig.targetFps).n(10, 0, 10, 0);


        // Range 0 to 10 in steps of 0.1. It is divided by 10 before forwarding, so 7.5 becomes a
        // volume of 0.75.
        volumeSlider = new Slider(0, 10, 0.1f, false, AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        // Range 10 to 100 in whole steps, so the int cast in its listener drops no fraction.
        brightnessSlider = new Slider(10, 100, 1, false, AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));

        volumeSlider.s(0);
        brightnessSlider.s(50);

        // Slider changes are only forwarded while the dialog is shown
        volumeSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ValueChangeListener.ChangeEvent event, Actor actor) {
                if (shown) {
                    AppContext.getInstance().controller.setVolume(volumeSlider.j() / 10.0F);
                }
            }
        });
        brightnessSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ValueChangeListener.ChangeEvent event, Actor actor) {
                if (shown) {
                    AppContext.getInstance().controller.setBrightness((int) brightnessSlider.j());
                }
            }
        });

        endButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Runs before onEnd, so shown is already false inside the callback.
                setDismissed(true);
                onEnd();
            }
        });

        cancelButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Runs before onCancel, so shown is already false inside the callback.
                setDismissed(true);
                onCancel();
            }
        });

        sliderTable = new Table();
        sliderTable.x(10, 0, 0, 0);
        sliderTable.d(2);
        Table table3 = new Table();
        table3.x(0, 10, 0, 10);
        table3.d(2);

        // Returns false so the touch is not claimed here and the slider's own handling still runs.
        volumeSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!volumeSlider.m()) {
                    event.n();
                }
                return false;
            }
        });
        brightnessSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!brightnessSlider.m()) {
                    event.n();
                }
                return false;
            }
        });

        sliderTable.a(brightnessSlider).v(AppConfig.panelWidth - AppConfig.cellPadding * 4, AppConfig.targetFps).r();
        sliderTable.a(volumeSlider).v(AppConfig.panelWidth - AppConfig.cellPadding * 4, AppConfig.targetFps);

        a(sliderTable).v(AppConfig.panelWidth - AppConfig.cellPadding * 4, AppConfig.targetFps * 2.5f);
        a(contentTable).v(AppConfig.targetFps, AppConfig.targetFps * 2.5f).n(1, 10, 1, 1);

        // Runs while shown is false, so the starting values 0 and 50 are not sent to the
        // controller.
        resetSliders();

        addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });
    }

    public void attach(g_2 stage) {
        // Pending actions are dropped so none left from an earlier show keeps running after the
        // dialog is added again.
        clearActions();
        removeCaptureListener(dismissListener);
        stage.Y(SettingsDialog.this);
    }

    public boolean isShown() {
        return shown;
    }

    public void detach(g_2 stage) {
        remove();
    }

    /**
     * When the dialog is shown, the change listeners forward volume 0 and brightness 50 to the
     * controller.
     */
    public void resetSliders() {
        volumeSlider.o(false);
        brightnessSlider.o(false);

        volumeSlider.s(0);
        brightnessSlider.s(50);
    }

    /**
     * Order matters: shown is cleared before removal and set only after adding, so changes made
     * while off stage are not forwarded.
     */
    public void setDismissed(boolean dismissed) {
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
