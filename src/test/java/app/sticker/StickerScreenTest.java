/*
 * Drives sub-screen 5, the image-sticker editor, through the running game. boot starts the game
 * once, and open() enters the tool and keeps its screen, its body stage where the photo and
 * stickers live, and its header stage with the picker and bottom bar. Stickers are added by
 * tapping the bare photo, which opens the picker, then tapping a cell. Moves and handle drags then
 * run in body stage coordinates centred on the origin, and the results are read from the private
 * items array. The bottom bar's buttons open a dialog that confirm() answers, then it waits for
 * the fade-out before the next tap.
 */
package app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

import app.core.AppContext;
import app.customize.CustomizeDialog;
import app.customize.StickerPage;
import app.sticker.transform.StickerTransformActor;
import app.ui.dialogs.MenuButton;
import app.util2.AppConfig;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

/** Sub-screen 5 (image stickers) through the running game. */
public class StickerScreenTest {
    /**
     * The order matches the tabs: tab k is labelled "[k+1]" and the category name, and its images
     * sit in the folder of that name.
     */
    private static final String[] CATEGORIES = {"naruto", "chakra", "clothes", "power", "emoji", "effect",
            "eyes", "mouth", "mask", "head", "weapon", "others"};
    /**
     * Static so the helpers can reach them; open() sets them again in every test.
     */
    private static CreditsMenu screen;
    private static StickerEditor body;
    private static StickerMenu header;

    @BeforeClass
    public static void boot() {
        GameHarness.start();
    }

    private static void open() {
        GameHarness.openTool(5);
        screen = GameHarness.anime().getPhotoScreen().getCreditsMenu();
        body = screen.getBody();
        header = screen.getHeader();
        GameHarness.frames(5);
    }

    private static void tapAt(final Stage stage, final float x, final float y) {
        // A drag that starts and ends on the same point, on pointer 0, serves as a tap at stage
        // coordinates.
        GameHarness.drag(stage, x, y, x, y, 0);
        GameHarness.frames(2);
    }

    private static <T extends Actor> T find(Stage stage, Class<T> type, String text) {
        return GameHarness.find(stage.getRoot(), type, text);
    }

    /** Taps the photo at (x, y) with nothing selected and picks sticker `cell` of the open page. */
    private static StickerTransformActor addSticker(float x, float y, int cell) {
        // With nothing selected, a tap on the photo opens the picker at that point.
        tapAt(body, x, y);
        StickerPage page = find(header, StickerPage.class, null);
        assertNotNull("the picker opens", page);
        // Child 0 of the page's table is the close button, so cell k picks sticker k: cell 2 gives
        // naruto/(2).png.
        GameHarness.tap(header, ((Table) page.getActor()).getChildren().get(cell));
        GameHarness.frames(2);
        assertNull("the picker closes", find(header, CustomizeDialog.class, null));
        // The newest sticker is the last entry of the array.
        return items().peek();
    }

    private static com.badlogic.gdx.utils.Array<StickerTransformActor> items() {
        return GameHarness.field(body.getEditorLayer(), "items");
    }

    /** The selected sticker's handles: delete, rotate, diagonal scale, corner scale. */
    private static Actor handle(final int i) {
        return GameHarness.onGl(new Callable<Actor>() {
            @Override public Actor call() {
                int n = body.getRoot().getChildren().size;
                // The four handles are the body root's last four children, so with 10 children
                // handle 2 is child 8.
                return body.getRoot().getChildren().get(n - 4 + i);
            }
        });
    }

    private static Vector2 centreOf(final Actor a) {
        return GameHarness.onGl(new Callable<Vector2>() {
            @Override public Vector2 call() {
                return a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
            }
        });
    }

    /** Taps the bottom bar's button: 0 back, 1 reset all, 2 go; then answers the dialog. */
    private static void confirm(final int button, Anime.Ty phase, boolean yes) {
        // The bar's children are indexed 0 back, 1 reset all, 2 go.
        GameHarness.tap(header, header.confirmDialog.menuPanel.getChildren().get(button));
        GameHarness.frames(2);
        assertEquals(phase, GameHarness.anime().getPhase());
        // A showing MenuButton means the confirm dialog is up.
        assertTrue(find(header, MenuButton.class, null).isShowing());
        GameHarness.answer(header, yes);
        GameHarness.frames(40); // the modal dialog fades out before the bar takes taps again
    }

