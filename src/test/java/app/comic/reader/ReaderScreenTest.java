/*
 * Drives the reader sub-screen of the running game through GameHarness and checks what it shows
 * and what it reports to the host. Each test opens the photo and waits for the bars, then taps
 * buttons that field looks up by name. Reads of game state go through GameHarness.onGl. The
 * harness is booted once for the class and the game is sent home after the last test. All tests
 * share one game and one host, so host counts are taken as differences rather than absolute
 * numbers.
 */
package app.comic.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static harness.GameHarness.field;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.List;

import app.core.AppContext;
import app.screens.GameScreen;
import app.ui.export.ExportDialog;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

/** The reader (sub-screen 0) through the running game. */
public class ReaderScreenTest {

    @BeforeClass
    public static void boot() {
        GameHarness.start();
    }

    /** Leaves the game on the home screen, where GameHarness.start expects it. */
    @AfterClass
    public static void home() {
        GameHarness.onGl(() -> AppContext.getInstance().anime.showHome());
        GameHarness.frames(5);
    }

    /**
     * Looked up through the AppContext singleton on each call, so it always reaches the page view
     * of the reader screen the game holds at that moment.
     */
    private static ComicPageView view() {
        return AppContext.getInstance().gameScreen.getReaderScreen().getPageView();
    }

    private static Anime.Ty phase() {
        return GameHarness.onGl(() -> AppContext.getInstance().anime.getPhase());
    }

    /** Opens the photo and waits until the bars have slid in and take taps. */
    private static void openReader() {
        GameHarness.openPhoto();
        GameHarness.frames(40);
    }

    private static void tapTopBar(String button) {
        // The button is a private field of buttonPanel, which is itself a private field of the
        // view, so renaming either breaks this lookup. The three frames let the tap's actions and
        // host messages run.
        GameHarness.tap(view(), field(field(view(), "buttonPanel"), button));
        GameHarness.frames(3);
    }

    private static int pageWidth() {
        // The width of the region the page image draws. The tests tell pages apart by it, because
        // the page file written by writePage is only 10 pixels wide.
        return GameHarness.onGl(() -> ((TextureRegion) field(view().getZoomImage().getPageImage(), "region")).getRegionWidth());
    }

    private static String lastMessage() {
        // The most recent host message; get(size - 1) throws if the host has received none.
        List<String> messages = GameHarness.host().messages;
        return messages.get(messages.size() - 1);
    }

    private static int count(String call) {
        // Counts exact matches of the call name, with the stream run while holding the calls
        // list's monitor.
        synchronized (GameHarness.host().calls) {
            return (int) GameHarness.host().calls.stream().filter(call::equals).count();
        }
    }

    private static void writePage(String name, int width) {
        GameHarness.onGl(() -> {
            // A blank width by 10 RGBA image; only its width matters to the assertions. The pixmap
            // is disposed once written because it holds native memory.
            Pixmap pixmap = new Pixmap(width, 10, Pixmap.Format.RGBA8888);
            PixmapIO.writePNG(new FileHandle(GameHarness.host().getStoragePath() + "/.IMGSelfComic_Pirate/." + name), pixmap);
            pixmap.dispose();
        });
    }

    @Test
    public void photoShownThenBackAndGoMoveThroughSavedPages() {
        openReader();
        // Right after opening, the page image draws the very texture of the current photo region,
        // attached and fully opaque.
        assertEquals(Anime.Ty.BANDAU_MENU, phase());
        assertSame(AppContext.getInstance().currentRegion.getTexture(),
                ((TextureRegion) field(view().getZoomImage().getPageImage(), "region")).getTexture());
        assertTrue(view().getZoomImage().hasParent());
        assertEquals(1f, view().getZoomImage().getColor().a, 0f);

        // A tool's result is captured under the next page name and handed to the host, which
        // writes the file and then runs the callback that shows it. The first page's file is
        // written here.
        GameHarness.onGl(() -> AppContext.getInstance().reader.capturePage(false, false, true, false));
        GameHarness.frames(3);
        // The confirm names the next page, bad1.jpg. The test then writes bad0.jpg at 10 pixels
        // wide, so that page can be told apart from the captured one.
        assertEquals("bad1.jpg", GameHarness.host().lastConfirmMessage);
        writePage("bad0.jpg", 10);
        // Running the host's pending callback shows the captured page, whose width is kept as
        // saved and must differ from the 10-pixel file.
        GameHarness.onGl(GameHarness.host().pendingConfirm);
        int saved = pageWidth();
        assertTrue(saved > 10);
        GameHarness.frames(40);

        tapTopBar("backButton");
        // Back steps to page 1 of maxPages and shows the 10-pixel file; go returns to page 2 with
        // the captured width.
        assertEquals("1/" + ReaderConstants.maxPages, lastMessage());
        assertEquals(10, pageWidth());
        tapTopBar("goButton");
        assertEquals("2/" + ReaderConstants.maxPages, lastMessage());
        assertEquals(saved, pageWidth());
        tapTopBar("goButton");
        // A second go still reports page 2, so go does not move past the last saved page.
        assertEquals("2/" + ReaderConstants.maxPages, lastMessage());
    }

