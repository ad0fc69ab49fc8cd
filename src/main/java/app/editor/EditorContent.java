package app.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.core.AppContext;
import app.screens.GameScreen;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import render.FrameBufferHolder;

/**
 * The editor's canvas stage holding the DraggableCanvas. applyEdit draws the photo as it is shown
 * (ratio crop, mirror, rotation, drag) at its own pixel size into a new texture, which becomes
 * AppContext.pending and is shown in place of the old one.
 */
public class EditorContent extends Stage {
    /** An edit that leaves a side shorter than this many pixels is refused. */
    private static final int MIN_SIZE = 100;
    private final ActionCallbacks callbacks;
    private final GameScreen gameScreen;
    private final FitViewport viewport;
    private final DraggableCanvas canvas;

    public EditorContent(ActionCallbacks callbacks, GameScreen gameScreen) {
        this.callbacks = callbacks;
        this.gameScreen = gameScreen;
        this.viewport = new FitViewport(AppConfig.panelWidth, 800);
        setViewport(viewport);
        this.canvas = new DraggableCanvas(this);
        viewport.apply();
    }

    public DraggableCanvas getDraggableCanvas() {
        return canvas;
    }

    public void setEditMode(boolean editMode) {
        if (editMode) {
            canvas.layoutForMode(true);
        } else {
            canvas.layoutImage();
        }
    }

    public boolean applyEdit(int mode) {
        if (mode == 0) {
            // Drops the rotation, mirror and drag not yet applied.
            canvas.layoutImage();
            return true;
        }

        final Sprite image = canvas.getCanvas();
        final float width = image.getWidth();
        final float height = image.getHeight();
        final float rotation = canvas.getImageActor().getRotation();
        float outWidth = width;
        float outHeight = height;
        float offsetX = 0;
        float offsetY = 0;

        if (mode == 1) {
            // zoomLevel is the width over height of the chosen ratio; 0 ("norm") keeps the whole
            // picture.
            if (AppConfig.zoomLevel > 0) {
                if (width / height > AppConfig.zoomLevel) {
                    outWidth = height * AppConfig.zoomLevel;
                } else {
                    outHeight = width / AppConfig.zoomLevel;
                }
            }
        } else if (mode == 2) {
            if (Math.abs(Math.round(rotation / 90f)) % 2 == 1) {
                outWidth = height;
                outHeight = width;
            }
        } else {
            // The largest frame of the picture's own ratio that stays inside the turned picture,
            // moved by the drag (stage units times zoomScale are picture pixels).
            final float cos = Math.abs(MathUtils.cosDeg(rotation));
            final float sin = Math.abs(MathUtils.sinDeg(rotation));
            final float fit = Math.min(width / (width * cos + height * sin), height / (width * sin + height * cos));
            outWidth = width * fit;
            outHeight = height * fit;
            offsetX = canvas.getX() * DraggableCanvas.zoomScale;
            offsetY = (canvas.getY() - AppConfig.dragStart) * DraggableCanvas.zoomScale;
        }

        final int pixelWidth = Math.round(outWidth);
        final int pixelHeight = Math.round(outHeight);
        if (pixelWidth < MIN_SIZE || pixelHeight < MIN_SIZE) {
            return false;
        }

        final FrameBufferHolder buffer = new FrameBufferHolder(pixelWidth, pixelHeight, false);
        final SpriteBatch batch = new SpriteBatch();
        // Drawn upside down so that the rows read back from the buffer come out upright.
        batch.getProjectionMatrix().setToOrtho2D(0, pixelHeight, pixelWidth, -pixelHeight);
        buffer.getBuffer().begin();
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        batch.draw(image, pixelWidth / 2f + offsetX - width / 2f, pixelHeight / 2f + offsetY - height / 2f,
                width / 2f, height / 2f, width, height, 1f, 1f, rotation);
        batch.end();
        final Pixmap pixmap = Pixmap.createFromFrameBuffer(0, 0, pixelWidth, pixelHeight);
        buffer.getBuffer().end();
        batch.dispose();
        buffer.dispose();

        final Texture previous = AppContext.getInstance().pending;
        AppContext.getInstance().pending = new Texture(pixmap);
        pixmap.dispose();
        canvas.refreshCanvas();
        if (previous != null) {
            previous.dispose();
        }
        return true;
    }

    public void update(float delta) {
        act(delta);
        draw();
    }

    public void resize(int width, int height) {
        viewport.update(width, height);
    }
}