    private static Color centre(Texture texture) {
        // Reads the RGBA8888 pixel at the texture's centre and turns it into a Color.
        return new Color(GameHarness.pixel(new TextureRegion(texture), 0.5f, 0.5f, false));
    }

    @Test
    public void photoOpensOnTheCanvas() {
        open();
        assertEquals(Anime.Ty.STICKER_MENU, GameHarness.anime().getPhase());
        // The canvas image shows the current photo's texture itself.
        Image canvas = (Image) body.getEditorLayer().getCanvas();
        assertSame(AppContext.getInstance().currentRegion.getTexture(),
                ((TextureRegionDrawable) canvas.getDrawable()).getRegion().getTexture());
        // 320 x 240 fitted to the free part of the doubled world, centred on the origin.
        assertEquals(4f / 3f, canvas.getWidth() / canvas.getHeight(), 0.01f);
        assertTrue(canvas.getWidth() <= AppSettings.canvasWidth + 0.5f);
        // Centred on the origin means the left edge is at minus half the width, within half a
        // unit.
        assertEquals(-canvas.getWidth() / 2, canvas.getX(), 0.5f);
        assertSame(header, header.confirmDialog.menuPanel.getStage());
        assertSame(screen, AppContext.getInstance().controller);
    }

    @Test
    public void eachCategoryListsItsStickers() {
        open();
        // A tap at the origin with nothing selected opens the picker.
        tapAt(body, 0, 0);
        for (int k = 0; k < CATEGORIES.length; k++) {
            final Label tab = find(header, Label.class, "[" + (k + 1) + "]\n" + CATEGORIES[k]);
            GameHarness.onGl(new Runnable() {
                @Override public void run() {
                    // The tab's grandparent is the tab strip's ScrollPane; scrolling the tab into
                    // view lets the tap land on it.
                    ScrollPane tabs = (ScrollPane) tab.getParent().getParent();
                    tabs.scrollTo(tab.getX(), tab.getY(), tab.getWidth(), tab.getHeight());
                    tabs.updateVisualScroll();
                }
            });
            GameHarness.tap(header, tab);
            GameHarness.frames(3);
            StickerPage page = find(header, StickerPage.class, null);
            // Each category's page class has a superclass whose name starts with the category.
            assertTrue(page.getClass().getSuperclass().getSimpleName().toLowerCase().startsWith(CATEGORIES[k]));
            Table cells = (Table) page.getActor();
            // One cell per sticker plus the close button at child 0.
            assertEquals(1 + StickerPage.stickerCount, cells.getChildren().size);
            // The last sticker of category k is its "(count).png", and the last cell must show
            // that texture.
            Texture last = AppContext.getInstance().assets.manager.get(StickerPage.stickerPath + CATEGORIES[k]
                    + "/(" + StickerPage.stickerCount + ").png", Texture.class);
            assertSame(last, ((TextureRegionDrawable) ((Image) cells.getChildren().peek()).getDrawable()).getRegion().getTexture());
        }
        // Child 0 closes the picker, which must also release the app lock.
        GameHarness.tap(header, ((Table) find(header, StickerPage.class, null).getActor()).getChildren().get(0));
        GameHarness.frames(2);
        assertNull(find(header, CustomizeDialog.class, null));
        assertTrue(!AppConfig.isLocked);
    }

