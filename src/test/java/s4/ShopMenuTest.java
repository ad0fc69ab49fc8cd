/*
 * Drives the eye editor inside the running game through GameHarness. Each test opens tool 2 and
 * then acts by tapping header buttons, firing touch events on tool-strip buttons or setting
 * sliders. It checks the result by reading private fields of the menu, the eyes and the panels.
 * Scene reads and writes run on the GL thread through onGl, and frame counts let screen changes
 * settle between steps. The phase goes from A to AB on the choice panel's go button, then to
 * FINAL, and on to BANDAU_MENU through the cancel panel. After each test the game switches back to
 * screen 0, so the tests do not depend on their order.
 */
package s4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static harness.GameHarness.field;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import app.actors.EyeActor;
import app.core.AppContext;
import app.eyes.EyesGroup;
import app.nameselect.NamePanel;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

/** The eye editor through the running game. */
public class ShopMenuTest {

    @BeforeClass
    public static void boot() {
        // The game starts once for the whole class; every test shares it and relies on the After
        // step to return to the reader.
        GameHarness.start();
    }

    @Before
    public void open() {
        GameHarness.openTool(2);
        // Forty frames let the tool's screen finish opening before a test reads its state.
        GameHarness.frames(40);
    }

    @After
    public void backToReader() {
        GameHarness.onGl(() -> AppContext.getInstance().gameScreen.switchScreen(0));
        // Switching back and waiting 120 frames leaves the next test's openTool starting from the
        // reader.
        GameHarness.frames(120);
    }

    private static ShopMenu menu() {
        return AppContext.getInstance().gameScreen.getShopMenu();
    }

    private static EyesGroup eyes() {
        return field(menu(), "eyes");
    }

    private static Anime.Ty phase() {
        return GameHarness.onGl(() -> AppContext.getInstance().anime.getPhase());
    }

    /** Taps a button of one of the header's parts through the header stage. */
    private static void tap(String part, String button) {
        // The part and its button are both found by private field name, so renaming either field
        // breaks these taps.
        GameHarness.tap(menu().getHeader(), field(field(menu(), part), button));
        GameHarness.frames(40);
    }

