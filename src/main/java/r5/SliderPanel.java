/*
 * Shows a 160-high dialog with an integer slider from 10 to 100 on top and an embedded
 * OverlaySelectorPanel below it. While the panel is showing, each slider change is sent to the
 * shared controller as an int. setHidden adds or removes the panel and sets the showing flag that
 * gates this. getOverlayPanel gives outside code the inner selector.
 */
package r5;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import app.core.AppContext;
import app.util2.AppConfig;

public class SliderPanel extends Table {
    /**
     * Cancels touchDown and declines the touch; addTo detaches it as a capture listener before
     * re-adding the panel.
     */
    protected InputListener blocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    /**
     * Becomes true when setHidden(false) puts the panel on the stage, and false when
     * setHidden(true) removes it. isHidden returns the opposite.
     */
    private boolean showing = false;
    private final Stage stage;
    private final OverlaySelectorPanel overlayPanel;
    private final Slider slider;

    public SliderPanel(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        this.setSize(AppConfig.panelWidth, 160);
        // Stacks the panel above the toolbar. With bottomBarHeight 0 and margin 10, y is -320, while
        // the 70-high toolbar spans -400 to -330, leaving a 10 gap.
        this.setPosition(-this.getWidth() / 2, (AppConfig.bottomBarHeight + 70 + AppConfig.margin) - 400);
        setClip(true);
        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Marks touches on the panel handled, so the stage reports them as consumed.
                event.handle();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        // The empty body is needed because OverlaySelectorPanel is abstract, even though it
        // declares no abstract methods.
        overlayPanel = new OverlaySelectorPanel(stage){
        };

        slider = new Slider(10f,100f,1f,false,AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        // The start value is set before the ChangeListener is attached, so it is never sent to the
        // controller.
        slider.setValue(20);
        slider.addListener(new ChangeListener() {
            @Override
            public void changed (ChangeListener.ChangeEvent event, Actor actor) {
                if (showing) {
                    // With a step of 1 the value stays whole, so the int cast loses nothing; 37.0
                    // is sent as 37.
                    AppContext.getInstance().controller.setSliderValue((int) slider.getValue());
                }
            }

        });

        // The slider row comes first, then the selector row below it. Each row is panelWidth minus
        // cellPadding wide and scrollStep high, and the layout overrides the selector's own size
        // and position.
        add(slider).size(AppConfig.panelWidth- AppConfig.cellPadding, AppConfig.scrollStep).padBottom(5).row();
        add(overlayPanel).size(AppConfig.panelWidth - AppConfig.cellPadding, AppConfig.scrollStep).pad(20, 5, 20, 5);

    }

    public void addTo(Stage stage) {
        clearActions();
        removeCaptureListener(blocker);

        stage.addActor(this);
    }

    public boolean isHidden() {
        return !showing;
    }

    public void removeFrom(Stage stage) {
        this.remove();
    }

    public void setHidden(boolean hidden) {
        // showing is cleared before removal and set only once addTo has finished.
        if (hidden) {
            this.showing = false;
            removeFrom(stage);
        } else {
            addTo(stage);
            this.showing = true;

        }
    }

    public OverlaySelectorPanel getOverlayPanel() {
        return overlayPanel;
    }
}
