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
 * which receives AppContext callbacks as its action.
 */
public class ReaderScreen extends AbstractScreen implements ReaderCallbacks
{
    public GameScreen game;
    public ComicPageView pageView;

    public ReaderScreen(GameScreen game, Anime anim)
    {
        super();
        this.game = game;

        AppContext.getInstance().setReader(this);

        pageView = new ComicPageView(AppContext.getInstance().callbacks, game);
    }

    private void resizePageView(int width, int height)
    {
        pageView.resizeViewport(width, height);
    }

    @Override
    public void showOptions()
    {
        game.switchScreen(4);
        game.getLoadingMenu().showTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void showCredits()
    {
        game.switchScreen(3);
        game.getOverlayScreen().openWithTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void openPages(final boolean reverse, final boolean horizontalFlip, final boolean doInterpolation, final boolean crop)
    {
        // Wrapped in a Runnable passed to Gdx.app.postRunnable, like the dialog's own calls, with
        // the arguments forwarded unchanged.
        Gdx.app.postRunnable(new Runnable()
        {
            @Override
            public void run()
            {
                pageView.openPages(reverse, horizontalFlip, doInterpolation, crop);
            }
        });
    }

    @Override
    public void showGallery()
    {
        game.switchScreen(2);
        game.getShopMenu().showTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void showChapters()
    {
        game.switchScreen(5);
        game.getCreditsMenu().showTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }


    @Override
    public void showHelp()
    {
        game.switchScreen(7);
        game.getGalleryMenu().showTexture(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void showSave()
    {
        game.switchScreen(6);
        game.getEditorScreen().showPhoto(AppContext.getInstance().currentRegion.getTexture(), true);
    }

    @Override
    public void showTitle()
    {
        game.getMainView().setBackgroundTexture(AppContext.getInstance().currentRegion.getTexture(), true);
        game.switchScreen(1);
    }

    @Override
    public void update(float delta)
    {
        // Runs every frame, so an armed capture happens on the next update.
        pageView.render(delta);
    }

    @Override
    public void resize(int width, int height)
    {
        resizePageView(width, height);
    }

    /**
     * The animator state is set before the region. A true currentFile resets the page name
     * history.
     */
    public void showTexture(Texture nextPage, boolean currentFile)
    {
        AppContext.getInstance().anime.setPhase(Anime.Ty.BANDAU_MENU);
        pageView.setPageRegion(new TextureRegion(nextPage), currentFile);
    }

    public ComicPageView getPageView()
    {
        return pageView;
    }

}
