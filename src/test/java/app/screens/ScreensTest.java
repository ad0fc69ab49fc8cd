/*
 * Checks the game's start, its home and photo screens, and the editor's sub-screens through the
 * running game. boot starts the game once for the whole class, and every test then works on that
 * one instance. Screen changes run on the GL thread through onGl, and waitUntil polls until the
 * expected screen, phase or input processor appears. Private stages, multiplexers and panels are
 * read by reflection, and calls that reach the platform are checked in the harness host's calls
 * and messages lists.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static harness.GameHarness.field;
import static harness.GameHarness.waitUntil;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Stack;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.BeforeClass;
import org.junit.Test;

import app.util2.AppConfig;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

/** The program's start, its screens and the editor's overlay, through the running game. */
public class ScreensTest {

    /**
     * Recorded right after start and before any test runs, so splashEndsOnHome sees the first
     * state whatever order the tests run in.
     */
    private static Object firstScreen;
    private static Anime.Ty firstPhase;

    @BeforeClass
    public static void boot() {
        GameHarness.start();
        firstScreen = GameHarness.anime().getScreen();
        firstPhase = GameHarness.anime().getPhase();
    }

    @Test
    public void splashEndsOnHome() {
        Anime anime = GameHarness.anime();
        assertSame(anime.getHomeScreen(), firstScreen);
        assertEquals(Anime.Ty.H, firstPhase);
    }

    @Test
    public void galleryButtonAsksHostAndPhotoOpensReader() throws Exception {
        final Anime anime = GameHarness.anime();
        HomeScreen home = anime.getHomeScreen();
        final Stage stage = field(home, "stage");
        GameHarness.openPhoto();
        // After showHome the test waits until the home stage takes input, or else the tap would
        // not reach the button.
        GameHarness.onGl(new Runnable() { public void run() { anime.showHome(); } });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return Gdx.input.getInputProcessor() == stage; }
        });
        GameHarness.tap(stage, (Actor) field(home, "galleryButton"));
        // The gallery button asks the host to pick a photo, and the photo screen then follows.
        assertTrue(GameHarness.host().calls.contains("pickPhoto"));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return anime.getScreen() == anime.getPhotoScreen(); }
        });
        GameScreen game = anime.getPhotoScreen();
        assertSame(game.getReaderScreen(), field(game, "currentScreen"));
        assertEquals(Anime.Ty.BANDAU_MENU, anime.getPhase());
        // The photo screen takes input through its multiplexer.
        assertSame(field(game, "multiplexer"), Gdx.input.getInputProcessor());
    }

    @Test
    public void switchScreenChangesInputAndSubScreen() throws Exception {
        GameHarness.openPhoto();
        final GameScreen game = GameHarness.anime().getPhotoScreen();
        // Switching to sub-screen 1 shows the main view; both conditions are polled because the
        // change is not immediate.
        GameHarness.onGl(new Runnable() { public void run() { game.switchScreen(1); } });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return field(game, "currentScreen") == game.getMainView()
                        && GameHarness.anime().getScreen() == game;
            }
        });
        InputMultiplexer input = field(game, "multiplexer");
        assertSame(input, Gdx.input.getInputProcessor());
        // InputMultiplexer offers each event to its processors in order until one handles it, so
        // the result screen sees input before the menu, and the menu before the content.
        assertEquals(3, input.getProcessors().size);
        assertSame(field(game, "resultScreen"), input.getProcessors().get(0));
        assertSame(game.getMainView().getMenu(), input.getProcessors().get(1));
        assertSame(game.getMainView().getContent(), input.getProcessors().get(2));
    }

    @Test
    public void resultScreenHelpRateAndShareReachHost() throws Exception {
        GameHarness.openPhoto();
        // The game runs 60 frames before the result screen is tapped.
        GameHarness.frames(60);
        final ResultScreen result = field(GameHarness.anime().getPhotoScreen(), "resultScreen");
        Stack help = field(result, "helpStack");
        GameHarness.tap(result, help);
        waitUntil(new Callable<Boolean>() {
            // The help tap reaches the host as the message "help 5".
            public Boolean call() { return GameHarness.host().messages.contains("help 5"); }
        });

        // Rate and share are children 1 and 2 of the private top panel.
        Actor rate = ((com.badlogic.gdx.scenes.scene2d.ui.Table) field(result, "topPanel")).getChildren().get(1);
        Actor share = ((com.badlogic.gdx.scenes.scene2d.ui.Table) field(result, "topPanel")).getChildren().get(2);
        GameHarness.tap(result, rate);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return GameHarness.host().messages.contains("rate"); }
        });
        GameHarness.tap(result, share);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return GameHarness.host().messages.contains("share"); }
        });
    }

    @Test
    public void calculatingPanelRunsItsJob() throws Exception {
        GameHarness.openPhoto();
        final AtomicBoolean ran = new AtomicBoolean();
        GameHarness.onGl(new Runnable() {
            public void run() {
                GameHarness.anime().getPhotoScreen().post(new Runnable() { public void run() { ran.set(true); } });
            }
        });
        // Posting a job locks the app straight away, and the wait below needs both the job to have
        // run and the lock to be released.
        assertTrue(AppConfig.isLocked);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() { return ran.get() && !AppConfig.isLocked; }
        });
    }

    @Test
    public void leavingEditorReturnsHome() throws Exception {
        GameHarness.openPhoto();
        final Anime anime = GameHarness.anime();
        GameHarness.onGl(new Runnable() { public void run() { anime.showTransitionScreen(); } });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Leaving through the transition screen ends on home in phase H; input reaches the
                // home stage only afterwards, so that is polled on its own.
                return anime.getScreen() == anime.getHomeScreen() && anime.getPhase() == Anime.Ty.H;
            }
        });
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return Gdx.input.getInputProcessor() == field(anime.getHomeScreen(), "stage");
            }
        });
        // A photo is opened again after coming home, and the game runs 30 frames.
        GameHarness.openPhoto();
        GameHarness.frames(30);
    }
}
