/*
 * Drives sub-screen 3, frames and overlays, of the running game. open() first returns to the
 * reader if an earlier test opened this screen, then opens tool 3 and waits for the bar to slide
 * in. Helpers tap the bottom bar by child index, find actors by class and text, pick cell 1 of a
 * grid, and sample a pixel from a texture. The tests cover how the photo is fitted, lazy thumbnail
 * loading and unloading, overlay opacity, pan and pinch bounds, and the back and go confirms. Go
 * merges the overlay into a new photo texture; back leaves the photo as it was.
 */
package app.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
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
import app.core.GameAssets;
import app.ui.panel.AnimatedPanel;
import app.util2.AppConfig;
import gallery.ui.JpgGridPane;
import gallery.ui.PngGridPane;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

/** Sub-screen 3 (frames and overlays) through the running game. */
public class OverlayScreenTest {
    /**
     * Null only before the first open, which is how open tells whether it must first go back to
     * the reader.
     */
    private static OverlayScreen screen;

    @BeforeClass
    public static void boot() {
        GameHarness.start();
    }

    private static void open() {
        if (screen != null) {
            // The harness opens a photo from the reader, so come back to it first.
            GameHarness.onGl(new Runnable() {
                @Override public void run() {
                    GameHarness.anime().getPhotoScreen().switchScreen(0);
                }
            });
            waitForReader();
        }
        GameHarness.openTool(3);
        screen = GameHarness.anime().getPhotoScreen().getOverlayScreen();
        pause(); // the bar slides in before it takes taps
    }

