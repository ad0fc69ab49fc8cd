package render;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import app.core.AppContext;

/**
 * An off-screen RGBA buffer of a fixed size with a region over its colour texture. The region is
 * flipped so that it shows the buffer upright.
 */
public class FrameBufferHolder {
    private final FrameBuffer buffer;
    private final TextureRegion region;

    public FrameBufferHolder(int width, int height, boolean depth) {
        buffer = new FrameBuffer(Pixmap.Format.RGBA8888, width, height, depth) {
            @Override
            protected void disposeColorTexture(Texture colorTexture) {
                // A capture handed to AppContext as the current photo outlives its buffer;
                // AppContext.reset disposes it when the photo is replaced.
                TextureRegion current = AppContext.getInstance().currentRegion;
                if (current == null || current.getTexture() != colorTexture) {
                    super.disposeColorTexture(colorTexture);
                }
            }
        };
        region = new TextureRegion(buffer.getColorBufferTexture());
        region.flip(false, true);
    }

    public FrameBuffer getBuffer() {
        return buffer;
    }

    public TextureRegion getRegion() {
        return region;
    }

    public void dispose() {
        buffer.dispose();
    }
}
