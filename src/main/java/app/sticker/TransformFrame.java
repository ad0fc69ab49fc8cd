package app.sticker;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * The frame behind the sticker layer: its handle spans the whole world and takes the touches that
 * fall on the bare photo; its image shows the last result capture, the size of the canvas.
 */
public class TransformFrame extends Group {

    public final Pivot pivot = new Pivot();

    private final EditorLayer editorLayer;
    private final Actor handle = new Actor();
    private final Image image = new Image();
    private final Vector2 touchPoint = new Vector2();

    public TransformFrame(Stage stage, EditorLayer editorLayer) {
        this.editorLayer = editorLayer;
        handle.setBounds(-AppSettings.canvasWidth / 2f, -800, AppSettings.canvasWidth, 1600);
        image.setTouchable(Touchable.disabled);
        addActor(handle);
        addActor(image);
        addActor(pivot);
    }

    public Actor getHandle() {
        return handle;
    }

    /** The last single-pointer touch of the draw mode, in stage coordinates. */
    public void setTouchPoint(float x, float y) {
        touchPoint.set(x, y);
    }

    /** Shows the capture at the canvas's place and size. */
    public void setTexture(Texture texture) {
        TextureRegion region = new TextureRegion(texture);
        region.flip(false, true);
        image.setDrawable(new TextureRegionDrawable(region));
        Actor canvas = editorLayer.getCanvas();
        image.setBounds(canvas.getX(), canvas.getY(), canvas.getWidth(), canvas.getHeight());
    }

    /** The point a pinch scales about; it draws nothing. */
    public class Pivot extends Actor {
        public Pivot() {
            setTouchable(Touchable.disabled);
        }

        /** Takes a stage point into the frame's coordinates. */
        public void moveTo(Vector2 stagePoint) {
            Vector2 local = TransformFrame.this.stageToLocalCoordinates(new Vector2(stagePoint));
            setPosition(local.x, local.y);
        }
    }
}
