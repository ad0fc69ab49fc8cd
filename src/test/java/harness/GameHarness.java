package harness;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppContext;
import app.comic.reader.ReaderCallbacks;
import app.screens.GameScreen;
import app.ui.dialogs.MenuButton;
import app.util2.UiStrings;
import desktop.DesktopHost;
import desktop.DesktopLauncher;
import photo.smile.comic.pirate.Anime;

/**
 * Boots the real Anime once per JVM in the LWJGL3 backend (run under xvfb-run) with the desktop
 * stand-in host, and acts on it on the GL thread.
 */
public final class GameHarness {
    private static final long TIMEOUT_MS = 60000;
    private static DesktopHost host;
    private static Anime anime;
    private static volatile Throwable crash;
    private static Thread loop;

    private GameHarness() {}

    /** Boots once per JVM; returns when the home screen shows and takes input. */
    public static synchronized void start() {
        boolean first = anime == null;
        if (first) {
            host = new DesktopHost(null);
            anime = new Anime(host);
            host.anime = anime;
            final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
            config.disableAudio(true);
            config.setForegroundFPS(60);
            loop = new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        DesktopLauncher.open(anime, config);
                    } catch (Throwable t) {
                        crash = t;
                    }
                }
            }, "gl");
            loop.setDaemon(true);
            loop.start();
        }
        if (first) waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() {
                return anime.getScreen() != null && anime.getScreen() == anime.getHomeScreen()
                        && Gdx.input.getInputProcessor() != null;
            }
        });
        if (host.photoPath == null) {
            host.photoPath = onGl(new Callable<String>() {
                @Override public String call() throws Exception {
                    File file = File.createTempFile("photo", ".png");
                    file.deleteOnExit();
                    Pixmap pixmap = testPhoto();
                    PixmapIO.writePNG(new FileHandle(file), pixmap);
                    pixmap.dispose();
                    return file.getAbsolutePath();
                }
            });
        }
    }

    /** Waits up to a minute for the game's loop to end (its window closed); whether it did. */
    public static boolean ended() throws InterruptedException {
        loop.join(TIMEOUT_MS);
        return !loop.isAlive();
    }

    public static Anime anime() {
        return anime;
    }

    public static DesktopHost host() {
        return host;
    }

    public static void onGl(final Runnable r) {
        onGl(new Callable<Object>() {
            @Override public Object call() {
                r.run();
                return null;
            }
        });
    }

    /** Runs on the GL thread and waits; what it throws is thrown here. */
    public static <T> T onGl(final Callable<T> c) {
        checkAlive();
        final AtomicReference<T> result = new AtomicReference<T>();
        final AtomicReference<Throwable> error = new AtomicReference<Throwable>();
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(new Runnable() {
            @Override public void run() {
                try {
                    result.set(c.call());
                } catch (Throwable t) {
                    error.set(t);
                } finally {
                    done.countDown();
                }
            }
        });
        await(done);
        if (error.get() instanceof RuntimeException) throw (RuntimeException) error.get();
        if (error.get() instanceof Error) throw (Error) error.get();
        if (error.get() != null) throw new RuntimeException(error.get());
        return result.get();
    }

    /** Waits n rendered frames (each loop pass runs the posted runnables, then renders). */
    public static void frames(final int n) {
        checkAlive();
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(new Runnable() {
            int left = n;
            @Override public void run() {
                if (left-- > 0) Gdx.app.postRunnable(this);
                else done.countDown();
            }
        });
        await(done);
    }

    /** Anime.showPhoto(test photo, true); returns when the editor shows the reader. */
    public static void openPhoto() {
        // From another sub-screen, go back to the reader first.
        boolean elsewhere = onGl(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                return anime.getScreen() == anime.getPhotoScreen()
                        && currentSubScreen() != anime.getPhotoScreen().getReaderScreen();
            }
        });
        if (elsewhere) {
            onGl(new Runnable() {
                @Override public void run() {
                    anime.getPhotoScreen().switchScreen(0);
                }
            });
            waitForReader();
        }
        onGl(new Runnable() {
            @Override public void run() {
                Pixmap pixmap = testPhoto();
                anime.showPhoto(new Texture(pixmap), true);
                pixmap.dispose();
            }
        });
        waitForReader();
    }

    /** Waits until the reader is the current sub-screen again and takes input, then 3 frames. */
    public static void waitForReader() {
        waitForSubScreen(new Callable<Object>() {
            @Override public Object call() {
                return anime.getPhotoScreen().getReaderScreen();
            }
        });
    }

    /**
     * openPhoto, then opens sub-screen slot (1..7) through the reader's tool strip call; returns
     * when it is the current sub-screen.
     */
    public static void openTool(final int slot) {
        openPhoto();
        onGl(new Runnable() {
            @Override public void run() {
                ReaderCallbacks reader = AppContext.getInstance().reader;
                switch (slot) {
                    case 1: reader.openCrop(); break;
                    case 2: reader.openEyes(); break;
                    case 3: reader.openOverlay(); break;
                    case 4: reader.openFx(); break;
                    case 5: reader.openStickers(); break;
                    case 6: reader.openText(); break;
                    case 7: reader.openDraw(); break;
                    default: throw new IllegalArgumentException("slot " + slot);
                }
            }
        });
        waitForSubScreen(new Callable<Object>() {
            @Override public Object call() {
                GameScreen g = anime.getPhotoScreen();
                switch (slot) {
                    case 1: return g.getMainView();
                    case 2: return g.getShopMenu();
                    case 3: return g.getOverlayScreen();
                    case 4: return g.getLoadingMenu();
                    case 5: return g.getCreditsMenu();
                    case 6: return g.getEditorScreen();
                    default: return g.getGalleryMenu();
                }
            }
        });
    }

    /** A touchDown and touchUp at the actor's centre, through the stage. */
    public static void tap(final Stage stage, final Actor actor) {
        onGl(new Runnable() {
            @Override public void run() {
                Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
                stage.stageToScreenCoordinates(p);
                stage.touchDown((int) p.x, (int) p.y, 0, 0);
                stage.touchUp((int) p.x, (int) p.y, 0, 0);
            }
        });
    }

    /** touchDown at (x0,y0), touchDragged in steps, touchUp at (x1,y1); stage coordinates. */
    public static void drag(final Stage stage, final float x0, final float y0, final float x1, final float y1, final int pointer) {
        onGl(new Runnable() {
            @Override public void run() {
                Vector2 p = stage.stageToScreenCoordinates(new Vector2(x0, y0));
                stage.touchDown((int) p.x, (int) p.y, pointer, 0);
                for (int i = 1; i <= 5; i++) {
                    p = stage.stageToScreenCoordinates(new Vector2(x0 + (x1 - x0) * i / 5f, y0 + (y1 - y0) * i / 5f));
                    stage.touchDragged((int) p.x, (int) p.y, pointer);
                }
                stage.touchUp((int) p.x, (int) p.y, pointer, 0);
            }
        });
    }

    /** Taps Yes (or No) on the MenuButton dialog shown in the stage. */
    public static void answer(Stage stage, boolean yes) {
        String text = yes ? UiStrings.yesButton : UiStrings.noButton;
        MenuButton dialog = find(stage.getRoot(), MenuButton.class, null);
        TextButton button = dialog == null ? null : find(dialog, TextButton.class, text);
        if (button == null) throw new AssertionError("no dialog with " + text);
        tap(stage, button);
    }

    /**
     * The first visible actor of the type under the group, depth first, whose text (a Label's or a
     * TextButton's) is text, or any such actor when text is null; null if none. Runs on the GL thread.
     */
    public static <T extends Actor> T find(final Group group, final Class<T> type, final String text) {
        return onGl(new Callable<T>() {
            @Override public T call() {
                return findIn(group, type, text);
            }
        });
    }

    private static <T extends Actor> T findIn(Group group, Class<T> type, String text) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a) && a.isVisible() && (text == null
                    || (a instanceof Label && ((Label) a).getText().toString().equals(text))
                    || (a instanceof TextButton && ((TextButton) a).getText().toString().equals(text)))) {
                return type.cast(a);
            }
            if (a instanceof Group) {
                T found = findIn((Group) a, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A private field, looked up through the owner's class and its superclasses. */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look further up
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("no field " + name);
    }

    /**
     * Runs draw on the GL thread into a width x height frame buffer cleared to opaque black and reads
     * it back. Row 0 of the pixmap is the BOTTOM row of the picture (glReadPixels order). The caller
     * disposes it.
     */
    public static Pixmap pixels(final int width, final int height, final Runnable draw) {
        return onGl(new Callable<Pixmap>() {
            @Override public Pixmap call() {
                FrameBuffer buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, false);
                buffer.begin();
                Gdx.gl.glClearColor(0, 0, 0, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                draw.run();
                Pixmap pixels = Pixmap.createFromFrameBuffer(0, 0, width, height);
                buffer.end();
                buffer.dispose();
                return pixels;
            }
        });
    }

    /**
     * The region drawn upright over width x height, with the batch's blending or without it (the
     * texels' own alpha kept), read back as pixels(width, height, draw): row 0 is the BOTTOM row.
     */
    public static Pixmap pixels(final TextureRegion region, final int width, final int height, final boolean blend) {
        return pixels(width, height, new Runnable() {
            @Override public void run() {
                SpriteBatch batch = new SpriteBatch();
                batch.getProjectionMatrix().setToOrtho2D(0, 0, width, height);
                if (!blend) batch.disableBlending();
                batch.begin();
                batch.draw(region, 0, 0, width, height);
                batch.end();
                batch.dispose();
            }
        });
    }

    /**
     * RGBA8888 of the region drawn at its own size (as pixels), at fractions (fx, fy) of that size;
     * fy counts from the BOTTOM.
     */
    public static int pixel(TextureRegion region, float fx, float fy, boolean blend) {
        int w = region.getRegionWidth(), h = region.getRegionHeight();
        Pixmap pixels = pixels(region, w, h, blend);
        int pixel = pixels.getPixel((int) (w * fx), (int) (h * fy));
        pixels.dispose();
        return pixel;
    }

    private static Pixmap testPhoto() {
        Pixmap pixmap = new Pixmap(320, 240, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.9f, 0.6f, 0.3f, 1f);
        pixmap.fill();
        pixmap.setColor(0.2f, 0.3f, 0.8f, 1f);
        pixmap.fillCircle(160, 120, 60);
        return pixmap;
    }

    private static void waitForSubScreen(final Callable<Object> expected) {
        waitUntil(new Callable<Boolean>() {
            @Override public Boolean call() throws Exception {
                return anime.getScreen() == anime.getPhotoScreen() && currentSubScreen() == expected.call()
                        && Gdx.input.getInputProcessor() != null;
            }
        });
        frames(3);
    }

    private static Object currentSubScreen() throws Exception {
        java.lang.reflect.Field f = GameScreen.class.getDeclaredField("currentScreen");
        f.setAccessible(true);
        return f.get(anime.getPhotoScreen());
    }

    /** Waits up to a minute for the condition, checked on the GL thread. */
    public static void waitUntil(final Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            checkAlive();
            if (Gdx.app != null) {
                Boolean ok = onGl(condition);
                if (ok != null && ok) return;
            }
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("timed out waiting for the game");
    }

    private static void checkAlive() {
        if (crash != null) throw new AssertionError("the game stopped", crash);
    }

    private static void await(CountDownLatch done) {
        try {
            long end = System.currentTimeMillis() + TIMEOUT_MS;
            while (!done.await(100, TimeUnit.MILLISECONDS)) {
                checkAlive();
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out on the GL thread");
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
