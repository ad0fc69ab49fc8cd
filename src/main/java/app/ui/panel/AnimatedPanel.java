/*
 * Builds a sliding overlay panel, a screen controller and a screen view on one Stage, and wires
 * the panel's buttons to them. Back and next slide the panel to -500 before calling the subclass
 * hooks onBack and onGo. Start, resume and show make the view visible and activate the controller.
 */
package app.ui.panel;

import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.AppContext;
import gallery.ui.ScreenController;

public abstract class AnimatedPanel {
    private final Stage stage;
    public SlidingPanel overlayPanel;
    public ScreenView view;
    private ScreenController controller;

    public AnimatedPanel(Stage stage) {
        this.stage = stage;
        // initPanel runs before view and controller exist. This works because its callbacks read
        // those fields only when a button is clicked, after the constructor has finished.
        initPanel();
        initController();
        initView();
    }

    private void initPanel() {
        overlayPanel = new SlidingPanel(stage) {
            @Override
            public void onBackClicked() {
                slideTo(-500, true);
                onBack();
            }




            @Override
            public void onStartClicked() {
                view.setVisible(true);
                controller.setActive(true);
            }

            @Override
            public void onSettingsClicked() {
                AppContext.getInstance().audio.playClick();

            }

            @Override
            public void onResumeClicked() {
                controller.setActive(true);
                view.setVisible(true);
            }

            @Override
            public void onNextClicked() {
                slideTo(-500, true);
                onGo();
            }
        };
    }

    private void initController() {
        controller = new ScreenController(stage) {
        };
    }



    private void initView() {
        view = new ScreenView(stage) {
        };
    }

    public abstract void onGo();

    public abstract void onBack();

    public ScreenController getController() {
        return controller;
    }

    /**
     * Activates the controller and shows the view first, then slides the overlay panel to y with
     * the given hide flag.
     */
    public void show(float y, boolean hide) {
        controller.setActive(true);
        view.setVisible(true);
        overlayPanel.slideTo(y, hide);
    }
}
