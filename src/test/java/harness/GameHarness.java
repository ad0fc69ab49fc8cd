package harness;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import app.core.AppContext;
import app.comic.reader.ReaderCallbacks;
import app.screens.GameScreen;
import desktop.DesktopHost;
import desktop.DesktopLauncher;
import photo.smile.comic.pirate.Anime;

/**
 * Boots the real Anime once per JVM in the LWJGL3 backend (run under xvfb-run) with the desktop
 * stand-in host, and acts on it on the GL thread.
 */
public final class GameHarness {
    private static final long TIMEOUT_MS = 30000;
    private static DesktopHost host;
    private static Anime anime;
    private static volatile Throwable crash;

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
            Thread loop = new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        new Lwjgl3Application(anime, config);
                    } catch (Throwable t) {
                        crash = t;
                    }
                }
            }, "gl");
            loop.setDaemon(true);
            loop.start();
        }
        if (first) waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return anime.getScreen() != null && anime.getScreen() == anime.getLoadingScreen()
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
                        && currentSubScreen() != anime.getPhotoScreen().getMainMenu();
            }
        });
        if (elsewhere) {
            onGl(new Runnable() {
                @Override public void run() {
                    anime.getPhotoScreen().switchScreen(0);
                }
            });
            waitForSubScreen(new Callable<Object>() {
                @Override public Object call() {
                    return anime.getPhotoScreen().getMainMenu();
                }
            });
        }
        onGl(new Runnable() {
            @Override public void run() {
                Pixmap pixmap = testPhoto();
                anime.showPhoto(new Texture(pixmap), true);
                pixmap.dispose();
            }
        });
        waitForSubScreen(new Callable<Object>() {
            @Override public Object call() {
                return anime.getPhotoScreen().getMainMenu();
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
                    case 1: reader.showTitle(); break;
                    case 2: reader.showGallery(); break;
                    case 3: reader.showCredits(); break;
                    case 4: reader.showOptions(); break;
                    case 5: reader.showChapters(); break;
                    case 6: reader.showSave(); break;
                    case 7: reader.showHelp(); break;
                    default: throw new IllegalArgumentException("slot " + slot);
                }
            }
        });
        waitForSubScreen(new Callable<Object>() {
            @Override public Object call() {
                GameScreen g = anime.getPhotoScreen();
                switch (slot) {
                    case 1: return g.getCardMenu();
                    case 2: return g.getShopMenu();
                    case 3: return g.getOptionsMenu();
                    case 4: return g.getLoadingMenu();
                    case 5: return g.getCreditsMenu();
                    case 6: return g.getHelpMenu();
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

    private static Pixmap testPhoto() {
        Pixmap pixmap = new Pixmap(320, 240, Pixmap.Format.RGBA8888);
        pixmap.setColor(0.9f, 0.6f, 0.3f, 1f);
        pixmap.fill();
        pixmap.setColor(0.2f, 0.3f, 0.8f, 1f);
        pixmap.fillCircle(160, 120, 60);
        return pixmap;
    }

    private static void waitForSubScreen(final Callable<Object> expected) {
        waitFor(new Callable<Boolean>() {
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

    private static void waitFor(final Callable<Boolean> condition) {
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
