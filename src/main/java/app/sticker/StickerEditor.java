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
import core.AppContext;
import render.FrameBuffer;

/**
 * Stage that holds the sticker editing layer and its transform frame. In STICKER_DRAW it drives
 * pinch zoom and pan and forwards single-pointer touches to the layer's touch layer. Whenever
 * rendered is false it does one offscreen capture pass.
 */
public class StickerEditor extends Stage {

    /**
     * Gesture state recorded on pointer-down and read by the pinch handler. Both listeners below
     * write it, so the latest pointer-down in either state wins.
     */
    private float startScale, startX, startY, firstTouchX, firstTouchY, secondTouchX, secondTouchY, clampedScale;
    private FrameBuffer frameBuffer;
    public StickerTransformActor selectedItem;
    /**
     * False means the next renderFrame performs exactly one capture pass into frameBuffer. Every
     * pass sets it back to true.
     */
    private boolean rendered = true;
    /**
     * captureOnly picks the first pass in renderFrame. If it is false, resultMode picks between
     * the result pass and the final export pass.
     */
    private boolean captureOnly = false, keepLayer = false, showHints = true;
    private final boolean dragging = false;
    private final Vector2 pinchMidpoint = new Vector2(0, 0);
    private boolean resultMode = false;

    private final ActionCallbacks context;
    private final n2.a_2 viewport;
    private final EditorLayer stickerActor;
    private final TransformFrame transformFrame;

    private final Vector2 lastScreenTouch = new Vector2(0, 0);
    private final Vector2 lastScreenPos = new Vector2(0, 0);
    private final Vector2 localMidpoint = new Vector2(0, 0);

    private boolean dragStarted = false;
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    private final Vector2 touchLocal = new Vector2(0, 0);
    private final Vector2 screenLocal = new Vector2(0, 0);

    private final int minPointers = 0, maxPointers = 0;
    /**
     * Counts pointers down in STICKER_DRAW. pendingTap stays true only while a single pointer 0 is
     * down. A second pointer cancels forwarding until every pointer is up.
     */
    private int pointerCount = 0;
    private boolean pendingTap = false;

