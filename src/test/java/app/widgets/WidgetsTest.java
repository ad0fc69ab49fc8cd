/*
 * Boots the game once, then checks three widgets on the GL thread, because textures, frame buffers
 * and batches need the GL context. A frame buffer holder's region must match its size and be
 * flipped in Y. A texture taken from its buffer and made current must stay alive after the holder
 * is disposed. An icon button must lay its caption below the icon, and it has no caption when
 * built from an icon alone. A background image must draw whatever texture its region points to at
 * draw time, mirrored only in what it draws.
 */
package app.widgets;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.BeforeClass;
import org.junit.Test;

import app.core.AppContext;
import app.ui.widgets.IconButton;
import harness.GameHarness;
import render.FrameBufferHolder;

public class WidgetsTest {
    @BeforeClass
    public static void boot() throws Exception {
        GameHarness.start();
    }

    /**
     * A blank w x h RGBA8888 texture, enough where only size and identity matter.
     */
    private static Texture texture(int w, int h) {
        return new Texture(new Pixmap(w, h, Pixmap.Format.RGBA8888));
    }

    @Test
    public void frameBufferRegionHasItsSizeAndTheCurrentPhotoOutlivesIt() throws Exception {
        GameHarness.onGl(() -> {
            FrameBufferHolder holder = new FrameBufferHolder(64, 32, false);
            assertEquals(64, holder.getRegion().getRegionWidth());
            assertEquals(32, holder.getRegion().getRegionHeight());
            // Frame buffer colour textures are stored bottom-up, so the region is expected to be
            // flipped in Y to read upright.
            assertTrue(holder.getRegion().isFlipY());
            AppContext c = AppContext.getInstance();
            Texture photo = c.currentRegion.getTexture();
            Texture capture = holder.getBuffer().getColorBufferTexture();
            // The capture is made current before the holder is disposed, so the non-zero handle
            // below shows disposing the holder did not delete the texture in use.
            c.setTexture(capture);
            holder.dispose();
            assertNotEquals(0, capture.getTextureObjectHandle());
            // Restores the original photo so later tests see it, then disposes the capture here.
            c.setTexture(photo);
            capture.dispose();
        });
    }

    @Test
    public void iconButtonPutsItsCaptionUnderTheIcon() throws Exception {
        GameHarness.onGl(() -> {
            IconButton b = new IconButton("Crop", new TextureRegionDrawable(new TextureRegion(texture(20, 20))));
            b.pack();
            Label caption = GameHarness.field(b, "caption");
            assertEquals("Crop", caption.getText().toString());
            // Scene2d y grows upward, so the caption's top edge at or below the icon's y means it
            // sits entirely under the icon.
            assertTrue(caption.getY() + caption.getHeight() <= b.getIcon().getY());
            // The icon-only constructor leaves the caption field null.
            assertNull(GameHarness.field(new IconButton(new TextureRegionDrawable(new TextureRegion(texture(4, 4)))), "caption"));
        });
    }

    @Test
    public void backgroundImageDrawsTheRegionItWasGivenMirroredOnRequest() throws Exception {
        GameHarness.onGl(() -> {
            TextureRegion region = new TextureRegion(texture(8, 8));
            BackgroundImage image = new BackgroundImage(region);
            Texture later = texture(16, 4);
            // The region is re-pointed after the image is built, so the assertSame below shows the
            // image reads the region when drawing rather than keeping its first texture.
            region.setRegion(later);
            final boolean[] drawnFlipped = {false};
            final Texture[] drawn = {null};
            // Records the texture and X flip passed to the five-argument draw instead of drawing.
            SpriteBatch batch = new SpriteBatch() {
                @Override
                public void draw(TextureRegion r, float x, float y, float w, float h) {
                    drawn[0] = r.getTexture();
                    drawnFlipped[0] = r.isFlipX();
                }
            };
            image.setSize(16, 4);
            image.setMirrored(true);
            batch.begin();
            image.draw(batch, 1);
            batch.end();
            assertSame(later, drawn[0]);
            assertTrue(drawnFlipped[0]);
            // The mirroring must not leave the caller's region flipped.
            assertFalse(region.isFlipX());
            batch.dispose();
        });
    }
}
