/*
 * A scene2d stage for sticker editing that holds an EditorLayer and a TransformFrame and turns
 * touches into selection, pinch zoom and drawing strokes. In STICKER_MENU the frame's handle picks
 * a sticker at the touch point. In STICKER_DRAW a two-finger pinch scales and moves the frame and
 * layer, while the raw touch overrides send single-finger strokes to the layer's touch layer.
 * switchEditMode or endEditing clears rendered, so the next renderFrame draws the stage once into
 * frameBuffer before its usual on-screen draw. That capture pass either keeps the buffer, hands it
 * back to the frame and returns to STICKER_MENU, or passes it to AppContext as the new photo.
 * renderFrame needs a buffer from switchEditMode or createFrameBuffer first, since endEditing
 * makes none.
 */
package app.sticker;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.sticker.transform.StickerTransformActor;
import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.screens.GameScreen;
import photo.smile.comic.pirate.Anime;
import app.core.AppContext;
import render.FrameBufferHolder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.viewport.FitViewport;

public class StickerEditor extends Stage {

    /**
     * Gesture anchors written on touchDown: startScale is the frame's scale when any pointer
     * lands, firstTouch and secondTouch are the local points of pointers 0 and 1, startX and
     * startY the frame position when pointer 1 lands, and clampedScale the last value clampScale
     * returned.
     */
    private float startScale, startX, startY, firstTouchX, firstTouchY, secondTouchX, secondTouchY, clampedScale;
    private FrameBufferHolder frameBuffer;
    public StickerTransformActor selectedItem;
    /**
     * When false, the next renderFrame does one capture pass and sets it back to true. It starts
     * true, so nothing is captured until switchEditMode or endEditing clears it.
     */
    private boolean rendered = true;
    /**
     * captureOnly picks the first renderFrame branch and is cleared by that pass or by endEditing.
     */
    private boolean captureOnly = false, keepLayer = false, showHints = true;
    private final boolean dragging = false;
    /**
     * Scratch vector, overwritten with the pinch midpoint and converted in place to stage
     * coordinates on each pinch event.
     */
    private final Vector2 pinchMidpoint = new Vector2(0, 0);
    /**
     * Set by endEditing and cleared by switchEditMode; when captureOnly is false it chooses
     * between the return-to-menu pass and the export pass in renderFrame.
     */
    private boolean resultMode = false;

    private final ActionCallbacks callbacks;
    private final FitViewport viewport;
    private final EditorLayer editorLayer;
    private final TransformFrame transformFrame;

    /**
     * Screen position of the latest touchDown, the start point for the 20-pixel drag threshold in
     * touchDragged.
     */
    private final Vector2 lastScreenTouch = new Vector2(0, 0);
    /**
     * Screen position of the latest drag or lift, compared against lastScreenTouch.
     */
    private final Vector2 lastScreenPos = new Vector2(0, 0);
    /**
     * Scratch vector for the handle's selection point, converted from handle-local to stage
     * coordinates before selectAt.
     */
    private final Vector2 localMidpoint = new Vector2(0, 0);

    /**
     * Becomes true once a stroke moves more than 20 pixels from its touch-down; after that every
     * drag is forwarded.
     */
    private boolean dragStarted = false;
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    /**
     * touchLocal ends in stage coordinates (via the frame) for setTouchPoint; screenLocal ends in
     * the touch layer's local coordinates for its touch calls.
     */
    private final Vector2 touchLocal = new Vector2(0, 0);
    private final Vector2 screenLocal = new Vector2(0, 0);

    private final int minPointers = 0, maxPointers = 0;
    /**
     * pointerCount counts pointers down in STICKER_DRAW; pendingTap stays true while a
     * single-pointer stroke is live and is cancelled by a second pointer.
     */
    private int pointerCount = 0;
    private boolean pendingTap = false;

