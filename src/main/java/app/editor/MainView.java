/*
 * Acts as the editor screen: it registers itself in AppContext, builds the EditorContent and a
 * MenuOverlay stage, and forwards ImageEditor calls either to EditorContent or to its
 * DraggableCanvas. Each frame the menu acts, the content updates, and the menu draws last so it
 * stays above the content.
 */
package app.editor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;

import app.core.AppContext;
import app.screens.AbstractScreen;
import app.screens.GameScreen;
import app.util2.AppConfig;

import photo.smile.comic.pirate.Anime;
import render.RenderConfig;

public class MainView extends AbstractScreen implements ImageEditor {
    private final EditorContent content;
    private final MenuOverlay menu;

    public MainView(GameScreen gameScreen, RenderConfig renderConfig, Anime anime) {
        // Must run before the menu is built, because the menu receives
        // AppContext.getInstance().mainView.
        AppContext.getInstance().setMainView(this);
        this.content = new EditorContent(AppContext.getInstance().callbacks, gameScreen);
        // MenuOverlay is abstract, so an empty anonymous subclass is created here.
        this.menu = new MenuOverlay(AppContext.getInstance().callbacks, AppContext.getInstance().mainView, anime) {
        };

    }

    public MenuOverlay getMenu() {
        return menu;
    }

    @Override
    public void setImageRotation(float degrees) {
        // Rotates the image actor about the centre origin that layoutImage gives it, leaving the
        // group's own rotation untouched.
        content.getDraggableCanvas().getImageActor().setRotation(degrees);
    }

    @Override
    public boolean applyEdit(int edit) {
        return content.applyEdit(edit);
    }

    @Override
    public void setEditMode(boolean editMode) {
        content.setEditMode(editMode);
    }

    @Override
    public void flipImage(boolean flipX, boolean flipY) {
        content.getDraggableCanvas().getCanvas().setFlip(flipX, flipY);
    }

    @Override
    public void setOption(int option) {

    }

    @Override
    public void update(float delta) {
        menu.act();
        content.update(delta);
        menu.draw();
    }

    @Override
    public void resize(int width, int height) {
        content.resize(width, height);
        menu.resize(width, height);
    }

    /**
     * Puts the phase back to MENUCATBANDAU, copies the texture into the canvas sprite, which also
     * relays it out, and then brings the menu panel in at dragOffset.
     */
    public void setBackgroundTexture(Texture texture, boolean animate) {
        AppContext.getInstance().anime.setPhase(Anime.Ty.MENUCATBANDAU);
        content.getDraggableCanvas().setCanvas(new Sprite(texture));
        menu.getMenuPanel().onToggle(AppConfig.dragOffset, false);
    }

    public EditorContent getContent() {
        return content;
    }
}
