/*
 * Drives the drawing sub-screen of the running game through the test harness and checks what
 * reaches the drawing layer and the photo. Setup opens tool 7, keeps the gallery menu, its body
 * stage, the photo actor and the header's toolbar, then sets a red brush, overlay 1 and slider
 * value 20. The helpers turn canvas fractions into stage points, drag strokes with one pointer,
 * and read the layer's pixmap. Each test draws, then checks pixels, the phase or the photo's
 * texture. Game objects are read and changed inside onGl, and frames(n) lets the game run between
 * steps.
 */
package app.photo;

import static harness.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Before;
import org.junit.Test;

import app.core.AppContext;
import photo.smile.comic.pirate.Anime;
import r5.PanelTransition;

/** The drawing sub-screen through the running game. */
public class DrawingTest {
    private GalleryMenu menu;
    private PhotoZoomView body;
    private PhotoActor actor;
    /**
     * Taken from the header cast to ConfirmMenu; the tests open panels and dialogs by tapping its
     * public button fields.
     */
    private PanelTransition toolbar;

    @Before
    public void open() {
        start();
        // Tool 7 is the drawing sub-screen, which the first test confirms through the TOC_DRAW
        // phase.
        openTool(7);
        menu = anime().getPhotoScreen().getGalleryMenu();
        body = menu.getBody();
        actor = body.getPhotoActor();
        toolbar = ((ConfirmMenu) menu.getHeader()).getToolbar();
        // Brush colour, overlay and slider are set on the GL thread, since they change live game
        // objects.
        onGl(() -> {
            menu.setBrushColor(1, 0, 0, 1);
            menu.setOverlay(1);
            menu.setSliderValue(20);
        });
        // The game runs 20 frames before any test touches the screen.
        frames(20);
    }

    /** Canvas point (fractions of its size) in the body stage's coordinates. */
    private Vector2 at(float fx, float fy) {
        // Scales the fractions by the canvas's own size, then maps that local point to the stage;
        // fx 0.5 on a canvas 400 wide gives local x 200 before mapping.
        return onGl(() -> actor.getCanvas().localToStageCoordinates(new Vector2(actor.getCanvas().getWidth() * fx, actor.getCanvas().getHeight() * fy)));
    }

    private void stroke(float fx0, float fy0, float fx1, float fy1) {
        Vector2 a = at(fx0, fy0), b = at(fx1, fy1);
        // The drag runs on pointer 0, so it is a single-finger stroke and not a pinch.
        drag(body, a.x, a.y, b.x, b.y, 0);
    }

    /** The layer pixel under a canvas point (fractions). */
    private int layerPixel(float fx, float fy) {
        return onGl(() -> {
            Pixmap p = actor.getCanvas().getLayer().getPixmap();
            // Pixmap rows count down from the top while the fractions count up from the bottom, so
            // y is flipped; fy 0.9 on a pixmap 100 high reads row 10.
            return p.getPixel((int) (p.getWidth() * fx), (int) (p.getHeight() * (1 - fy)));
        });
    }

    private int paintedPixels() {
        return onGl(() -> {
            Pixmap p = actor.getCanvas().getLayer().getPixmap();
            int n = 0;
            for (int x = 0; x < p.getWidth(); x++)
                for (int y = 0; y < p.getHeight(); y++)
                    if ((p.getPixel(x, y) & 0xff) != 0) n++;
            return n;
        });
    }

    private void answer(String button) {
        frames(30);
        // Waits 30 frames for the dialog, then answers it; only the exact text "Yes" counts as
        // yes.
        harness.GameHarness.answer(menu.getHeader(), button.equals("Yes"));
    }

    /** RGBA8888 of the current photo at a fraction of its size (origin bottom left, as the canvas fractions count). */
    private int photoPixel(float fx, float fy) {
        return pixel(AppContext.getInstance().currentRegion, fx, fy, true);
    }

    @Test
    public void opensOnThePhotoWithTheToolbar() {
        assertEquals(Anime.Ty.TOC_DRAW, anime().getPhase());
        assertSame(menu, AppContext.getInstance().controller);
        // The content keeps the photo's 4:3 shape within 0.01.
        assertEquals(320 / 240f, actor.getContent().getWidth() / actor.getContent().getHeight(), 0.01f);
        assertNotNull(toolbar.getStage());
        assertEquals(0, paintedPixels());
    }

