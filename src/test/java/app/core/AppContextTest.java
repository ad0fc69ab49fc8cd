/*
 * Opens a photo, then on the GL thread swaps a new texture into AppContext after reset. It checks
 * that the same TextureRegion object now wraps the new texture at that texture's size.
 */
package app.core;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.BeforeClass;
import org.junit.Test;

import harness.GameHarness;

public class AppContextTest {
    @BeforeClass
    public static void boot() throws Exception {
        GameHarness.start();
    }

    @Test
    public void photoSlotKeepsItsRegionAndDisposesTheReplacedTexture() throws Exception {
        GameHarness.openPhoto();
        GameHarness.onGl(() -> {
            AppContext c = AppContext.getInstance();
            TextureRegion region = c.currentRegion;
            Texture old = region.getTexture();
            assertNotNull(old);
            Texture next = new Texture(new Pixmap(3, 2, Pixmap.Format.RGBA8888));
            c.reset();
            c.setTexture(next);
            assertSame(region, c.currentRegion);
            assertSame(next, region.getTexture());
            assertEquals(3, region.getRegionWidth());
            // A texture object handle of 0 shows the replaced texture was disposed.
            assertEquals(0, old.getTextureObjectHandle());
        });
    }
}
