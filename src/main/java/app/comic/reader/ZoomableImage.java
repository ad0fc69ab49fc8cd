/*
 * Holds a single BackgroundImage built on its own copy of AppContext's current region and adds
 * itself to the given stage on construction. touchDown records the starting scale, pinch
 * multiplies it by the finger-spread ratio through clampScale, pan moves by the scaled delta, and
 * clampToBounds keeps the position near the rest point; touchUp animates a zoomed-out page back.
 * resetLayout fits the page into the panel and sets the static baseScale that the pinch limits,
 * touchUp and layoutPage's moveMode read. layoutPage resizes the image to the texture's pixel size
 * for a capture, and resetLayout later restores the display layout.
 */
package app.comic.reader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import app.core.AppContext;
import app.util2.AppConfig;
import app.widgets.BackgroundImage;
import photo.smile.comic.pirate.Anime;

import java.util.ArrayList;

/**
 * Group around the page image that supports one-finger pan and pinch zoom, active only in the
 * phases AB, B, E and FINAL.
 */
public class ZoomableImage extends Group
{
    /**
     * Texture pixels per displayed unit, recomputed by every resetLayout and shared by all
     * instances. Example: a texture 1460 wide laid out 730 wide gives 2, so 1/baseScale is 0.5; in
     * moveMode, with the image at its full 1460 width, that scale shows it 730 wide again.
     */
    public static float baseScale = 1f;
    private final ArrayList<String> pendingNames;
    private final Vector2 pinchCenter;
    private final Vector2 lastTouch;
    private final ShapeRenderer shapeRenderer = new ShapeRenderer();
    /**
     * Own copy of the region, overwritten in place by setRegion; its texture size drives both
     * layouts.
     */
    private final TextureRegion pageRegion;
    private final BackgroundImage pageImage;
    private final Stage stage;
    private final boolean locked = false;
    /**
     * pinchStartScale is taken at each touchDown and is the base for every pinch ratio;
     * clampedScale keeps the last value clampScale produced.
     */
    private float pinchStartScale, clampedScale;

    public ZoomableImage(final Stage stage)
    {
        pinchCenter = new Vector2(0, 0);
        lastTouch = new Vector2(0, 0);
        pendingNames = new ArrayList<String>();

        this.stage = stage;
        // Global libGDX switch: shader programs no longer throw when a uniform or attribute set on
        // them does not exist.
        ShaderProgram.pedantic = false;

        pageRegion = new TextureRegion(AppContext.getInstance().currentRegion);

        pageImage = new BackgroundImage(pageRegion);
        pageImage.setMode(5);

        // allow zoom and pan with pinch
        addListener(new ActorGestureListener()
        {
            @Override
            public void pan(InputEvent event, float x, float y, float deltaX, float deltaY)
            {
                // pan with one finger
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.AB
                        || AppContext.getInstance().anime.getPhase() == Anime.Ty.B
                        || AppContext.getInstance().anime.getPhase() == Anime.Ty.E || AppContext.getInstance().anime.getPhase() == Anime.Ty.FINAL)
                {

                    // Both axes use the X scale; at scale 2 a 10-unit drag moves the group 20
                    // units.
                    setPosition(getX() + getScaleX() * deltaX,
                            getY() + getScaleX() * deltaY);

                    clampToBounds();
                }

                super.pan(event, x, y, deltaX, deltaY);
            }

            @Override
            public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2)
            {
                // pinch zoom
                final float midX = (initialPointer1.x + initialPointer2.x) / 2;
                final float midY = (initialPointer1.y + initialPointer2.y) / 2;

                // The local midpoint is turned into a stage point using the transform before this
                // step; with origin zero and the stage as parent, the setPosition below puts that
                // same local midpoint back on it, so the page zooms around the fingers.
                pinchCenter.set(midX, midY);
                localToStageCoordinates(pinchCenter);

                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.AB
                        || AppContext.getInstance().anime.getPhase() == Anime.Ty.B
                        || AppContext.getInstance().anime.getPhase() == Anime.Ty.E || AppContext.getInstance().anime.getPhase() == Anime.Ty.FINAL)
                {
                    // Example: start scale 1 with the spread growing from 100 to 250 gives 2.5
                    // before clamping.
                    setScale(clampScale(pointer1.dst(pointer2), initialPointer1.dst(initialPointer2)));
                    setPosition(-midX * getScaleX() + pinchCenter.x,
                            -midY * getScaleX() + pinchCenter.y);
                    clampToBounds();
                }

                super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                // Stops any running snap-back so the gesture starts from the current scale, which
                // becomes the pinch base.
                clearActions();
                pinchStartScale = getScaleX();
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button)
            {

                // scale back up when zoomed out past the base scale
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.AB
                        || AppContext.getInstance().anime.getPhase() == Anime.Ty.B
                        || AppContext.getInstance().anime.getPhase() == Anime.Ty.E || AppContext.getInstance().anime.getPhase() == Anime.Ty.FINAL)
                {
                    // At or below 1/baseScale, the scale animates back to 1/baseScale and the
                    // position back to (0, dragStart), both with duration animDuration/2.
                    if (getScaleX() <= 1f / baseScale)
                    {
                        addAction(
                                Actions.parallel(
                                        Actions.scaleTo(1f / baseScale, 1f / baseScale,
                                                AppConfig.animDuration / 2.0F),
                                        Actions.moveTo(0, AppConfig.dragStart,
                                                AppConfig.animDuration / 2.0F)));
                    }
                }

