package app.comic.reader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;

import app.core.AppContext;
import app.screens.GameScreen;
import app.ui.export.ExportDialog;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;
import photo.smile.comic.pirate.Anime;
import render.FrameBufferHolder;

/**
 * Stage that shows the zoomable page with its sliding panels and export dialog. Calling capturePage
 * arms a one-shot capture that the next render call draws into an offscreen buffer and hands to
 * the callbacks.
 */
public class ComicPageView extends Stage
{
    private final ScrollSlidingPanel scrollPanel;
    private final SlidingButtonPanel buttonPanel;
    private ExportDialog exportDialog;
    private final ZoomableImage zoomImage;
    private final ActionCallbacks callbacks;
    private FrameBufferHolder frameBuffer;
    private final FitViewport viewport;
    private final boolean readOnly = false;
    private final Vector2 panOffset = new Vector2();
    /**
     * False means the next render call performs the capture. It is cleared again before the
     * capture runs, so each capturePage call yields one capture.
     */
    private boolean renderDone = true;
    private boolean keepPage = false;
    private String currentPageFile;
    private boolean share = false;
    private boolean smooth = true;
    private boolean export = false;
    private boolean hadParent = false;
    private int pageIndex = 0;
    /**
     * Never holds more than ReaderConstants.maxPages names: once full, advancePage rotates the
     * oldest name to the end instead of adding a new one.
     */
    private final ArrayList<String> pageNames = new ArrayList<>(ReaderConstants.maxPages);
    private int viewWidth = 0;
    private int viewHeight = 0;
    private float fitScale = 1f;

    public ComicPageView(final ActionCallbacks callbacks, final GameScreen screen)
    {
        this.callbacks = callbacks;

        viewport = new FitViewport(AppConfig.panelWidth, 800.0F);
        setViewport(viewport);
        viewport.apply();

        zoomImage = new ZoomableImage(this);
        zoomImage.setColor(1f, 1f, 1f, 1f);
        setZoomEnabled(false);

        scrollPanel = new ScrollSlidingPanel(this)
        {
            @Override
            public void onSelected()
            {
                setBarsVisible(false);
            }
        };

        buttonPanel = new SlidingButtonPanel(this)
        {
            @Override
            public void onHome()
            {
                AppContext.getInstance().anime.showTransitionScreen();
            }

            @Override
            public void onGo()
            {
                // The texture is reloaded only when the index actually moved. The label is
                // refreshed either way and is 1-based, so index 2 shows "3/maxPages".
                if (nextPage())
                {
                    setTexture(new Texture(new FileHandle(
                            AppContext.getInstance().callbacks.getStoragePath() + "/.IMGSelfComic_Pirate/." + currentPageFile)));
                }

                AppContext.getInstance().callbacks.setTitle(
                        (pageIndex + 1) + "/" + ReaderConstants.maxPages);
            }

            @Override
            public void onSave()
            {
                setBarsVisible(false);

                AppContext.getInstance().anime.setPhase(Anime.Ty.BANDAU_SAVEDIALOG);

                exportDialog.show(ComicPageView.this, Actions.sequence(Actions.alpha(0.0F), Actions.alpha(0.8F, 0.4F, Interpolation.fade)));
                exportDialog.setPosition(-exportDialog.getWidth() / 2.0F, 250.0F);
            }

            @Override
            public void onBack()
            {
                if (prevPage())
                {
                    setTexture(new Texture(new FileHandle(
                            AppContext.getInstance().callbacks.getStoragePath() + "/.IMGSelfComic_Pirate/." + currentPageFile)));
                }

                AppContext.getInstance().callbacks.setTitle(
                        (pageIndex + 1) + "/" + ReaderConstants.maxPages);
            }

        };
        createExportDialog();

    }

    /**
     * The slide flags are the inverse of this argument: true passes false to both panels, and
     * false passes true.
     */
    private void setBarsVisible(boolean visible)
    {
        if (visible)
        {
            buttonPanel.slide(500.0F, false);
            scrollPanel.slide(false);
        }
        else
        {
            buttonPanel.slide(500.0F, true);
            scrollPanel.slide(true);
        }
    }

