/*
 * Drives the effects sub-screen (tool slot 4) of the running game through the harness. It taps
 * labelled controls in the menu's header stage and moves sliders. It then checks the photo image's
 * private mode and intensity fields, the game phase and the body's rendered pixels. Helpers find
 * actors by walking the header's actor tree, and picture() with differ() turn renders into a
 * coarse comparison. After each test the game is switched back to sub-screen 0 and left to settle,
 * so the next openTool starts from the same state.
 */
package d5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static harness.GameHarness.field;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import app.core.AppContext;
import app.ui.dialog.DebugSettingsDialog;
import app.ui.dialog.FilterDialog;
import app.ui.dialog.LayoutDialog;
import app.ui.dialog.SettingsDialog;
import app.ui.dialog.SliderDialog;
import app.ui.widgets.IconButton;
import app.util2.AppConfig;
import app.util2.UiStrings;
import app.widgets.BackgroundImage;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

/** The effects (Fx) sub-screen through the running game. */
public class LoadingMenuTest {

    @BeforeClass
    public static void boot() {
        GameHarness.start();
    }

    @After
    public void backToReader() {
        GameHarness.onGl(() -> AppContext.getInstance().gameScreen.switchScreen(0));
        // Gives the switch back time to finish before the next test opens a tool.
        pause(1500);
    }

