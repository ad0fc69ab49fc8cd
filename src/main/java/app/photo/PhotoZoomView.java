/*
 * Shows a PhotoActor on a stage where one finger draws strokes on its canvas and two fingers
 * pinch-zoom it, both only while the shared anime phase is TOC_DRAW. The stage-level touch
 * overrides turn the first finger into beginStroke, continueStroke and endStroke calls, ignoring
 * drags until they move more than 10 pixels; the gesture listener on the actor scales it around
 * the fingers' midpoint through computeScale and clampPosition. configureMode must run before
 * render: it places the actor, allocates a frame buffer sized to the content, resizes the viewport
 * to match and clears readyToRender. The next render draws once into that buffer, handles the
 * result in one of three ways, restores the panelWidth by 800 world, and then acts and draws
 * normally.
 */
package app.photo;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.Gdx;

import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.core.AppContext;
import photo.smile.comic.pirate.Anime;
import render.FrameBufferHolder;
import render.RenderConfig;
import app.screens.GameScreen;

public class PhotoZoomView extends Stage {
    private  PhotoActor photoActor;
    private final ActionCallbacks callbacks;
    private final FitViewport viewport;
    private final Vector2 tempVector2 = new Vector2();
    /**
     * Cleared by configureMode; the next render sees it false, sets it back and runs the offscreen
     * pass exactly once.
     */
    private boolean readyToRender = true;
    private boolean photoMode = false;
    private FrameBufferHolder frameBuffer, snapshotBuffer;
    private boolean showDebug = false;
    private boolean modeFlag = true;
    private final boolean flagU = false;
    private final boolean flagW = false;
    /**
     * When true at the offscreen pass, the captured pixels are written back into the canvas layer
     * instead of becoming a new texture.
     */
    private boolean snapshotPending;
    private final Vector2 zoomCenter = new Vector2(0, 0);
    Vector2 touchPoint = new Vector2(0, 0);
    private final float offsetJ = 0;
    private final float offsetK = 0;
    /**
     * startScale is the actor scale at the last touch-down; currentScale holds the last clamped
     * value from computeScale.
     */
    private float startScale;
    private float currentScale;
    private float actorStartX, actorStartY;
    /**
     * Screen-pixel positions; the distance between the down and drag positions decides when a
     * single-finger drag starts drawing.
     */
    private final Vector2 lastDownPos = new Vector2(0, 0);
    private final Vector2 lastDragPos = new Vector2(0, 0);
    private final Vector2 lastUpPos = new Vector2(0, 0);
    private boolean panning = false;
    /**
     * Actor-local positions where the first two fingers touched down; their midpoint is the
     * content point that pinch keeps under the fingers.
     */
    private float pointer0StartX, pointer0StartY, pointer1StartX, pointer1StartY;
    private int pointerCount = 0;         // 当前手指数量
    private boolean gestureActive = false; // 当前是否正在操作中
    public static Vector2 tempVector = new Vector2();

    public PhotoZoomView(ActionCallbacks callbacks, GameScreen gameScreen, RenderConfig renderConfig) {
        this.callbacks = callbacks;
        this.viewport = new FitViewport(AppConfig.panelWidth, 800.0F);
        this.setViewport(viewport);
        viewport.apply();

        setupListeners();

    }

    private final Vector2 screenPosA = new Vector2(0, 0);
    private final Vector2 screenPosB = new Vector2(0, 0);