    @Test
    public void saveAndShareDialogSavesSharesAndCancels() {
        openReader();
        tapTopBar("saveButton");
        ExportDialog dialog = field(view(), "exportDialog");
        assertEquals(Anime.Ty.BANDAU_SAVEDIALOG, phase());
        assertTrue(dialog.hasParent());

        // Taken before tapping, because earlier tests may already have exported through the shared
        // host.
        int exports = count("exportFrame");
        GameHarness.tap(view(), field(dialog, "saveButton"));
        GameHarness.frames(3);
        assertEquals(exports + 1, count("exportFrame"));
        assertTrue(lastMessage().startsWith("saved "));
        // Saving leaves the dialog open, so share can be tapped next in the same dialog.
        assertTrue(dialog.hasParent());
        GameHarness.tap(view(), field(dialog, "shareButton"));
        GameHarness.frames(3);
        assertEquals(exports + 2, count("exportFrame"));
        assertTrue(lastMessage().startsWith("share "));

        GameHarness.tap(view(), field(dialog, "cancelButton"));
        // Forty frames let the dialog slide out before the menu phase and the reattached page and
        // bar are checked.
        GameHarness.frames(40);
        assertEquals(Anime.Ty.BANDAU_MENU, phase());
        assertFalse(dialog.hasParent());
        assertTrue(view().getZoomImage().hasParent());
        assertTrue(((Actor) field(view(), "buttonPanel")).hasParent());
    }

    @Test
    public void eachToolOpensItsSubScreenAndHomeGoesHome() throws Exception {
        GameScreen screens = AppContext.getInstance().gameScreen;
        // Pairs each strip button's field name with the sub-screen object that GameScreen must
        // make current when it is tapped.
        Object[][] tools = {
                {"cropButton", screens.getMainView()}, {"eyeButton", screens.getShopMenu()},
                {"overlayButton", screens.getOverlayScreen()}, {"fxButton", screens.getLoadingMenu()},
                {"stickerButton", screens.getCreditsMenu()}, {"textButton", screens.getEditorScreen()},
                {"drawButton", screens.getGalleryMenu()}};
        for (Object[] tool : tools) {
            openReader();
            Object strip = field(view(), "scrollPanel");
            Actor button = field(strip, (String) tool[0]);
            ScrollPane pane = field(strip, "scrollPane");
            // The strip scrolls, so the button is scrolled into view and the visual scroll is set
            // at once; otherwise the tap could land where the button is not drawn.
            GameHarness.onGl(() -> {
                pane.validate();
                pane.scrollTo(button.getX(), button.getY(), button.getWidth(), button.getHeight());
                pane.updateVisualScroll();
            });
            GameHarness.tap(view(), button);
            // Waits for both conditions: the sub-screen is switched and the game screen is shown
            // again.
            GameHarness.waitUntil(() -> field(screens, "currentScreen") == tool[1]
                    && GameHarness.anime().getScreen() == screens);
            GameHarness.onGl(() -> screens.switchScreen(0));
            // Returns to the reader and waits for it, so the next openReader starts from the state
            // it expects.
            GameHarness.waitForReader();
        }

        openReader();
        tapTopBar("homeButton");
        GameHarness.waitUntil(() -> GameHarness.anime().getScreen() == GameHarness.anime().getHomeScreen());
    }
}