    private static void pause() {
        try {
            // Waits animDuration seconds, turned into milliseconds, plus 300 ms. For example, 0.4
            // s gives 700 ms. The two frames after the sleep let the stage act on the finished
            // slide.
            Thread.sleep((long) (AppConfig.animDuration * 1000) + 300);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        GameHarness.frames(2);
    }

    private static AnimatedPanel panel() {
        // The menu's AnimatedPanel, whose overlayPanel, view and controller the tests reach into.
        return screen.getMenu().getAnimation();
    }

    /** The bottom bar's buttons in order: back, start, settings, resume, next. */
    private static void tapBar(int button) {
        // The button is chosen by its position among overlayPanel's children, so changing the
        // order of the bar changes which button each index taps.
        GameHarness.tap(screen.getMenu(), panel().overlayPanel.getChildren().get(button));
        GameHarness.frames(2);
    }

    private static <T extends Actor> T find(Class<T> type, String text) {
        T found = GameHarness.find(screen.getMenu().getRoot(), type, text);
        // Fails at once with the type and text, rather than passing null on to a tap.
        if (found == null) throw new AssertionError("no " + type.getSimpleName() + " " + text);
        return found;
    }

    /** Opens the picker, picks cell 1 of the frame (tab 1) or overlay (tab 2) grid. */
    private static void pick(int tab) {
        // Bar button 3 first, then the tab label found by its text, then child 1 of the grid's
        // table.
        tapBar(3);
        GameHarness.tap(screen.getMenu(), find(Label.class, tab == 1 ? "[1]\nFrame" : "[2]\nOverlay"));
        GameHarness.frames(2);
        ScrollPane grid = tab == 1 ? find(PngGridPane.class, null) : find(JpgGridPane.class, null);
        GameHarness.tap(screen.getMenu(), ((Table) grid.getActor()).getChildren().get(1));
        GameHarness.frames(2);
    }

    /** Waits until the reader is the current sub-screen again and its page was re-saved. */
    private static void waitForReader() {
        GameHarness.waitForReader();
        GameHarness.frames(30);
    }

    /** The pixel half-way across and an eighth of the way up (flat in the photo and overlay). */
    private static Color sample(Texture texture) {
        return new Color(GameHarness.pixel(new TextureRegion(texture), 0.5f, 0.125f, false));
    }

    @Test
    public void photoOpensFittedInTheOverlayScreen() {
        open();
        final ZoomPanel zoom = screen.getRenderer().getZoomPanel();
        assertEquals(Anime.Ty.OVERLAY_MENU, GameHarness.anime().getPhase());
        assertSame(AppContext.getInstance().currentRegion.getTexture(), ((TextureRegion) GameHarness.field(zoom.getBackImage(), "region")).getTexture());
        assertSame(screen.getMenu(), panel().overlayPanel.getStage());
        // A region a little wider than the area's ratio, whose int ratio is below it, must fit
        // the panel's width.
        float[] size = GameHarness.onGl(new Callable<float[]>() {
            @Override public float[] call() {
                float area = 730f - AppConfig.bottomBarHeight - AppConfig.buttonSize;
                float ratio = AppConfig.panelWidth / area;
                int height = 100, width = (int) ((ratio + (float) Math.floor(ratio) + 1) / 2 * height);
                screen.getRenderer().setFrame(new TextureRegion(AppContext.getInstance().currentRegion.getTexture(), 0, 0, width, height));
                float[] s = {zoom.getBackImage().getWidth(), zoom.getBackImage().getHeight(), area};
                // The frame is set back to the photo region before returning, so later checks see
                // the photo again.
                screen.getRenderer().setFrame(AppContext.getInstance().currentRegion);
                return s;
            }
        });
        assertTrue(size[0] <= AppConfig.panelWidth + 1 && size[1] <= size[2] + 1);

        // Resume shows a hidden opacity bar; start opens a closed picker.
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                panel().view.setVisible(false);
            }
        });
        // Button 3 makes the hidden opacity view visible; button 1 then reactivates the
        // deactivated controller.
        tapBar(3);
        assertTrue(panel().view.isVisible());
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                panel().getController().setActive(false);
            }
        });
        tapBar(1);
        assertTrue(panel().getController().isActive());
        // Deactivated again so the picker does not start the next test open.
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                panel().getController().setActive(false);
            }
        });
    }

    @Test
    public void framesAndOverlaysLoadThumbnailsAsTheyScrollIntoView() {
        open();
        final GameAssets assets = AppContext.getInstance().assets;
        tapBar(3);
        GameHarness.tap(screen.getMenu(), find(Label.class, "[1]\nFrame"));
        final PngGridPane frames = find(PngGridPane.class, null);
        // A new frame grid waits on the "wait" placeholder, as the overlay grid does.
        TextureRegion placeholder = GameHarness.onGl(new Callable<TextureRegion>() {
            @Override public TextureRegion call() {
                // A new grid with callbacks that do nothing, built only to read which drawable its
                // cell at index pngCount starts with.
                PngGridPane fresh = new PngGridPane(new Table()) {
                    @Override public void onStartClicked() {}
                    @Override public void onImageSelected(String imagePath) {}
                };
                Image last = (Image) ((Table) fresh.getActor()).getChildren().get(OverlayConstants.pngCount);
                return ((TextureRegionDrawable) last.getDrawable()).getRegion();
            }
        });
        // Compared by U and V rather than by identity, since the grid's region and the one found
        // here are separate objects over the same atlas area.
        TextureRegion wait = assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("wait");
        assertEquals(wait.getU(), placeholder.getU(), 1e-6f);
        assertEquals(wait.getV(), placeholder.getV(), 1e-6f);
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return assets.isPngLoaded(0);
            }
        });
        // On opening, the first thumbnail loads while the last has not.
        assertFalse(assets.isPngLoaded(OverlayConstants.pngCount - 1));
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                // Scrolling to the bottom loads the last thumbnail and unloads the first.
                frames.setScrollY(frames.getMaxY());
            }
        });
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return assets.isPngLoaded(OverlayConstants.pngCount - 1);
            }
        });
        assertFalse(assets.isPngLoaded(0));
        GameHarness.tap(screen.getMenu(), find(Label.class, "[2]\nOverlay"));
        // The overlay grid is on the menu stage and loads its first thumbnail.
        assertSame(screen.getMenu(), find(JpgGridPane.class, null).getStage());
        GameHarness.waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return assets.isJpgLoaded(0);
            }
        });
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                panel().getController().close();
            }
        });
        // Closing the controller unloads both the overlay and the frame thumbnails.
        assertFalse(assets.isJpgLoaded(0) || assets.isPngLoaded(OverlayConstants.pngCount - 1));
    }

    @Test
    public void pickedImageLoadsOverThePhotoAndItsOpacityFollowsTheBar() {
        open();
        final ZoomPanel zoom = screen.getRenderer().getZoomPanel();
        pick(1);
        assertTrue(zoom.getFrontImage().hasParent());
        // The frame picked from tab 1 is 256 pixels wide and starts at full opacity.
        assertEquals(256, ((TextureRegion) GameHarness.field(zoom.getFrontImage(), "region")).getTexture().getWidth());
        assertEquals(100f, panel().view.opacitySlider.getValue(), 0f);
        assertEquals(1f, zoom.getFrontImage().getColor().a, 1e-6f);
        pick(2);
        // An overlay picked from tab 2 sets the bar to 50, and the image alpha follows as value /
        // 100.
        assertEquals(50f, panel().view.opacitySlider.getValue(), 0f);
        assertEquals(0.5f, zoom.getFrontImage().getColor().a, 1e-6f);
        tapBar(1);
        assertTrue(panel().view.isVisible());
        Vector2 a = GameHarness.onGl(new Callable<Vector2>() {
            @Override public Vector2 call() {
                // The slider's left end at half its height, in stage coordinates.
                return panel().view.opacitySlider.localToStageCoordinates(new Vector2(0, panel().view.opacitySlider.getHeight() / 2));
            }
        });
        // Dragging from 20 to 2 pixels right of the slider's left end brings the opacity below
        // 0.2. The alpha still equals the slider value / 100.
        GameHarness.drag(screen.getMenu(), a.x + 20, a.y, a.x + 2, a.y, 0);
        assertTrue(zoom.getFrontImage().getColor().a < 0.2f);
        assertEquals(panel().view.opacitySlider.getValue() / 100f, zoom.getFrontImage().getColor().a, 1e-6f);
    }

    @Test
    public void panMovesAndPinchZoomsTheOverlayWithinBounds() {
        open();
        pick(2);
        final ZoomPanel zoom = screen.getRenderer().getZoomPanel();
        final Stage stage = screen.getRenderer();
        final Group content = zoom.getFrontImage().getParent();
        Vector2 c = GameHarness.onGl(new Callable<Vector2>() {
            @Override public Vector2 call() {
                return zoom.getFrontImage().localToStageCoordinates(new Vector2(zoom.getFrontImage().getWidth() / 2, zoom.getFrontImage().getHeight() / 2));
            }
        });
        // Dragging 200 pixels up from the image centre moves the content group more than 100 up.
        GameHarness.drag(stage, c.x, c.y, c.x, c.y + 200, 0);
        assertTrue(content.getY() > 100);
        // Pinched in about the moved image's centre: the scale stops at its lower bound and the
        // image is pulled back within half its size of the panel's centre.
        final Vector2 m = new Vector2(c.x, c.y + content.getY());
        GameHarness.onGl(new Runnable() {
            @Override public void run() {
                // The pointers start 200 apart. Pointer 1 moves 10 steps of 18 toward pointer 0,
                // ending 20 apart, a tenfold shrink that goes past the lower bound. Pointers are
                // released in reverse order.
                Vector2 p0 = stage.stageToScreenCoordinates(new Vector2(m.x, m.y - 100));
                stage.touchDown((int) p0.x, (int) p0.y, 0, 0);
                Vector2 p1 = stage.stageToScreenCoordinates(new Vector2(m.x, m.y + 100));
                stage.touchDown((int) p1.x, (int) p1.y, 1, 0);
                for (int i = 1; i <= 10; i++) {
                    p1 = stage.stageToScreenCoordinates(new Vector2(m.x, m.y + 100 - 18 * i));
                    stage.touchDragged((int) p1.x, (int) p1.y, 1);
                }
                stage.touchUp((int) p1.x, (int) p1.y, 1, 0);
                stage.touchUp((int) p0.x, (int) p0.y, 0, 0);
            }
        });
        // The scale is held at its lower bound, 1 / (2 × zoomLimit).
        assertEquals(1f / (2f * ZoomPanel.zoomLimit), content.getScaleY(), 1e-4f);
        float w = zoom.getFrontImage().getWidth() * content.getScaleX() / 2f;
        float h = zoom.getFrontImage().getHeight() * content.getScaleY() / 2f;
        // The position is kept within half the scaled image size of the panel centre on each axis,
        // with a small tolerance.
        assertTrue(Math.abs(content.getX()) <= w + 0.01f && Math.abs(content.getY()) <= h + 0.01f);
    }

    @Test
    public void backAsksAndReturnsThePhotoUnchanged() {
        open();
        pick(2);
        Texture photo = AppContext.getInstance().currentRegion.getTexture();
        // Sampled before back so the photo can be shown unchanged afterwards.
        Color before = sample(photo);
        tapBar(0);
        assertEquals(Anime.Ty.OVERLAY_SURETHOAI1, GameHarness.anime().getPhase());
        // No keeps the overlay menu; the pause lets the bar slide back in before it is tapped
        // again.
        GameHarness.answer(screen.getMenu(), false);
        assertEquals(Anime.Ty.OVERLAY_MENU, GameHarness.anime().getPhase());
        pause();
        tapBar(0);
        GameHarness.answer(screen.getMenu(), true);
        GameHarness.frames(5);
        waitForReader();
        assertEquals(Anime.Ty.BANDAU_MENU, GameHarness.anime().getPhase());
        // Yes returns the very same texture, and the sampled pixel matches the earlier sample.
        assertSame(photo, AppContext.getInstance().currentRegion.getTexture());
        assertEquals(before, sample(photo));
    }

    @Test
    public void goAsksAndReturnsThePhotoWithTheOverlayMerged() {
        open();
        pick(2); // the overlay at half opacity over the whole photo
        Texture photo = AppContext.getInstance().currentRegion.getTexture();
        Color under = sample(photo);
        Color over = GameHarness.onGl(new Callable<Color>() {
            @Override public Color call() {
                // The overlay file at index 0, read at half its width and an eighth of its height,
                // to compare with the merged result.
                Pixmap p = new Pixmap(Gdx.files.internal(OverlayConstants.jpgPrefix + "0).jpg"));
                Color c = new Color(p.getPixel(p.getWidth() / 2, p.getHeight() / 8));
                p.dispose();
                return c;
            }
        });
        // Bar button 4 asks the OVERLAY_SURETHOAI2 confirm; yes merges and returns to the reader.
        tapBar(4);
        assertEquals(Anime.Ty.OVERLAY_SURETHOAI2, GameHarness.anime().getPhase());
        GameHarness.answer(screen.getMenu(), true);
        waitForReader();
        assertEquals(Anime.Ty.BANDAU_MENU, GameHarness.anime().getPhase());
        Texture merged = AppContext.getInstance().currentRegion.getTexture();
        assertNotSame(photo, merged);
        Color c = sample(merged);
        // At half opacity, each channel of the merged pixel is close to the average of photo and
        // overlay. For example, 0.2 and 0.6 give 0.4, within 0.06.
        assertEquals((under.r + over.r) / 2, c.r, 0.06f);
        assertEquals((under.g + over.g) / 2, c.g, 0.06f);
        assertEquals((under.b + over.b) / 2, c.b, 0.06f);
        // The merged photo stays opaque, so the reader does not show it darker.
        assertEquals(1f, c.a, 0.01f);
        // The reader then saves the page under a new name: the phone's confirm.
        final Runnable confirm = GameHarness.host().pendingConfirm;
        // Cleared before it is run, so the callback runs at most once and later tests do not run
        // it again.
        GameHarness.host().pendingConfirm = null;
        if (confirm != null) GameHarness.onGl(confirm);
    }
}
