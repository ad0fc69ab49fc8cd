package gallery.ui;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.AppContext;
import app.util2.AppConfig;

/**
 * The overlay screen's picker: the "[1] Frame" / "[2] Overlay" bar over a grid of the frame PNGs
 * or the overlay JPGs. Picking an image loads it over the photo and closes the picker.
 */
public class ScreenController {
    private final Stage stage;
    private final ControlPanel tabs;
    private final PngGridPane frameGrid;
    private final JpgGridPane overlayGrid;
    private ScrollPane grid;
    private boolean active;

    public ScreenController(Stage stage) {
        this.stage = stage;
        frameGrid = new PngGridPane(new Table()) {
            @Override
            public void onStartClicked() {
                setActive(false);
            }

            @Override
            public void onImageSelected(String imagePath) {
                setActive(false);
                // A frame is drawn opaque.
                AppContext.getInstance().overlayView.loadImage(imagePath, 5, 1f);
            }
        };
        overlayGrid = new JpgGridPane(new Table()) {
            @Override
            public void onStartClicked() {
                setActive(false);
            }

            @Override
            public void onImageSelected(String imagePath) {
                setActive(false);
                // An overlay starts half transparent.
                AppContext.getInstance().overlayView.loadImage(imagePath, 5, 0.5f);
            }
        };
        layoutGrid(frameGrid);
        layoutGrid(overlayGrid);
        grid = frameGrid;
        tabs = new ControlPanel(stage) {
            @Override
            public void onLabelSelected(int tab) {
                grid.remove();
                grid = tab == 1 ? frameGrid : overlayGrid;
                stage.addActor(grid);
            }
        };
        // ControlPanel adds itself to the stage; the picker starts closed.
        tabs.remove();
    }

    private static void layoutGrid(ScrollPane pane) {
        // Above the tab bar, which sits just above the bottom bar.
        pane.setSize(AppConfig.panelWidth, 330);
        pane.setPosition(-pane.getWidth() / 2, AppConfig.bottomBarHeight + 140 + AppConfig.margin * 2 - 400);
    }

    public boolean isActive() {
        return active;
    }

    /**
     * true opens the picker on the tab chosen last, false takes it off the stage.
     */
    public void setActive(boolean active) {
        this.active = active;
        if (active) {
            stage.addActor(tabs);
            stage.addActor(grid);
            frameGrid.setAutoUpdate(true);
            overlayGrid.setAutoUpdate(true);
        } else {
            tabs.remove();
            grid.remove();
        }
    }

    /**
     * Closes the picker and unloads every thumbnail.
     */
    public void close() {
        setActive(false);
        frameGrid.resetThumbnails();
        overlayGrid.resetThumbnails();
    }
}
