// Stands in for the phone: a plain host for the desktop (LWJGL3) start of the game.
package desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.Deflater;

import app.util2.ActionCallbacks;
import photo.smile.comic.pirate.Anime;

/**
 * Stands in for the phone: prints what the phone would show, answers device values from the
 * window, and hands the photo file named on the command line to Anime.showPhoto when the home
 * screen asks for the gallery. A confirm dialog is kept in pendingConfirm (run it to answer Yes).
 */
public class DesktopHost implements ActionCallbacks {
    public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    public volatile Runnable pendingConfirm;
    public volatile String lastConfirmMessage;
    /** The photo the gallery hands over; null when none was named. */
    public volatile String photoPath;
    public Anime anime;
    /** Set by the launcher: confirms answer Yes and text is typed in the console. */
    public boolean interactive;
    private boolean sound = true;

    public DesktopHost(String photoPath) {
        this.photoPath = photoPath;
    }

    private void call(String name) {
        calls.add(name);
    }

    private void print(String message) {
        messages.add(message);
        System.out.println("[phone] " + message);
    }

    /** Returns whether the sound state changed. */
    @Override public boolean toggleSound(boolean enabled) {
        call("toggleSound");
        boolean changed = sound != enabled;
        sound = enabled;
        return changed;
    }

    /** No camera here. */
    @Override public boolean hasCamera() { call("hasCamera"); return false; }
    @Override public boolean isReady() { call("isReady"); return true; }
    /** No permissions to ask for here. */
    @Override public boolean hasPhotoPermission(int requestCode) { call("hasPhotoPermission"); return true; }
    /** The platform version; 0 skips the phone's permission gate. */
    @Override public int getPlatformVersion() { call("getPlatformVersion"); return 0; }
    /** Share. */
    @Override public void shareApp(boolean enabled) { call("shareApp"); print("share"); }
    @Override public int getSelectedIndex() { call("getSelectedIndex"); return 0; }
    @Override public void clearSelection() { call("clearSelection"); }
    /** Store page: true rates this app, false shows more apps. */
    @Override public void openStore(boolean saving) { call("openStore"); print(saving ? "rate" : "more apps"); }
    @Override public void setBannerVisible(boolean show) { call("setBannerVisible"); }
    @Override public void setTitle(String title) { call("setTitle"); print(title); }
    /** Saves the framebuffer region as the exported page; true shares it. */
    @Override public void exportFrame(int x, int y, int width, int height, boolean share, boolean smooth) {
        call("exportFrame");
        String path = storage() + "/export.png";
        capture(x, y, width, height, path).run();
        print((share ? "share " : "saved ") + path);
    }

    /** 1 is the gallery, 2 the camera. */
    @Override public void pickPhoto(int source) {
        call("pickPhoto");
        if (source == 1 && photoPath != null) {
            final String path = photoPath;
            Gdx.app.postRunnable(new Runnable() {
                @Override public void run() {
                    // The reader's page 0: Back returns to it from later pages.
                    Gdx.files.absolute(path).copyTo(Gdx.files.absolute(storage() + "/.IMGSelfComic_Pirate/.bad0.jpg"));
                    anime.showPhoto(new Texture(Gdx.files.absolute(path)), true);
                }
            });
        } else {
            print(source == 1 ? "no photo named" : "camera");
        }
    }

    /** Help page. */
    @Override public void showHelp(int page) { call("showHelp"); print("help " + page); }
    /** Nothing sits under the game window. */
    @Override public int getBannerHeight() { call("getBannerHeight"); return 0; }
    @Override public void showMessage(String message) { call("showMessage"); print(message); }

    @Override public void showConfirmDialog(int x, int y, int width, int height, String message, boolean cancellable, final Runnable action) {
        call("showConfirmDialog");
        lastConfirmMessage = message;
        // The page region is read now, while its framebuffer is bound; Yes saves it, then acts.
        final Runnable save = capture(x, y, width, height, storage() + "/.IMGSelfComic_Pirate/." + message);
        pendingConfirm = new Runnable() {
            @Override public void run() {
                save.run();
                action.run();
            }
        };
        print("confirm: " + message);
        if (interactive) pendingConfirm.run();
    }

    @Override public void dismiss() { call("dismiss"); }

    @Override public void askForText(final Input.TextInputListener listener, String initialText) {
        call("askForText");
        if (!interactive) {
            Gdx.input.getTextInput(listener, "", initialText, "");
            return;
        }
        print("type the text and press Enter (now: " + initialText + ")");
        new Thread(new Runnable() {
            @Override public void run() {
                final String line = new java.util.Scanner(System.in).nextLine();
                Gdx.app.postRunnable(new Runnable() {
                    @Override public void run() {
                        listener.input(line);
                    }
                });
            }
        }).start();
    }

    @Override public boolean isActive() { call("isActive"); return false; }
    /** Back on the home screen ends the program, as on the phone. */
    @Override public void exitFromHome() { call("exitFromHome"); print("back"); Gdx.app.exit(); }
    /** The device width in pixels. */
    @Override public int getScreenWidth() { call("getScreenWidth"); return Gdx.graphics.getWidth(); }
    /** The storage folder. */
    @Override public String getStoragePath() { call("getStoragePath"); return storage(); }

    private String storage() {
        return System.getProperty("java.io.tmpdir");
    }

    /** Reads the region of the bound framebuffer now; the returned Runnable writes it as a PNG. */
    private Runnable capture(int x, int y, int width, int height, final String path) {
        if (width <= 0 || height <= 0) return new Runnable() { @Override public void run() {} };
        final Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, width, height);
        return new Runnable() {
            @Override public void run() {
                PixmapIO.writePNG(Gdx.files.absolute(path), pixmap, Deflater.DEFAULT_COMPRESSION, false);
                pixmap.dispose();
            }
        };
    }
}
