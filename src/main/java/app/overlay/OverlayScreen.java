/*
 * A screen that acts as the overlay view, owning one OverlayRenderer for the picture and one
 * OverlayMenu for the controls. Each update lets the menu act, renders the picture (which may
 * capture a frame), and draws the menu last so it stays on top. show arms a capture through
 * renderer.configure, and hide resets the assets and closes the panel's controller. showMenu
 * enters editing by setting the OVERLAY_MENU phase, giving the renderer the scene region and
 * turning off interaction on the app's panel listener.
 */
package app.overlay;

import com.badlogic.gdx.graphics.Texture;

import app.screens.AbstractScreen;
import app.screens.GameScreen;
import app.util2.AppConfig;
import app.core.AppContext;
import photo.smile.comic.pirate.Anime;
import render.RenderConfig;

public class OverlayScreen extends AbstractScreen implements OverlayView {


    private final OverlayMenu menu;
    private final OverlayRenderer renderer;

    public OverlayScreen(GameScreen gameScreen, RenderConfig renderConfig, Anime anime) {
        // Registers with AppContext before the renderer and menu are built, since their
        // constructors read AppContext (ZoomPanel copies currentRegion).
        AppContext.getInstance().register(this);
        renderer = new OverlayRenderer(AppContext.getInstance().callbacks, gameScreen);
        // Instantiated as an empty anonymous subclass because OverlayMenu is abstract.
        menu = new OverlayMenu(AppContext.getInstance().callbacks, AppContext.getInstance().overlayView, anime) {
        };
    }

    private void resizeViews(int width, int height) {
        renderer.resize(width, height);
        menu.resize(width, height);
    }

    public OverlayRenderer getRenderer() {
        return renderer;
    }

    public OverlayMenu getMenu() {
        return menu;
    }

    @Override
    public void setAlpha(float alpha) {
        renderer.setAlpha(alpha);
    }

    @Override
    public void relayout() {
        renderer.getZoomPanel().relayout();
    }

    @Override
    public void show() {
        // All three flags false: the next render takes the default capture path, and smooth is
        // stored as false.
        renderer.configure(false, false, false);
    }

    @Override
    public void hide() {
        AppContext.getInstance().assets.reset();

        menu.getAnimation().getController().close();

    }

    @Override
    public void update(float dt) {
        // The renderer goes between the menu's act and its draw, so a capture frame is taken
        // before the menu is drawn on top.
        menu.act();
        renderer.render(dt);
        menu.draw();


    }

    @Override
    public void loadImage(String path, int mode, float opacity) {

        renderer.loadTexture(path, mode);
        // Opacity is scaled by 100, so 0.25 sets 25.
        menu.getAnimation().view.opacitySlider.setValue(opacity * 100f);
    }

    @Override
    public void resize(int width, int height) {
        resizeViews(width, height);
    }

    public void openWithTexture(Texture texture, boolean reset) {
        // Sets the exporting flag before entering the menu and sliding the panel to
        // AppConfig.dragOffset.
        AppConfig.exporting = true;
        showMenu();
        menu.getAnimation().overlayPanel.slideTo(AppConfig.dragOffset, false);


    }

    public void showMenu() {


        AppContext.getInstance().anime.setPhase(Anime.Ty.OVERLAY_MENU);

        renderer.setFrame(AppContext.getInstance().currentRegion);

        // The back image shows its debug outline while editing; setCaptureMode(true) turns it off
        // just for the captured frame.
        renderer.getZoomPanel().getBackImage().setDebug(true);

        AppContext.getInstance().panelListener.setInteractive(false);
    }


}
