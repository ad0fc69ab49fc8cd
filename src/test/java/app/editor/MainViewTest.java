/*
 * Drives the crop-and-rotate sub-screen of the running game. Before each test,
 * GameHarness.openTool(1) opens it from the reader. After each test, switchScreen(0) returns to
 * the reader and waits for it, so every test starts from the same place. Helpers tap menu-panel
 * buttons by field name and read two sizes on the GL thread: the AppContext pending texture, which
 * holds the applied edit's result, and the texture the canvas draws. The tests compare these sizes
 * with ratios and rotation angles worked out in the test.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static harness.GameHarness.field;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppContext;
import app.screens.GameScreen;
import app.util2.UiStrings;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

/** Crop and rotate, sub-screen 1 of GameScreen, through the running game. */
public class MainViewTest {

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

    @Before
    public void open() {
        GameHarness.openTool(1);
    }

    /** Back to the reader, where openPhoto expects the game to be. */
    @After
    public void close() {
        GameScreen screens = AppContext.getInstance().gameScreen;
        GameHarness.onGl(() -> screens.switchScreen(0));
        GameHarness.waitForReader();
    }

    private static MainView view() {
        return AppContext.getInstance().gameScreen.getMainView();
    }

    private static DraggableCanvas canvas() {
        return view().getContent().getDraggableCanvas();
    }

    private static Anime.Ty phase() {
        return GameHarness.onGl(() -> AppContext.getInstance().anime.getPhase());
    }

    /** Taps the named button of a menu panel field (menuPanel, aspectPanel, transformPanel, anglePanel). */
    private static void tap(String panel, String button) {
        // The menu holds each panel in a field and each panel holds its buttons in fields, so the
        // lookup depends on both names. The three frames let the tap's actions run.
        GameHarness.tap(view().getMenu(), field(field(view().getMenu(), panel), button));
        GameHarness.frames(3);
    }

    private static int[] pendingSize() {
        return GameHarness.onGl(() -> {
            Texture t = AppContext.getInstance().pending;
            return new int[]{t.getWidth(), t.getHeight()};
        });
    }

    private static int[] shownSize() {
        return GameHarness.onGl(() -> {
            Texture t = canvas().getCanvas().getTexture();
            return new int[]{t.getWidth(), t.getHeight()};
        });
    }

    /**
     * The full crop sequence: open the crop panel, pick the ratio, then apply it with go.
     */
    private static void crop(String ratioButton) {
        tap("menuPanel", "cropButton");
        tap("aspectPanel", ratioButton);
        tap("aspectPanel", "goButton");
    }

    @Test
    public void cropsToEachRatioAndBackToNormal() {
        int[] start = shownSize();
        crop("squareButton");
        assertEquals(Anime.Ty.MENUCATBANDAU, phase());
        // A square crop takes the shorter side, for example 800 by 600 gives 600 by 600.
        int side = Math.min(start[0], start[1]);
        assertEquals(side, pendingSize()[0]);
        assertEquals(side, pendingSize()[1]);
        // After applying, the menu panel is attached again.
        assertTrue(GameHarness.onGl(() -> ((Actor) field(view().getMenu(), "menuPanel")).hasParent()));

        crop("portraitButton");
        // Each crop applies to the previous result. From the 600 square, portrait gives width
        // round(600 × 0.75) = 450, and widescreen then gives round(600 × 0.5625) = 338, with the
        // height staying 600.
        assertEquals(Math.round(side * 0.75f), pendingSize()[0]);
        assertEquals(side, pendingSize()[1]);
        crop("widescreenButton");
        assertEquals(Math.round(side * 0.5625f), pendingSize()[0]);
        assertEquals(side, pendingSize()[1]);
        crop("normButton");
        // Norm leaves the pending width at the widescreen result, and the shown height is still
        // the side.
        assertEquals(Math.round(side * 0.5625f), pendingSize()[0]);
        assertEquals(side, shownSize()[1]);
    }

    @Test
    public void rotatesByQuarterTurnsAndByTheSlider() {
        int[] start = shownSize();
        tap("menuPanel", "flipButton");
        assertEquals(Anime.Ty.MENUFLIP, phase());
        tap("transformPanel", "rotateRightButton");
        // Quarter turns add up: right gives 90, and two lefts from there give −90.
        assertEquals(90f, canvas().getImageActor().getRotation(), 0f);
        tap("transformPanel", "rotateLeftButton");
        tap("transformPanel", "rotateLeftButton");
        assertEquals(-90f, canvas().getImageActor().getRotation(), 0f);
        tap("transformPanel", "goButton");
        // Go applies the turn to the pending texture, so its width is now the start height. The
        // actor's rotation is back at 0.
        assertEquals(start[1], pendingSize()[0]);
        assertEquals(0f, canvas().getImageActor().getRotation(), 0f);

        // Done, then a later visit: one +90 turns the new page by 90 more.
        tap("menuPanel", "goButton");
        // Answering yes to the confirm returns to the reader; openCrop then reopens this tool on
        // the turned page.
        GameHarness.answer(view().getMenu(), true);
        GameHarness.waitForReader();
        GameScreen screens = AppContext.getInstance().gameScreen;
        GameHarness.onGl(() -> AppContext.getInstance().reader.openCrop());
        GameHarness.waitUntil(() -> field(screens, "currentScreen") == view());
        GameHarness.frames(3);
        tap("menuPanel", "flipButton");
        tap("transformPanel", "rotateRightButton");
        assertEquals(90f, canvas().getImageActor().getRotation(), 0f);
        tap("transformPanel", "goButton");
        // A +90 turn on the page already turned −90 brings the pending size back to the start
        // width and height.
        assertEquals(start[0], pendingSize()[0]);
        assertEquals(start[1], pendingSize()[1]);

        int[] before = shownSize();
        tap("menuPanel", "rotateButton");
        assertEquals(Anime.Ty.MENUXOAY, phase());
        Slider slider = field(field(view().getMenu(), "anglePanel"), "angleSlider");
        GameHarness.onGl(() -> slider.setValue(30));
        // Setting the slider turns the image actor at once, before go is tapped.
        assertEquals(30f, canvas().getImageActor().getRotation(), 0f);
        tap("anglePanel", "goButton");
        float w = before[0], h = before[1], c = MathUtils.cosDeg(30), s = MathUtils.sinDeg(30);
        // The largest scale at which the turned rectangle fits inside the original. With w = 800,
        // h = 600 and 30°, the turned bounds are 992.8 by 919.6, so fit = min(0.806, 0.652) =
        // 0.652 and the expected size is 522 by 391.
        float fit = Math.min(w / (w * c + h * s), h / (w * s + h * c));
        assertEquals(Math.round(w * fit), pendingSize()[0]);
        assertEquals(Math.round(h * fit), pendingSize()[1]);
        tap("menuPanel", "rotateButton");
        // Reopening the rotate panel resets the slider to 0; back then leaves it without applying.
        assertEquals(0f, slider.getValue(), 0f);
        tap("anglePanel", "backButton");
    }