    private void createExportDialog()
    {
        exportDialog = new ExportDialog(UiStrings.saveAndShareButton,
                AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class))
        {
            @Override
            protected void result(Object object)
            {
                if (isShowing())
                {
                    // Both options cancel the dialog and schedule the same capturePage call except
                    // for the second (share) argument. The format box value does not change the
                    // arguments.
                    if (object == "a")
                    {
                        cancel();
                        if (getFormatBox().getSelectedIndex() == 0)
                        {
                            Gdx.app.postRunnable(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppContext.getInstance().reader.capturePage(true, true, true, true);
                                }
                            });
                        }
                        else
                        {
                            Gdx.app.postRunnable(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppContext.getInstance().reader.capturePage(true, true, true, true);
                                }
                            });
                        }
                    }
                    else if (object == "b")
                    {
                        cancel();
                        if (getFormatBox().getSelectedIndex() == 0)
                        {
                            Gdx.app.postRunnable(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppContext.getInstance().reader.capturePage(true, false, true,
                                            true);
                                }
                            });
                        }
                        else
                        {
                            Gdx.app.postRunnable(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    AppContext.getInstance().reader.capturePage(true, false,
                                            true, true);
                                }
                            });
                        }
                    }
                    else
                    {
                        // Any other result clears the showing flag so render does not re-show
                        // the dialog after a capture, then restores the menu state and the bars.
                        setShowing(false);

                        AppContext.getInstance().callbacks.setBannerVisible(true);

                        if (AppContext.getInstance().callbacks.toggleSound(false))
                        {
                            AppContext.getInstance().gameScreen.getReaderScreen().pageView
                                    .addActor(AppContext.getInstance().gameScreen.getReaderScreen().pageView.getZoomImage());
                        }

                        setBarsVisible(true);

                        AppContext.getInstance().anime
                                .setPhase(Anime.Ty.BANDAU_MENU);
                    }

                }

                super.result(object);
            }

            @Override
            public Dialog show(
                    Stage stage, Action action)
            {

                // Marked showing on every show. render reads this flag after a capture to decide
                // whether to put the dialog back or to show the bars.
                setShowing(true);

                return super.show(stage, action);
            }
        };
    }

    public void setPageRegion(TextureRegion pageRegion, boolean resetPages)
    {
        zoomImage.setRegion(pageRegion);

        // Resetting drops the whole name history and allocates the first name again, so numbering
        // restarts at bad0.jpg.
        if (resetPages)
        {
            pageNames.clear();
            advancePage();
        }

        setBarsVisible(true);
    }

    public ZoomableImage getZoomImage()
    {
        return zoomImage;
    }

    public void setZoomEnabled(boolean enabled)
    {
        zoomImage.getPageImage().setActive(enabled);
    }

    public boolean prevPage()
    {
        // At index 0, nothing changes and false is returned, so the caller keeps the current
        // texture.
        if (pageIndex > 0)
        {
            pageIndex--;
            currentPageFile = pageNames.get(pageIndex);
            return true;
        }

        return false;
    }

    /**
     * Returns the file name the next save will use. While not full, names follow the list size:
     * with 3 names stored, the next is "bad3.jpg". In both branches pageIndex ends up on the last
     * name in the list.
     */
    public String advancePage()
    {
        if (pageNames.size() <= ReaderConstants.maxPages - 1)
        {
            final String nextPage = "bad" + pageNames.size() + ".jpg";
            pageNames.add(nextPage);
            pageIndex = pageNames.size() - 1;
            currentPageFile = nextPage;

            return nextPage;
        }
        else
        {
            // reuse the oldest page name
            final String nextPage = pageNames.get(0);
            // Moving the oldest name to the end keeps the list at maxPages entries, so that file
            // is overwritten on the next save.
            pageNames.remove(0);
            pageNames.add(nextPage);
            pageIndex = pageNames.size() - 1;
            currentPageFile = nextPage;

            return nextPage;
        }
    }

    public boolean nextPage()
    {
        // Returns false when already on the last stored name.
        if (pageIndex < pageNames.size() - 1)
        {
            pageIndex++;
            currentPageFile = pageNames.get(pageIndex);
            return true;
        }

        return false;
    }

    /**
     * Only prepares the capture; the drawing happens in the next render call. Unless keepPage is
     * set, a fresh page name is allocated first, so the capture is saved under a new name rather
     * than currentPageFile. With export the capture goes to the host's save or share (share picks
     * which); without it, it is saved as the page file.
     */
    public void capturePage(boolean keepPage, boolean share, boolean smooth,
                          boolean export)
    {
        this.smooth = smooth;

        setBarsVisible(false);

        if (!keepPage)
        {
            advancePage();
        }

        // Read before remove(), so that render can remove the image again afterwards when it had
        // no parent at this point.
        hadParent = zoomImage.hasParent();

        zoomImage.remove();
        setZoomEnabled(false);

        // First laid out at scale 1 only to measure the page's natural size.
        fitScale = 1f;
        zoomImage.layoutPage(false, true, 1f);

        viewWidth = (int) zoomImage.getPageImage().getWidth();
        viewHeight = (int) zoomImage.getPageImage().getHeight();

        // scale small pages up to the maximum image height
        if (Math.max(viewWidth, viewHeight)/(AppConfig.maxImageHeight) < 1)
        {
            // Example: a 400x600 page with maxImageHeight 1200 gives fitScale 2, making the larger
            // side 1200.
            fitScale = (float) AppConfig.maxImageHeight
                    / (Math.max(viewWidth, viewHeight));
        }
        else
        {
            fitScale = 1f;
        }

        zoomImage.layoutPage(false, true, fitScale);

        addActor(zoomImage);

        // The buffer matches the scaled page. For the example above it is 800x1200.
        viewWidth = (int)(zoomImage.getPageImage().getWidth() * fitScale);
        viewHeight = (int)(zoomImage.getPageImage().getHeight() * fitScale);

        frameBuffer = new FrameBufferHolder(viewWidth, viewHeight, false);
        viewport.setWorldSize(viewWidth, viewHeight);
        viewport.apply();

        this.export = export;
        this.share = share;
        this.keepPage = keepPage;
        // Set last, after the buffer and viewport are ready, because render starts the capture as
        // soon as this is false.
        renderDone = false;
    }

    public void setTexture(Texture texture)
    {
        // The current texture is disposed before the replacement is loaded, and the shared region
        // is then copied into the image.
        AppContext.getInstance().reset();
        AppContext.getInstance().setTexture(texture);
        zoomImage.setRegion(AppContext.getInstance().currentRegion);
    }


    public void resizeViewport(int width, int height)
    {
        viewport.update(width, height);
    }

    public void render(final float delta)
    {
        if (!renderDone)
        {
            // Cleared first so that a capture runs only once per capturePage call.
            renderDone = true;

            // render the page into the offscreen buffer
            frameBuffer.getBuffer().begin();
            Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

            act(delta);

            draw();

            if (export)
            {
                // layoutPage places the image at -width/2, so x*fitScale + viewWidth/2 comes to
                // about 0. For example, -200*2 + 800/2 = 0, which aligns the capture with the
                // buffer origin.
                callbacks.exportFrame(
                        (int)(zoomImage.getPageImage().getX()*fitScale + viewWidth/2), (int)(zoomImage.getPageImage().getY()*fitScale + viewHeight/2), viewWidth, viewHeight, share, smooth);
            }
            else
            {
                callbacks.showConfirmDialog( (int)(zoomImage.getPageImage().getX()*fitScale + viewWidth/2), (int)(zoomImage.getPageImage().getY()*fitScale + viewHeight/2), viewWidth, viewHeight, currentPageFile, smooth,
                        new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Once saved, the just-written file is loaded back as the
                                // displayed texture.
                                setTexture(new Texture(new FileHandle(
                                        AppContext.getInstance().callbacks
                                                .getStoragePath() + "/.IMGSelfComic_Pirate/."
                                                + currentPageFile)));
                            }
                        });
            }

            frameBuffer.getBuffer().end(viewport.getScreenX(),
                    viewport.getScreenY(), viewport.getScreenWidth(), viewport.getScreenHeight());

            // Restores the normal panelWidth x 800 viewport that capturePage replaced with the
            // capture size; update, because a resize in between fitted the screen to that size.
            viewport.setWorldSize(AppConfig.panelWidth, 800.0F);
            viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            // A new buffer is created per capturePage, so each one is disposed right after use.
            frameBuffer.dispose();

            zoomImage.resetLayout();

            // Still showing means an export option was chosen, so the dialog is put back at the
            // same spot instead of the bars.
            if (exportDialog.isShowing())
            {
                exportDialog.remove();
                addActor(exportDialog);
                exportDialog.setPosition(-exportDialog.getWidth() / 2.0F, 250.0F);
            }
            else
            {
                setBarsVisible(true);
            }

            if (!hadParent)
            {
                zoomImage.remove();
            }
        }

        // The normal frame is drawn on every call, including right after a capture.
        act(delta);

        draw();

    }

}
