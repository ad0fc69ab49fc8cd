/*
 * Hosts a ComicPageView for the reader: update drives the view's render every frame, resize refits
 * its viewport, and showTexture puts a new page into it. Each open method switches the GameScreen
 * to a screen chosen by index and gives it the texture of AppContext's current region. capturePage
 * only posts the request; the view arms the capture when the runnable runs and draws it in its
 * next render.
 */
package app.comic.reader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import app.core.AppContext;
import app.screens.AbstractScreen;
import app.screens.GameScreen;
import photo.smile.comic.pirate.Anime;

/**
 * Screen hosting the ComicPageView. It registers itself with AppContext before building the view,
 * which receives the AppContext callbacks.
 */
public class ReaderScreen extends AbstractScreen implements ReaderCallbacks
{
    public GameScreen game;
    public ComicPageView pageView;

    public ReaderScreen(GameScreen game, Anime anim)
    {
        super();
        this.game = game;

        // Registered first; the view's export dialog later reaches capturePage through
        // AppContext.getInstance().reader.
        AppContext.getInstance().setReader(this);

        pageView = new ComicPageView(AppContext.getInstance().callbacks, game);
    }

    private void resizePageView(int width, int height)
    {
        pageView.resizeViewport(width, height);
    }

    @Override
    public void openFx()
    {
        game.switchScreen(4);
        game.getLoadingMenu().showTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void openOverlay()
    {
        game.switchScreen(3);
        game.getOverlayScreen().openWithTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void capturePage(final boolean keepPage, final boolean share, final boolean smooth, final boolean export)
    {
        // Wrapped in a Runnable passed to Gdx.app.postRunnable, like the dialog's own calls, with
        // the arguments forwarded unchanged.
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the render thread, so the view's capture state is changed between frames
                // and the next update's render performs the capture.
                pageView.capturePage(keepPage, share, smooth, export);
            }
        });
    }

    @Override
    public void openEyes()
    {
        game.switchScreen(2);
        game.getShopMenu().showTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void openStickers()
    {
        game.switchScreen(5);
        game.getCreditsMenu().showTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }


    @Override
    public void openDraw()
    {
        game.switchScreen(7);
        game.getGalleryMenu().showTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void openText()
    {
        game.switchScreen(6);
        game.getEditorScreen().showPhoto(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void openCrop()
    {
        // Unlike the other open methods, the texture is handed over before the screen switch.
        game.getMainView().setBackgroundTexture(AppContext.getInstance().currentRegion.getTexture(), true);
        game.switchScreen(1);
    }

    @Override
    public void update(float delta)
    {
        // Each frame goes through the view's render, which draws any armed capture offscreen
        // before its normal act and draw.
        pageView.render(delta);
    }

    @Override
    public void resize(int width, int height)
    {
        // Only the view's viewport is refitted; after a capture the view restores its world size
        // and refits to the current screen size itself.
        resizePageView(width, height);
    }

    /**
     * The phase is set before the region. A true resetPages resets the page name history.
     */
    public void showTexture(Texture texture, boolean resetPages)
    {
        AppContext.getInstance().anime.setPhase(Anime.Ty.BANDAU_MENU);
        pageView.setPageRegion(new TextureRegion(texture), resetPages);
    }

    public ComicPageView getPageView()
    {
        return pageView;
    }

}