    @Test
    public void aTabTappedJustBeforeThePickerClosesDoesNotSwitchItLater() {
        open();
        tapAt(body, 0, 600);
        final Label chakra = find(header, Label.class, "[2]\nchakra");
        final StickerPage before = find(header, StickerPage.class, null);
        final Actor close = ((Table) before.getActor()).getChildren().get(0);
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                for (Actor a : new Actor[] {chakra, close}) {
                    // Both taps are sent in one GL run with no frame between, so the tab's tap
                    // arrives while the picker is closing.
                    Vector2 p = header.stageToScreenCoordinates(a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
                    header.touchDown((int) p.x, (int) p.y, 0, 0);
                    header.touchUp((int) p.x, (int) p.y, 0, 0);
                }
            }
        });
        assertNull(find(header, CustomizeDialog.class, null));
        tapAt(body, 0, 600);
        GameHarness.frames(3);
        StickerPage after = find(header, StickerPage.class, null);
        // The picker reopens on the same page, not on chakra.
        assertSame(before, after);
        GameHarness.tap(header, ((Table) after.getActor()).getChildren().get(0));
        GameHarness.frames(2);
    }

    @Test
    public void pickingAStickerPutsItWhereThePhotoWasTapped() {
        open();
        // The tap at (40, -30) becomes the sticker's position.
        StickerTransformActor item = addSticker(40, -30, 2);
        assertEquals(1, items().size);
        assertEquals(40, item.getX(), 0.5f);
        assertEquals(-30, item.getY(), 0.5f);
        // The new sticker is selected, which shows as its debug flag and handles on the body
        // stage.
        assertTrue(item.isDebug());
        assertSame(body, handle(0).getStage());
        assertEquals(AppContext.getInstance().assets.manager.get(StickerPage.stickerPath + "naruto/(2).png", Texture.class),
                item.getSticker().getImage().getDrawable() instanceof TextureRegionDrawable
                        ? ((TextureRegionDrawable) item.getSticker().getImage().getDrawable()).getRegion().getTexture() : null);
        // A tap on the bare photo drops the selection first; the next one opens the picker.
        tapAt(body, 0, 600);
        assertTrue(!item.isDebug());
        assertNull(find(header, CustomizeDialog.class, null));
        assertTrue(!AppConfig.isLocked);
        tapAt(body, 0, 600);
        assertNotNull(find(header, CustomizeDialog.class, null));
    }

    @Test
    public void aSelectedStickerMovesPinchesAndIsDeleted() {
        open();
        final StickerTransformActor item = addSticker(0, 0, 1);
        GameHarness.drag(body, 0, 0, 200, 100, 0);
        GameHarness.frames(2);
        // Dragging from the sticker's centre moves it by the drag, within 2 units.
        assertEquals(200, item.getX(), 2f);
        assertEquals(100, item.getY(), 2f);
        final float before = item.getSticker().getScaleX();
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                // The fingers start at x 160 and 240, and the second moves to 220, so the sticker
                // scales by 60 / 80 = 0.75.
                Vector2 a = body.stageToScreenCoordinates(new Vector2(160, 100));
                Vector2 b = body.stageToScreenCoordinates(new Vector2(240, 100));
                Vector2 c = body.stageToScreenCoordinates(new Vector2(220, 100));
                body.touchDown((int) a.x, (int) a.y, 0, 0);
                body.touchDown((int) b.x, (int) b.y, 1, 0);
                body.touchDragged((int) c.x, (int) c.y, 1);
                body.touchUp((int) c.x, (int) c.y, 1, 0);
                body.touchUp((int) a.x, (int) a.y, 0, 0);
            }
        });
        GameHarness.frames(2);
        // The fingers went from 80 apart to 60 apart.
        assertEquals(before * 0.75f, item.getSticker().getScaleX(), before * 0.05f);
        // Pinching scales both axes by the same amount.
        assertEquals(item.getSticker().getScaleX(), item.getSticker().getScaleY(), 1e-3f);
        // Handle 0 deletes the sticker and clears the header's selection.
        GameHarness.tap(body, handle(0));
        assertEquals(0, items().size);
        assertNull(item.getStage());
        assertTrue(header.isSelectionCleared());
    }

    @Test
    public void handlesRotateAndScaleTheSticker() {
        open();
        final StickerTransformActor item = addSticker(0, 0, 1);
        // Handle math works from half the image's width.
        final float half = item.getSticker().getImage().getWidth() / 2;
        // Rotate handle (left middle) dragged straight above the centre: -90 degrees.
        Vector2 rotate = centreOf(handle(1));
        // The sticker is centred at the origin, so (0, 200) lies straight above it.
        GameHarness.drag(body, rotate.x, rotate.y, 0, 200, 0);
        assertEquals(-90, item.getSticker().getRotation(), 1f);
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                // Rotation is reset and the handles are moved back, so the next handles are found
                // at their unrotated places.
                item.getSticker().setRotation(0);
                item.refreshHandles();
            }
        });
        // Corner handle (top right): each axis is the offset over half the picture.
        Vector2 corner = centreOf(handle(3));
        GameHarness.drag(body, corner.x, corner.y, 150, 100, 0);
        // Each axis is the drop point's offset over half the width; with half 50, that is 3 and 2.
        assertEquals(150 / half, item.getSticker().getScaleX(), 0.05f);
        assertEquals(100 / half, item.getSticker().getScaleY(), 0.05f);
        // Diagonal handle (bottom right): the distance over the half diagonal, signs kept.
        Vector2 diagonal = centreOf(handle(2));
        GameHarness.drag(body, diagonal.x, diagonal.y, 120, -160, 0);
        // (120, -160) lies 200 from the centre; with half 50 the half diagonal is about 70.71, so
        // the scale is about 2.83 on both axes.
        float expected = 200 / (float) Math.sqrt(2 * half * half);
        assertEquals(expected, item.getSticker().getScaleX(), 0.05f);
        assertEquals(expected, item.getSticker().getScaleY(), 0.05f);
    }

    @Test
    public void diagonalScaleCapKeepsAMirroredSticker() {
        open();
        final StickerTransformActor item = addSticker(0, 0, 1);
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                // A negative y scale mirrors the sticker vertically.
                item.getSticker().setScale(2, -2);
                item.refreshHandles();
            }
        });
        Vector2 diagonal = centreOf(handle(2));
        // The far drop point would scale past the cap, so the size stops at 10 and the mirrored
        // axis keeps its minus sign.
        GameHarness.drag(body, diagonal.x, diagonal.y, 100, 780, 0);
        assertEquals(10, item.getSticker().getScaleX(), 1e-3f);
        assertEquals(-10, item.getSticker().getScaleY(), 1e-3f);
    }

    @Test
    public void resetAllAsksAndClears() {
        open();
        addSticker(0, 0, 1);
        // This tap drops the first sticker's selection, so the next tap opens the picker.
        tapAt(body, 0, 600);
        addSticker(0, 600, 3);
        assertEquals(2, items().size);
        // Answering no keeps both stickers; answering yes removes them and stays in the menu
        // phase.
        confirm(1, Anime.Ty.STICKER_SURERESET, false);
        assertEquals(Anime.Ty.STICKER_MENU, GameHarness.anime().getPhase());
        assertEquals(2, items().size);
        confirm(1, Anime.Ty.STICKER_SURERESET, true);
        assertEquals(0, items().size);
        assertEquals(Anime.Ty.STICKER_MENU, GameHarness.anime().getPhase());
    }

    @Test
    public void exitAsksAndReturnsThePhotoUnchanged() {
        open();
        Texture photo = AppContext.getInstance().currentRegion.getTexture();
        addSticker(0, 0, 1);
        // The back button asks first; yes returns to the reader with the very same texture and an
        // empty editor.
        confirm(0, Anime.Ty.STICKER_SURETHOAI1, false);
        assertEquals(Anime.Ty.STICKER_MENU, GameHarness.anime().getPhase());
        confirm(0, Anime.Ty.STICKER_SURETHOAI1, true);
        GameHarness.waitForReader();
        GameHarness.frames(10);
        assertSame(photo, AppContext.getInstance().currentRegion.getTexture());
        assertEquals(0, items().size);
    }

    @Test
    public void finishAsksAndReturnsThePhotoWithTheStickers() {
        open();
        Texture photo = AppContext.getInstance().currentRegion.getTexture();
        float width = body.getEditorLayer().getCanvas().getWidth();
        Color before = centre(photo);
        addSticker(0, 0, 1);
        // Go with yes builds a new texture from the canvas and the stickers.
        confirm(2, Anime.Ty.STICKER_SURETHOAI2, true);
        GameHarness.waitForReader();
        GameHarness.frames(10);
        Texture result = AppContext.getInstance().currentRegion.getTexture();
        assertNotSame(photo, result);
        // The result is as wide as the canvas, truncated to whole pixels.
        assertEquals((int) width, result.getWidth());
        // The photo's centre is blue; sticker 1's centre is white.
        assertTrue(before.b > 0.6f && before.r < 0.4f);
        Color after = centre(result);
        assertTrue(after.r > 0.9f && after.g > 0.9f && after.b > 0.9f);
        assertEquals(0, items().size);
    }
}