    public StickerEditor(ActionCallbacks context, final GameScreen screen) {
        this.context = context;
        // renderFrame hands these same two numbers, canvasSize and 1600, back to the viewport
        // after every capture pass.
        viewport = new n2.a_2(StickerSettings.canvasSize, 1600);
        C0(viewport);
        viewport.a();
        stickerActor = new EditorLayer(this);
        stickerActor.addListener(new j2.a_2() {

        });
        transformFrame = new TransformFrame(this, stickerActor);
        // Handle listener works only in STICKER_MENU while not busy and not locked. Setting
        // AppConfig.isLocked stops a later event from selecting again until the lock is cleared
        // elsewhere.
        transformFrame.getHandle().addListener(new j2.a_2() {
            @Override
            public void d(InputEvent event, float x, float y, float deltaX, float deltaY) {
                super.d(event, x, y, deltaX, deltaY);
                if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_MENU
                        && !StickerSettings.busy && !AppConfig.isLocked) {
                    AppConfig.isLocked = true;
                    localMidpoint.r(x, y);
                    // selectAt is given stage coordinates, not handle-local ones.
                    transformFrame.getHandle().localToStageCoordinates(localMidpoint);
                    stickerActor.selectAt(localMidpoint);
                    AppContext.getInstance().stickerController.setMenuEnabled(false);
                }
            }

            @Override
            public void f(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 point1,
                    Vector2 point2) {
                super.f(event, initialPointer1, initialPointer2, point1, point2);
                // Midpoint of the two current pointers, e.g. (100,200) and (300,400) give
                // (200,300). It is converted from frame-local to stage space and becomes the
                // pivot.
                float pt = (point1.x + point2.x) / 2;
                float pt2 = (point1.y + point2.y) / 2;
                pinchMidpoint.r(pt, pt2);
                transformFrame.localToStageCoordinates(pinchMidpoint);
                transformFrame.pivot.moveTo(pinchMidpoint);
            }

            @Override
            public void g(InputEvent event, float x, float y, int pointer, int button) {
                super.g(event, x, y, pointer, button);
                if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_MENU
                        && !StickerSettings.busy && !AppConfig.isLocked) {
                    AppConfig.isLocked = true;
                    localMidpoint.r(x, y);
                    transformFrame.getHandle().localToStageCoordinates(localMidpoint);
                    stickerActor.selectAt(localMidpoint);
                    AppContext.getInstance().stickerController.setMenuEnabled(false);
                }
            }

            @Override
            public void h(InputEvent event, float x, float y, int pointer, int button) {
                super.h(event, x, y, pointer, button);
                if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_MENU
                        && !StickerSettings.busy && !AppConfig.isLocked) {
                    // Scale is recorded on every pointer-down. Pointer 0 records the first touch
                    // point; pointer 1 records the second touch point and the frame's position.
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
            public void i(InputEvent event, float x, float y, int pointer, int button) {
                super.i(event, x, y, pointer, button);
            }
        });
        // Frame listener: pinch zoom and reset happen only in STICKER_DRAW.
        transformFrame.addListener(new j2.a_2() {
            @Override
            public void f(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 point1,
                    Vector2 point2) {
                float pt = (point1.x + point2.x) / 2;
                float pt2 = (point1.y + point2.y) / 2;
                pinchMidpoint.r(pt, pt2);
                transformFrame.localToStageCoordinates(pinchMidpoint);
                transformFrame.pivot.moveTo(pinchMidpoint);
                if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_DRAW) {
                    // New scale is startScale times the ratio of j between the current pair and j
                    // between the initial pair, bounded by clampScale.
                    transformFrame.setScale(
                            clampScale(point1.j(point2), initialPointer1.j(initialPointer2)));
                    // Keeps the midpoint of the two recorded touch-down points under the pinch
                    // midpoint at the new scale. E.g. touches (100,100) and (300,100), scale 2,
                    // pinch midpoint (500,400): x = -200*2+500 = 100, y = -100*2+400 = 200.
                    transformFrame.setPosition(
                            -(firstTouchX + secondTouchX) / 2 * transformFrame.getScaleX() + pinchMidpoint.x,
                            -(secondTouchY + firstTouchY) / 2 * transformFrame.getScaleX() + pinchMidpoint.y);
                    // The layer must take the frame's new scale and position before
                    // keepStickerInBounds runs. That method clamps the layer and then copies the
                    // result back onto the frame.
                    stickerActor.setScale(transformFrame.getScaleX(), transformFrame.getScaleY());
                    stickerActor.setPosition(transformFrame.getX(), transformFrame.getY());
                    alignSticker();
                    keepStickerInBounds();
                }
                // Here super runs after the adjustment, whereas the handle listener calls super
                // first.
                super.f(event, initialPointer1, initialPointer2, point1, point2);
            }

            @Override
            public void h(InputEvent event, float x, float y, int pointer, int button) {
                if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_DRAW) {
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
                super.h(event, x, y, pointer, button);
            }

            @Override
            public void i(InputEvent event, float x, float y, int pointer, int button) {
                // When a pointer lifts at scale 1 or below, the frame snaps to scale 1 and a
                // vertical offset of (topInset + 70 - bottomInset) / 2. E.g. topInset 100 and
                // bottomInset 30 give 70. The layer's scale and position are not changed here.
                if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_DRAW
                        && transformFrame.getScaleX() <= 1) {
                    transformFrame.setScale(1);
                    transformFrame.setPosition(0,
                            (StickerSettings.topInset + 70 - StickerSettings.bottomInset) / 2);
                    alignSticker();
                }
                super.i(event, x, y, pointer, button);

            }

        });
        stickerActor.transformFrame = transformFrame;
        Y(transformFrame);

    }

    public EditorLayer getStickerActor() {
        return stickerActor;
    }

    public TransformFrame getTransformFrame() {
        return transformFrame;
    }

    /**
     * captureOnly keeps the items and the frame. Otherwise the items are cleared and the frame is
     * removed. Either way a canvas-sized buffer is created and rendered is cleared, so the next
     * renderFrame captures.
     */
    public void switchEditMode(boolean captureOnly, boolean keepLayer, boolean showHints) {
        this.keepLayer = keepLayer;
        AppContext.getInstance().stickerController.setMenuEnabled(true);
        if (captureOnly) {
            stickerActor.remove();
            stickerActor.resetView(false, true);
            Y(stickerActor);
        } else {
            stickerActor.clearItems();
            stickerActor.remove();
            stickerActor.resetView(false, true);
            Y(stickerActor);
            transformFrame.remove();
        }
        // Buffer size is the canvas size with fractions dropped by the int cast, e.g. 1023.7
        // becomes 1023.
        frameBuffer = new FrameBuffer((int) stickerActor.getCanvas().getWidth(),
                (int) stickerActor.getCanvas().getHeight(), true);
        viewport.n((int) stickerActor.getCanvas().getWidth(), (int) stickerActor.getCanvas().getHeight());
        viewport.a();
        resultMode = false;
        this.showHints = showHints;
        this.captureOnly = captureOnly;
        rendered = false;
    }

    public void createFrameBuffer(float width, float height, boolean depth) {
        frameBuffer = new FrameBuffer((int) width, (int) height, depth);
    }

    public void createDefaultFrameBuffer() {
        // Width 1600, height canvasSize, no depth.
        createFrameBuffer(1600, StickerSettings.canvasSize, false);
    }

    public void disposeFrameBuffer() {
        // Does nothing if no buffer has been created yet.
        if (frameBuffer != null)
            frameBuffer.dispose();
    }

    /**
     * Returns startScale * first / second. E.g. startScale 1, 300 and 200 give 1.5. The returned
     * value is always stored in clampedScale as well.
     */
    private float clampScale(float startDistance, float endDistance) {
        float unclampedScale = startScale * startDistance / endDistance;
        clampedScale = unclampedScale; // Giữ nguyên tỉ lệ
        float maxScale = EditorLayer.baseScale;
        // If baseScale is above 0.1, the range is [1/(2*baseScale), 10]; e.g. baseScale 0.5 gives
        // [1, 10]. Otherwise it is [1/(2*baseScale), 1/baseScale]; e.g. 0.05 gives [10, 20]. A NaN
        // ratio fails every comparison and returns the lower bound.
        if (1 / maxScale < 10) {
            if (unclampedScale <= 10 && unclampedScale >= 1 / (maxScale * 2f))
                return unclampedScale;
            else if (unclampedScale > 10)
                return clampedScale = 10;
            else
                return clampedScale = 1 / (maxScale * 2f);

        } else {
            if (unclampedScale <= 1 / maxScale && unclampedScale >= 1 / (maxScale * 2f))
                return unclampedScale;
            else if (unclampedScale > 1 / maxScale)
                return clampedScale = 1 / maxScale;
            else
                return clampedScale = 1 / (maxScale * 2f);
        }
    }

    /**
     * Keeps the selected item, optionally removes it, and optionally activates it with its frame
     * hidden. Clearing captureOnly and setting resultMode makes the next renderFrame take the
     * result pass.
     */
    public void endEditing(boolean removeStickerAfterRender, boolean showFrameWhenDoneEditing) {
        if (stickerActor.getSelectedItem() != null) {
            selectedItem = stickerActor.getSelectedItem();
            if (removeStickerAfterRender) {
                selectedItem.remove();
            }
            if (showFrameWhenDoneEditing) {
                selectedItem.setActive(true);
                selectedItem.setFrameVisible(false);
            }
        }
        Y(stickerActor);
        transformFrame.remove();
        captureOnly = false;
        resultMode = true;
        rendered = false;
    }

    public void clearSticker() {
        stickerActor.clearAll();
    }

    @Override
    public boolean k(int screenX, int screenY, int pointer, int button) {
        try {
            lastScreenTouch.r(screenX, screenY);
            if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_DRAW) {
                pointerCount++;
                if (pointerCount < 2 && pointer < 1) {
                    pendingTap = true;
                    dragStarted = false;
                    touchLocal.r(screenX, screenY);
                    screenLocal.r(screenX, screenY);
                    // touchLocal goes screen to frame-local to stage space for setTouchPoint.
                    // screenLocal goes into the touch layer's own local space.
                    transformFrame.screenToLocalCoordinates(touchLocal);
                    transformFrame.localToStageCoordinates(touchLocal);
                    stickerActor.getTouchLayer().screenToLocalCoordinates(screenLocal);
                    transformFrame.setTouchPoint(touchLocal.x, touchLocal.y);
                    stickerActor.getTouchLayer().touchDown(screenLocal.x, screenLocal.y,
                            false);

                } else {
                    pointerCount = 0;
                    pendingTap = false;
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // super always runs, so stage listeners still receive the event.
        return super.k(screenX, screenY, pointer, button);
    }

    public void resizeView(int width, int height) {
        viewport.p(width, height);
    }

    /**
     * While rendered is false, runs one of three passes into frameBuffer. After that it always
     * draws the stage normally.
     */
    public void renderFrame(float delta) {
        if (!rendered) {
            if (captureOnly) {
                rendered = true;
                captureOnly = false;
                frameBuffer.getBuffer().g();
                k1.g_2.g.c(1.0f, 0.0f, 0.0f, 1f);
                k1.g_2.g.L(GL20.GL_COLOR_BUFFER_BIT);
                t(delta);
                i0();
                frameBuffer.getBuffer().y(viewport.g(), viewport.h(), viewport.f(),
                        viewport.e());
                // Viewport gets the constructor's numbers back after the capture.
                viewport.n(StickerSettings.canvasSize, 1600);
                viewport.a();
            } else {
                if (resultMode) {
                    rendered = true;
                    // Lock is held through the result pass and released just before switching to
                    // STICKER_MENU.
                    AppConfig.isLocked = true;
                    frameBuffer.getBuffer().g();
                    k1.g_2.g.c(0.1f, 0.1f, 0.1f, 1f);
                    k1.g_2.g.L(GL20.GL_COLOR_BUFFER_BIT);
                    // Export mode stays on after this pass; only hideControls is restored
                    // afterwards.
                    stickerActor.setExportMode(true);
                    stickerActor.hideControls = true;
                    t(delta);
                    i0();

                    frameBuffer.getBuffer().y(viewport.g(), viewport.h(), viewport.f(),
                            viewport.e());
                    viewport.n(StickerSettings.canvasSize, 1600);
                    viewport.a();

                    stickerActor.hideControls = false;
                    // The frame now carries the captured texture in place of the live layer.
                    transformFrame.setTexture(frameBuffer.getRegion().f());
                    stickerActor.remove();
                    Y(transformFrame);
                    if (stickerActor.getSelectedItem() != null) {
                        selectedItem = stickerActor.getSelectedItem();
                        // Frame made visible again for the menu, which endEditing may have hidden.
                        selectedItem.setActive(true);
                        selectedItem.setFrameVisible(true);
                    }
                    AppConfig.isLocked = false;
                    AppContext.getInstance().stateManager.setState(Anime.Ty.STICKER_MENU);
                } else {
                    rendered = true;
                    frameBuffer.getBuffer().g();
                    k1.g_2.g.c(0.0f, 0.0f, 0.0f, 1f);
                    k1.g_2.g.L(GL20.GL_COLOR_BUFFER_BIT);
                    stickerActor.setExportMode(true);
                    t(delta);
                    i0();
                    frameBuffer.getBuffer().y(viewport.g(), viewport.h(), viewport.f(),
                            viewport.e());
                    viewport.n(StickerSettings.canvasSize, 1600);
                    viewport.a();
                    AppContext.getInstance().clearCapture();
                    AppContext.getInstance().setCapture(frameBuffer.getBuffer().D());
                    AppContext.getInstance().toolbar.setActive(false);
                    AppContext.getInstance().transition.getFade().start(
                            AppContext.getInstance().theme.getFadeColor(), false);
                    AppContext.getInstance().transition.setOnComplete(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().stickerController.onTransitionDone();
                            // The buffer is disposed when the fade completes. A new one must be
                            // created before the next capture pass.
                            frameBuffer.dispose();
                            AppContext.getInstance().editor.refresh(false, false, true, false);
                        }
                    });
                }
            }
        }
        t(delta);
        i0();
    }

    @Override
    public boolean m(int screenX, int screenY, int pointer, int button) {
        lastScreenPos.r(screenX, screenY);
        if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_DRAW) {
            pointerCount--;
            if (pendingTap && pointerCount == 0) {
                pendingTap = false;
                touchLocal.r(screenX, screenY);
                screenLocal.r(screenX, screenY);
                transformFrame.screenToLocalCoordinates(touchLocal);
                transformFrame.localToStageCoordinates(touchLocal);
                stickerActor.getTouchLayer().screenToLocalCoordinates(screenLocal);
                transformFrame.setTouchPoint(touchLocal.x, touchLocal.y);
                stickerActor.getTouchLayer().touchUp(screenLocal.x, screenLocal.y,
                        false);
            }
            pointerCount = 0;
        }
        return super.m(screenX, screenY, pointer, button);
    }

    @Override
    public boolean y(int screenX, int screenY, int pointer) {
        lastScreenPos.r(screenX, screenY);
        if (AppContext.getInstance().stateManager.getState() == Anime.Ty.STICKER_DRAW) {
            if (pointerCount < 2 && pendingTap) {
                if (dragStarted) {
                    touchLocal.r(screenX, screenY);
                    screenLocal.r(screenX, screenY);
                    transformFrame.screenToLocalCoordinates(touchLocal);
                    transformFrame.localToStageCoordinates(touchLocal);
                    stickerActor.getTouchLayer().screenToLocalCoordinates(screenLocal);
                    transformFrame.setTouchPoint(touchLocal.x, touchLocal.y);
                    stickerActor.getTouchLayer().touchDragged(screenLocal.x,
                            screenLocal.y);
                } else if (lastScreenPos.j(lastScreenTouch) > 20f) {
                    dragStarted = true;
                    touchLocal.r(screenX, screenY);
                    screenLocal.r(screenX, screenY);
                    transformFrame.screenToLocalCoordinates(touchLocal);
                    transformFrame.localToStageCoordinates(touchLocal);
                    stickerActor.getTouchLayer().screenToLocalCoordinates(screenLocal);
                    transformFrame.setTouchPoint(touchLocal.x, touchLocal.y);
                    stickerActor.getTouchLayer().touchDragged(screenLocal.x,
                            screenLocal.y);
                }
            }
        }
        return super.y(screenX, screenY, pointer);
    }

    /**
     * Keeps x within ±canvasWidth*scaleX/2, e.g. width 1000 at scale 2 gives [-1000, 1000]. Keeps
     * y within ±canvasHeight*scaleY/2 shifted by (topInset + 120 - bottomInset) / 2. The result is
     * then copied onto the frame so both stay in step.
     */
    private void keepStickerInBounds() {
        if (stickerActor.getX() < -stickerActor.getCanvas().getWidth() * stickerActor.getScaleX() / 2) {
            stickerActor.setX(-stickerActor.getCanvas().getWidth() * stickerActor.getScaleX() / 2);
        }
        if (stickerActor.getX() > stickerActor.getCanvas().getWidth() * stickerActor.getScaleX() / 2) {
            stickerActor.setX(stickerActor.getCanvas().getWidth() * stickerActor.getScaleX() / 2);
        }
        if (stickerActor.getY() < -stickerActor.getCanvas().getHeight() * stickerActor.getScaleY() / 2
                + (StickerSettings.topInset + 120 - StickerSettings.bottomInset) / 2) {
            stickerActor.setY(-stickerActor.getCanvas().getHeight() * stickerActor.getScaleY() / 2
                    + (StickerSettings.topInset + 120 - StickerSettings.bottomInset) / 2);
        }
        if (stickerActor.getY() > stickerActor.getCanvas().getHeight() * stickerActor.getScaleY() / 2
                + (StickerSettings.topInset + 120 - StickerSettings.bottomInset) / 2) {
            stickerActor.setY(stickerActor.getCanvas().getHeight() * stickerActor.getScaleY() / 2
                    + (StickerSettings.topInset + 120 - StickerSettings.bottomInset) / 2);
        }
        transformFrame.setScale(stickerActor.getScaleX(), stickerActor.getScaleY());
        transformFrame.setPosition(stickerActor.getX(), stickerActor.getY());
    }

    private void alignSticker() {
        // Alignment is re-applied after every pinch and every snap back.
        stickerActor.setAlignment(StickerSettings.alignment);
    }
}