    /** Waits real time (the loop is not held to 60 frames a second), then until nothing is locked. */
    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Checks the lock on the GL thread and runs 5 frames per check, giving up after 100 checks
        // (500 frames) without failing; 2 more frames follow either way.
        for (int i = 0; i < 100 && GameHarness.onGl(() -> AppConfig.isLocked); i++) {
            GameHarness.frames(5);
        }
        GameHarness.frames(2);
    }

    private static LoadingMenu menu() {
        return AppContext.getInstance().gameScreen.getLoadingMenu();
    }

    /**
     * Read by reflection; field() searches the class and its superclasses and throws
     * AssertionError if the name is absent.
     */
    private static BackgroundImage photo() {
        return field(menu(), "photo");
    }

    private static float intensity() {
        return field(photo(), "intensity");
    }

    private static Anime.Ty phase() {
        // Read on the GL thread so the phase is not read while a frame is changing it.
        return GameHarness.onGl(() -> AppContext.getInstance().anime.getPhase());
    }

    /** Every actor of this type under the group. */
    private static <T extends Actor> List<T> all(Group group, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first; a child that matches and is also a Group is added and then searched too.
        for (Actor child : group.getChildren()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Group) found.addAll(all((Group) child, type));
        }
        return found;
    }

    /**
     * The first Label in the header whose text matches exactly, or its CheckBox or TextButton
     * parent, so the tap lands on the control that listens; throws AssertionError when none
     * matches.
     */
    private static Actor text(String text) {
        Stage header = menu().getHeader();
        for (Label label : all(header.getRoot(), Label.class)) {
            if (label.getText().toString().equals(text)) {
                Actor parent = label.getParent();
                return parent instanceof CheckBox || parent instanceof TextButton ? parent : label;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void tap(String text) {
        GameHarness.tap(menu().getHeader(), text(text));
        // Two frames let listeners' changes reach the next render.
        GameHarness.frames(2);
    }

    /** The top bar's close (0) and done (1) buttons. */
    private static void topButton(int index) {
        List<Image> top = new ArrayList<>();
        for (Actor actor : menu().getHeader().getActors()) {
            // Only top-level tables above y 250 in stage coordinates count as the top bar; their
            // images are collected in tree order, so index 0 and 1 depend on that order.
            if (actor instanceof Table && actor.getY() > 250) top.addAll(all((Table) actor, Image.class));
        }
        GameHarness.tap(menu().getHeader(), top.get(index));
        pause(600);
    }

    private static <T extends Window> T shown(Class<T> type) {
        // The first window of the type anywhere under the header root; an empty list throws rather
        // than returning null.
        return type.cast(all(menu().getHeader().getRoot(), type).get(0));
    }

    private static void slide(Group panel, int index, float value) {
        // setValue runs on the GL thread and fires the slider's change listeners; index counts
        // sliders in tree order.
        GameHarness.onGl(() -> all(panel, Slider.class).get(index).setValue(value));
        GameHarness.frames(2);
    }

    /** The body as drawn, read back: the summed RGB of a 5x5 grid of points. */
    private static int[] picture() {
        // Samples x = 33, 66, ..., 165 and y = 120, 160, ..., 280 with rows counted from the
        // bottom; in RGBA8888 the top byte is red, then green and blue, and alpha is ignored, so
        // each sum lies in 0..6375.
        Pixmap pixels = GameHarness.pixels(200, 400, () -> menu().getBody().draw());
        int[] rgb = new int[3];
        for (int i = 1; i <= 5; i++) {
            for (int j = 1; j <= 5; j++) {
                int p = pixels.getPixel(i * 33, 80 + j * 40);
                rgb[0] += p >>> 24;
                rgb[1] += (p >>> 16) & 255;
                rgb[2] += (p >>> 8) & 255;
            }
        }
        pixels.dispose();
        return rgb;
    }

    private static boolean differ(int[] a, int[] b) {
        // Total absolute difference of the three sums must exceed 30; for example, sums differing
        // by 10, 10 and 11 give 31 and count as different, which leaves room for small rendering
        // noise.
        return Math.abs(a[0] - b[0]) + Math.abs(a[1] - b[1]) + Math.abs(a[2] - b[2]) > 30;
    }

    @Test
    public void photoOpensAndEachStyleAndEffectChangesIt() {
        GameHarness.openTool(4);
        pause(200);
        assertEquals(Anime.Ty.SHADER_MENU, phase());
        // The opened photo must show the texture that is current in the context.
        assertSame(AppContext.getInstance().currentRegion.getTexture(), ((TextureRegion) field(photo(), "region")).getTexture());
        int[] plain = picture();

        // Pairs of a style label (text includes a newline) and the mode it must select.
        String[][] styles = {{"[+]\npirate", "4"}, {"[+]\nAnime", "11"}, {"[+]\nRealistic1", "1"}};
        for (String[] style : styles) {
            tap(style[0]);
            assertEquals(Integer.parseInt(style[1]), photo().getMode());
            assertTrue(style[0], differ(plain, picture()));
        }

        tap(UiStrings.colorTab);
        tap("HUE");
        assertEquals(5, photo().getMode());
        slide(shown(FilterDialog.class), 0, 50);
        // The filter slider at 50 sets intensity 0.5, so that slider's value is read on a 0 to 100
        // scale.
        assertEquals(0.5f, intensity(), 1e-4);
        assertTrue(differ(plain, picture()));

        // The previews: slot 1 (mode 22) on, its spacing slider drives the halftone.
        tap(UiStrings.fxTab);
        Window fx = shown(DebugSettingsDialog.class);
        // Tapping the first preview image in the fx dialog selects mode 22.
        GameHarness.tap(menu().getHeader(), all(fx, BackgroundImage.class).get(0));
        GameHarness.frames(2);
        assertEquals(22, photo().getMode());
        int[] dots = picture();
        assertTrue(differ(plain, dots));
        slide(fx, 0, 0.3f);
        // This slider's value 0.3 becomes intensity 0.3 unscaled, unlike the filter slider.
        assertEquals(0.3f, intensity(), 1e-4);
        assertTrue(differ(dots, picture()));
    }

    @Test
    public void filterSlidersResetAndPreviousNext() {
        GameHarness.openTool(4);
        pause(200);
        tap(UiStrings.colorTab);
        FilterDialog filter = shown(FilterDialog.class);
        assertFalse(filter.isHidden());
        tap("B&W");
        assertEquals(4, photo().getMode());
        int[] mild = picture();
        slide(filter, 1, 80);
        assertEquals(0.8f, intensity(), 1e-4);
        assertTrue(differ(mild, picture()));
        // The reset control is the first Image not inside a CheckBox, since each box holds its own
        // image.
        Image reset = all(filter, Image.class).stream().filter(i -> !(i.getParent() instanceof CheckBox)).findFirst().get();
        GameHarness.tap(menu().getHeader(), reset);
        GameHarness.frames(2);
        // Reset returns to mode 0 and unchecks the first box.
        assertEquals(0, photo().getMode());
        assertFalse(all(filter, CheckBox.class).get(0).isChecked());
        GameHarness.tap(menu().getHeader(), field(filter, "exitButton"));
        GameHarness.frames(2);
        // Closing the filter both hides it and removes it from the stage.
        assertTrue(filter.isHidden());
        assertFalse(filter.hasParent());

        tap(UiStrings.adjustTab);
        // IconButtons are indexed in tree order: index 1 selects mode 1, index 0 returns to mode
        // 0.
        GameHarness.tap(menu().getHeader(), all(menu().getHeader().getRoot(), IconButton.class).get(1));
        GameHarness.frames(2);
        assertEquals(1, photo().getMode());
        SliderDialog intensityDialog = shown(SliderDialog.class);
        slide(intensityDialog, 0, 1f);
        // This dialog's slider at 1 must give intensity 0.9, not 1.
        assertEquals(0.9f, intensity(), 1e-4);
        GameHarness.tap(menu().getHeader(), field(intensityDialog, "exitButton"));
        GameHarness.frames(2);
        assertFalse(intensityDialog.isShown());
        GameHarness.tap(menu().getHeader(), all(menu().getHeader().getRoot(), IconButton.class).get(0));
        GameHarness.frames(2);
        assertEquals(0, photo().getMode());

        // With its box unchecked, a slider leaves the style in force alone.
        tap(UiStrings.showTab);
        tap("[+]\nAnime");
        tap(UiStrings.colorTab);
        slide(filter, 0, 30);
        assertEquals(11, photo().getMode());
    }

    @Test
    public void tabsLayoutBrightnessAndVolume() {
        GameHarness.openTool(4);
        pause(200);
        tap("[+]\npirate");
        int[] norm = picture();
        tap(UiStrings.contrastTab);
        // Each contrast tab must change the pirate render, and Norm must bring it back within the
        // differ threshold.
        for (String tab : new String[]{"[2]\nMix1", "[3]\nMix2", "[4]\nLight"}) {
            tap(tab);
            assertTrue(tab, differ(norm, picture()));
        }
        tap("[1]\nNorm");
        assertFalse(differ(norm, picture()));

        // The layers strip scrolls forward to its last label, which can be picked.
        tap(UiStrings.listTab);
        GameHarness.tap(menu().getHeader(), field(field(menu(), "layerPicker"), "scrollRightButton"));
        // Thirty frames let the strip's scroll finish before the last label is tapped.
        GameHarness.frames(30);
        tap("Overlay4");
        // The picked label is marked by having its debug flag on.
        assertTrue(text("Overlay4").getDebug());

        tap(UiStrings.layoutTab);
        tap("[l]\nVer");
        // The long pause waits out the layout change before reading pixels.
        pause(1500);
        int[] stacked = picture();
        assertTrue(differ(norm, stacked));
        tap("[-]\nHor");
        pause(1500);
        assertTrue(differ(stacked, picture()));
        GameHarness.tap(menu().getHeader(), all(shown(LayoutDialog.class), Image.class).get(0));
        pause(1500);

        tap(UiStrings.settingTab);
        SettingsDialog settings = shown(SettingsDialog.class);
        int[] before = picture();
        slide(settings, 0, 100);
        int[] brighter = picture();
        // Brightness at 100 must raise the summed channels by more than 30.
        assertTrue(brighter[0] + brighter[1] + brighter[2] > before[0] + before[1] + before[2] + 30);
        // Audio is off in the test game, so the music records the volume it is given.
        float[] volume = {-1};
        Music music = AppContext.getInstance().assets.music;
        // A Proxy implements Music; float and boolean methods get 0f and false because a null
        // return for a primitive type would throw, and everything else gets null.
        AppContext.getInstance().assets.music = (Music) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{Music.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setVolume")) volume[0] = (Float) args[0];
                    return method.getReturnType() == float.class ? 0f : method.getReturnType() == boolean.class ? false : null;
                });
        try {
            slide(settings, 1, 5);
        } finally {
            // Restored in finally so a failing slide does not leave the proxy installed for later
            // tests.
            AppContext.getInstance().assets.music = music;
        }
        // The volume slider at 5 must pass 0.5, so its value is divided by 10.
        assertEquals(0.5f, volume[0], 1e-4);
    }

    @Test
    public void leavingWithAndWithoutApplying() {
        GameHarness.openTool(4);
        pause(200);
        Texture original = AppContext.getInstance().currentRegion.getTexture();
        tap("[+]\npirate");
        topButton(0);
        // Close first moves to a confirmation phase; No returns to the menu without leaving.
        assertEquals(Anime.Ty.SHADER_SURETHOAI1, phase());
        tap(UiStrings.noButton);
        assertEquals(Anime.Ty.SHADER_MENU, phase());
        pause(600);

        topButton(0);
        tap(UiStrings.yesButton);
        pause(1500);
        // Close with Yes leaves the effects sub-screen and keeps the original photo texture.
        assertEquals(Anime.Ty.BANDAU_MENU, phase());
        assertSame(original, AppContext.getInstance().currentRegion.getTexture());

        GameHarness.openTool(4);
        pause(200);
        tap("[+]\npirate");
        topButton(1);
        // Done reaches a second confirmation phase; Yes then replaces the current texture with the
        // edited one.
        assertEquals(Anime.Ty.SHADER_SURETHOAI2, phase());
        tap(UiStrings.yesButton);
        pause(1500);
        Texture applied = AppContext.getInstance().currentRegion.getTexture();
        assertNotSame(original, applied);
        // An 8 x 8 read-back with blending; pixel (4, 4) is near the centre.
        Pixmap p = GameHarness.pixels(new TextureRegion(applied), 8, 8, true);
        int pixel = p.getPixel(4, 4);
        p.dispose();
        // Black and white: red, green and blue agree.
        assertEquals(pixel >>> 24, (pixel >>> 16) & 255);
        assertEquals(pixel >>> 24, (pixel >>> 8) & 255);
    }
}
