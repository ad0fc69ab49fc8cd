/*
 * Hosts the game fragment in a plain frame container and implements the game's platform callbacks.
 * Work on views, dialogs and activities is posted with runOnUiThread, while results going back
 * into the game, such as typed text or a picked photo, are posted to the fragment with
 * postRunnable. Picking a photo takes two steps: pickPhoto starts the gallery or camera activity,
 * then onActivityResult reads the bytes, saves a copy and hands a texture to the game. Framebuffer
 * reads in exportFrame and showConfirmDialog happen on the calling thread before any hand-off.
 */
package photo.smile.comic.pirate;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Deflater;

import app.core.AppContext;
import app.util2.ActionCallbacks;
import app.util2.UiStrings;
import ui.screen.AnimeFragment;

/**
 * The program's start on the phone: shows the game fragment and is its host. The game calls in on
 * its GL thread, so screen work goes to the UI thread and photos go back to the GL thread.
 */
public class MainActivity extends FragmentActivity implements ActionCallbacks, AndroidFragmentApplication.Callbacks {
    /**
     * A view id for the fragment container, unrelated to the request codes below even though its
     * value matches GALLERY.
     */
    static final int CONTAINER = 1;
    /**
     * Request codes for startActivityForResult; onActivityResult matches them to decide how to
     * read the photo.
     */
    static final int GALLERY = 1;
    static final int CAMERA = 2;

