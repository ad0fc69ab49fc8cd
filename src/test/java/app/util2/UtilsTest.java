/*
 * Tests small helpers: HSV-to-RGB conversion, rectangle intersection, vector interpolation,
 * writing a Pixmap as CIM, and building primitive arrays reflectively. Most of them are plain
 * arithmetic. The pixmap test loads the libGDX natives itself, since no application is started.
 */
package app.util2;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import app.arrays.ArrayHelper;

public class UtilsTest {
    @Test
    public void hsvToRgbCoversGreyAndSectors() {
        float[] rgb = new float[3];
        // Saturation 0 ignores hue and gives grey from the value alone; an exact match with
        // 128/255 shows the value 0.5 landing on an 8-bit step.
        assertArrayEquals(new float[] {128 / 255f, 128 / 255f, 128 / 255f}, ColorUtils.hsvToRgb(0.3f, 0, 0.5f, rgb), 0);
        // Hue 0.25 lies between yellow and green, so red is at half strength (128/255) and green
        // is full.
        assertArrayEquals(new float[] {128 / 255f, 1, 0}, ColorUtils.hsvToRgb(0.25f, 1, 1, rgb), 0);
        assertArrayEquals(new float[] {0, 0, 1}, ColorUtils.hsvToRgb(2f / 3, 1, 1, rgb), 0);
        // Hue 1 wraps round to pure red, the same as hue 0.
        assertArrayEquals(new float[] {1, 0, 0}, ColorUtils.hsvToRgb(1, 1, 1, rgb), 0);
    }

    @Test
    public void intersectRectOverlapsAndSeparates() {
        Rectangle r = GeometryUtils.intersectRect(new Rectangle(0, 0, 10, 10), new Rectangle(5, 2, 10, 4));
        assertEquals(new Rectangle(5, 2, 5, 4), r);
        Rectangle apart = GeometryUtils.intersectRect(new Rectangle(0, 0, 2, 2), new Rectangle(5, 5, 1, 1));
        // Disjoint rectangles give negative sizes rather than an empty result: for x, 2 - 5 = -3,
        // and the same for y.
        assertTrue(apart.width < 0 && apart.height < 0);
    }

    @Test
    public void lerpVectorGoesFromStartToEnd() {
        Vector2 start = new Vector2(0, 0), end = new Vector2(10, 20);
        assertEquals(new Vector2(0, 0), GeometryUtils.lerpVector(start, end, 0));
        assertEquals(new Vector2(2.5f, 5), GeometryUtils.lerpVector(start, end, 0.25f));
        // lerpVector returns a new vector and leaves start unchanged.
        assertEquals(new Vector2(0, 0), start);
    }

    @Test
    public void writePixmapCreatesFoldersAndAReadableImage() throws Exception {
        // Pixmap needs the native library, and no application is running here to load it.
        GdxNativesLoader.load();
        File dir = Files.createTempDirectory("pix").toFile();
        // Neither folder a nor folder b exists yet, so writePixmap must create both.
        FileHandle file = new FileHandle(new File(dir, "a/b/pix2.cim"));
        Pixmap pixmap = new Pixmap(3, 2, Pixmap.Format.RGBA8888);
        pixmap.setColor(Color.RED);
        pixmap.fill();
        AppConfig.writePixmap(file, pixmap);
        Pixmap read = PixmapIO.readCIM(file);
        assertEquals(3, read.getWidth());
        assertEquals(Color.rgba8888(Color.RED), read.getPixel(1, 1));
    }

    @Test
    public void arrayHelperMakesPrimitiveArraysAndRefusesWrongValues() {
        Object ints = ArrayHelper.newArray(int.class, 2);
        ArrayHelper.setElement(ints, 1, 7);
        assertArrayEquals(new int[] {0, 7}, (int[]) ints);
        // Putting a String into an int array is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ArrayHelper.setElement(ints, 0, "x"));
    }
}