    /**
     * Keeps the actor position within half the scaled canvas size of the stage origin. For
     * example, canvas width 400 at scale 2 keeps X in [-400, 400]. Vertical bounds are shifted by
     * (bottomBarHeight + 70 - buttonSize) / 2; with bottomBarHeight 20 and buttonSize 50 that is 20.
     */
    private void clampPosition() {
        if (photoActor.getX() < (-photoActor.getCanvas().getWidth() * photoActor.getScaleX() / 2)) {
            photoActor.setX(-photoActor.getCanvas().getWidth() * photoActor.getScaleX() / 2);
        }
        if (photoActor.getX() > (photoActor.getCanvas().getWidth() * photoActor.getScaleX() / 2)) {
            photoActor.setX(photoActor.getCanvas().getWidth() * photoActor.getScaleX() / 2);
        }
        if (photoActor.getY() < (-photoActor.getCanvas().getHeight() * photoActor.getScaleY() / 2 + (AppConfig.bottomBarHeight + 70.0F - AppConfig.buttonSize) / 2f)) {
            photoActor.setY(-photoActor.getCanvas().getHeight() * photoActor.getScaleY() / 2 + (AppConfig.bottomBarHeight + 70.0F - AppConfig.buttonSize) / 2f);

        }
        if (photoActor.getY() > (photoActor.getCanvas().getHeight() * photoActor.getScaleY() / 2 + (AppConfig.bottomBarHeight + 70.0F - AppConfig.buttonSize) / 2f)) {
            photoActor.setY(photoActor.getCanvas().getHeight() * photoActor.getScaleY() / 2 + (AppConfig.bottomBarHeight + 70.0F - AppConfig.buttonSize) / 2f);

        }
    }

    private void applyDefaultTool() {
        photoActor.setTool(ToolMode.DEFAULT);
    }

    // 按两指距离比例计算缩放，并限制在允许范围内
    private float computeScale(float currentDistance, float initialDistance) {
        currentScale = startScale * currentDistance / initialDistance;
        // The lower bound is always 1/(2·baseScale); the upper bound is 15 unless 1/baseScale
        // reaches 15, then 1/baseScale. Example: baseScale 0.5 gives [1, 15], so startScale 2 with
        // fingers going from 100 to 300 apart yields 6; baseScale 0.05 gives [10, 20], so a
        // computed 25 returns 20. A zero initial distance with a nonzero current one gives
        // infinity, which clamps to the upper bound.
        if (1f / photoActor.getBaseScale() < 15) {
            if (currentScale <= 15 && currentScale >= 1 / ((photoActor.getBaseScale()) * 2)) {
                return currentScale;
            }
            if (currentScale > 15) {
                currentScale = 15;
                return 15;
            }
            return currentScale = 1 / (photoActor.getBaseScale() * 2);
        } else {
            if (currentScale <= 1 / photoActor.getBaseScale() && currentScale >= 1 / ((photoActor.getBaseScale()) * 2)) {
                return currentScale;
            }
            if (currentScale > 1 / photoActor.getBaseScale()) {
                return currentScale = 1 / photoActor.getBaseScale();
            }
            return currentScale = 1 / (photoActor.getBaseScale() * 2);
        }
    }

