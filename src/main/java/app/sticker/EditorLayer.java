package app.sticker;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import app.sticker.transform.StickerTransformActor;

/**
 * The photo canvas and the sticker items placed on it. While the stickers are edited they stand
 * on the stage above the layer, so their handles can show; resetView(.., true) gathers them into
 * the layer, where they are drawn with the photo for a capture. The canvas takes no touches: a tap
 * on the bare photo reaches the transform frame's handle below.
 */
public class EditorLayer extends Group {

    /** The canvas's fit ratio: canvas size over photo size. */
    public static float baseScale = 1;

    public TransformFrame transformFrame;
    /** Set for the result pass: the touch layer is not drawn. */
    public boolean hideControls;

    private final Stage stage;
    private final Image canvas;
    private final TouchLayer touchLayer;
    private final Array<StickerTransformActor> items = new Array<StickerTransformActor>();
    /** Each saveHistory keeps the items as they stood, newest last. */
    private final Array<Array<StickerTransformActor>> history = new Array<Array<StickerTransformActor>>();
    /** Where the next sticker goes, in stage coordinates: the last point selectAt was given. */
    private final Vector2 placePoint = new Vector2();

    public EditorLayer(Stage stage) {
        this.stage = stage;
        canvas = new Image();
        canvas.setTouchable(Touchable.disabled);
        touchLayer = new TouchLayer();
        touchLayer.setTouchable(Touchable.disabled);
        setTouchable(Touchable.childrenOnly);
        addActor(canvas);
        addActor(touchLayer);
    }

    /** Shows the photo on the canvas and drops the stickers of the last session. */
    public void setPhoto(TextureRegion photo) {
        clearAll();
        canvas.setDrawable(new TextureRegionDrawable(photo));
        resetView(false, false);
    }

    /**
     * Puts a sticker of this picture at the last selectAt point, selected, in front of the others.
     */
    public StickerTransformActor addSticker(Sprite sprite) {
        clearSelection();
        StickerTransformActor item = new StickerTransformActor(this, stage, sprite, true, null);
        item.setPosition(placePoint.x, placePoint.y);
        stage.addActor(item);
        items.add(item);
        item.setHandlesVisible(true);
        return item;
    }

    /**
     * Drops the selection, then selects the front sticker whose outline holds the point. The point
     * also becomes the place of the next sticker.
     */
    public void selectAt(Vector2 stagePoint) {
        placePoint.set(stagePoint);
        clearSelection();
        for (int i = items.size - 1; i >= 0; i--) {
            if (items.get(i).getOutline().contains(stagePoint.x, stagePoint.y)) {
                items.get(i).setDebug(true);
                items.get(i).setHandlesVisible(true);
                return;
            }
        }
    }

    /**
     * Fits the canvas to the free part of the world. Unless keepTransform, the layer goes back to
     * scale 1 at the origin; with collectItems every sticker moves into the layer, at the same
     * place since the layer then lies on the stage's own coordinates.
     */
    public void resetView(boolean keepTransform, boolean collectItems) {
        TextureRegion photo = canvas.getDrawable() == null ? null
                : ((TextureRegionDrawable) canvas.getDrawable()).getRegion();
        if (photo != null && photo.getRegionWidth() > 0 && photo.getRegionHeight() > 0) {
            float boxWidth = AppSettings.canvasWidth;
            float boxHeight = 1600 - 2 * StickerSettings.topInset - 140;
            baseScale = Math.min(boxWidth / photo.getRegionWidth(), boxHeight / photo.getRegionHeight());
            canvas.setSize(photo.getRegionWidth() * baseScale, photo.getRegionHeight() * baseScale);
        }
        touchLayer.setSize(canvas.getWidth(), canvas.getHeight());
        if (!keepTransform) {
            setScale(1);
            setPosition(0, 0);
        }
        setAlignment(StickerSettings.alignment);
        if (collectItems) {
            for (StickerTransformActor item : items) {
                item.setHandlesVisible(false);
                addActor(item);
            }
        }
    }

    /** Drops the selection: no sticker keeps its mark or its handles. */
    public void clearSelection() {
        for (StickerTransformActor item : items) {
            item.setDebug(false);
            item.setHandlesVisible(false);
        }
    }

    /** Removes every sticker and the history. */
    public void clearAll() {
        clearSelection();
        for (StickerTransformActor item : items) {
            item.remove();
        }
        items.clear();
        history.clear();
    }

    public Actor getCanvas() {
        return canvas;
    }

    /** The selected sticker, or null. */
    public StickerTransformActor getSelectedItem() {
        for (StickerTransformActor item : items) {
            if (item.isDebug()) {
                return item;
            }
        }
        return null;
    }

    public TouchLayer getTouchLayer() {
        return touchLayer;
    }

    /** A capture shows the photo and the stickers alone: the touch layer is hidden. */
    public void setExportMode(boolean exportMode) {
        touchLayer.setVisible(!exportMode);
    }

    /** Places the canvas so that its point named by the Align value sits on the layer's origin. */
    public void setAlignment(int alignment) {
        canvas.setPosition(0, 0, alignment);
        touchLayer.setPosition(canvas.getX(), canvas.getY());
    }

    public void saveHistory() {
        history.add(new Array<StickerTransformActor>(items));
    }

    public void removeSticker(StickerTransformActor item) {
        items.removeValue(item, true);
        item.remove();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        boolean shown = touchLayer.isVisible();
        if (hideControls) {
            touchLayer.setVisible(false);
        }
        super.draw(batch, parentAlpha);
        touchLayer.setVisible(shown);
    }

    /**
     * Takes the single-pointer touches of the draw mode, in canvas coordinates: the selected
     * sticker follows the finger.
     */
    public class TouchLayer extends Actor {
        private final Vector2 point = new Vector2();

        public void touchDown(float x, float y, boolean fromUser) {
            touchDragged(x, y);
        }

        public void touchDragged(float x, float y) {
            StickerTransformActor item = getSelectedItem();
            if (item != null) {
                point.set(x, y);
                localToStageCoordinates(point);
                item.getParent().stageToLocalCoordinates(point);
                item.setPosition(point.x, point.y);
                item.refreshHandles();
            }
        }

        public void touchUp(float x, float y, boolean fromUser) {
            touchDragged(x, y);
        }
    }
}
