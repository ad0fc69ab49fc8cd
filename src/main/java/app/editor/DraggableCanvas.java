package app.editor;

import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;

import app.core.AppContext;
import app.ui.images.BackgroundImage;
import app.util2.AppConfig;
import e2.n_2;

import photo.smile.comic.pirate.Anime;

/**
 * Group around the background image. It can be dragged only in the MENUXOAY phase and is kept
 * within the clamp range.
 */
public class DraggableCanvas extends com.badlogic.gdx.scenes.scene2d.e_2 {
    private final Vector2 dragStart;
    private final Vector2 dragOffset;
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    private final f_2 canvas;
    private final boolean locked;
    private final BackgroundImage imageActor;
    private final g_2 owner;
    private float scale;
    // Ratio between the canvas width and the displayed image width.
    public static float zoomScale = 1f;

    public DraggableCanvas(g_2 owner) {
        this.dragStart = new Vector2(0, 0);
        this.dragOffset = new Vector2(0, 0);
        this.locked = false;
        this.owner = owner;
        n_2.J = false;
        this.canvas = new f_2(AppContext.instance().imageSource);
        this.imageActor = new BackgroundImage(canvas);
        this.imageActor.n(5);
        addListener(new j2.a_2() {
            @Override
            public void d(InputEvent event, float x2, float y2, float deltaX, float deltaY) {
                if (AppContext.instance().anime.getPhase() == Anime.Ty.MENUXOAY) {
                    // Both deltas are multiplied by getScaleX(), Y included, so a drag moves
                    // further when zoomed. The result is clamped right away.
                    DraggableCanvas.this.setPosition(DraggableCanvas.this.getX() + DraggableCanvas.this.getScaleX() * deltaX, DraggableCanvas.this.getY() + DraggableCanvas.this.getScaleX() * deltaY);
                    DraggableCanvas.this.clampToBounds();
                }
                super.d(event, x2, y2, deltaX, deltaY);
            }

            @Override
            public void i(InputEvent event, float x2, float y2, int pointer, int button) {
                if (AppContext.instance().anime.getPhase() == Anime.Ty.AB || AppContext.instance().anime.getPhase() == Anime.Ty.B
                        || AppContext.instance().anime.getPhase() == Anime.Ty.E || AppContext.instance().anime.getPhase() == Anime.Ty.FINAL) {
                    // In these phases, when i fires at or below scale 1/zoomScale, the group
                    // animates back to that scale and to y = dragStart over dimAlpha / 2.
                    if (DraggableCanvas.this.getScaleX() <= 1f / zoomScale) {
                        DraggableCanvas.this.addAction(i2.a_2.n(i2.a_2.t(1 / zoomScale, 1 / zoomScale, AppConfig.dimAlpha / 2.0F), i2.a_2.l(0, AppConfig.dragStart, AppConfig.dimAlpha / 2.0F)));
                    }
                }
                super.i(event, x2, y2, pointer, button);
            }

            @Override
            public void h(InputEvent event, float x2, float y2, int pointer, int button) {
                // Stops any running action, such as the scale-back animation from i, before the
                // current scale is recorded.
                clearActions();
                DraggableCanvas.this.scale = DraggableCanvas.this.getScaleX();
                super.h(event, x2, y2, pointer, button);
            }
        });
        this.owner.Y(this);
        layoutImage();
    }

    private void clampToBounds() {
        // X stays within plus or minus half the scaled image width. Y uses the same range shifted
        // by dragStart. Width 400 at scale 2 gives x in [-400, 400].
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

    public void setCanvas(f_2 canvas) {
        this.canvas.D(canvas);
        layoutImage();
    }

    public void layoutImage() {
        this.setPosition(0, (AppConfig.selectedIndex + 70.0F - AppConfig.buttonSize) / 2.0F);
        setOrigin(0, 0);
        setScale(1);
        setRotation(0);
        getCanvas().H(false, false);
        imageActor.setScale(1);

        // Available height is 730 - selectedIndex - buttonSize. If panelWidth over it exceeds
        // z()/u(), the image fills that height: height 500 and z()/u() = 0.5 give 250 x 500.
        // Otherwise the width is panelWidth.
        if (AppConfig.panelWidth / (730.0F - AppConfig.selectedIndex - AppConfig.buttonSize) > this.canvas.z() / this.canvas.u()) {
            this.imageActor.setSize((730.0F - AppConfig.selectedIndex - AppConfig.buttonSize) * this.canvas.z() / this.canvas.u(), 730.0F - AppConfig.selectedIndex - AppConfig.buttonSize);
        } else {
            this.imageActor.setSize(AppConfig.panelWidth, (k1.g_2.b.getWidth() * 800 / k1.g_2.b.getHeight() * this.canvas.u() / this.canvas.z()));
        }
        this.imageActor.setPosition(-(this.imageActor.getWidth() / 2), -(this.imageActor.getHeight() / 2));
        this.imageActor.setOrigin(this.imageActor.getWidth() / 2, this.imageActor.getHeight() / 2);
        this.imageActor.setRotation(0);
        // Recomputed on every layout; drag mode and the scale-back animation read it.
        DraggableCanvas.zoomScale = this.canvas.z() / imageActor.getWidth();
        this.addActor(this.imageActor);

    }

    @Override
    public void draw(s1.a_2 batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    public BackgroundImage getImageActor() {
        return imageActor;
    }

    public f_2 getCanvas() {
        return this.canvas;
    }

    public void layoutForMode(boolean dragActive) {
        imageActor.setSize(canvas.f().g0(), canvas.f().d0());

        imageActor.setPosition(-(imageActor.getWidth() / 2), -(imageActor.getHeight() / 2));
        imageActor.setOrigin(imageActor.getWidth() / 2, imageActor.getHeight() / 2);
        imageActor.setScale(1);
        // Drag mode shifts the group to dragStart and scales it by 1 / zoomScale; otherwise the
        // position and scale reset.
        if (dragActive) {

            this.setPosition(0, AppConfig.dragStart);
            this.setScale(1 / DraggableCanvas.zoomScale);

        } else {
            this.setPosition(0, 0);
            setScale(1);

        }
    }

    public void refreshCanvas() {
        // Requires AppContext.pending to be non-null; it is dereferenced twice.
        canvas.o(AppContext.instance().pending);
        canvas.M(AppContext.instance().pending.g0(), AppContext.instance().pending.d0());
        imageActor.setSize(canvas.z(), canvas.u());
        imageActor.setOrigin(canvas.z() / 2.0F, canvas.u() / 2.0F);
        imageActor.setPosition(-canvas.z() / 2.0F, -canvas.u() / 2.0F);
        layoutImage();
    }
}