    private void setupListeners() {
       // The actor is created here, so every other method relies on the constructor having called
       // this first.
       photoActor = new PhotoActor(this);
        // 创建缩放手势监听并绑定到目标Actor
        photoActor.addListener(new ActorGestureListener() {
            // 拖动事件
            @Override
            public void pan(InputEvent event, float mouseX, float mouseY, float dx, float dy) {
                super.pan(event, mouseX, mouseY, dx, dy);

            }

            // 双指捏合：以两指中点为中心缩放并移动
            @Override
            public void pinch(InputEvent event,
                                             Vector2 initialPointer1,
                                             Vector2 initialPointer2,
                                             Vector2 pointer1,
                                             Vector2 pointer2) {
                // The listener reports pointers in the actor's local coordinates; the midpoint is
                // converted to stage coordinates before the anchor moves there.
                float midX = (pointer1.x + pointer2.x) / 2;
                float midY = (pointer1.y + pointer2.y) / 2;
                zoomCenter.set(midX, midY);
                photoActor.localToStageCoordinates(zoomCenter);
                photoActor.anchor.moveTo(zoomCenter);
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_DRAW) {
                    photoActor.setScale(computeScale(pointer1.dst(pointer2), initialPointer1.dst(initialPointer2)));
                    // Stage midpoint minus the touch-down midpoint times the scale keeps the
                    // content point first pinched under the fingers; X scale serves both axes
                    // because setScale keeps them equal. Example: start midpoint (50,40), scale 2,
                    // stage midpoint (300,200) gives position (200,120).
                    photoActor.setPosition(-(pointer0StartX + pointer1StartX) / 2 * photoActor.getScaleX() + zoomCenter.x,
                        -(pointer1StartY + pointer0StartY) / 2 * photoActor.getScaleX() + zoomCenter.y);
                    applyDefaultTool();
                    // Clamping runs after the new scale is applied, so the bounds use it.
                    clampPosition();
                }
                super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
            }

            @Override
            public void touchDown(InputEvent event,
                                           float x,
                                           float y,
                                           int pointer,
                                           int button) {
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_DRAW) {
                    // Each touch-down records the scale, so a pinch ratio is relative to the scale
                    // at the gesture's start; the second finger also records where the actor
                    // stood.
                    startScale = photoActor.getScaleX();
                    if (pointer == 0) {
                        pointer0StartX = x;
                        pointer0StartY = y;
                    }
                    if (pointer == 1) {
                        actorStartX = photoActor.getX();
                        actorStartY = photoActor.getY();
                        pointer1StartX = x;
                        pointer1StartY = y;
                    }
                }

                // The super calls here and in the other overrides feed the gesture detector;
                // without them pinch and tap would never fire.
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public  void touchUp(InputEvent event,
                              float x,
                              float y,
                              int pointer,
                              int button) {
                super.touchUp(event,x,y,pointer,button);
            }

        });
        {
            photoActor.getCanvas().addListener(new ActorGestureListener() {
                @Override
                public void tap(InputEvent event, float mouseX, float mouseY, int pointer,
                                             int button) {
                    super.tap(event, mouseX, mouseY, pointer, button);
                    // Taps on the canvas store their position in canvas-local coordinates.
                    touchPoint.set(mouseX, mouseY);
                }
            });
        }


    }

    private void saveSnapshot(int x, int y, int orgWidth, int orgHeight) {
        // createFromFrameBuffer reads whichever framebuffer is bound, so this must run between
        // begin and end of the offscreen buffer, as render does.
        Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, orgWidth, orgHeight);
        // The capture is drawn over the layer's pixmap at (0,0) between lock and upload, so the
        // layer's texture receives the merged pixels.
        photoActor.getCanvas().getLayer().lock();
        photoActor.getCanvas().getLayer().getPixmap().drawPixmap(pixmap, 0, 0);
        photoActor.getCanvas().getLayer().upload();
        photoActor.applyEdits();
        photoActor.getCanvas().setModified(false);
        photoActor.resetView();
        photoActor.align(true, true);
        clampPosition();
        onSnapshotSized(photoActor.getScaleX(), photoActor.getX(), photoActor.getY(),
            photoActor.getCanvas().getWidth(), photoActor.getCanvas().getHeight());
        // After the copy the tool panel is shown collapsed with tool 2 selected, and the canvas is
        // reset.
        applyDefaultTool();
        AppContext.getInstance().toolPanel.setActive(true);
        AppContext.getInstance().toolPanel.selectTool(2);
        AppContext.getInstance().toolPanel.setExpanded(false);
        photoActor.getCanvas().reset();
        // The captured pixmap is also saved to a local file, so it may only be disposed after this
        // write.
        AppConfig.writePixmap(Gdx.files.local("pix2.cim"), pixmap);
        pixmap.dispose();
    }

    private void onSnapshotSized(float scale, float x, float y,
                                   float imageWidth, float imageHeight) {

    }

    public void setRegion(TextureRegion region) {
        this.photoActor.setImage(region);
        this.photoActor.refresh();

    }

    public PhotoActor getPhotoActor() {
        return this.photoActor;
    }

    public void configureMode(boolean photoMode, boolean drawMode, boolean modeFlag) {
        this.modeFlag = modeFlag;
        // photoMode 时对 currentRegion 操作
        if (photoMode) {
            // Removing then adding makes the actor the stage's last child, drawn above the rest,
            // even if it was already on the stage.
            photoActor.remove();
            // 设置 currentRegion 作为 photoActor 的图像
            photoActor.setImage(AppContext.getInstance().currentRegion);
            photoActor.prepare(false, true);
            this.addActor(photoActor);
        }
        else {
            // Outside photo mode the actor keeps its current image and the tool panel is disabled;
            // both non-photo paths in render enable it again.
            AppContext.getInstance().toolPanel.setActive(false); // 关掉tool panel
            photoActor.remove();
            photoActor.prepare(false, true);
            this.addActor(photoActor);
            photoActor.getContent().setDebug(false);
        }

        // The buffer and the viewport world both take the content size truncated to int, so the
        // offscreen draw covers exactly the content. Each call allocates a new holder, released in
        // render.
        this.frameBuffer = new FrameBufferHolder((int) (photoActor.getContent().getWidth()),
            (int) (photoActor.getContent().getHeight()), true);

        viewport.setWorldSize((int) (photoActor.getContent().getWidth()), (int) (photoActor.getContent().getHeight()));
        viewport.apply();

        snapshotPending = false;
        // drawMode is kept in showDebug.
        this.showDebug = drawMode;
        this.photoMode = photoMode;
        this.readyToRender = false;
    }

    public void setPaused(boolean paused) {
        photoActor.pause(paused);
    }

    public void resize(int width, int height) {
        this.viewport.update(width, height);
    }

    public void render(float delta) {
        if (!readyToRender) {
            readyToRender = true;
            if (!photoMode) {
                if (snapshotPending) {
                    // Cleared to transparent so the read-back holds only what the stage drew;
                    // saveSnapshot runs before end while this buffer is still bound.
                    frameBuffer.getBuffer().begin();
                    Gdx.gl.glClearColor(0, 0, 0, 0);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    act(delta);
                    draw();

                    saveSnapshot(0, 0, (int) photoActor.getCanvas().getWidth(),
                        (int) (photoActor.getCanvas().getHeight()));
                    // Ending with the viewport's screen rectangle restores the GL viewport for
                    // on-screen drawing.
                    frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY()
                        , viewport.getScreenWidth(), viewport.getScreenHeight());

                    viewport.setWorldSize(AppConfig.panelWidth, 800.0F);
                    viewport.apply();
                    frameBuffer.getBuffer().dispose();
                    photoActor.getCanvas().capturePending = false;

                } else {
                    frameBuffer.getBuffer().begin();
                    // Without a pending snapshot: opaque black background, actor in capture mode,
                    // and the buffer's color texture then becomes the app's texture.
                    Gdx.gl.glClearColor(0, 0, 0, 1);
                    Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                    photoActor.setCaptureMode(true);
                    act(delta);
                    draw();
                    frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY(), viewport.getScreenWidth(),
                        viewport.getScreenHeight());
                    viewport.setWorldSize(AppConfig.panelWidth, 800.0F);
                    viewport.apply();
                    AppContext.getInstance().toolPanel.setActive(true);
                    AppContext.getInstance().reset();
                    AppContext.getInstance().setTexture(frameBuffer.getBuffer().getColorBufferTexture());
                    AppContext.getInstance().gameScreen.getReaderScreen().
                        showTexture(AppContext.getInstance().currentRegion.getTexture(), false);
                    // The frame buffer is disposed only inside the transition callback because its
                    // color texture stays in use until then; the page is captured afterwards.
                    AppContext.getInstance().gameScreen.transitionTo(new Runnable() {
                        @Override
                        public void run() {

                            AppContext.getInstance().toolPanel.reload();
                            frameBuffer.dispose();
                            AppContext.getInstance().reader.capturePage(false, false, true, false);
                        }
                    });
                }
            }
            else {
                photoMode = false;
                // Photo mode draws over a red clear; the buffer is disposed right after, and the
                // actor's view is reset and aligned for the restored world.
                frameBuffer.getBuffer().begin();
                Gdx.gl.glClearColor(1, 0, 0, 1);
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                act(delta);
                draw();
                frameBuffer.getBuffer().end(viewport.getScreenX(), viewport.getScreenY()
                    , viewport.getScreenWidth(), viewport.getScreenHeight());
                // update, not apply: the switch to this screen resized the viewport to the
                // content size in between.
                viewport.setWorldSize(AppConfig.panelWidth, 800.0F);
                viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                frameBuffer.dispose();
                photoActor.resetView();
                photoActor.align(true, true);
            }

        }
        // Runs every frame, including the one that did the offscreen pass, so the stage also
        // reaches the screen.
        act(delta);
        draw();
    }
    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Recorded in every phase as the origin of the 10-pixel drag threshold.
        lastDownPos.set(screenX, screenY);
        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_DRAW) {
            pointerCount++;

            // Any second finger cancels drawing. Example: pointer 0 makes the count 1 and starts a
            // stroke; a second finger makes it 2, which resets the count to 0 and clears
            // gestureActive, so later drags and the lift send nothing to the canvas.
            if (pointerCount >= 2 || pointer >= 1) {
                // 忽略多点触控操作
                pointerCount = 0;
                gestureActive = false;
            } else {
                // 只有第一根手指触发
                gestureActive = true;
                panning = false; // 重置拖动状态

                // Two copies of the point: A goes from screen to actor-local to stage for the
                // cursor, B goes from screen to canvas-local for the stroke.
                screenPosA.set(screenX, screenY);
                screenPosB.set(screenX, screenY);

                photoActor.screenToLocalCoordinates(screenPosA);
                photoActor.localToStageCoordinates(screenPosA);
                photoActor.getCanvas().screenToLocalCoordinates(screenPosB);

                photoActor.setCursor(screenPosA.x, screenPosA.y);
                photoActor.getCanvas().beginStroke(screenPosB.x, screenPosB.y, false);
            }
        }
        return super.touchDown(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // The release position is stored in lastDragPos.
        lastDragPos.set(screenX, screenY);

        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_DRAW) {
            pointerCount--;

            // The stroke ends only when the gesture is still active and the count returns to zero;
            // the count is reset afterwards either way, so an unmatched event cannot leave it off
            // by one.
            if (gestureActive && pointerCount == 0) {
                gestureActive = false;

                screenPosA.set(screenX, screenY);
                screenPosB.set(screenX, screenY);

                photoActor.screenToLocalCoordinates(screenPosA);
                photoActor.localToStageCoordinates(screenPosA);
                photoActor.getCanvas().screenToLocalCoordinates(screenPosB);

                photoActor.setCursor(screenPosA.x, screenPosA.y);

                photoActor.getCanvas().endStroke(screenPosB.x, screenPosB.y, false);
            }

            pointerCount = 0; // 重置手指计数
        }
        return super.touchUp(screenX, screenY, pointer, button);
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        lastDragPos.set(screenX, screenY);
        if (AppContext.getInstance().anime.getPhase() == Anime.Ty.TOC_DRAW) {

            // 只处理第一根手指触发的 drag
            if (pointerCount < 2 && gestureActive) {
                // Drags within 10 pixels of touch-down send nothing: down at (100,100), a drag to
                // (106,108) is exactly 10 away and ignored, while (107,108) is about 10.6 away and
                // starts panning. Once panning, every further drag continues the stroke.
                if (panning) {
                    // 已经判断是拖动
                    screenPosA.set(screenX, screenY);
                    screenPosB.set(screenX, screenY);

                    photoActor.screenToLocalCoordinates(screenPosA);
                    photoActor.localToStageCoordinates(screenPosA);
                    photoActor.getCanvas().screenToLocalCoordinates(screenPosB);

                    photoActor.setCursor(screenPosA.x, screenPosA.y);
                    photoActor.getCanvas().continueStroke(screenPosB.x, screenPosB.y);
                } else if (lastDragPos.dst(lastDownPos) > 10f) {
                    // 第一次移动且距离大于阈值，判定为拖动
                    panning = true;

                    screenPosA.set(screenX, screenY);
                    screenPosB.set(screenX, screenY);

                    photoActor.screenToLocalCoordinates(screenPosA);
                    photoActor.localToStageCoordinates(screenPosA);
                    photoActor.getCanvas().screenToLocalCoordinates(screenPosB);

                    photoActor.setCursor(screenPosA.x, screenPosA.y);
                    photoActor.getCanvas().continueStroke(screenPosB.x, screenPosB.y);
                }
            }
        }
        return super.touchDragged(screenX, screenY, pointer);
    }
}