    private AnimeFragment fragment;
    /**
     * Starts on, so a first toggleSound(true) reports no change.
     */
    private boolean sound = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER);
        setContentView(container);
        fragment = AnimeFragment.newInstance(this);
        // commitNow attaches the fragment synchronously, before onCreate returns.
        getSupportFragmentManager().beginTransaction().add(CONTAINER, fragment).commitNow();
    }

    @Override
    public void exit() {
        finish();
    }

    /** Mutes or unmutes the music; returns whether the state changed. */
    @Override
    public boolean toggleSound(boolean enabled) {
        // Example: with sound true, toggleSound(false) returns true; a second toggleSound(false)
        // returns false.
        boolean changed = sound != enabled;
        sound = enabled;
        // The volume is set even when nothing changed, and skipped while the assets or the music
        // are not loaded yet.
        if (AppContext.getInstance().assets != null && AppContext.getInstance().assets.music != null) {
            AppContext.getInstance().assets.music.setVolume(enabled ? 1f : 0f);
        }
        return changed;
    }

    /** Whether the phone has a camera. */
    @Override
    public boolean hasCamera() {
        // FEATURE_CAMERA_ANY also counts front and external cameras.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    @Override
    public boolean isReady() {
        return !isFinishing();
    }

    /** Whether the photo permission is granted; if not, asks for it under the given request code. */
    @Override
    public boolean hasPhotoPermission(final int requestCode) {
        // From API 33 image access needs READ_MEDIA_IMAGES; earlier levels use the storage read
        // permission.
        final String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return true;
        // The request is posted and false is returned at once, so only a later call sees a grant.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestPermissions(new String[]{permission}, requestCode);
            }
        });
        return false;
    }

    /** The platform version. */
    @Override
    public int getPlatformVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Shares this app. */
    @Override
    public void shareApp(boolean enabled) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, storePage());
        startActivity(Intent.createChooser(send, UiStrings.shareMenuTitle));
    }

    @Override
    public int getSelectedIndex() {
        return 0;
    }

    /** Nothing of the phone's is selected when the home screen comes back. */
    @Override
    public void clearSelection() {
    }

    /** Opens the store: true on this app's page (rate), false on a search for more apps. */
    @Override
    public void openStore(boolean saving) {
        // saving true opens this app's details page; false searches the store for the app's
        // visible label, URL-encoded so that spaces and symbols survive in the query.
        Uri page = saving ? Uri.parse(storePage())
                : Uri.parse("market://search?q=" + Uri.encode(getApplicationInfo().loadLabel(getPackageManager()).toString()));
        Intent view = new Intent(Intent.ACTION_VIEW, page);
        // Started only when some app resolves the market URI, so a phone without a store does
        // nothing instead of throwing ActivityNotFoundException.
        if (view.resolveActivity(getPackageManager()) != null) startActivity(view);
    }

    /** No banner under the game in this build. */
    @Override
    public void setBannerVisible(boolean show) {
    }

    @Override
    public void setTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Inside the Runnable, a plain setTitle call would reach this override and post
                // again endlessly; MainActivity.super calls the activity's own version.
                MainActivity.super.setTitle(title);
                Toast.makeText(MainActivity.this, title, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Saves the framebuffer region to the phone's pictures; true shares it as well. */
    @Override
    public void exportFrame(int x, int y, int width, int height, final boolean share, boolean smooth) {
        // Bitmap.createBitmap rejects a zero or negative size, so such regions are ignored.
        if (width <= 0 || height <= 0) return;
        // Read here on the calling GL thread, where the framebuffer is bound; only the bitmap
        // crosses to the UI thread.
        final Bitmap picture = capture(x, y, width, height);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // insertImage returns the new item's content URI as a string, or null when saving
                // fails; the activity title becomes the image title.
                String saved = MediaStore.Images.Media.insertImage(getContentResolver(), picture, String.valueOf(getTitle()), null);
                if (saved == null) {
                    showMessage(UiStrings.saveButton + " failed");
                } else if (share) {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("image/png");
                    send.putExtra(Intent.EXTRA_STREAM, Uri.parse(saved));
                    startActivity(Intent.createChooser(send, UiStrings.shareMenuTitle));
                } else {
                    showMessage(UiStrings.saveButton + ": " + saved);
                }
            }
        });
    }

    /** 1 opens the gallery picker, 2 the camera; the photo comes back in onActivityResult. */
    @Override
    public void pickPhoto(final int source) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A source other than 1 or 2 does nothing.
                if (source == GALLERY) {
                    Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                    pick.setType("image/*");
                    startActivityForResult(pick, GALLERY);
                } else if (source == CAMERA) {
                    // Without EXTRA_OUTPUT the camera returns only a small bitmap in the data
                    // extra, which onActivityResult reads.
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                }
            }
        });
    }

    /** Shows help page `page`. */
    @Override
    public void showHelp(final int page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The message is the button label followed by the page number; the OK button has
                // no listener, so it only closes the dialog.
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle(UiStrings.helpButtonText)
                        .setMessage(UiStrings.helpButtonText + " " + page)
                        .setPositiveButton(UiStrings.yesButton, null)
                        .show();
            }
        });
    }

    /** Nothing sits under the game. */
    @Override
    public int getBannerHeight() {
        return 0;
    }

    @Override
    public void showMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Saves the page region (read now, while its framebuffer is bound) under the message's name in
     * the storage folder, then runs the action, which loads that file back; nothing is asked.
     */
    @Override
    public void showConfirmDialog(int x, int y, int width, int height, final String message, boolean cancellable, final Runnable action) {
        // The action runs whether or not a file was written.
        if (width > 0 && height > 0) {
            Pixmap page = Pixmap.createFromFrameBuffer(x, y, width, height);
            // The name is a dot followed by the message text, inside the hidden folder under
            // getStoragePath; no vertical flip is applied on writing.
            PixmapIO.writePNG(Gdx.files.absolute(getStoragePath() + "/.IMGSelfComic_Pirate/." + message),
                    page, Deflater.DEFAULT_COMPRESSION, false);
            // The pixmap holds native memory, so it is freed right after writing.
            page.dispose();
        }
        action.run();
    }

    @Override
    public void dismiss() {
        finish();
    }

    /** Asks for a text; the answer goes to the listener on the GL thread. */
    @Override
    public void askForText(final Input.TextInputListener listener, final String initialText) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText field = new EditText(MainActivity.this);
                field.setInputType(InputType.TYPE_CLASS_TEXT);
                field.setText(initialText);
                new AlertDialog.Builder(MainActivity.this)
                        .setView(field)
                        .setPositiveButton(UiStrings.yesButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The text is read on the UI thread when OK is pressed, and only
                                // the string goes to the GL thread, so the listener never touches
                                // the view.
                                final String text = field.getText().toString();
                                fragment.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.input(text);
                                    }
                                });
                            }
                        })
                        .setNegativeButton(UiStrings.cancelButton, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Dismissing the dialog with back or an outside tap calls neither
                                // listener method.
                                fragment.postRunnable(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.canceled();
                                    }
                                });
                            }
                        })
                        .show();
            }
        });
    }

    @Override
    public boolean isActive() {
        return false;
    }

    /** The back key on the home screen leaves the app. */
    @Override
    public void exitFromHome() {
        finish();
    }

    /** The screen width in pixels. */
    @Override
    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The storage folder. */
    @Override
    public String getStoragePath() {
        // The app's private internal storage; the hidden image folder used by showConfirmDialog
        // and onActivityResult sits beneath it.
        return getFilesDir().getAbsolutePath();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results without data end here silently.
        if (resultCode != RESULT_OK || data == null) return;
        try {
            final byte[] photo;
            // Gallery results come as a content URI whose stream is read in full; camera results
            // come as a Bitmap under the data extra, re-encoded to PNG, where the quality value
            // has no effect.
            if (requestCode == GALLERY && data.getData() != null) {
                photo = read(getContentResolver().openInputStream(data.getData()));
            } else if (requestCode == CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.PNG, 100, out);
                photo = out.toByteArray();
            } else {
                // A code or payload matching neither case is dropped.
                return;
            }
            // Making a texture needs the GL context, so the file write, the decode and the
            // hand-off all run on the GL thread.
            fragment.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // The reader's page 0: Back returns to it from later pages.
                    Gdx.files.absolute(getStoragePath() + "/.IMGSelfComic_Pirate/.bad0.jpg").writeBytes(photo, false);
                    // Pixmap decodes the encoded bytes and is freed once the texture has been
                    // uploaded.
                    Pixmap pixmap = new Pixmap(photo, 0, photo.length);
                    Texture texture = new Texture(pixmap);
                    pixmap.dispose();
                    fragment.getAnime().showPhoto(texture, true);
                }
            });
        } catch (IOException e) {
            // Read failures, such as a stream that cannot be opened, are shown as a toast.
            showMessage(e.getMessage());
        }
    }

    /**
     * Reads the stream to its end in 8 KiB chunks and closes it even when reading fails.
     */
    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Reads the region of the bound framebuffer; the reader draws its captures mirrored, so the rows come upright. */
    private static Bitmap capture(int x, int y, int width, int height) {
        Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, width, height);
        Bitmap raw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // An ARGB_8888 bitmap stores its bytes in memory as R, G, B, A, the same order as the
        // pixmap's RGBA8888 data, so the bytes are copied without a channel swap.
        raw.copyPixelsFromBuffer(pixmap.getPixels());
        pixmap.dispose();
        return raw;
    }

    private String storePage() {
        // A store details link for this package, used both for sharing the app and for the rate
        // page.
        return "market://details?id=" + getPackageName();
    }
}
