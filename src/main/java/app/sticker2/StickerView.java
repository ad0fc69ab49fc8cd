/*
 * Shows a photo region as a background image fitted to the editor panel, plus one text sticker
 * inside a movable group, with three handle images for rotating, per-axis scaling and uniform
 * scaling. The constructor lays out the canvas and adds the view to the stage, but the sticker,
 * its group and the handles exist only after init, so every method that touches them needs init
 * first. Handle listeners set the dragging flag, which blocks the sticker's pinch and the group's
 * tap and pan while a handle is held. Each handle move ends with updateHandles, which puts the
 * handles back on the label's corners.
 */
package app.sticker2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import app.util2.AppConfig;
import app.core.AppContext;
import app.widgets.BackgroundImage;

public class StickerView extends Group {

    /**
     * Stage the view adds itself to and the sticker is created with.
     */
    private final Stage stage;
    private final BackgroundImage canvas;

    private Sticker sticker;
    /**
     * Own copy of the context's current region; setRegion overwrites it in place.
     */
    private final TextureRegion region;
    /**
     * Parent of the sticker; pan moves this group, and the handle math measures touch points from
     * its origin.
     */
    private Group stickerGroup;
    private Image squareHandle;
    private Image rotateHandle;
    private Image scaleHandle;

    /**
     * Ratio of the region's width to the canvas width on screen, set by every relayout().
     * fitToScreen multiplies by it to convert sticker scale and position from screen size to
     * region size.
     */
    public static float scaleFactor = 1;
    /**
     * Sticker scale captured on touchDown as the base for pinch scaling.
     */
    private float lastScale, startScaleX, startScaleY;
    /**
     * Sticker rotation at touchDown, reduced with % 360; pinch adds its angle change to it.
     */
    private float startRotation;

    private final ShapeRenderer debugRenderer = new ShapeRenderer();

    /**
     * Scratch vectors reused by each pinch event instead of allocating new ones.
     */
    private final Vector2 pinchStart1 = new Vector2();
    private final Vector2 pinchStart2 = new Vector2();
    private final Vector2 pinchEnd1 = new Vector2();
    private final Vector2 pinchEnd2 = new Vector2();
    private final boolean readOnly = false;

    /**
     * True while a handle is held; pinch, tap and pan do nothing then.
     */
    private boolean dragging = false;

    public StickerView(Stage stage) {
        this.stage = stage;
        // A libGDX global: with pedantic off, setting a uniform that a shader lacks no longer
        // throws, for every ShaderProgram in the app.
        ShaderProgram.pedantic = false;
        // The copy constructor keeps this view's region separate from the shared one, so later
        // setRegion calls change only the copy.
        region = new TextureRegion(AppContext.getInstance().currentRegion);
        canvas = new BackgroundImage(region);
        canvas.setMode(5);
        // Lays out the canvas before the view is put on the stage.
        relayout();
        stage.addActor(this);
    }

    /**
     * Static bridge that lets the pinch listener reach the private clampScale.
     */
    static float computeScaleFor(StickerView view, float distance, float initialDistance, float startScale) {
        return view.clampScale(distance, initialDistance, startScale);
    }