    /**
     * Creates the stage's viewport, builds the layer and frame, and wires listeners on the frame's
     * handle (selection in STICKER_MENU) and on the frame itself (pinch zoom in STICKER_DRAW)
     * before adding the frame to the stage.
     */
    public StickerEditor(ActionCallbacks callbacks, final GameScreen screen) {
        this.callbacks = callbacks;
        // renderFrame hands these same two numbers, canvasWidth and 1600, back to the viewport
        // after every capture pass.
        viewport = new FitViewport(AppSettings.canvasWidth, 1600);
        setViewport(viewport);
        viewport.apply();
        editorLayer = new EditorLayer(this);
        editorLayer.addListener(new ActorGestureListener() {

        });
        transformFrame = new TransformFrame(this, editorLayer);
        // Handle gestures only select while the phase is STICKER_MENU, AppSettings.isBusy is false
        // and AppConfig.isLocked is false.
        transformFrame.getHandle().addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.pan(event, x, y, deltaX, deltaY);
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU
                        && !AppSettings.isBusy && !AppConfig.isLocked) {
                    // The lock is set before selecting, so further pans or taps on the handle do
                    // nothing until something clears AppConfig.isLocked.
                    AppConfig.isLocked = true;
                    localMidpoint.set(x, y);
                    // selectAt receives stage coordinates, so the handle-local point is converted
                    // first.
                    transformFrame.getHandle().localToStageCoordinates(localMidpoint);
                    editorLayer.selectAt(localMidpoint);
                    AppContext.getInstance().stickerController.setPickerHidden(false);
                }
            }

            @Override
            public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 point1,
                    Vector2 point2) {
                super.pinch(event, initialPointer1, initialPointer2, point1, point2);
                // In any phase, the midpoint of the two current pointers is converted through the
                // frame to stage coordinates and the frame's pivot moves there.
                float midX = (point1.x + point2.x) / 2;
                float midY = (point1.y + point2.y) / 2;
                pinchMidpoint.set(midX, midY);
                transformFrame.localToStageCoordinates(pinchMidpoint);
                transformFrame.pivot.moveTo(pinchMidpoint);
            }

            @Override
            public void tap(InputEvent event, float x, float y, int pointer, int button) {
                super.tap(event, x, y, pointer, button);
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU
                        && !AppSettings.isBusy && !AppConfig.isLocked) {
                    AppConfig.isLocked = true;
                    localMidpoint.set(x, y);
                    transformFrame.getHandle().localToStageCoordinates(localMidpoint);
                    editorLayer.selectAt(localMidpoint);
                    AppContext.getInstance().stickerController.setPickerHidden(false);
                }
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                super.touchDown(event, x, y, pointer, button);
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU
                        && !AppSettings.isBusy && !AppConfig.isLocked) {
                    // In STICKER_MENU the same anchors are recorded as in the frame's own
                    // touchDown; only pointers 0 and 1 are stored.
                    startScale = transformFrame.getScaleX();
                    if (pointer == 0) {
                        firstTouchX = x;
                        firstTouchY = y;
                    }
                    if (pointer == 1) {
                        startX = transformFrame.getX();
                        startY = transformFrame.getY();
                        secondTouchX = x;
                        secondTouchY = y;
                    }
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });
        // Listener on the frame itself, which drives pinch zoom and snap-back only in
        // STICKER_DRAW.
        transformFrame.addListener(new ActorGestureListener() {
            @Override
            public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 point1,
                    Vector2 point2) {
                float midX = (point1.x + point2.x) / 2;
                float midY = (point1.y + point2.y) / 2;
                pinchMidpoint.set(midX, midY);
                transformFrame.localToStageCoordinates(pinchMidpoint);
                transformFrame.pivot.moveTo(pinchMidpoint);
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_DRAW) {
                    // New scale is startScale times the ratio of the distance between the current
                    // pair to that between the initial pair, bounded by clampScale.
                    transformFrame.setScale(
                            clampScale(point1.dst(point2), initialPointer1.dst(initialPointer2)));
                    // Puts the frame so the average of the two touch-down points, scaled by the
                    // new scale, lands on the pinch midpoint. E.g. touches at (100, 200) and (300,
                    // 400) average (200, 300); at scale 2 and midpoint (500, 600) the frame goes
                    // to (-400 + 500, -600 + 600) = (100, 0).
                    transformFrame.setPosition(
                            -(firstTouchX + secondTouchX) / 2 * transformFrame.getScaleX() + pinchMidpoint.x,
                            -(secondTouchY + firstTouchY) / 2 * transformFrame.getScaleX() + pinchMidpoint.y);
                    // The layer must take the frame's new scale and position before
                    // keepLayerInBounds runs. That method clamps the layer and then copies the
                    // result back onto the frame.
                    editorLayer.setScale(transformFrame.getScaleX(), transformFrame.getScaleY());
                    editorLayer.setPosition(transformFrame.getX(), transformFrame.getY());
                    alignLayer();
                    keepLayerInBounds();
                }
                // Base handling runs only after the frame and layer have been moved and clamped.
                super.pinch(event, initialPointer1, initialPointer2, point1, point2);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_DRAW) {
                    // startScale is refreshed on every touch, so a pinch restarted with a new
                    // second finger scales from the current scale; pointers above 1 leave the
                    // touch anchors unchanged.
                    startScale = transformFrame.getScaleX();
                    if (pointer == 0) {
                        firstTouchX = x;
                        firstTouchY = y;
                    }
                    if (pointer == 1) {
                        startX = transformFrame.getX();
                        startY = transformFrame.getY();
                        secondTouchX = x;
                        secondTouchY = y;
                    }
                }
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // When a pointer lifts at scale 1 or below, the frame snaps to scale 1 and a
                // vertical offset of (topInset + 70 - bottomInset) / 2. E.g. topInset 100 and
                // bottomInset 30 give 70. The layer snaps with it, as the pinch keeps them in step.
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_DRAW
                        && transformFrame.getScaleX() <= 1) {
                    transformFrame.setScale(1);
                    transformFrame.setPosition(0,
                            (StickerSettings.topInset + 70 - StickerSettings.bottomInset) / 2);
                    editorLayer.setScale(1);
                    editorLayer.setPosition(transformFrame.getX(), transformFrame.getY());
                    alignLayer();
                }
                super.touchUp(event, x, y, pointer, button);

            }

        });
        // The layer gets its frame reference here; only the frame joins the stage now, the layer
        // is added by switchEditMode or endEditing.
        editorLayer.transformFrame = transformFrame;
        addActor(transformFrame);

    }

    public EditorLayer getEditorLayer() {
        return editorLayer;
    }

    public TransformFrame getTransformFrame() {
        return transformFrame;
    }

    /**
     * captureOnly keeps the selection and the frame. Otherwise the selection is dropped and the
     * frame is removed. Either way a canvas-sized buffer is created and rendered is cleared, so
     * the next renderFrame captures.
     */
    public void switchEditMode(boolean captureOnly, boolean keepLayer, boolean showHints) {
        this.keepLayer = keepLayer;
        // The picker is hidden before the stage is set up for capture.
        AppContext.getInstance().stickerController.setPickerHidden(true);
        if (captureOnly) {
            // Removing and re-adding places the layer last among the stage's actors, so it draws
            // on top after resetView.
            editorLayer.remove();
            editorLayer.resetView(false, true);
            addActor(editorLayer);
        } else {
            editorLayer.clearSelection();
            editorLayer.remove();
            editorLayer.resetView(false, true);
            addActor(editorLayer);
            // Without the frame, the capture draws only the layer.
            transformFrame.remove();
        }
        // The buffer matches the canvas size with a depth buffer; float sizes are truncated to
        // int, e.g. 1080.7 becomes 1080.
        frameBuffer = new FrameBufferHolder((int) editorLayer.getCanvas().getWidth(),
                (int) editorLayer.getCanvas().getHeight(), true);
        // The world is set to the canvas size for the capture; renderFrame sets it back to
        // canvasWidth by 1600 after the pass.
        viewport.setWorldSize((int) editorLayer.getCanvas().getWidth(), (int) editorLayer.getCanvas().getHeight());
        viewport.apply();
        // With resultMode false and rendered false, the next renderFrame takes the capture-only
        // branch if captureOnly is true and the export branch otherwise.
        resultMode = false;
        this.showHints = showHints;
        this.captureOnly = captureOnly;
        rendered = false;
    }

    /**
     * Width and height are truncated to int; any earlier buffer held in frameBuffer is replaced,
     * not disposed, by this call.
     */
    public void createFrameBuffer(float width, float height, boolean depth) {
        frameBuffer = new FrameBufferHolder((int) width, (int) height, depth);
    }

    public void createDefaultFrameBuffer() {
        // Width canvasWidth, height 1600, no depth: the stage world.
        createFrameBuffer(AppSettings.canvasWidth, 1600, false);
    }

    /**
     * Does nothing when no buffer was ever created; the field keeps the disposed holder.
     */
    public void disposeFrameBuffer() {
        if (frameBuffer != null)
            frameBuffer.dispose();
    }

    /**
     * Scales startScale by the ratio of current to initial pointer distance and bounds it by
     * EditorLayer.baseScale (b). When 1 / b is below 10 the range is [1 / (2b), 10], otherwise [1
     * / (2b), 1 / b]. E.g. b 0.5 gives [1, 10]: startScale 1.5 with distances 300 and 100 gives
     * 4.5, with 50 and 100 gives 0.75, raised to 1. b 0.05 gives [10, 20]. An initial distance of
     * 0 gives Infinity, which takes the upper bound, or NaN when both are 0, which fails every
     * test and takes the lower bound.
     */
    private float clampScale(float currentDistance, float initialDistance) {
        float unclampedScale = startScale * currentDistance / initialDistance;
        clampedScale = unclampedScale; // kept as it is unless a bound applies below
        float baseScale = EditorLayer.baseScale;
        // The upper bound is 10 unless 1 / b is at least 10, in which case it is 1 / b itself.
        if (1 / baseScale < 10) {
            if (unclampedScale <= 10 && unclampedScale >= 1 / (baseScale * 2f))
                return unclampedScale;
            else if (unclampedScale > 10)
                return clampedScale = 10;
            else
                return clampedScale = 1 / (baseScale * 2f);

        } else {
            if (unclampedScale <= 1 / baseScale && unclampedScale >= 1 / (baseScale * 2f))
                return unclampedScale;
            else if (unclampedScale > 1 / baseScale)
                return clampedScale = 1 / baseScale;
            else
                return clampedScale = 1 / (baseScale * 2f);
        }
    }

    /**
     * Arms the return-to-menu capture: keeps a reference to the selection, removes it from its
     * parent if asked, or marks it with debug drawing and hidden handles, brings the layer to the
     * top of the stage, and removes the frame. It creates no buffer, so the one from an earlier
     * switchEditMode or createFrameBuffer is drawn into.
     */
    public void endEditing(boolean removeStickerAfterRender, boolean showFrameWhenDoneEditing) {
        if (editorLayer.getSelectedItem() != null) {
            selectedItem = editorLayer.getSelectedItem();
            if (removeStickerAfterRender) {
                selectedItem.remove();
            }
            if (showFrameWhenDoneEditing) {
                selectedItem.setDebug(true);
                selectedItem.setHandlesVisible(false);
            }
        }
        // addActor on a layer already in the stage moves it to the end of the stage's actors.
        addActor(editorLayer);
        transformFrame.remove();
        captureOnly = false;
        resultMode = true;
        rendered = false;
    }

    public void clearSticker() {
        editorLayer.clearAll();
    }

    /**
     * Only in STICKER_DRAW: the first pointer starts a stroke and sends its point both to the
     * frame, in stage coordinates, and to the touch layer, in its local coordinates. E.g. the
     * first finger (pointer 0, count 1) starts the stroke; a second finger raises the count to 2,
     * takes the else branch, resets the count to 0 and clears pendingTap, so the stroke stops and
     * the pinch listeners take over. A NullPointerException from these steps is printed, and the
     * base stage always gets the event so scene2d listeners still run.
     */
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        try {
            lastScreenTouch.set(screenX, screenY);
            if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_DRAW) {
                pointerCount++;
                if (pointerCount < 2 && pointer < 1) {
                    pendingTap = true;
                    dragStarted = false;
                    touchLocal.set(screenX, screenY);
                    screenLocal.set(screenX, screenY);
                    transformFrame.screenToLocalCoordinates(touchLocal);
                    transformFrame.localToStageCoordinates(touchLocal);
                    editorLayer.getTouchLayer().screenToLocalCoordinates(screenLocal);
                    transformFrame.setTouchPoint(touchLocal.x, touchLocal.y);
                    editorLayer.getTouchLayer().touchDown(screenLocal.x, screenLocal.y,
                            false);

                } else {
                    pointerCount = 0;
                    pendingTap = false;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    public void resizeView(int width, int height) {
        viewport.update(width, height);
    }

    /**
     * Called each frame. When rendered is false it first draws one pass into frameBuffer, then
     * always acts and draws the stage to the screen. Three capture paths: captureOnly just fills
     * the buffer; resultMode gives the buffer's texture to the frame and returns to STICKER_MENU;
     * otherwise the buffer becomes the new photo and a fade transition starts.
     */
    public void renderFrame(float delta) {
        if (!rendered) {
            if (captureOnly) {
                // Both flags are cleared before drawing, so this capture runs once per
                // switchEditMode call.
                rendered = true;
                captureOnly = false;
                frameBuffer.getBuffer().begin();
                Gdx.gl.glClearColor(1.0f, 0.0f, 0.0f, 1f);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                act(delta);
                draw();
                // Ending with the viewport's screen rectangle puts the GL viewport back on the
                // stage's on-screen area.
                frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(),
                        viewport.getScreenHeight());
                // Returns the world to the size set in the constructor, undoing the canvas size
                // set by switchEditMode.
                viewport.setWorldSize(AppSettings.canvasWidth, 1600);
                viewport.apply();
            } else {
                if (resultMode) {
                    rendered = true;
                    // AppConfig.isLocked is held for this pass and released at the end of the
                    // branch.
                    AppConfig.isLocked = true;
                    frameBuffer.getBuffer().begin();
                    Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    editorLayer.setExportMode(true);
                    // hideControls is true only while the layer is drawn into the buffer and is
                    // cleared right after.
                    editorLayer.hideControls = true;
                    act(delta);
                    draw();

                    frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(),
                            viewport.getScreenHeight());
                    viewport.setWorldSize(AppSettings.canvasWidth, 1600);
                    viewport.apply();

                    editorLayer.hideControls = false;
                    // The frame shows the captured texture; the layer leaves the stage and the
                    // frame is added back, so the screen shows the frame again.
                    transformFrame.setTexture(frameBuffer.getRegion().getTexture());
                    editorLayer.remove();
                    addActor(transformFrame);
                    // The selection, if any, gets its handles back, undoing endEditing's hidden
                    // handles.
                    if (editorLayer.getSelectedItem() != null) {
                        selectedItem = editorLayer.getSelectedItem();
                        selectedItem.setDebug(true);
                        selectedItem.setHandlesVisible(true);
                    }
                    AppConfig.isLocked = false;
                    AppContext.getInstance().anime.setPhase(Anime.Ty.STICKER_MENU);
                } else {
                    // Export pass: draws the layer into the buffer for use as the new photo, then
                    // fades out and finishes in the transition callback.
                    rendered = true;
                    frameBuffer.getBuffer().begin();
                    Gdx.gl.glClearColor(0.0f, 0.0f, 0.0f, 1f);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    editorLayer.setExportMode(true);
                    // Drawn mirrored, so that the buffer's texture reads upright as the new photo.
                    editorLayer.setScaleY(-1);
                    act(delta);
                    // Alpha is added up so the sticker's soft edge leaves the photo opaque.
                    getBatch().setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
                    draw();
                    // The default blend is restored so the on-screen draw that follows blends
                    // alpha normally.
                    getBatch().setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
                    // Scale is restored before the on-screen draw so the layer appears upright
                    // there.
                    editorLayer.setScaleY(1);
                    frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(),
                            viewport.getScreenHeight());
                    viewport.setWorldSize(AppSettings.canvasWidth, 1600);
                    viewport.apply();
                    // AppContext is reset before it receives the buffer's colour texture, so the
                    // reset does not drop the new texture.
                    AppContext.getInstance().reset();
                    AppContext.getInstance().setTexture(frameBuffer.getBuffer().getColorBufferTexture());
                    AppContext.getInstance().toolbar.setActive(false);
                    AppContext.getInstance().transition.getFade().start(
                            AppContext.getInstance().theme.getFadeColor(), false);
                    AppContext.getInstance().transition.setOnComplete(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().stickerController.onTransitionDone();
                            // The buffer whose texture AppContext now holds is disposed only here,
                            // after the transition completes.
                            frameBuffer.dispose();
                            AppContext.getInstance().reader.capturePage(false, false, true, false);
                        }
                    });
                }
            }
        }
        // The on-screen draw happens on every call, after any capture pass.
        act(delta);
        draw();
    }

    /**
     * In STICKER_DRAW the count drops by one, and when a stroke is pending and the count reaches 0
     * the lift point is forwarded as the stroke's end. The count is then reset to 0 in every case.
     * E.g. after a second finger cancelled the stroke, the count goes from 0 to -1, nothing is
     * forwarded, and it returns to 0.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        lastScreenPos.set(screenX, screenY);
        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_DRAW) {
            pointerCount--;
            if (pendingTap && pointerCount == 0) {
                pendingTap = false;
                touchLocal.set(screenX, screenY);
                screenLocal.set(screenX, screenY);
                transformFrame.screenToLocalCoordinates(touchLocal);
                transformFrame.localToStageCoordinates(touchLocal);
                editorLayer.getTouchLayer().screenToLocalCoordinates(screenLocal);
                transformFrame.setTouchPoint(touchLocal.x, touchLocal.y);
                editorLayer.getTouchLayer().touchUp(screenLocal.x, screenLocal.y,
                        false);
            }
            pointerCount = 0;
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    /**
     * Forwards drags only while a single-pointer stroke is pending. Until the pointer has moved
     * more than 20 screen pixels from its touch-down nothing is sent; after that every move is.
     * E.g. down at (100, 100): (112, 116) is exactly 20 away and is ignored, (113, 116) is about
     * 20.6 away and starts the drag.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        lastScreenPos.set(screenX, screenY);
        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_DRAW) {
            if (pointerCount < 2 && pendingTap) {
                if (dragStarted) {
                    touchLocal.set(screenX, screenY);
                    screenLocal.set(screenX, screenY);
                    transformFrame.screenToLocalCoordinates(touchLocal);
                    transformFrame.localToStageCoordinates(touchLocal);
                    editorLayer.getTouchLayer().screenToLocalCoordinates(screenLocal);
                    transformFrame.setTouchPoint(touchLocal.x, touchLocal.y);
                    editorLayer.getTouchLayer().touchDragged(screenLocal.x,
                            screenLocal.y);
                } else if (lastScreenPos.dst(lastScreenTouch) > 20f) {
                    dragStarted = true;
                    touchLocal.set(screenX, screenY);
                    screenLocal.set(screenX, screenY);
                    transformFrame.screenToLocalCoordinates(touchLocal);
                    transformFrame.localToStageCoordinates(touchLocal);
                    editorLayer.getTouchLayer().screenToLocalCoordinates(screenLocal);
                    transformFrame.setTouchPoint(touchLocal.x, touchLocal.y);
                    editorLayer.getTouchLayer().touchDragged(screenLocal.x,
                            screenLocal.y);
                }
            }
        }
        return super.touchDragged(screenX, screenY, pointer);
    }

    /**
     * Clamps the layer's X to plus or minus half its scaled canvas width and its Y to plus or
     * minus half its scaled canvas height, shifted up by (topInset + 120 - bottomInset) / 2, then
     * copies the layer's scale and position onto the frame. E.g. canvas width 1000 at scale 2
     * allows X from -1000 to 1000; height 1600 at scale 1 with topInset 100 and bottomInset 30
     * gives an offset of 95 and Y from -705 to 895.
     */
    private void keepLayerInBounds() {
        if (editorLayer.getX() < -editorLayer.getCanvas().getWidth() * editorLayer.getScaleX() / 2) {
            editorLayer.setX(-editorLayer.getCanvas().getWidth() * editorLayer.getScaleX() / 2);
        }
        if (editorLayer.getX() > editorLayer.getCanvas().getWidth() * editorLayer.getScaleX() / 2) {
            editorLayer.setX(editorLayer.getCanvas().getWidth() * editorLayer.getScaleX() / 2);
        }
        if (editorLayer.getY() < -editorLayer.getCanvas().getHeight() * editorLayer.getScaleY() / 2
                + (StickerSettings.topInset + 120 - StickerSettings.bottomInset) / 2) {
            editorLayer.setY(-editorLayer.getCanvas().getHeight() * editorLayer.getScaleY() / 2
                    + (StickerSettings.topInset + 120 - StickerSettings.bottomInset) / 2);
        }
        if (editorLayer.getY() > editorLayer.getCanvas().getHeight() * editorLayer.getScaleY() / 2
                + (StickerSettings.topInset + 120 - StickerSettings.bottomInset) / 2) {
            editorLayer.setY(editorLayer.getCanvas().getHeight() * editorLayer.getScaleY() / 2
                    + (StickerSettings.topInset + 120 - StickerSettings.bottomInset) / 2);
        }
        transformFrame.setScale(editorLayer.getScaleX(), editorLayer.getScaleY());
        transformFrame.setPosition(editorLayer.getX(), editorLayer.getY());
    }

    private void alignLayer() {
        editorLayer.setAlignment(StickerSettings.alignment);
    }
}