    @Test
    public void oneFingerDragDrawsInTheBrushColour() {
        stroke(0.2f, 0.5f, 0.8f, 0.5f);
        // A stroke across the middle covers the centre, while a point near the top stays 0,
        // meaning no colour and no alpha.
        assertEquals(Color.rgba8888(Color.RED), layerPixel(0.5f, 0.5f));
        assertEquals(0, layerPixel(0.5f, 0.9f));
        onGl(() -> menu.setBrushColor(0, 0, 1, 1));
        stroke(0.5f, 0.2f, 0.5f, 0.3f);
        // The new colour applies to the next stroke, drawn around the quarter height.
        assertEquals(Color.rgba8888(Color.BLUE), layerPixel(0.5f, 0.25f));
    }

    @Test
    public void pinchZoomsAroundTheFingers() {
        // Two fingers on the middle line at 0.4 and 0.6 of the canvas width.
        Vector2 a = at(0.4f, 0.5f), b = at(0.6f, 0.5f);
        onGl(() -> {
            // Touch events take screen coordinates, so the stage points are converted; cpy keeps a
            // and b unchanged.
            Vector2 sa = body.stageToScreenCoordinates(a.cpy()), sb = body.stageToScreenCoordinates(b.cpy());
            body.touchDown((int) sa.x, (int) sa.y, 0, 0);
            body.touchDown((int) sb.x, (int) sb.y, 1, 0);
            // Only the second finger moves, 8 pixels a step over 10 steps, so the gap between the
            // fingers grows by 80 pixels and the actor must scale past 1.5.
            for (int i = 1; i <= 10; i++) body.touchDragged((int) sb.x + i * 8, (int) sb.y, 1);
            body.touchUp((int) sb.x + 80, (int) sb.y, 1, 0);
            body.touchUp((int) sa.x, (int) sa.y, 0, 0);
        });
        assertTrue(actor.getScaleX() > 1.5f);
    }

    @Test
    public void sliderSetsTheBrushSizeAndModesTheBlend() {
        // The list button shows the slider panel, which must then be on a stage.
        tap(menu.getHeader(), toolbar.listButton);
        r5.SliderPanel panel = ((ConfirmMenu) menu.getHeader()).panel.sliderPanel;
        assertNotNull(panel.getStage());
        stroke(0.3f, 0.3f, 0.3f, 0.31f);
        int small = paintedPixels();
        // The layer is cleared so the next count measures only the second stroke.
        onGl(() -> actor.getCanvas().reset());
        onGl(() -> {
            // Every Slider in the panel is pushed to 100, against the 20 set up in open().
            for (Actor c : panel.getChildren())
                if (c instanceof com.badlogic.gdx.scenes.scene2d.ui.Slider) ((com.badlogic.gdx.scenes.scene2d.ui.Slider) c).setValue(100);
        });
        stroke(0.3f, 0.3f, 0.3f, 0.31f);
        // The same short stroke at the larger size must paint more than four times as many pixels.
        assertTrue(paintedPixels() > small * 4);
        tap(menu.getHeader(), find(panel, Actor.class, "Overlay4"));
        // The canvas's private mode, read by reflection, is 5 after tapping Overlay4.
        assertEquals(5, (int) field(actor.getCanvas(), "mode"));
        tap(menu.getHeader(), find(panel, Actor.class, "Overlay1"));
        // The chosen overlay button shows as picked through its debug flag.
        assertTrue(find(panel, Actor.class, "Overlay1").getDebug());
        // Overlay1 adds the stroke to the photo: red over the photo's orange keeps its green.
        stroke(0.1f, 0.1f, 0.2f, 0.1f);
        tap(menu.getHeader(), toolbar.goButton);
        answer("Yes");
        frames(60);
        // Samples the middle of the stroke drawn from 0.1 to 0.2, after the finish has been
        // accepted.
        int pixel = photoPixel(0.15f, 0.1f);
        // In RGBA8888 the top byte is red, so red must be full; the next check keeps green above
        // 100.
        assertEquals(255, pixel >>> 24);
        assertTrue(((pixel >> 16) & 0xff) > 100);
    }

