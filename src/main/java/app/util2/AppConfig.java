/*
 * Holds app-wide settings and shared state as mutable static fields that any code can read or
 * change, such as the picker's width, spacing and lock flag. It also provides writePixmap, which
 * makes sure the target file and its folders exist before saving an image.
 */
package app.util2;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.PixmapIO;

import java.io.IOException;

public class AppConfig {


    public static int defaultTab = 3;
    public static float dragStart;
    public static float dragOffset;
    public static float buttonSize=45f;
    public static int bottomBarHeight;

    public static float toolBarHeight = 60;


    public static int screenWidth = 1756;
    public static int maxImageHeight = 850;

    public static boolean askPermission;


    public static boolean soundEnabled = true;




    public static boolean showHints = true;


    public static int panelWidth = 400;


    public static int cellPadding = 30;


    /**
     * StylePicker multiplies margin by 5 for its button padding, which gives 25 by default.
     */
    public static float margin = 5f;
    public static float scrollStep = 50f;


    public static float animDuration = 0.4f;
    public static int alphaLevel = 204;

    public static boolean cameraReady;

    /**
     * When this is true, StylePicker ignores clicks on its style labels.
     */
    public static boolean isLocked;
    public static boolean enableAnimation = true;
    public static boolean exporting;
    public static float zoomLevel;
    /**
     * Creates any missing parent folders and then the file, falling back to createFile, and writes
     * the pixmap only if a file now exists. An IOException from createNewFile is printed, not
     * thrown, so a failed write does not reach the caller.
     */
    public static void writePixmap(FileHandle file, Pixmap pixmap){


        if (!file.file().getParentFile()
            .exists() || !file.file().getParentFile().isDirectory()) {
            file.file()
                .getParentFile()
                .mkdirs();
        }

        if (!file.file().exists()) {
            try {
                file.file().createNewFile();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Second attempt through FileHandle, used when createNewFile threw or left no file.
        if (!file.file().exists()) {
            createFile(file.path());
        }

        if (file.file().exists()) {
            // CIM is libGDX's own zlib-compressed pixmap format, which PixmapIO.readCIM reads
            // back.
            PixmapIO.writeCIM(file, pixmap);
        }






    }

    /** Creates an empty file at an absolute path, with its missing folders. */
    static void createFile(String path) {
        new FileHandle(path).writeBytes(new byte[0], false);
    }

}
