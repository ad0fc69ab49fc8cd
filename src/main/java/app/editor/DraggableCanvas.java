/*
 * Shows the editable picture as a scene2d group on the given stage, with a BackgroundImage centred
 * on the group's origin. layoutImage fits the image into the editor area and sets the static
 * zoomScale. Its inverse is the base group scale in the drag phase, which layoutForMode and the
 * touch listener both use. Panning moves the group only while the shared phase is MENUXOAY and
 * clamps it near the centre, and a touchUp at or below the base scale animates back to it.
 * setCanvas and refreshCanvas change the sprite and then rerun layoutImage.
 */
package app.editor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import app.core.AppContext;
import app.widgets.BackgroundImage;
import app.util2.AppConfig;

import photo.smile.comic.pirate.Anime;

public class DraggableCanvas extends Group {
    private final Vector2 dragStart;
    private final Vector2 dragOffset;
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    /**
     * One sprite for the object's whole life: setCanvas and refreshCanvas change it in place, so
     * the instance given to imageActor in the constructor is never replaced.
     */
    private final Sprite canvas;
    private final boolean locked;
    private final BackgroundImage imageActor;
    private final Stage owner;
    private float scale;
    // Ratio between the canvas width and the displayed image width.
    public static float zoomScale = 1f;

    public DraggableCanvas(Stage owner) {
        this.dragStart = new Vector2(0, 0);
        this.dragOffset = new Vector2(0, 0);
        this.locked = false;
        this.owner = owner;
        // Global libGDX switch: while it is false, setting a uniform that a shader does not
        // declare does not throw, and this holds for every ShaderProgram in the app.
        ShaderProgram.pedantic = false;
        this.canvas = new Sprite(AppContext.getInstance().currentRegion);
        this.imageActor = new BackgroundImage(canvas);
        this.imageActor.setMode(5);
        addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.MENUXOAY) {
                    // The pan delta is multiplied by the group's x scale on both axes, so at scale
                    // 0.25 a 40-pixel pan shifts the group by 10.
                    setPosition(getX() + getScaleX() * deltaX, getY() + getScaleX() * deltaY);
                    clampToBounds();
                }
                super.pan(event, x, y, deltaX, deltaY);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.MENUXOAY) {
                    // In the drag phase, when touchUp fires at or below scale 1/zoomScale, the group
                    // animates back to that scale and to y = dragStart over animDuration / 2.
                    if (getScaleX() <= 1f / zoomScale) {
                        addAction(Actions.parallel(Actions.scaleTo(1 / zoomScale, 1 / zoomScale, AppConfig.animDuration / 2.0F), Actions.moveTo(0, AppConfig.dragStart, AppConfig.animDuration / 2.0F)));
                    }
                }
                super.touchUp(event, x, y, pointer, button);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops any running action, such as the scale-back animation from touchUp, before the
                // current scale is recorded.
                clearActions();
                scale = getScaleX();
                super.touchDown(event, x, y, pointer, button);
            }
        });
        this.owner.addActor(this);
        layoutImage();
    }

    /**
     * Keeps x within half the scaled image width of 0 and y within half the scaled image height of
     * dragStart; a 400-wide image at scale 0.5 limits x to -100..100.
     */
    private void clampToBounds() {
        if (getX() < -(imageActor.getWidth() * getScaleX()) / 2) {
            setX(-(imageActor.getWidth() * getScaleX()) / 2);
        }

        if (getX() > (imageActor.getWidth() * getScaleX()) / 2) {
            setX((imageActor.getWidth() * getScaleX()) / 2);
        }

        if (getY() < -(imageActor.getHeight() * getScaleY()) / 2 + AppConfig.dragStart) {
            setY(-(imageActor.getHeight() * getScaleY()) / 2 + AppConfig.dragStart);
        }

        if (getY() > (imageActor.getHeight() * getScaleY()) / 2 + AppConfig.dragStart) {
            setY((imageActor.getHeight() * getScaleY()) / 2 + AppConfig.dragStart);
        }
    }

    /**
     * Sprite.set copies the other sprite's region, size and transform into this one; layoutImage
     * then resets the group and re-fits the image.
     */
    public void setCanvas(Sprite canvas) {
        this.canvas.set(canvas);
        layoutImage();
    }

    public void layoutImage() {
        // Rest pose: y is half of bottomBarHeight + 70 - buttonSize, so values of 100 and 50 give
        // y = 60; scale, rotation and flip are then cleared.
        this.setPosition(0, (AppConfig.bottomBarHeight + 70.0F - AppConfig.buttonSize) / 2.0F);
        setOrigin(0, 0);
        setScale(1);
        setRotation(0);
        getCanvas().setFlip(false, false);
        imageActor.setScale(1);

        // Available height is 730 - bottomBarHeight - buttonSize. If panelWidth over it exceeds
        // width/height, the image fills that height: height 500 and a ratio of 0.5 give 250 x 500.
        // Otherwise the width is panelWidth.
        if (AppConfig.panelWidth / (730.0F - AppConfig.bottomBarHeight - AppConfig.buttonSize) > this.canvas.getWidth() / this.canvas.getHeight()) {
            this.imageActor.setSize((730.0F - AppConfig.bottomBarHeight - AppConfig.buttonSize) * this.canvas.getWidth() / this.canvas.getHeight(), 730.0F - AppConfig.bottomBarHeight - AppConfig.buttonSize);
        } else {
            this.imageActor.setSize(AppConfig.panelWidth, (Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight() * this.canvas.getHeight() / this.canvas.getWidth()));
        }
        // Offsetting by half the size centres the image on the group's origin, and the origin set
        // next makes rotation pivot on that centre.
        this.imageActor.setPosition(-(this.imageActor.getWidth() / 2), -(this.imageActor.getHeight() / 2));
        this.imageActor.setOrigin(this.imageActor.getWidth() / 2, this.imageActor.getHeight() / 2);
        this.imageActor.setRotation(0);
        // A 1000-wide sprite shown 250 wide gives zoomScale 4, so the drag phase starts at group
        // scale 0.25.
        zoomScale = this.canvas.getWidth() / imageActor.getWidth();
        this.addActor(this.imageActor);

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public BackgroundImage getImageActor() {
        return imageActor;
    }

    public Sprite getCanvas() {
        return this.canvas;
    }

    /**
     * Shows the image at its texture's pixel size and scales the group instead: 1/zoomScale at y =
     * dragStart in the drag phase, otherwise 1 at the origin. For a sprite covering a 1000-wide
     * texture with zoomScale 4, the image appears 250 units wide.
     */
    public void layoutForMode(boolean dragActive) {
        imageActor.setSize(canvas.getTexture().getWidth(), canvas.getTexture().getHeight());

        imageActor.setPosition(-(imageActor.getWidth() / 2), -(imageActor.getHeight() / 2));
        imageActor.setOrigin(imageActor.getWidth() / 2, imageActor.getHeight() / 2);
        imageActor.setScale(1);
        if (dragActive) {

            this.setPosition(0, AppConfig.dragStart);
            this.setScale(1 / zoomScale);

        } else {
            this.setPosition(0, 0);
            setScale(1);

        }
    }

    /**
     * AppContext.pending must be non-null here; the sprite takes its region and size, and
     * layoutImage then recomputes the shown size and zoomScale from them.
     */
    public void refreshCanvas() {
        canvas.setRegion(AppContext.getInstance().pending);
        canvas.setSize(AppContext.getInstance().pending.getWidth(), AppContext.getInstance().pending.getHeight());
        imageActor.setSize(canvas.getWidth(), canvas.getHeight());
        imageActor.setOrigin(canvas.getWidth() / 2.0F, canvas.getHeight() / 2.0F);
        imageActor.setPosition(-canvas.getWidth() / 2.0F, -canvas.getHeight() / 2.0F);
        layoutImage();
    }
}