                super.touchUp(event, x, y, pointer, button);
            }
        });

        stage.addActor(this);

        resetLayout();
    }

    /**
     * X may move half the scaled image width either side of zero; Y gets the same half-height band
     * shifted by dragStart, the rest position set by resetLayout. Example: a 400-wide image at
     * scale 2 allows X from -400 to 400.
     */
    private void clampToBounds()
    {
        if (getX() < -pageImage.getWidth() * getScaleX() / 2f)
        {
            setX(-pageImage.getWidth() * getScaleX() / 2f);
        }

        if (getX() > pageImage.getWidth() * getScaleX() / 2f)
        {
            setX(pageImage.getWidth() * getScaleX() / 2f);
        }

        if (getY() < -pageImage.getHeight() * getScaleY() / 2f
                + AppConfig.dragStart)
        {
            setY(-pageImage.getHeight() * getScaleY() / 2f
                    + AppConfig.dragStart);
        }

        if (getY() > pageImage.getHeight() * getScaleY() / 2f
                + AppConfig.dragStart)
        {
            setY(pageImage.getHeight() * getScaleY() / 2f
                    + AppConfig.dragStart);
        }
    }

    /**
     * The upper cap is 15 while 1/baseScale is below 15, otherwise 1/baseScale; the lower cap is
     * always 1/(2*baseScale). Example: baseScale 2 allows 0.25 to 15; baseScale 0.05 gives
     * 1/baseScale 20, so 10 to 20. A NaN ratio fails every comparison and ends at the lower cap.
     */
    private float clampScale(float currentDistance, float initialDistance)
    {

        clampedScale = pinchStartScale * currentDistance / initialDistance;

        if (1f / baseScale < 15f)
        {

            if (clampedScale <= 15f && clampedScale >= 1f / (baseScale * 2f))
            {
                return clampedScale;
            }
            else if (clampedScale > 15f)
            {
                return clampedScale = 15f;
            }
            else
            {
                return clampedScale = 1f / (baseScale * 2f);
            }
        }
        else
        {
            if (clampedScale <= 1f / baseScale && clampedScale >= 1f / (baseScale * 2f))
            {

                return clampedScale;
            }
            else if (clampedScale > 1f / baseScale)
            {
                return clampedScale = 1f / baseScale;
            }
            else
            {
                return clampedScale = 1f / (baseScale * 2f);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha)
    {
        super.draw(batch, parentAlpha);
    }

    public void setRegion(TextureRegion pageRegion)
    {
        // Copies into the owned region, then relays out because the texture size may have changed.
        this.pageRegion.setRegion(pageRegion);
        resetLayout();
    }

    public void resetLayout()
    {
        setPosition(0, AppConfig.dragStart);
        setOrigin(0, 0);

        setScale(1f);

        pageImage.setScale(1f);

        // Compares the free area's aspect, panelWidth over the height left after the bottom bar
        // and one button, with the texture's. Example: if that is 480 over 600, ratio 0.8, a
        // 1000x2000 texture (0.5) is relatively narrower, so it is fitted 600 high and 300 wide.
        if (AppConfig.panelWidth / (730.0F - AppConfig.bottomBarHeight - AppConfig.buttonSize)
                > (float) pageRegion.getTexture().getWidth() / pageRegion.getTexture().getHeight())
        { // fit to the available height

            pageImage.setSize((730.0F - AppConfig.bottomBarHeight - AppConfig.buttonSize)
                            * pageRegion.getTexture().getWidth()
                            / pageRegion.getTexture().getHeight(),
                    730.0F - AppConfig.bottomBarHeight - AppConfig.buttonSize);
        }
        else
        { // fit to the panel width

            // This height is pure int arithmetic, so each division truncates: a 1080x1920 screen
            // gives 1080*800/1920 = 450, and a 1000x1500 texture then 450*1500/1000 = 675.
            pageImage.setSize(AppConfig.panelWidth, Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight()
					* pageRegion.getTexture().getHeight()
					/ pageRegion.getTexture().getWidth());

        }

        // The image is centered on the group origin and pivots on its own center, so the group
        // position marks where the page center sits.
        pageImage.setPosition(-pageImage.getWidth() / 2, -pageImage.getHeight()/2);
        pageImage.setOrigin(pageImage.getWidth() / 2,
                pageImage.getHeight() / 2);

        baseScale = (float) pageRegion.getTexture().getWidth()
				/ pageImage.getWidth();

        // libGDX removes an actor from its current parent before adding it, so repeated layouts
        // keep one copy, moved to the end of the children.
        addActor(pageImage);
    }

    public BackgroundImage getPageImage()
    {
        return pageImage;
    }

    /**
     * The image is set to the region's own size, centered on the group origin. With flipY, the
     * negative Y scale mirrors the page vertically at fitScale. moveMode ignores fitScale and uses
     * 1/baseScale.
     */
    public void layoutPage(boolean moveMode, boolean flipY,
                           float fitScale)
    {

        // Back at texture pixel size, so a capture renders the page at source resolution times
        // fitScale.
        pageImage.setSize(pageRegion.getTexture().getWidth(), pageRegion.getTexture().getHeight());
        pageImage.setPosition(-pageImage.getWidth() / 2, -pageImage.getHeight() / 2);
        pageImage.setScale(1f);

        if (moveMode)
        {
            setPosition(0, AppConfig.dragStart);
            setScale(1f / baseScale);
        }
        else
        {
            if (flipY)
            {
                // Origin zero makes the negative Y scale mirror around the stage origin, where the
                // centered image stays centered.
                setPosition(0, 0);
                setOrigin(0, 0);
                setScale(fitScale, -fitScale);
            }
            else
            {
                setPosition(0, 0);

                setScale(fitScale);
            }

        }

    }

}
