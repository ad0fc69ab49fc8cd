/*
 * Drives the text-sticker sub-screen of the running game through GameHarness and checks what the
 * app shares through AppContext: the sticker, the game phase and the current photo region. Each
 * test first calls open(), which brings the photo screen back to its reader if needed, opens tool
 * 6 and stores the editor in the static screen field that every helper reads. Actions are posted
 * to the GL thread with onGl and then given a few frames, so the game's listeners, actions and
 * fades have run before the asserts read state back. All tests share one started game, so each one
 * relies on open() to reset what the previous test left behind.
 */
package app.sticker2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static harness.GameHarness.field;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Callable;

import app.colordialog.ColorDialog;
import app.core.AppContext;
import app.ui.dialog2.ColorPickerDialog;
import app.ui.levelselect.LevelSelectPanel;
import app.ui.levelselect.TextStyleDialog;
import app.util2.ActionCallbacks;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

/** Sub-screen 6 (text stickers) through the running game. */
public class TextStickerTest {
    /**
     * Null until open() first runs; open() replaces it on every call, so helpers always act on the
     * most recently opened editor.
     */
    private static EditorScreen screen;

    /**
     * Starts the game once for the class, and every test then runs against that same instance.
     */
    @BeforeClass
    public static void boot() {
        GameHarness.start();
    }

    private static void open() {
        // showPhoto does not leave a sub-screen, so an earlier test's screen goes back to the reader first.
        boolean inEditor = GameHarness.onGl(new Callable<Boolean>() {
            @Override public Boolean call() {
                return GameHarness.anime().getScreen() == GameHarness.anime().getPhotoScreen();
            }
        });
        if (inEditor) {
            GameHarness.onGl(new Runnable() {
                @Override public void run() {
                    GameHarness.anime().getPhotoScreen().switchScreen(0);
                }
            });
            // Lets the switch back to the reader play out before openTool is called.
            GameHarness.frames(90);
        }
        GameHarness.openTool(6);
        // Read only after openTool, because the editor the photo screen holds is the one this test
        // must drive.
        screen = GameHarness.anime().getPhotoScreen().getEditorScreen();
        GameHarness.frames(30); // the fade that runs the reload unlocks the controls
    }

    private static StickerView view() {
        return screen.getStickerCanvas().getStickerView();
    }

    private static Sticker sticker() {
        return view().getSticker();
    }

    /** The toolbar's buttons in order: back, text, style, color, go. */
    private static void tapBar(int button) {
        // The tap goes through the tool panel's stage so the toolbar child gets a real touch;
        // three frames let its handler and any action it starts run before the caller asserts.
        GameHarness.tap(screen.getToolPanel(), screen.getToolPanel().getToolbar().getChildren().get(button));
        GameHarness.frames(3);
    }

    /**
     * Takes Object so callers can pass field(...) in directly, since its generic result is then
     * inferred as Object; the cast to Actor happens here.
     */
    private static void tapPanel(Object actor) {
        GameHarness.tap(screen.getToolPanel(), (Actor) actor);
        GameHarness.frames(3);
    }

    private static void answer(boolean yes) {
        GameHarness.answer(screen.getToolPanel(), yes);
        GameHarness.frames(3);
    }