    @Test
    public void mirrorsBothWaysAndCancelReverts() {
        // The pending texture before any mirroring, kept so cancel can be shown to leave the same
        // object.
        Texture result = GameHarness.onGl(() -> AppContext.getInstance().pending);
        tap("menuPanel", "flipButton");
        tap("transformPanel", "mirrorHorizontalButton");
        assertTrue(canvas().getCanvas().isFlipX());
        tap("transformPanel", "mirrorVerticalButton");
        assertTrue(canvas().getCanvas().isFlipY());
        // A turn is added too, so cancel must undo the mirrors and the rotation together.
        tap("transformPanel", "rotateRightButton");

        // Cancel: the shown photo and the result stay as they were, and the mirror starts afresh.
        tap("transformPanel", "backButton");
        assertEquals(Anime.Ty.MENUCATBANDAU, phase());
        assertFalse(canvas().getCanvas().isFlipX() || canvas().getCanvas().isFlipY());
        assertEquals(0f, canvas().getImageActor().getRotation(), 0f);
        assertSame(result, GameHarness.onGl(() -> AppContext.getInstance().pending));
        tap("menuPanel", "flipButton");
        tap("transformPanel", "mirrorHorizontalButton");
        assertTrue(canvas().getCanvas().isFlipX());
        assertFalse(canvas().getCanvas().isFlipY());
        // Go with only the horizontal mirror leaves a pending result and clears the flip on the
        // canvas.
        tap("transformPanel", "goButton");
        assertNotNull(GameHarness.onGl(() -> AppContext.getInstance().pending));
        assertFalse(canvas().getCanvas().isFlipX());
    }

    @Test
    public void tooSmallEditTellsTheHost() {
        // Alternating widescreen and square crops shrink the result each time, for example side to
        // 0.5625 × side, up to four crops. The loop stops as soon as the host has the too-small
        // message.
        for (int i = 0; i < 4 && !GameHarness.host().messages.contains("Too small image, save it before continue"); i++) {
            crop(i % 2 == 0 ? "widescreenButton" : "squareButton");
        }
        assertTrue(GameHarness.host().messages.contains("Too small image, save it before continue"));
        // The failed crop keeps the aspect panel's MENUCAT phase; back then returns to
        // MENUCATBANDAU.
        assertEquals(Anime.Ty.MENUCAT, phase());
        tap("aspectPanel", "backButton");
        assertEquals(Anime.Ty.MENUCATBANDAU, phase());
    }

    @Test
    public void doneAsksAndYesReturnsTheEditedPhoto() {
        crop("squareButton");
        Texture edited = GameHarness.onGl(() -> AppContext.getInstance().pending);
        tap("menuPanel", "goButton");
        assertEquals(Anime.Ty.CATANH_SURETHOAI2, phase());
        Dialog dialog = field(view().getMenu(), "confirmDialog");
        assertTrue(GameHarness.onGl(() -> dialog.hasParent()));
        // The dialog's first content label carries the exit confirm text.
        assertEquals(UiStrings.confirmExitMessage,
                ((Label) dialog.getContentTable().getChildren().first()).getText().toString());

        // No leaves this view as the current sub-screen in MENUCATBANDAU.
        GameHarness.answer(view().getMenu(), false);
        GameHarness.frames(3);
        assertEquals(Anime.Ty.MENUCATBANDAU, phase());
        GameScreen screens = AppContext.getInstance().gameScreen;
        assertSame(view(), field(screens, "currentScreen"));

        tap("menuPanel", "goButton");
        // Recorded so that only host calls made after yes are searched for the save confirm.
        int saves = GameHarness.host().calls.size();
        GameHarness.answer(view().getMenu(), true);
        GameHarness.waitForReader();
        GameHarness.frames(5);
        // The reader's region now draws the very texture the crop produced, not another texture.
        assertSame(edited, AppContext.getInstance().currentRegion.getTexture());
        assertTrue(GameHarness.host().calls.subList(saves, GameHarness.host().calls.size()).contains("showConfirmDialog"));
    }
}