    /**
     * Loads the three handle images from the asset atlas and wires their drags. Must run after
     * init has created the sticker, because setHandlesVisible reads its label.
     */
    private void createHandles() {
        rotateHandle = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btquay"));
        scaleHandle = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btgoc"));
        squareHandle = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btvuong"));
        rotateHandle.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                getRotateTouchPoint(StickerView.this).set(x, y);
                getRotateHandlePoint(StickerView.this).set(x, y);
                getRotateHandle(StickerView.this).localToParentCoordinates(getRotateHandlePoint(StickerView.this));
                setDragging(StickerView.this, true);
                runUpdateRotation(StickerView.this);
                updateHandles();
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                getRotateTouchPoint(StickerView.this).set(x, y);
                getRotateHandlePoint(StickerView.this).set(x, y);
                getRotateHandle(StickerView.this).localToParentCoordinates(getRotateHandlePoint(StickerView.this));
                setDragging(StickerView.this, true);
                runUpdateRotation(StickerView.this);
                updateHandles();
            }
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Releasing clears the flag so pinch, tap and pan work again.
                setDragging(StickerView.this, false);
            }
        });

        scaleHandle.addListener(new ClickListener() {

            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Same sequence as the rotate handle, here driving per-axis scaling.
                getScaleTouchPoint(StickerView.this).set(x, y);
                getScaleHandlePoint(StickerView.this).set(x, y);
                getScaleHandle(StickerView.this).localToParentCoordinates(getScaleHandlePoint(StickerView.this));
                setDragging(StickerView.this, true);
                runUpdateScale(StickerView.this);
                updateHandles();
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                getScaleTouchPoint(StickerView.this).set(x, y);
                getScaleHandlePoint(StickerView.this).set(x, y);
                getScaleHandle(StickerView.this).localToParentCoordinates(getScaleHandlePoint(StickerView.this));
                setDragging(StickerView.this, true);
                runUpdateScale(StickerView.this);
                updateHandles();
            }
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                setDragging(StickerView.this, false);
            }
        });

        squareHandle.addListener(new ClickListener() {
            @Override
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Same sequence again, here driving uniform scaling along the diagonal.
                getSquareTouchPoint(StickerView.this).set(x, y);
                getSquareHandlePoint(StickerView.this).set(x, y);
                getSquareHandle(StickerView.this).localToParentCoordinates(getSquareHandlePoint(StickerView.this));
                setDragging(StickerView.this, true);
                runUpdateDiagonalScale(StickerView.this);
                updateHandles();
                return super.touchDown(event, x, y, pointer, button);
            }
            @Override
            public void touchDragged (InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
                getSquareTouchPoint(StickerView.this).set(x, y);
                getSquareHandlePoint(StickerView.this).set(x, y);
                getSquareHandle(StickerView.this).localToParentCoordinates(getSquareHandlePoint(StickerView.this));
                setDragging(StickerView.this, true);
                runUpdateDiagonalScale(StickerView.this);
                updateHandles();
            }
            @Override
            public void touchUp (InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                setDragging(StickerView.this, false);
            }
        });
        setHandlesVisible(true);
    }

    /**
     * Moves the touch point from handle space to this view, then into stickerGroup space, and
     * turns it by minus the sticker's rotation so x and y lie along the label's axes. Each axis
     * scale is that coordinate over half the label size, times the group scale. For example, a
     * label of 100 by 40, a point at (75, -40) and a group scale of 1 give scale 1.5 and -2, so
     * crossing an axis flips that side.
     */
    private void updateScale() {
        scaleHandle.localToParentCoordinates(scaleTouchPoint);
        stickerGroup.parentToLocalCoordinates(scaleTouchPoint);
        scaleTouchPoint.rotateDeg(-sticker.getRotation());
        // A zero coordinate or zero label size is skipped, so the scale never becomes zero and no
        // division by zero occurs.
        if (scaleTouchPoint.x != 0 && scaleTouchPoint.y != 0 && sticker.getLabel().getWidth() != 0 && sticker.getLabel().getHeight() != 0) {
            sticker.setScale(scaleTouchPoint.x / (sticker.getLabel().getWidth() / 2) * stickerGroup.getScaleX(),
                    (scaleTouchPoint.y / (sticker.getLabel().getHeight() / 2)) * stickerGroup.getScaleY());
        }
    }

    /**
     * The sticker takes the angle of the touch around the group origin. The rotate handle sits at
     * the middle of the label's left edge, so with a positive x scale that edge points opposite
     * the rotation: a touch straight left, at 180 degrees, gives rotation 0. With a negative x
     * scale the left edge faces the other way and the angle is used as it is.
     */
    private void updateRotation() {
        rotateHandle.localToParentCoordinates(rotateTouchPoint);
        stickerGroup.parentToLocalCoordinates(rotateTouchPoint);
        if (sticker.getScaleX() > 0) sticker.setRotation(rotateTouchPoint.angleDeg() - 180);
        else sticker.setRotation(rotateTouchPoint.angleDeg());
    }

    /**
     * Scales both axes by one magnitude, the handle's distance from the group origin over half the
     * label's diagonal, while keeping each axis's sign. A label of 60 by 80 has a half diagonal of
     * 50, so a touch 100 away turns scale (-1.2, 0.8) into (-2, 2).
     */
    private void updateDiagonalScale() {
        squareHandle.localToParentCoordinates(squareTouchPoint);
        stickerGroup.parentToLocalCoordinates(squareTouchPoint);
        if (squareTouchPoint.x != 0 && squareTouchPoint.y != 0 && sticker.getLabel().getWidth() != 0 && sticker.getLabel().getHeight() != 0) {
            // distance of the handle from the centre, relative to the half diagonal
            float scale = (float) (squareTouchPoint.dst(0, 0)
                    / Math.sqrt(Math.pow(sticker.getLabel().getWidth() / 2, 2) + Math.pow(sticker.getLabel().getHeight() / 2, 2)));
            // Dividing by the absolute value keeps only the sign, which relies on neither scale
            // being zero.
            sticker.setScale(sticker.getScaleX() * scale / Math.abs(sticker.getScaleX()), sticker.getScaleY() * scale / Math.abs(sticker.getScaleY()));
        }
    }

    // Keeps the pinch scale within [-15, 15] and never exactly zero.
    private float clampScale(float distance, float initialDistance, float startScale) {
        // Example: startScale 2, distance 100 and initialDistance 50 give 4. A zero initialDistance
        // gives an infinite value, which clamps to 15 or -15. lastScale always equals the returned
        // value.
        float scale = startScale * distance / initialDistance;
        lastScale = scale;
        if (scale > 15) {
            lastScale = 15;
            return 15;
        }
        if (scale < -15) {
            lastScale = -15;
            return -15;
        }
        // Zero comes from a zero distance or start scale; 0.001 is returned instead, so the
        // sticker keeps a nonzero scale that updateDiagonalScale can divide by.
        if (scale == 0) {
            lastScale = 0.001f;
            return 0.001f;
        }
        return scale;
    }

    /**
     * Shows the label's debug outline together with the handles. Adding rotate, square, then scale
     * puts the scale handle on top; hiding removes all three.
     */
    private void setHandlesVisible(boolean handlesVisible) {
        sticker.getLabel().setDebug(handlesVisible);
        if (handlesVisible) {
            addActor(rotateHandle);
            addActor(squareHandle);
            addActor(scaleHandle);
        } else {
            scaleHandle.remove();
            rotateHandle.remove();
            squareHandle.remove();
        }
    }

    /**
     * Static accessors and setters through which the anonymous listeners read and write this
     * view's private state.
     */
    static float getStartScaleX(StickerView view) {
        return view.startScaleX;
    }

    static float getStartScaleY(StickerView view) {
        return view.startScaleY;
    }

    static Image getScaleHandle(StickerView view) {
        return view.scaleHandle;
    }

    static Vector2 getScaleHandlePoint(StickerView view) {
        return view.scaleHandlePoint;
    }

    static Vector2 getScaleTouchPoint(StickerView view) {
        return view.scaleTouchPoint;
    }

    static Image getSquareHandle(StickerView view) {
        return view.squareHandle;
    }

    static Vector2 getSquareHandlePoint(StickerView view) {
        return view.squareHandlePoint;
    }

    static Image getRotateHandle(StickerView view) {
        return view.rotateHandle;
    }

    static Vector2 getRotateHandlePoint(StickerView view) {
        return view.rotateHandlePoint;
    }

    static void runUpdateDiagonalScale(StickerView view) {
        view.updateDiagonalScale();
    }

    static Vector2 getRotateTouchPoint(StickerView view) {
        return view.rotateTouchPoint;
    }

    static float getStartRotation(StickerView view) {
        return view.startRotation;
    }

    static Sticker getSticker(StickerView view) {
        return view.sticker;
    }

    static Group getStickerGroup(StickerView view) {
        return view.stickerGroup;
    }

    static Vector2 getPinchStart2(StickerView view) {
        return view.pinchStart2;
    }

    static void runUpdateScale(StickerView view) {
        view.updateScale();
    }

    static void runUpdateRotation(StickerView view) {
        view.updateRotation();
    }

    static Vector2 getSquareTouchPoint(StickerView view) {
        return view.squareTouchPoint;
    }

    static void setStartRotation(StickerView view, float startRotation) {
        view.startRotation = startRotation;
    }

    static void setStartScaleX(StickerView view, float startScaleX) {
        view.startScaleX = startScaleX;
    }

    static void setStartScaleY(StickerView view, float startScaleY) {
        view.startScaleY = startScaleY;
    }

    static Vector2 getPinchEnd1(StickerView view) {
        return view.pinchEnd1;
    }

    static Vector2 getPinchEnd2(StickerView view) {
        return view.pinchEnd2;
    }

    static Vector2 getPinchStart1(StickerView view) {
        return view.pinchStart1;
    }

    static boolean isDragging(StickerView view) {
        return view.dragging;
    }

    static void setDragging(StickerView view, boolean dragging) {
        view.dragging = dragging;
    }

    /**
     * Overwrites the held region in place, the same object the canvas was built from, then lays
     * out again for the new size.
     */
    public void setRegion(TextureRegion region) {
        this.region.setRegion(region);
        relayout();
    }

    /**
     * Resets the group and the canvas to scale 1, then fits the canvas to the panel while keeping
     * the region's width / height ratio.
     */
    public void relayout() {
        // The view sits at x 0 and half this height above y 0, and the canvas is centred on that
        // point.
        float adjustedHeight = AppConfig.bottomBarHeight + 70f - AppConfig.buttonSize;
        float realWidth;
        float realHeight;
        float startX = 0;
        float startY = adjustedHeight / 2;
        setPosition(startX, startY);
        // Origin and scale are reset because fitToScreen may have changed them.
        setOrigin(0, 0);
        setScale(1);
        canvas.setScale(1);
        // The available height is 730 - bottomBarHeight - buttonSize. With 600 available and
        // panelWidth 480, ratioW is 0.8.
        float ratioW = AppConfig.panelWidth / (730f - AppConfig.bottomBarHeight - AppConfig.buttonSize);
        float ratioH = (float) region.getRegionWidth() / region.getRegionHeight();
        // Example: region ratio 0.5 is below 0.8, so the height fills the 600 and the width
        // becomes 300. The scaleFactor for a region width of 1200 is then 4.
        if (ratioW > ratioH) {
            realWidth = ((730f - AppConfig.bottomBarHeight - AppConfig.buttonSize) * region.getRegionWidth() / region.getRegionHeight());
            realHeight = (730f - AppConfig.bottomBarHeight - AppConfig.buttonSize);
        } else {
            realWidth = AppConfig.panelWidth;
            // The whole expression is int arithmetic, so each division truncates. A 1080 by 1920
            // screen gives 1080 * 800 / 1920 = 450, and a 1500 by 1000 region then gives 450 *
            // 1000 / 1500 = 300.
            realHeight = Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight() * region.getRegionHeight() / region.getRegionWidth();
        }
        canvas.setSize(realWidth, realHeight);
        // Centres the canvas on the view's origin and moves its own origin to its middle, so
        // canvas scaling happens about the centre.
        canvas.setPosition(-canvas.getWidth() / 2, -canvas.getHeight() / 2);
        canvas.setOrigin(canvas.getWidth() / 2, canvas.getHeight() / 2);
        // Region pixels per on-screen canvas pixel: a 960-wide region on a 480-wide canvas gives
        // 2.
        scaleFactor = region.getRegionWidth() / canvas.getWidth();
        addActor(canvas);
    }

    public BackgroundImage getCanvas() {
        return canvas;
    }

    public Sticker getSticker() {
        return sticker;
    }

    /**
     * Resizes the canvas to the texture size at scale 1. It multiplies the sticker's scale and the
     * group's position by scaleFactor, so with factor 2, scale 1.5 and position (20, -10) become 3
     * and (40, -20); each call multiplies them again. The three modes then set this view's own
     * transform: shrunk by 1 / scaleFactor at the drag start position, mirrored vertically about
     * (0, 0), or left at scale 1.
     */
    public void fitToScreen(boolean atPanelScale, boolean flipped) {
        canvas.setSize(region.getTexture().getWidth(), region.getTexture().getHeight());
        canvas.setPosition(-canvas.getWidth() / 2, -canvas.getHeight() / 2);
        canvas.setOrigin(canvas.getWidth() / 2, canvas.getHeight() / 2);
        canvas.setScale(1);
        getSticker().setScale(getSticker().getScaleX() * scaleFactor, getSticker().getScaleY() * scaleFactor);
        stickerGroup.setPosition(stickerGroup.getX() * scaleFactor, stickerGroup.getY() * scaleFactor);
        if (atPanelScale) {
            setPosition(0, AppConfig.dragStart);
            setScale(1 / scaleFactor);
        } else if (flipped) {
            setPosition(0, 0);
            setOrigin(0, 0);
            setScale(1, -1);
        } else {
            setPosition(0, 0);
            setScale(1);
        }
    }

    // Places the three handles on the sticker's corners in this group's coordinates.
    public void updateHandles() {
        // Corners in label-local coordinates: the scale handle at top right, the rotate handle at
        // the middle of the left edge, the square handle at bottom right.
        scaleCorner.set(sticker.label.getWidth(), sticker.label.getHeight());
        rotateCorner.set(0, sticker.label.getHeight() / 2);
        squareCorner.set(sticker.label.getWidth(), 0);
        // Each corner is carried through every transform between the label and this view, so the
        // handles follow rotation, scale and pan.
        sticker.getLabel().localToAscendantCoordinates(this, scaleCorner);
        sticker.getLabel().localToAscendantCoordinates(this, rotateCorner);
        sticker.getLabel().localToAscendantCoordinates(this, squareCorner);

        // Each handle is centred on its corner by subtracting half its own size.
        rotateHandle.setPosition(-rotateHandle.getWidth() / 2 + rotateCorner.x, -rotateHandle.getHeight() / 2 + rotateCorner.y);
        scaleHandle.setPosition(-scaleHandle.getWidth() / 2 + scaleCorner.x, -scaleHandle.getHeight() / 2 + scaleCorner.y);
        squareHandle.setPosition(-squareHandle.getWidth() / 2 + squareCorner.x, -squareHandle.getHeight() / 2 + squareCorner.y);
    }

    /**
     * Turns touch handling on or off for the canvas, shadow and label together; the handles are
     * not changed.
     */
    public void setInteractive(boolean touchable) {
        canvas.setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        sticker.getShadow().setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
        sticker.getLabel().setTouchable(touchable ? Touchable.enabled : Touchable.disabled);
    }

    /**
     * Creates the sticker and its group and attaches their gesture listeners. Must be called after
     * construction and before any method that uses the sticker or the handles.
     */
    public void init() {
        sticker = new Sticker(stage);
        stickerGroup = new Group();
        sticker.addListener(new ActorGestureListener() {
            @Override
            public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                // The initial and current pointers are stretched by the start scale before their
                // directions are taken. With unequal x and y scales the angle therefore follows
                // the stretched sticker, while a uniform scale leaves the direction unchanged
                // after nor.
                getPinchStart1(StickerView.this).set(initialPointer1.x, initialPointer1.y).scl(getStartScaleX(StickerView.this), getStartScaleY(StickerView.this));
                getPinchStart2(StickerView.this).set(initialPointer2.x, initialPointer2.y).scl(getStartScaleX(StickerView.this), getStartScaleY(StickerView.this));
                getPinchEnd1(StickerView.this).set(pointer1.x, pointer1.y).scl(getStartScaleX(StickerView.this), getStartScaleY(StickerView.this));
                getPinchEnd2(StickerView.this).set(pointer2.x, pointer2.y).scl(getStartScaleX(StickerView.this), getStartScaleY(StickerView.this));
                Vector2 startPinchVector = getPinchStart2(StickerView.this).sub(getPinchStart1(StickerView.this)).nor();
                Vector2 endPinchVector = getPinchEnd2(StickerView.this).sub(getPinchEnd1(StickerView.this)).nor();
                // The difference of the two directions in radians lies within (-2π, 2π); adding
                // 360 degrees and taking % 360 wraps it into [0, 360). A start vector at 0 degrees
                // and an end vector at -90 give 270.
                float deltaAngle = (float) (Math.atan2(endPinchVector.y, endPinchVector.x) - Math.atan2(startPinchVector.y, startPinchVector.x));
                float newOrientation = (float) (((deltaAngle * 180 / Math.PI) + 360) % 360);
                if (!isDragging(StickerView.this)) {
                    // Both axes apply the same finger-distance ratio to their own start scale, so
                    // aspect and flip signs are kept: start (1.2, -1.2), with fingers going from
                    // 100 to 150 apart, gives (1.8, -1.8). Skipped while a handle is held.
                    getSticker(StickerView.this).setScale(computeScaleFor(StickerView.this, pointer1.dst(pointer2), initialPointer1.dst(initialPointer2), getStartScaleX(StickerView.this)),
                            computeScaleFor(StickerView.this, pointer1.dst(pointer2), initialPointer1.dst(initialPointer2), getStartScaleY(StickerView.this)));
                    getSticker(StickerView.this).setRotation(newOrientation + getStartRotation(StickerView.this));
                    updateHandles();
                }
                super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops any running actions and records scale and rotation as the pinch baseline.
                // Java's % keeps the sign, so -370 becomes -10.
                getSticker(StickerView.this).clearActions();
                setStartScaleX(StickerView.this, getSticker(StickerView.this).getScaleX());
                setStartScaleY(StickerView.this, getSticker(StickerView.this).getScaleY());
                setStartRotation(StickerView.this, getSticker(StickerView.this).getRotation() % 360);

                super.touchDown(event, x, y, pointer, button);
            }
        });

        stickerGroup.addListener(new ActorGestureListener() {
            @Override
            public void tap(InputEvent event, float x, float y, int pointer, int button) {
                if (!isDragging(StickerView.this)) {
                    AppContext.getInstance().editor.promptStickerText();
                }
                super.tap(event, x, y, pointer, button);
            }
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {

                if (!isDragging(StickerView.this)) {
                    getStickerGroup(StickerView.this).setPosition(getStickerGroup(StickerView.this).getX() + getStickerGroup(StickerView.this).getScaleX() * (deltaX),
                            getStickerGroup(StickerView.this).getY() + getStickerGroup(StickerView.this).getScaleX() * (deltaY));
                    updateHandles();
                }
                super.pan(event, x, y, deltaX, deltaY);
            }
        });
        // The group must be attached and hold the sticker before the handles are created and
        // placed, since placing them converts label coordinates up to this view.
        addActor(stickerGroup);
        stickerGroup.addActor(sticker);
        createHandles();
        updateHandles();
    }

    /**
     * Text, font and layer index can change the label size, so these methods re-place the handles;
     * shadow offset and name do not.
     */
    public void setStickerText(String text) {
        sticker.setText(text);
        updateHandles();
    }

    public void setShadowOffset(int xOffset, int yOffset) {
        sticker.setOffset(xOffset, yOffset);
    }

    public void loadFont(String path) {
        sticker.load(path);
        updateHandles();
    }

    public void setStickerName(String name) {
        sticker.setStickerName(name);
    }

    public void setStickerIndex(int index) {
        sticker.setIndex(index);
        updateHandles();
    }

    /**
     * Shows or hides the label's debug outline and the handles. Shown handles are first removed,
     * then re-added in a fixed order and re-placed.
     */
    public void setDebugView(boolean debug) {
        getSticker().getLabel().setDebug(debug);
        scaleHandle.remove();
        rotateHandle.remove();
        squareHandle.remove();
        if (debug) {
            addActor(rotateHandle);
            addActor(squareHandle);
            addActor(scaleHandle);
            updateHandles();
        } else {
            scaleHandle.remove();
            rotateHandle.remove();
            squareHandle.remove();
        }
    }

    /**
     * Scratch vectors. The update methods convert touch points in place, so these hold
     * intermediate results, and updateHandles reuses the corners.
     */
    private final Vector2 scaleHandlePoint = new Vector2();
    private final Vector2 rotateHandlePoint = new Vector2();
    private final Vector2 squareHandlePoint = new Vector2();
    private final Vector2 scaleCorner = new Vector2();
    private final Vector2 rotateCorner = new Vector2();
    private final Vector2 squareCorner = new Vector2();
    private final Vector2 scaleTouchPoint = new Vector2();
    private final Vector2 rotateTouchPoint = new Vector2();
    private final Vector2 squareTouchPoint = new Vector2();

    /**
     * Sets the sticker's flip and shadow offset; unlike setStickerText, it does not re-place the
     * handles.
     */
    public void flipSticker(boolean flipX, int xOffset, int yOffset) {
        sticker.setFlipped(flipX);
        sticker.setOffset(xOffset, yOffset);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
