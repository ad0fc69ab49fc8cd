package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import listeners.ValueChangeListener;
import listeners.ClickHandler;
import layout.Alignment;
import app.sticker.AppSettings;
import app.util2.AppConfig;
import core.AppContext;

/**
 * Window with one slider plus reset and exit buttons. Changes reach onValueChanged only while
 * shown.
 */
public abstract class SliderDialog extends Window {

    private final g_2 stage;
    private boolean shown =  false;

    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 exitButton, resetButton;

    private final Slider valueSlider;

    private final Table layoutTable, buttonTable;

    private final float defaultValue, minValue, maxValue;

    // Capture listener that swallows touches; removed again when the dialog is added to the stage
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    /**
     * min, max and stepSize go straight to the libGDX Slider, which throws
     * IllegalArgumentException when min > max or stepSize <= 0.
     */
    public  SliderDialog(g_2 stage, float min, float max, float stepSize, float defaultValue){
        super("", AppContext.getInstance().resources.assets.w(AppContext.getInstance().resources.skinPath, Skin.class));
        this.stage = stage;
        this.defaultValue = defaultValue;
        this.minValue = min;
        this.maxValue = max;

        D().f(1);

        z(AppContext.getInstance().resources.assets.w(AppContext.getInstance().resources.skinPath, Skin.class).v("dialogmoi"));


        setSize(AppConfig.panelWidth,  AppConfig.targetFps);
        // This reads getWidth(), so it must follow setSize.
        setPosition(-getWidth() / 2f, AppConfig.selectedIndex + AppSettings.dimAlpha + AppConfig.margin + AppConfig.targetFps - 400f);
        I(false);

        d(1);

        A(true);

        buttonTable = new Table();

        resetButton = new com.badlogic.gdx.scenes.scene2d.ui.c_2(AppContext.getInstance().resources.assets.w(AppContext.getInstance().resources.atlasPath, com.badlogic.gdx.graphics.g2d.h_2.class).l("reset"));
        exitButton = new com.badlogic.gdx.scenes.scene2d.ui.c_2(AppContext.getInstance().resources.assets.w(AppContext.getInstance().resources.atlasPath, com.badlogic.gdx.graphics.g2d.h_2.class).l("exit"));

        resetButton.d(Alignment.DEFAULT);
        exitButton.d(Alignment.DEFAULT);

        buttonTable.a(resetButton).v(AppConfig.panelWidth / 3, AppConfig.cellPadding).n(10f, 0, 10f, 0);

        valueSlider = new Slider(min, max, stepSize, false, AppContext.getInstance().resources.assets.w(AppContext.getInstance().resources.skinPath, Skin.class));

        valueSlider.addListener(new ValueChangeListener() {
            @Override
            public void valueChanged(ChangeEvent event, b_2 actor) {
                // Changes made while hidden, including the reset at the end of the constructor,
                // are not forwarded.
                if(shown)
                    onValueChanged(valueSlider.j());
            }

        });

        resetButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Reset is ignored while hidden, while exit below closes regardless.
                if(shown)
                    resetSlider();
            }
        });

        exitButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);

                setClosed(true);
            }
        });

        layoutTable = new Table();
        layoutTable.x(10f, 0, 0, 0);
        layoutTable.d(2);

        Table table = new Table();
        table.x(0, 10f,0, 10f);
        table.d(2);

        valueSlider.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning false means this listener never takes the drag and up events of the
                // touch.
                if(!valueSlider.m()){
                    event.n();
                }
                return false;
            }

        });


        // The reset cell is 2 × cellPadding and the slider is panelWidth − 3 × cellPadding, so
        // together they fill panelWidth minus one cellPadding. For example, panelWidth 600 with
        // cellPadding 40 gives 80 + 480 = 560.
        a(resetButton).v(AppConfig.cellPadding*2, AppConfig.scrollStep);

        a(valueSlider).v(AppConfig.panelWidth - (AppConfig.cellPadding * 3), AppConfig.scrollStep).q(AppConfig.cellPadding / 3).r();

        // This runs after the change listener is attached, but shown is still false, so
        // onValueChanged is not called.
        resetSlider();

        addListener(new ClickHandler(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }

        });
    }

    private void resetSlider(){
        valueSlider.o(false);
        valueSlider.s(defaultValue);
    }

    public abstract void onValueChanged(float value);

    public void addToStage(g_2 stage) {
        clearActions();
        removeCaptureListener(touchBlocker);

        stage.Y(this);
    }

    public boolean isShown() {
        return shown;
    }

    public void removeFromStage(g_2 stage) {
        remove();
    }

    /**
     * shown is false before removal and true only after adding, so slider changes and reset act
     * only while the window is on the stage.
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