    /** A tool of the scrolling tool strip: its touch events go to the button itself. */
    private static void tool(String button) {
        GameHarness.onGl(() -> {
            Actor a = field(field(menu(), "toolPanel"), button);
            // The button's centre, in stage coordinates, goes on both events, so any listener that
            // reads the position sees a point inside the button.
            Vector2 p = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setType(type);
                event.setStage(a.getStage());
                event.setStageX(p.x);
                event.setStageY(p.y);
                a.fire(event);
            }
        });
        GameHarness.frames(40);
    }

    private static void toEditor() {
        tap("choicePanel", "goButton");
        // The choice panel's go button moves the editor from phase A to AB; the tests that pan,
        // pinch or use tools start from here.
        assertEquals(Anime.Ty.AB, phase());
    }

    /** Summed RGB of the texture's pixel at (x, y), y counted from the bottom. */
    private static int pixel(Texture texture, int x, int y) {
        // The whole texture is read back into a Pixmap, which is disposed as soon as the one pixel
        // is taken.
        Pixmap pixels = GameHarness.pixels(new TextureRegion(texture), texture.getWidth(), texture.getHeight(), true);
        int p = pixels.getPixel(x, y);
        pixels.dispose();
        // getPixel returns RGBA8888, so the shifts pick red, green and blue and leave alpha out;
        // the sum runs from 0 to 765.
        return (p >>> 24) + ((p >>> 16) & 255) + ((p >>> 8) & 255);
    }

    @Test
    public void thePhotoOpensWithTwoEyesOnIt() {
        assertEquals(Anime.Ty.A, phase());
        GameHarness.onGl(() -> {
            EyesGroup eyes = eyes();
            assertSame(eyes, eyes.getLeftEye().getParent());
            assertSame(eyes, eyes.getRightEye().getParent());
            // The background's region must share the texture of the current photo, so the editor
            // shows the same photo the game holds.
            assertSame(AppContext.getInstance().currentRegion.getTexture(), ((TextureRegion) field(eyes.getBackground(), "region")).getTexture());
            // The eyes sit around the group's origin: the left one at negative x, the right one at
            // positive x.
            assertTrue(eyes.getLeftEye().getX() < 0 && eyes.getRightEye().getX() > 0);
            assertTrue(eyes.getLeftEye().isVisible() && eyes.getRightEye().isVisible());
        });
    }

    @Test
    public void panAndPinchMoveAndScaleThePhotoFromItsCurrentScale() {
        Stage body = menu().getBody();
        // Phase A holds the photo still.
        float x0 = GameHarness.onGl(() -> eyes().getX());
        GameHarness.drag(body, 0, 0, 60, 0, 0);
        assertEquals(x0, GameHarness.onGl(() -> eyes().getX()), 0.01f);

        toEditor();
        GameHarness.drag(body, 0, 0, 60, 0, 0);
        // In phase AB the same drag moves the group more than 20 units to the right.
        assertTrue(GameHarness.onGl(() -> eyes().getX()) > x0 + 20);

        // The first pinch scales from the scale the photo has, not from 0.
        float scale = GameHarness.onGl(() -> eyes().getScaleX());
        GameHarness.onGl(() -> {
            Vector2 a = body.stageToScreenCoordinates(new Vector2(-20, 0));
            Vector2 b = body.stageToScreenCoordinates(new Vector2(20, 0));
            body.touchDown((int) a.x, (int) a.y, 0, 0);
            body.touchDown((int) b.x, (int) b.y, 1, 0);
            for (int i = 1; i <= 5; i++) {
                Vector2 c = body.stageToScreenCoordinates(new Vector2(20 + 4 * i, 0));
                body.touchDragged((int) c.x, (int) c.y, 1);
            }
        });
        // The fingers start at x -20 and 20, which is 40 apart. Finger 1 is then dragged in five
        // steps of 4 to x 40, which is 60 apart. So the scale should be 60 / 40 = 1.5 times the
        // starting scale, within 10% of it.
        assertEquals(scale * 1.5f, GameHarness.onGl(() -> eyes().getScaleX()), scale * 0.1f);
        GameHarness.onGl(() -> {
            Vector2 a = body.stageToScreenCoordinates(new Vector2(-20, 0));
            // Both pointers are released so none stays down in the body stage after the test.
            body.touchUp((int) a.x, (int) a.y, 0, 0);
            body.touchUp((int) a.x, (int) a.y, 1, 0);
        });
    }

    @Test
    public void aNameSetsItsEyePreset() {
        toEditor();
        tool("adjustButton");
        NamePanel names = field(menu(), "namePanel");
        GameHarness.tap(menu().getHeader(), field(names, "sansaLabel"));
        GameHarness.frames(2);
        GameHarness.onGl(() -> {
            for (EyeActor eye : new EyeActor[] {eyes().getLeftEye(), eyes().getRightEye()}) {
                // The sansa name sets both eyes to offset (0, 15) and angle -60, read here from
                // their private fields.
                assertEquals(0, (float) field(eye, "offsetX"), 0);
                assertEquals(15, (float) field(eye, "offsetY"), 0);
                assertEquals(-60, (float) field(eye, "angle"), 0);
            }
        });
        // A second use of the tool closes the names, and they take no more taps.
        tool("adjustButton");
        // Closing removes the name panel from the header stage, so it can take no taps.
        assertNull(GameHarness.onGl(() -> names.getStage()));
        // setOpen(true) opens them.
        GameHarness.onGl(() -> names.setOpen(true));
        assertTrue(names.isOpen());
        // setOpen(true) puts the panel back on the header stage, the same stage that taps go
        // through.
        assertSame(menu().getHeader(), names.getStage());
        GameHarness.onGl(() -> names.setOpen(false));
        assertNull(GameHarness.onGl(() -> names.getStage()));
    }

    @Test
    public void eyeSizeOpacityAndDarknessFollowTheirSlidersAndTheExitCloses() {
        toEditor();
        tool("brightButton");
        Object dialog = field(menu(), "eyeSettings");
        GameHarness.onGl(() -> {
            ((Slider) field(dialog, "sizeSlider")).setValue(120);
            ((Slider) field(dialog, "opacitySlider")).setValue(80);
            ((Slider) field(dialog, "darknessSlider")).setValue(40);
            for (EyeActor eye : new EyeActor[] {eyes().getLeftEye(), eyes().getRightEye()}) {
                // Slider values act as percentages: 120 gives eye size 1.2, 80 gives alpha 0.8 and
                // 40 gives red 0.4, on both eyes.
                assertEquals(1.2f, (float) field(eye, "eyeSize"), 0.001f);
                assertEquals(0.8f, eye.getColor().a, 0.001f);
                assertEquals(0.4f, eye.getColor().r, 0.001f);
            }
        });
        tap("eyeSettings", "exitButton");
        // The exit button removes the dialog from its stage.
        assertNull(GameHarness.onGl(() -> ((Actor) dialog).getStage()));
    }

    @Test
    public void blackAndWhiteAndHueGoToTheCheckedEyeOnly() {
        toEditor();
        tool("saturationButton");
        tap("colorFilter", "rightEyeBox");
        tap("colorFilter", "bwBox");
        GameHarness.onGl(() -> {
            // After rightEyeBox and then bwBox are tapped, the filter lands on the left eye as
            // mode 4 at intensity 0.5, while the right eye stays at mode 0.
            assertEquals(4, (int) field(eyes().getLeftEye(), "filterMode"));
            assertEquals(0.5f, (float) field(eyes().getLeftEye(), "filterIntensity"), 0.001f);
            assertEquals(0, (int) field(eyes().getRightEye(), "filterMode"));
        });
        tap("colorFilter", "hueBox");
        GameHarness.onGl(() -> ((Slider) field(field(menu(), "colorFilter"), "hueSlider")).setValue(-25));
        GameHarness.onGl(() -> {
            assertEquals(5, (int) field(eyes().getLeftEye(), "filterMode"));
            // A hue slider value of -25 becomes intensity -0.25 with mode 5, still on the left eye
            // only.
            assertEquals(-0.25f, (float) field(eyes().getLeftEye(), "filterIntensity"), 0.001f);
            assertEquals(0, (int) field(eyes().getRightEye(), "filterMode"));
        });
        // The filtered eye draws through its shader.
        GameHarness.frames(2);
        tap("colorFilter", "exitButton");
        // The filter dialog also leaves its stage on exit.
        assertNull(GameHarness.onGl(() -> ((Actor) field(menu(), "colorFilter")).getStage()));
    }

    @Test
    public void mirrorThenResetBringsTheEyesBack() {
        toEditor();
        tap("toolbar", "exchangeButton");
        GameHarness.onGl(() -> {
            // The exchange button mirrors the background and both eyes together.
            assertTrue((boolean) field(eyes().getBackground(), "mirrored"));
            assertTrue((boolean) field(eyes().getLeftEye(), "mirrored") && (boolean) field(eyes().getRightEye(), "mirrored"));
            // Values are changed before reset, so the checks below show that the reset undid them.
            menu().set(20, 10, 60);
            eyes().getLeftEye().setFilter(4, 0.5f);
        });
        tap("toolbar", "resetButton");
        GameHarness.onGl(() -> {
            assertFalse((boolean) field(eyes().getBackground(), "mirrored"));
            assertFalse((boolean) field(eyes().getLeftEye(), "mirrored"));
            assertEquals(0, (float) field(eyes().getLeftEye(), "offsetX"), 0);
            assertEquals(0, (float) field(eyes().getLeftEye(), "angle"), 0);
            assertEquals(0, (int) field(eyes().getLeftEye(), "filterMode"));
            assertEquals(0.5f, eyes().getLeftEye().getColor().a, 0.001f);
        });
    }

    @Test
    public void theToolsHideShowCompareOverlayAndStepTheEye() {
        toEditor();
        tool("eraseButton");
        // eraseButton hides both eyes, and showButton brings both back.
        assertFalse(GameHarness.onGl(() -> eyes().getLeftEye().isVisible() || eyes().getRightEye().isVisible()));
        tool("showButton");
        assertTrue(GameHarness.onGl(() -> eyes().getLeftEye().isVisible() && eyes().getRightEye().isVisible()));
        tool("compareButton");
        // Compare takes the left eye out of the group, and a second press puts it back.
        assertNull(GameHarness.onGl(() -> eyes().getLeftEye().getParent()));
        tool("compareButton");
        assertSame(eyes(), GameHarness.onGl(() -> eyes().getLeftEye().getParent()));
        tool("fxButton");
        // fxButton adds an overlay as a child of the eyes group.
        assertSame(eyes(), GameHarness.onGl(() -> eyes().getOverlay().getParent()));
        // The second eye set has two frames: next and previous step through them.
        tool("cuteEyeButton");
        tool("nextButton");
        assertEquals(1, (int) GameHarness.onGl(() -> eyes().getRightEye().getFrameIndex()));
        tool("prevButton");
        assertEquals(0, (int) GameHarness.onGl(() -> eyes().getRightEye().getFrameIndex()));
    }

    @Test
    public void cancelReturnsThePhotoUnchanged() {
        Texture photo = GameHarness.onGl(() -> AppContext.getInstance().currentRegion.getTexture());
        toEditor();
        tap("toolbar", "goButton");
        // The toolbar's go button leads to phase FINAL, where the cancel panel offers cancel or
        // go.
        assertEquals(Anime.Ty.FINAL, phase());
        tap("cancelPanel", "cancelButton");
        GameHarness.frames(120);
        assertEquals(Anime.Ty.BANDAU_MENU, phase());
        // Cancel keeps the very same texture object as the current photo.
        assertSame(photo, GameHarness.onGl(() -> AppContext.getInstance().currentRegion.getTexture()));
    }

    @Test
    public void goReturnsThePhotoWithTheEyesMergedIn() {
        Texture photo = GameHarness.onGl(() -> AppContext.getInstance().currentRegion.getTexture());
        int w = photo.getWidth(), h = photo.getHeight();
        // The left eye's centre: 12% of the width left of the middle, 8% of the height above it.
        int x = Math.round(w * 0.38f), y = Math.round(h * 0.58f);
        // Read before the editor opens, so it is the photo's own colour at the eye's centre.
        int before = pixel(photo, x, y);
        toEditor();
        tap("toolbar", "goButton");
        tap("cancelPanel", "goButton");
        GameHarness.frames(120);
        assertEquals(Anime.Ty.BANDAU_MENU, phase());
        Texture merged = GameHarness.onGl(() -> AppContext.getInstance().currentRegion.getTexture());
        // Go puts a new texture in place of the photo, with the same width and height.
        assertNotSame(photo, merged);
        assertEquals(w, merged.getWidth());
        assertEquals(h, merged.getHeight());
        // Half-opaque dark eye over the photo; a corner keeps the photo's colour.
        assertTrue(pixel(merged, x, y) < before - 60);
        // With integer division the expected corner sum is 229 + 153 + 76 = 458, and it may differ
        // by up to 6.
        assertEquals(pixel(merged, 2, 2), 255 * 9 / 10 + 255 * 6 / 10 + 255 * 3 / 10, 6);
        // The merged photo is saved as the reader's next page.
        GameHarness.waitUntil(() -> "bad1.jpg".equals(GameHarness.host().lastConfirmMessage));
    }
}
