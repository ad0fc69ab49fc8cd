package app.photo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.util2.AppConfig;

/**
 * The drawing canvas over the photo. The content group holds the photo and, over it, the canvas
 * that shows the drawing layer: a Pixmap of the photo's pixel size that strokes are painted on.
 * The layer is drawn over the photo with one of five blend modes. Laid out like the overlay
 * screen's zoom panel: fitted into the panel for editing, at pixel size for a capture.
 */
public class PhotoActor extends Group {
    /** Where the last pinch was centred, in stage coordinates. */
    public final Anchor anchor = new Anchor();
    private final Group content = new Group();
    private final Image image = new Image();
    private final Canvas canvas = new Canvas();
    private TextureRegion region;
    private float baseScale = 1;
    private ToolMode tool = ToolMode.DEFAULT;
    private final Vector2 cursor = new Vector2();

    public PhotoActor(Stage stage) {
        content.addActor(image);
        content.addActor(canvas);
        addActor(content);
    }

    public static class Anchor extends Vector2 {
        public void moveTo(Vector2 position) {
            set(position);
        }
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Group getContent() {
        return content;
    }

    /** Source pixels per display unit of the fitted layout. */
    public float getBaseScale() {
        return baseScale;
    }

    public void setTool(ToolMode tool) {
        this.tool = tool;
    }

    public void setCursor(float x, float y) {
        cursor.set(x, y);
    }

    /**
     * Shows this region; the same region object is kept, so a later change of its texture shows
     * here too. A region of another size gets a new, empty layer.
     */
    public void setImage(TextureRegion region) {
        this.region = region;
        image.setDrawable(new TextureRegionDrawable(region));
        canvas.getLayer().ensureSize(region.getRegionWidth(), region.getRegionHeight());
    }

    /** Fits the photo into the panel, centred, at scale 1. */
    public void refresh() {
        float available = 730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize;
        float ratio = (float) region.getRegionWidth() / region.getRegionHeight();
        if (AppConfig.panelWidth / available > ratio) {
            setContentSize(available * ratio, available);
        } else {
            setContentSize(AppConfig.panelWidth, AppConfig.panelWidth / ratio);
        }
        baseScale = region.getRegionWidth() / content.getWidth();
        setOrigin(0, 0);
        setScale(1);
        align(true, true);
    }

    public void resetView() {
        refresh();
    }

    /** Centres the photo horizontally and/or vertically in the panel. */
    public void align(boolean horizontal, boolean vertical) {
        if (horizontal) {
            setX(0);
        }
        if (vertical) {
            setY((AppConfig.bottomBarHeight + 70.0F - AppConfig.buttonSize) / 2f);
        }
    }

    /**
     * Lays the photo out at its pixel size around the origin for a capture. atPanelScale places it
     * as in the panel at the fitted scale; flipped mirrors it vertically, so that the capture
     * reads upright from the frame buffer; otherwise it stays at scale 1.
     */
    public void prepare(boolean atPanelScale, boolean flipped) {
        setContentSize(region.getRegionWidth(), region.getRegionHeight());
        setOrigin(0, 0);
        if (atPanelScale) {
            setPosition(0, AppConfig.dragStart);
            setScale(1 / baseScale);
        } else if (flipped) {
            setPosition(0, 0);
            setScale(1, -1);
        } else {
            setPosition(0, 0);
            setScale(1);
        }
    }

    private void setContentSize(float width, float height) {
        content.setSize(width, height);
        image.setSize(width, height);
        canvas.setSize(width, height);
        content.setPosition(-width / 2, -height / 2);
    }

    /** The layer, which now holds the whole picture, becomes the photo. */
    public void applyEdits() {
        setImage(new TextureRegion(new Texture(canvas.getLayer().getPixmap())));
    }

    public void pause(boolean paused) {
        setTouchable(paused ? Touchable.disabled : Touchable.enabled);
    }

    /** In a capture the outlines are not drawn. */
    public void setCaptureMode(boolean capture) {
        if (capture) {
            content.setDebug(false, true);
        }
    }