    @Test
    public void eraseAndReset() {
        stroke(0.2f, 0.5f, 0.8f, 0.5f);
        // Child 0 of this panel clears the whole layer and child 1 switches to the eraser, as the
        // checks below show.
        r5.ResetPanel panel = ((ConfirmMenu) menu.getHeader()).panel.resetPanel;
        tap(menu.getHeader(), toolbar.eraseButton);
        assertFalse(panel.isHidden());
        tap(menu.getHeader(), panel.getChildren().get(1));
        assertNull(panel.getStage());
        assertTrue(panel.isHidden());
        stroke(0.5f, 0.4f, 0.5f, 0.6f);
        // A vertical erase through the centre clears it, while the red line at a quarter width
        // survives.
        assertEquals(0, layerPixel(0.5f, 0.5f));
        assertNotEquals(0, layerPixel(0.25f, 0.5f));
        // The colour bar brings the brush back.
        tap(menu.getHeader(), ((ConfirmMenu) menu.getHeader()).panel.colorBar.getChildren().get(0));
        stroke(0.5f, 0.4f, 0.5f, 0.6f);
        assertNotEquals(0, layerPixel(0.5f, 0.5f));
        // So does a colour from the picker, once its panel has hidden the bar: the brush, in that colour.
        tap(menu.getHeader(), toolbar.eraseButton);
        tap(menu.getHeader(), panel.getChildren().get(1));
        tap(menu.getHeader(), toolbar.colorButton);
        // Tapping the colour dialog's preview picks its colour, white here, as the brush colour.
        tap(menu.getHeader(), field(((ConfirmMenu) menu.getHeader()).panel.colorDialog, "previewStack"));
        stroke(0.5f, 0.7f, 0.5f, 0.8f);
        assertEquals(Color.rgba8888(Color.WHITE), layerPixel(0.5f, 0.75f));
        tap(menu.getHeader(), toolbar.eraseButton);
        tap(menu.getHeader(), panel.getChildren().get(0));
        // Clearing leaves no pixel with alpha.
        assertEquals(0, paintedPixels());
    }

    @Test
    public void closeAsksAndReturnsUnchanged() {
        // The texture object is kept, so the end check can prove the photo was not replaced.
        Texture before = AppContext.getInstance().currentRegion.getTexture();
        stroke(0.2f, 0.5f, 0.8f, 0.5f);
        tap(menu.getHeader(), toolbar.cancelButton);
        // Cancel first moves to the TOC_SURETHOAI1 prompt, and answering no returns to TOC_DRAW.
        assertEquals(Anime.Ty.TOC_SURETHOAI1, anime().getPhase());
        answer("No");
        assertEquals(Anime.Ty.TOC_DRAW, anime().getPhase());
        // The game runs 40 frames before the toolbar is tapped again.
        frames(40);
        tap(menu.getHeader(), toolbar.cancelButton);
        answer("Yes");
        frames(90);
        assertEquals(Anime.Ty.BANDAU_MENU, anime().getPhase());
        assertSame(before, AppContext.getInstance().currentRegion.getTexture());
    }

    @Test
    public void finishAsksAndReturnsThePhotoWithTheDrawing() {
        // Read before drawing; the last assert proves this pixel was not already red.
        int photo = photoPixel(0.5f, 0.1f);
        stroke(0.2f, 0.1f, 0.8f, 0.1f);
        tap(menu.getHeader(), toolbar.goButton);
        assertEquals(Anime.Ty.TOC_SURETHOAI2, anime().getPhase());
        answer("Yes");
        frames(90);
        assertEquals(Anime.Ty.BANDAU_MENU, anime().getPhase());
        // The accepted drawing is merged into the photo, so the pixel under the stroke turns red.
        assertEquals(Color.rgba8888(Color.RED), photoPixel(0.5f, 0.1f));
        assertNotEquals(Color.rgba8888(Color.RED), photo);
    }
}
