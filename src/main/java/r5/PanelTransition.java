package r5;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.core.AppContext;

/**
 * The drawing toolbar that slides: cancel asks to close, go asks to finish, and the other three
 * buttons open the tool panels.
 */
public abstract class PanelTransition extends ToolbarPanel {

    public PanelTransition(Stage stage) {
        super(stage);
    }

    public abstract void onCloseRequested();

    public abstract void onFinishRequested();

    @Override
    public void onCancel() {
        onCloseRequested();
    }

    @Override
    public void onGo() {
        onFinishRequested();
    }

    @Override
    public void onColor(boolean didCheck) {
        AppContext.getInstance().toolPanel.selectTool(1);
    }

    @Override
    public void onList() {
        AppContext.getInstance().toolPanel.selectTool(2);
    }

    @Override
    public void onErase() {
        AppContext.getInstance().toolPanel.selectTool(3);
    }

    /**
     * Moves the bar to y. Sliding out closes the tool panels and takes the bar off the stage when
     * it arrives; sliding in puts it back first.
     */
    public void slideTo(float y, boolean out) {
        clearActions();
        if (out) {
            AppContext.getInstance().toolPanel.setExpanded(false);
            addAction(Actions.sequence(Actions.moveTo(getX(), y, 0.3f, Interpolation.fade), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setHidden(0, true);
                }
            })));
        } else {
            setHidden(0, false);
            addAction(Actions.moveTo(getX(), y, 0.3f, Interpolation.fade));
        }
    }
}