    private static void setSlider(final Object slider, final float value) {
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                ((Slider) slider).setValue(value);
            }
        });
        GameHarness.frames(3);
    }

    /** The centre of an actor in its stage's coordinates, plus (dx, dy). */
    private static Vector2 at(final Actor actor, final float dx, final float dy) {
        return GameHarness.onGl(new Callable<Vector2>() {
            @Override public Vector2 call() {
                return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)).add(dx, dy);
            }
        });
    }

    /**
     * Stage.touchDown and related calls take screen coordinates with y pointing down, so the pinch
     * points pass through here; p is copied first because stageToScreenCoordinates overwrites the
     * vector it is given.
     */
    private static Vector2 toScreen(Stage stage, Vector2 p) {
        return stage.stageToScreenCoordinates(new Vector2(p));
    }

    @Test
    public void photoOpensWithAStickerOnIt() {
        open();
        // The editor draws the same texture that the app holds as its current photo, and does not
        // work on a copy of it.
        assertSame(AppContext.getInstance().currentRegion.getTexture(), ((TextureRegion) field(view().getCanvas(), "region")).getTexture());
        assertEquals("Text", sticker().getLabel().getText().toString());
        assertTrue(sticker().getStage() == screen.getStickerCanvas());
        assertEquals(Anime.Ty.TEXT_MENU, GameHarness.anime().getPhase());
        // Both stages fill the window although only the reader got the window's size.
        assertTrue(screen.getStickerCanvas().getViewport().getScreenWidth() > 0);
        assertTrue(screen.getToolPanel().getViewport().getScreenWidth() > 0);
    }

    @Test
    public void tappingTheStickerAsksTheHostForTextAndShowsIt() {
        open();
        // The real host is kept so the finally block can restore it; without that, later tests
        // would still run through the proxy.
        final ActionCallbacks host = AppContext.getInstance().callbacks;
        final Input.TextInputListener[] asked = new Input.TextInputListener[1];
        final String[] shown = new String[1];
        // The proxy records the listener and text passed to askForText and forwards every call to
        // the real host, so the harness's own call log still sees askForText.
        AppContext.getInstance().callbacks = (ActionCallbacks) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActionCallbacks.class}, new InvocationHandler() {
                    @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("askForText")) {
                            asked[0] = (Input.TextInputListener) args[0];
                            shown[0] = (String) args[1];
                        }
                        return method.invoke(host, args);
                    }
                });
        try {
            GameHarness.tap(screen.getStickerCanvas(), sticker().getLabel());
        } finally {
            AppContext.getInstance().callbacks = host;
        }
        assertTrue(GameHarness.host().calls.contains("askForText"));
        assertEquals("Text", shown[0]);
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                // Calling the captured listener on the GL thread plays the user's reply; the
                // frames let both the label and its shadow pick up the new text.
                asked[0].input("Hello");
            }
        });
        GameHarness.frames(5);
        assertEquals("Hello", sticker().getLabel().getText().toString());
        assertEquals("Hello", sticker().getShadow().getText().toString());
    }

    @Test
    public void stickerMovesScalesAndRotatesByTouchAndByHandles() {
        open();
        final Stage canvas = screen.getStickerCanvas();
        // pan
        Vector2 c = at(sticker().getLabel(), 0, 0);
        GameHarness.drag(canvas, c.x, c.y, c.x + 60, c.y + 40, 0);
        GameHarness.frames(2);
        // The pan moves the sticker's parent group and not the sticker itself, so the position is
        // read from getParent().
        final Actor group = sticker().getParent();
        assertTrue(group.getX() > 0 && group.getY() > 0);
        // pinch: the pointers go from 40 apart side by side to 80 apart one above the other
        final Vector2 p0 = toScreen(canvas, at(sticker().getLabel(), -20, 0));
        final Vector2 p1 = toScreen(canvas, at(sticker().getLabel(), 20, 0));
        final Vector2 end = toScreen(canvas, at(sticker().getLabel(), -20, 80));
        // Pointer 0 stays at (-20, 0) while pointer 1 moves from (20, 0) to (-20, 80) in eight
        // drags; the vector between them goes from (40, 0) to (0, 80), which is twice as long and
        // turned 90 degrees, hence scale 2 and rotation 90 below.
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                canvas.touchDown((int) p0.x, (int) p0.y, 0, 0);
                canvas.touchDown((int) p1.x, (int) p1.y, 1, 0);
                for (int i = 1; i <= 8; i++) {
                    canvas.touchDragged((int) (p1.x + (end.x - p1.x) * i / 8), (int) (p1.y + (end.y - p1.y) * i / 8), 1);
                }
                // Pointer 1 is lifted first, while pointer 0 is still down.
                canvas.touchUp((int) end.x, (int) end.y, 1, 0);
                canvas.touchUp((int) p0.x, (int) p0.y, 0, 0);
            }
        });
        assertEquals(2f, sticker().getScaleX(), 0.1f);
        assertEquals(2f, sticker().getScaleY(), 0.1f);
        assertEquals(90f, sticker().getRotation(), 2f);

        // handles: a fresh sticker, its centre is the group's origin
        open();
        final float w = sticker().getLabel().getWidth();
        final float h = sticker().getLabel().getHeight();
        Vector2 centre = at(sticker().getLabel(), 0, 0);
        Vector2 from = at((Actor) field(view(), "scaleHandle"), 0, 0);
        // The drop point is (w, h) from the centre, twice the corner offset (w/2, h/2), so the
        // expected scale is 2.
        GameHarness.drag(canvas, from.x, from.y, centre.x + w, centre.y + h, 0);
        assertEquals(2f, sticker().getScaleX(), 0.1f);
        assertEquals(2f, sticker().getScaleY(), 0.1f);
        from = at((Actor) field(view(), "squareHandle"), 0, 0);
        // The drop point (w/4, -h/4) is half the corner distance. The test expects 0.5 and not 1
        // after the earlier 2, so this handle sets the scale from the distance and does not
        // multiply the previous scale.
        GameHarness.drag(canvas, from.x, from.y, centre.x + w / 4, centre.y - h / 4, 0);
        assertEquals(0.5f, sticker().getScaleX(), 0.05f);
        assertEquals(0.5f, sticker().getScaleY(), 0.05f);
        from = at((Actor) field(view(), "rotateHandle"), 0, 0);
        GameHarness.drag(canvas, from.x, from.y, centre.x, centre.y + 100, 0);
        // The modulo arithmetic folds any angle into the range 0 to 360, so a result of -90 also
        // passes as 270.
        assertEquals(270f, (sticker().getRotation() % 360 + 360) % 360, 2f);
    }

    @Test
    public void styleDialogChangesFontAlphaRoundShadowAndOffset() {
        open();
        tapBar(2);
        // The toolbar holds the open style dialog as its content, and that dialog lives on the
        // tool panel's stage, not on the sticker canvas.
        final TextStyleDialog style = screen.getToolPanel().getToolbar().getContent();
        assertTrue(style.isOpen());
        assertSame(screen.getToolPanel(), style.getStage());

        BitmapFont font = sticker().getLabel().getStyle().font;
        tapPanel(field(style.getFontPicker(), "levelButton2"));
        GameHarness.frames(3);
        assertNotSame(font, sticker().getLabel().getStyle().font);
        assertEquals("font/Arimo-Regular.ttf", field(sticker(), "fontPath"));

        // A slider value of 50 gives the label an alpha of 0.5, while the shadow settles at 0.3
        // rather than following to 0.5.
        setSlider(field(style, "alphaSlider"), 50);
        assertEquals(0.5f, sticker().getLabel().getColor().a, 0.01f);
        assertEquals(0.3f, sticker().getShadow().getColor().a, 0.01f);

        // The width is taken before the tap so the test can show that rounding of 10 makes the
        // label wider.
        float width = sticker().getLabel().getWidth();
        tapPanel(field(style, "roundSlider"));
        assertEquals(Integer.valueOf(10), field(sticker(), "roundSize"));
        assertTrue(sticker().getLabel().getWidth() > width);

        // The shadow starts hidden, and the checkbox tap is what makes it visible.
        assertFalse(sticker().getShadow().isVisible());
        tapPanel(field(style, "shadowCheckBox"));
        assertTrue(sticker().getShadow().isVisible());
        setSlider(field(style, "xSlider"), 20);
        setSlider(field(style, "ySlider"), -10);
        assertEquals(20f, sticker().getShadow().getX(), 0.01f);
        // x follows its slider (20 to 20), but y flips sign: a slider value of -10 gives a shadow
        // y of 10.
        assertEquals(10f, sticker().getShadow().getY(), 0.01f);

        // The font strip shows its levels in order; its right arrow scrolls on and its left back.
        LevelSelectPanel picker = style.getFontPicker();
        Table levels = field(picker, "levelTable");
        // Checks the first twelve children of the table against levelButton1 to levelButton12, in
        // that order.
        for (int i = 0; i < 12; i++) {
            assertSame(field(picker, "levelButton" + (i + 1)), levels.getChildren().get(i));
        }
        ScrollPane strip = field(picker, "scrollPane");
        tapPanel(field(picker, "scrollRightButton"));
        assertTrue(strip.getScrollX() > 0);
        tapPanel(field(picker, "scrollLeftButton"));
        // One tap right and one tap left bring the strip back to exactly 0, with no tolerance.
        assertEquals(0f, strip.getScrollX(), 0f);
    }

    @Test
    public void eachColourPickerColoursTheText() {
        open();
        tapBar(3);
        ColorDialog colors = (ColorDialog) field(screen.getToolPanel(), "colorDialog");
        assertTrue(colors.isActive());
        setSlider(field(colors, "hueSlider"), 50);
        // Tapping the preview closes the colour dialog and applies its colour to the label.
        tapPanel(field(colors, "previewStack"));
        assertFalse(colors.isActive());
        Color c = sticker().getLabel().getColor();
        assertEquals(0f, c.r, 0.01f);
        assertEquals(1f, c.g, 0.01f);
        assertEquals(1f, c.b, 0.01f);

        tapBar(2);
        TextStyleDialog style = screen.getToolPanel().getToolbar().getContent();
        // A second route to colour: the style dialog's effects button closes the style dialog and
        // shows the grey-capable picker.
        tapPanel(field(style, "effectsButton"));
        ColorPickerDialog picker = (ColorPickerDialog) field(screen.getToolPanel(), "colorPicker");
        assertFalse(style.isOpen());
        assertTrue(picker.isShowing());
        // A grey slider value of 25 gives 0.25 on all three channels.
        setSlider(field(picker, "graySlider"), 25);
        tapPanel(field(picker, "previewStack"));
        assertFalse(picker.isShowing());
        c = sticker().getLabel().getColor();
        assertEquals(0.25f, c.r, 0.01f);
        assertEquals(0.25f, c.g, 0.01f);
        assertEquals(0.25f, c.b, 0.01f);
    }

    @Test
    public void backAsksFirstAndLeavesThePhotoAsItWas() {
        open();
        // The texture object is kept so the test can check that cancelling leaves the very same
        // texture in place.
        final Texture before = AppContext.getInstance().currentRegion.getTexture();
        tapBar(0);
        assertEquals(Anime.Ty.TEXT_SURETHOAI1, GameHarness.anime().getPhase());
        // Answering no to the first confirmation returns the game to TEXT_MENU, and the sticker
        // stays on screen.
        answer(false);
        assertEquals(Anime.Ty.TEXT_MENU, GameHarness.anime().getPhase());
        GameHarness.frames(40); // the modal dialog takes every touch until it has faded out
        tapBar(0);
        answer(true);
        GameHarness.frames(90);
        // After yes and the fade, the photo texture is unchanged and the game is back at
        // BANDAU_MENU.
        assertSame(before, AppContext.getInstance().currentRegion.getTexture());
        assertEquals(Anime.Ty.BANDAU_MENU, GameHarness.anime().getPhase());
    }

    @Test
    public void doneReturnsThePhotoWithTheTextDrawnIn() {
        open();
        final Texture before = AppContext.getInstance().currentRegion.getTexture();
        // The sticker goes up, so the text must land in the photo's upper half.
        Vector2 c = at(sticker().getLabel(), 0, 0);
        // Moves the sticker 100 units up in canvas coordinates before it is drawn into the photo.
        GameHarness.drag(screen.getStickerCanvas(), c.x, c.y, c.x, c.y + 100, 0);
        tapBar(4);
        assertEquals(Anime.Ty.TEXT_SURETHOAI2, GameHarness.anime().getPhase());
        answer(true);
        GameHarness.frames(90);
        final TextureRegion region = AppContext.getInstance().currentRegion;
        // Confirming produces a new texture of 320 by 240.
        assertNotSame(before, region.getTexture());
        assertEquals(320, region.getRegionWidth());
        assertEquals(240, region.getRegionHeight());
        Pixmap pixels = GameHarness.pixels(region, 320, 240, false);
        // The photo is orange with a blue disc: only the text is white. Row 0 is the bottom row.
        int top = 0;
        int bottom = 0;
        Color px = new Color();
        // Row 120 is half of 240, so white pixels are counted separately for the upper and lower
        // halves.
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                Color.rgba8888ToColor(px, pixels.getPixel(x, y));
                // The text's soft edge leaves the photo opaque.
                assertEquals(1f, px.a, 0.01f);
                // The 0.9 threshold on all three channels picks out only near-white pixels.
                if (px.r > 0.9f && px.g > 0.9f && px.b > 0.9f) {
                    if (y >= 120) top++;
                    else bottom++;
                }
            }
        }
        // Disposed before the final assert, so the pixmap is freed even when that assert fails.
        pixels.dispose();
        // The message shows both counts if the check fails.
        assertTrue("white text pixels above: " + top + ", below: " + bottom, top > 50 && bottom == 0);
        // After the text is drawn in, the app's reader is again the photo screen's reader screen.
        assertSame(GameHarness.anime().getPhotoScreen().getReaderScreen(), AppContext.getInstance().reader);
    }
}
