/*
 * Starts MainActivity under Robolectric, using the graphics shadow and an instrumented libGDX
 * Android backend. The tests check the game fragment, the toast path, the page-save confirm and
 * the gallery request. Each test builds a fresh activity through start(). Only the save test swaps
 * Gdx.gl, and it puts it back in a finally block.
 */
package photo.smile.comic.pirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import harness.ShadowAndroidGraphics;
import ui.screen.AnimeFragment;

/** The Android start under Robolectric, with a stand-in for the phone GPU. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class MainActivityTest {

    // setup() drives the activity through create, start and resume, so the fragment is attached
    // and has a view by the time the tests look.
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The game fragment the activity shows in its container. */
    private static AnimeFragment fragment(MainActivity activity) {
        return (AnimeFragment) activity.getSupportFragmentManager().findFragmentById(MainActivity.CONTAINER);
    }

    @Test
    public void startsAndShowsTheGameWithItselfAsHost() throws Exception {
        MainActivity activity = start();
        assertTrue(fragment(activity).getView() != null);
        // The host field is private, so it is read by reflection; it must hold the very activity
        // object the test started.
        Field host = Anime.class.getDeclaredField("host");
        host.setAccessible(true);
        assertSame(activity, host.get(fragment(activity).getAnime()));
    }

    @Test
    public void messageShowsAsToast() {
        start().showMessage("Saved");
        // The toast goes through the main looper, so its queued work must run before the latest
        // toast text can be read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pageSaveWritesThePageAndRunsTheActionWithNoDialog() {
        MainActivity activity = start();
        final boolean[] ran = new boolean[1];
        // The phone's GPU stand-in: Robolectric makes no GL context, so the page reads back blank.
        Gdx.gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[]{GL20.class}, (proxy, method, args) -> null);
        try {
            activity.showConfirmDialog(0, 0, 4, 4, "bad1.jpg", true, new Runnable() { public void run() { ran[0] = true; } });
        } finally {
            // Cleared even when the call throws, so no later test sees this GL20 proxy.
            Gdx.gl = null;
        }
        // The file name is the message with a dot in front, under .IMGSelfComic_Pirate in the
        // app's files folder. Even a blank 4 by 4 page writes a non-empty file.
        assertTrue(new File(activity.getFilesDir(), ".IMGSelfComic_Pirate/.bad1.jpg").length() > 0);
        assertTrue(ran[0]);
        assertNull(ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void galleryButtonAsksForAPicture() {
        MainActivity activity = start();
        activity.pickPhoto(MainActivity.GALLERY);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        // The request code must equal the GALLERY constant so the result can be matched to this
        // request.
        assertEquals(MainActivity.GALLERY, request.requestCode);
    }
}
