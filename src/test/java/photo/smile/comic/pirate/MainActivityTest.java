package photo.smile.comic.pirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.lang.reflect.Field;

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

/** The Android start under Robolectric, with a stand-in for the phone GPU. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class MainActivityTest {

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsAndShowsTheGameWithItselfAsHost() throws Exception {
        MainActivity activity = start();
        assertSame(activity.getFragment(), activity.getSupportFragmentManager().findFragmentById(MainActivity.CONTAINER));
        assertTrue(activity.getFragment().getView() != null);
        Field host = Anime.class.getDeclaredField("host");
        host.setAccessible(true);
        assertSame(activity, host.get(activity.getFragment().getAnime()));
    }

    @Test
    public void messageShowsAsToast() {
        start().showMessage("Saved");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
    }

    /** Runs what the activity handed to the game thread, as that thread would. */
    private static void runGameThread(MainActivity activity) {
        com.badlogic.gdx.utils.Array<Runnable> posted = new com.badlogic.gdx.utils.Array<Runnable>(activity.getFragment().getRunnables());
        activity.getFragment().getRunnables().clear();
        for (Runnable r : posted) r.run();
    }

    @Test
    public void confirmDialogYesRunsTheActionNoDoesNot() {
        MainActivity activity = start();
        final boolean[] ran = new boolean[2];
        activity.showConfirmDialog(0, 0, 0, 0, "Sure?", true, new Runnable() { public void run() { ran[0] = true; } });
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Sure?", Shadows.shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        runGameThread(activity);
        assertTrue(ran[0]);

        activity.showConfirmDialog(0, 0, 0, 0, "Sure?", true, new Runnable() { public void run() { ran[1] = true; } });
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        runGameThread(activity);
        assertFalse(ran[1]);
    }

    @Test
    public void galleryButtonAsksForAPicture() {
        MainActivity activity = start();
        activity.pickPhoto(MainActivity.GALLERY);
        ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        assertEquals(MainActivity.GALLERY, request.requestCode);
    }
}
