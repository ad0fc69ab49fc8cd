package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import app.sticker.AppSettings;
import app.util2.AppConfig;
import events.ClickHandler;
import events.ValueChangeListener;
import layout.Alignment;
import core.AppContext;

/**
 * Dialog with two filters: B&W, driven by the contrast slider, and HUE, driven by the hue slider.
 * Every change is reported through applyFilter as a mode code and the slider reading divided by
 * 100.
 */
public abstract class FilterDialog extends Window {
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 divider;
    private boolean hidden = false;
    private final com.badlogic.gdx.scenes.scene2d.g_2 stage;

    /**
     * Receives mode 0 whenever the matching box is unchecked. resetDefaults also calls it with
     * mode 0 and value 0f.
     */
    public abstract void applyFilter(int mode, float value);

    private final CheckBox bwCheck;
    private final CheckBox hueCheck;
    private final Slider contrastSlider;
    private final Slider hueSlider;
    private final Table resetRow;
    private final c_2 resetButton;
    private final c_2 exitButton;

    private final Table contentTable;


    public FilterDialog(com.badlogic.gdx.scenes.scene2d.g_2 stage) {

        super("", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        this.stage = stage;
        this.D().f(1);
        this.z(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ).v("dialogmoi"));
        this.setSize(AppConfig.panelWidth, 200);
        // Uses the same x centring as LayoutDialog. y is offset from that dialog's selectedIndex -
        // 400 by stickerPadding + margin + targetFps.
        this.setPosition(-1 * this.getWidth() / 2f, AppConfig.selectedIndex + AppSettings.stickerPadding + AppConfig.margin + AppConfig.targetFps - 400);
        this.I(false);
        this.d(2);

        this.A(true);

        resetRow = new Table();
        resetButton = new c_2(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.atlasPath,
                com.badlogic.gdx.graphics.g2d.h_2.class
        ).l("reset"));
        exitButton = new c_2(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.atlasPath,
                com.badlogic.gdx.graphics.g2d.h_2.class
        ).l("exit"));

        resetButton.d(Alignment.CENTER);
        exitButton.d(Alignment.CENTER);

        resetRow.a(resetButton)
                .v(AppConfig.panelWidth / 3, AppConfig.cellPadding);

        bwCheck = new CheckBox("B&W", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        hueCheck = new CheckBox("HUE", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));

        bwCheck.d(10);
        hueCheck.d(10);

        bwCheck.x(10f, 0f, 0f, 0f);
        hueCheck.x(10f, 0f, 0f, 0f);

        divider = new c_2(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ).v("white"));
        divider.setColor(0.6f, 0.6f, 0.6f, 1f);

        // Contrast spans 0 to 80 and hue spans -100 to 100, both in steps of 1.
        contrastSlider = new Slider(0, 80, 1, false, AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        hueSlider = new Slider(-100, 100, 1, false, AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));


        bwCheck.I(false);
        hueCheck.I(false);

        contrastSlider.o(false);
        hueSlider.o(false);

        // These starting values are repeated in resetDefaults, so change both places together.
        contrastSlider.s(50);
        hueSlider.s(0);

        bwCheck.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Argument order is: the clicked box, the other box, the other box's slider, then
                // the clicked box's slider. hueCheck's listener passes the hue controls in the
                // same positions.
                updateSliderEnabled(bwCheck, hueCheck, hueSlider, contrastSlider);

                if(bwCheck.E()){
                    applyFilter(-4, contrastSlider.j() / 100);
                }else {
                    applyFilter(0, contrastSlider.j() / 100);
                }
                super.clicked(event, x, y);
            }
        });

        hueCheck.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                updateSliderEnabled(hueCheck, bwCheck, contrastSlider, hueSlider);

                if(hueCheck.E()){
                    applyFilter(5, hueSlider.j() / 100);
                }else {
                    applyFilter(0, hueSlider.j() / 100);
                }

                super.clicked(event, x, y);
            }
        });

        // Slider changes choose the mode the same way the checkbox click does. Dragging while the
        // box is unchecked still sends mode 0 with the new value.
        contrastSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.b_2 actor) {
                if(bwCheck.E()){
                    applyFilter(-4, contrastSlider.j() / 100);
                }else {
                    applyFilter(0, contrastSlider.j() / 100);
                }
            }
        });

        hueSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.b_2 actor) {
                if(hueCheck.E()){
                    applyFilter(5, hueSlider.j() / 100);
                }else {
                    applyFilter(0, hueSlider.j() / 100);
                }

            }
        });

        resetButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                resetDefaults();
            }
        });

        exitButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                // Exit only hides the dialog. The filter stays as it was last applied.
                setHidden(true);
            }
        });


        contentTable = new Table();
        contentTable.x(10f, 0f, 0f, 0f);
        contentTable.d(2);

        Table sliderRow = new Table();
        sliderRow.x(0f, 10f, 0f, 10f);
        sliderRow.d(2);

        // Returning false leaves the touch unclaimed by this listener, so the slider's own
        // handling still receives it.
        contrastSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!contrastSlider.m()) {
                    event.n();
                }
                return false;
            }
        });


        hueSlider.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!hueSlider.m()) {
                        event.n();
                }
                return false;
            }
        });
        sliderRow.a(hueCheck)
                .v(AppConfig.cellPadding * 3, AppConfig.scrollStep);

        sliderRow.a(hueSlider)
                .v(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .q(AppConfig.cellPadding / 3)
                .r();


        sliderRow.a(bwCheck)
                .v(AppConfig.cellPadding * 3, AppConfig.scrollStep);
        sliderRow.a(contrastSlider)
                .v(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .q(AppConfig.cellPadding / 3)
                .r();

        contentTable.a(sliderRow)
                .d().e();

        // The height here depends on getHeight(), so this must come after setSize. With height 200
        // and scrollStep 40 it is 120, leaving room for the 40-high reset row.
        this.a(contentTable)
                .v(AppConfig.panelWidth, this.getHeight() - AppConfig.scrollStep * 2)
                .n(1f, 0f, 1, 0f)
                .r();


        this.a(resetRow)
                .v(AppConfig.panelWidth, AppConfig.scrollStep)
                .n(5f, 0f, 0, 1f);

        this.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });


    }

    /**
     * The parameter names fit a B&W click. For a hue click the same positions hold the hue
     * controls, so the first box passed is always the one just clicked.
     */
    private void updateSliderEnabled(CheckBox bwCheck, CheckBox hueCheck, Slider contrastSlider, Slider hueSlider) {
        hueSlider.o(!bwCheck.E());
        hueCheck.I(false);
        contrastSlider.o(true);
    }

    /**
     * Puts the constructor's starting state back, then sends mode 0 with value 0f.
     */
    private void resetDefaults() {
        bwCheck.I(false);
        hueCheck.I(false);
        contrastSlider.o(false);
        hueSlider.o(false);

        contrastSlider.s(50);
        hueSlider.s(0);

        applyFilter(0, 0f);
    }

    public void present(com.badlogic.gdx.scenes.scene2d.g_2 stage) {

        this.clearActions();
        this.removeCaptureListener(this.touchBlocker);


        stage.Y(this);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void dismiss(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        this.remove();
    }

    /**
     * true removes the dialog from the stage. false adds it back through present.
     */
    public void setHidden(boolean hide) {
        if (hide) {

            hidden = false;
            dismiss(stage);


        } else {
            present(stage);
            hidden = true;

        }
    }
}
