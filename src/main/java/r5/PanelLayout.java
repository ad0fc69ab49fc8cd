package r5;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.AppContext;
import app.photo.ToolMode;
import app.ui.dialog2.ColorPickerDialog;

/**
 * The drawing tool panels over the toolbar: the colour picker (tool 1), the brush size with the
 * blend modes (tool 2), reset and erase (tool 3), and the colour bar that brings back the brush
 * after erasing. None is on the stage until it is opened.
 */
public abstract class PanelLayout {
    public final ColorPickerDialog colorDialog;
    public final SliderPanel sliderPanel;
    public final ResetPanel resetPanel;
    public final ColorPickerBar colorBar;

    public PanelLayout(Stage stage) {
        colorDialog = new ColorPickerDialog(stage) {
            @Override
            public void applyColor(float r, float g, float b, float a) {
                AppContext.getInstance().gameScreen.getGalleryMenu().setBrushColor(r, g, b, a);
            }
        };
        sliderPanel = new SliderPanel(stage);
        resetPanel = new ResetPanel(stage);
        colorBar = new ColorPickerBar(stage) {
            @Override
            public void onColorPicked(Color color) {
                setHidden(true);
                AppContext.getInstance().gameScreen.getGalleryMenu().getBody().getPhotoActor().setTool(ToolMode.DEFAULT);
            }
        };
    }

    /** Takes every panel off the stage. */
    public void hideAll() {
        if (colorDialog.isShowing()) colorDialog.setHidden(true);
        sliderPanel.setHidden(true);
        resetPanel.setHidden(true);
        colorBar.setHidden(true);
    }
}