    /**
     * Shows the drawing layer over the photo. Strokes take canvas coordinates (display units,
     * origin bottom left) and paint round dots along their path.
     */
    public class Canvas extends Actor {
        /** Set while a snapshot of the canvas is to be taken. */
        public boolean capturePending;
        private final Layer layer = new Layer();
        private final Color color = new Color(Color.RED);
        private int brushSize = 20;
        /** Starts in Overlay1, the mode the strip marks at start. */
        private int mode = 2;
        private boolean modified;
        private final Vector2 last = new Vector2();

        public Layer getLayer() {
            return layer;
        }

        public void setModified(boolean modified) {
            this.modified = modified;
        }

        public void setColor(float r, float g, float b, float a) {
            color.set(r, g, b, a);
        }

        /** 10 to 100; the dot's radius is a quarter of it, in display units. */
        public void setBrushSize(int size) {
            brushSize = size;
        }

        /** 1 normal, 2 add, 3 multiply, 4 screen, 5 difference-like inversion. */
        public void setMode(int mode) {
            this.mode = mode;
        }

        /** Clears the drawing. */
        public void reset() {
            layer.clear();
            modified = false;
        }

        public void beginStroke(float x, float y, boolean erase) {
            last.set(x, y);
            dot(x, y, erase);
            layer.upload();
        }

        public void continueStroke(float x, float y) {
            line(x, y, false);
            layer.upload();
        }

        public void endStroke(float x, float y, boolean erase) {
            line(x, y, erase);
            layer.upload();
        }

        private void line(float x, float y, boolean erase) {
            float step = Math.max(1, brushSize / 8f);
            int count = (int) Math.ceil(last.dst(x, y) / step);
            for (int i = 1; i <= count; i++) {
                dot(last.x + (x - last.x) * i / count, last.y + (y - last.y) * i / count, erase);
            }
            last.set(x, y);
        }

        private void dot(float x, float y, boolean erase) {
            Pixmap pixmap = layer.pixmap;
            if (pixmap == null || layer.locked || getWidth() == 0) return;
            float scale = pixmap.getWidth() / getWidth();
            if (erase || tool == ToolMode.ERASE) {
                pixmap.setBlending(Pixmap.Blending.None);
                pixmap.setColor(0, 0, 0, 0);
            } else {
                pixmap.setColor(color);
            }
            pixmap.fillCircle((int) (x * scale), (int) ((getHeight() - y) * scale), Math.max(1, (int) (brushSize / 4f * scale)));
            pixmap.setBlending(Pixmap.Blending.SourceOver);
            modified = true;
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            if (layer.texture == null) return;
            int src = batch.getBlendSrcFunc(), dst = batch.getBlendDstFunc();
            switch (mode) {
                case 2: batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE); break;
                case 3: batch.setBlendFunction(GL20.GL_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA); break;
                case 4: batch.setBlendFunction(GL20.GL_ONE_MINUS_DST_COLOR, GL20.GL_ONE); break;
                case 5: batch.setBlendFunction(GL20.GL_ONE_MINUS_DST_COLOR, GL20.GL_ONE_MINUS_SRC_ALPHA); break;
                default: break;
            }
            batch.setColor(1, 1, 1, parentAlpha);
            batch.draw(layer.texture, getX(), getY(), getWidth(), getHeight());
            batch.setBlendFunction(src, dst);
        }
    }

    /**
     * The drawing's pixels and their texture. While locked, strokes leave the pixels alone;
     * upload shows the pixels and unlocks.
     */
    public static class Layer {
        private Pixmap pixmap;
        private Texture texture;
        private boolean locked;

        void ensureSize(int width, int height) {
            if (pixmap != null && pixmap.getWidth() == width && pixmap.getHeight() == height) return;
            if (pixmap != null) {
                pixmap.dispose();
                texture.dispose();
            }
            pixmap = new Pixmap(width, height, Pixmap.Format.RGBA8888);
            texture = new Texture(pixmap);
            clear();
        }

        void clear() {
            if (pixmap == null) return;
            pixmap.setColor(0, 0, 0, 0);
            pixmap.setBlending(Pixmap.Blending.None);
            pixmap.fill();
            pixmap.setBlending(Pixmap.Blending.SourceOver);
            upload();
        }

        public void lock() {
            locked = true;
        }

        public Pixmap getPixmap() {
            return pixmap;
        }

        public void upload() {
            texture.draw(pixmap, 0, 0);
            locked = false;
        }
    }
}
