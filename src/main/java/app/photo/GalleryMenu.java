/*
 * Runs the drawing sub-screen: a PhotoZoomView body shows the photo and its drawing canvas, and a
 * ConfirmMenu header carries the toolbar and the three tool panels. showTexture registers this
 * object as AppContext's controller and toolPanel, so later brush, overlay, reset and erase calls
 * come back here and go to the body's canvas. The open tool is tracked in selectedTool, but which
 * panel actually shows is read back from the header's panel layout. Each frame the body renders
 * before the header, so the toolbar stays on top.
 */
package app.photo;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.core.AppContext;
import app.core.Controller;
import app.screens.AbstractScreen;
import app.screens.GameScreen;
import app.util2.AppConfig;
import photo.smile.comic.pirate.Anime;
import r5.PanelLayout;
import render.RenderConfig;

/**
 * Sub-screen 7, drawing: the photo under a drawing layer (the body) and the toolbar with its tool
 * panels and the close / finish confirmation (the header). While it shows, it is AppContext's
 * controller (brush size, blend mode, reset, erase) and toolPanel.
 */
public class GalleryMenu extends AbstractScreen implements EditorListener, Controller {
    private final ConfirmMenu header;
    private final PhotoZoomView body;
    private int selectedTool;

    public GalleryMenu(GameScreen gameScreen, RenderConfig renderConfig, Anime anime) {
        body = new PhotoZoomView(AppContext.getInstance().callbacks, gameScreen, renderConfig);
        header = new ConfirmMenu(gameScreen, anime, this) {
        };
        // Toolbar button 0 starts hidden, and reload hides it again.
        header.getToolbar().setHidden(0, true);
    }

    public Stage getHeader() {
        return header;
    }

    public PhotoZoomView getBody() {
        return body;
    }

    /**
     * Opens the drawing on the current photo with an empty layer.
     */
    public void showTexture(Texture texture, boolean reset) {
        // Both roles must point here before any tool call; they stay set until another sub-screen
        // replaces them.
        AppContext.getInstance().controller = this;
        AppContext.getInstance().toolPanel = this;
        AppContext.getInstance().anime.setPhase(Anime.Ty.TOC_DRAW);
        // Every session starts with the plain brush on an empty layer, whatever the last session
        // left.
        body.getPhotoActor().setTool(ToolMode.DEFAULT);
        body.configureMode(true, false, true);
        body.getPhotoActor().getCanvas().reset();
        setActive(true);
    }

    /** Gives the brush back, in this colour. */
    public void setBrushColor(float r, float g, float b, float a) {
        body.getPhotoActor().setTool(ToolMode.DEFAULT);
        body.getPhotoActor().getCanvas().setColor(r, g, b, a);
        header.getToolbar().setButtonColor(r, g, b);
    }

    @Override
    public void reload() {
        setExpanded(false);
        header.getToolbar().setHidden(0, true);
        body.getPhotoActor().getCanvas().reset();
    }

    @Override
    public void finish() {
        setExpanded(false);
        body.configureMode(false, false, false);
    }

    @Override
    public void selectTool(int tool) {
        // Worked example: with tool 2's slider panel open, selectTool(2) gives open true and
        // closes it; selectTool(1) gives open false, so selectedTool becomes 1 and the colour
        // dialog opens instead.
        boolean open = selectedTool == tool && isExpanded();
        selectedTool = tool;
        setExpanded(!open);
    }

    private boolean isExpanded() {
        PanelLayout panel = header.panel;
        // Any of the three panels counts as open, not only the one for selectedTool.
        return panel.colorDialog.isShowing() || !panel.sliderPanel.isHidden() || !panel.resetPanel.isHidden();
    }

    @Override
    public void setActive(boolean active) {
        // Active slides the toolbar to AppConfig.dragOffset; inactive slides it to -500.
        header.getToolbar().slideTo(active ? AppConfig.dragOffset : -500, !active);
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Hiding everything first keeps at most one panel open; a selectedTool other than 1, 2 or
        // 3 leaves all of them closed.
        header.panel.hideAll();
        if (!expanded) return;
        if (selectedTool == 1) header.panel.colorDialog.setHidden(false);
        if (selectedTool == 2) header.panel.sliderPanel.setHidden(false);
        if (selectedTool == 3) header.panel.resetPanel.setHidden(false);
    }

    @Override
    public void setOverlay(int mode) {
        body.getPhotoActor().getCanvas().setMode(mode);
        // Keeps the strip's marked overlay in step with the canvas's blend mode.
        header.panel.sliderPanel.getOverlayPanel().selectOverlay(mode);
    }

    @Override
    public void reset() {
        body.getPhotoActor().getCanvas().reset();
    }

    @Override
    public void erase() {
        body.getPhotoActor().setTool(ToolMode.ERASE);
        // The erase tool stays on until setBrushColor or showTexture sets ToolMode.DEFAULT again.
        header.panel.colorBar.setHidden(false);
    }

    @Override
    public void setSliderValue(int value) {
        body.getPhotoActor().getCanvas().setBrushSize(value);
    }

    @Override
    public void update(float delta) {
        body.render(delta);
        header.act(delta);
        header.draw();
    }

    @Override
    public void resize(int width, int height) {
        body.resize(width, height);
        header.resize(width, height);
    }
}
