/*
 * A group that shows the scene region as a fixed back image, with a front overlay image inside a
 * content group that the user can pan and pinch-zoom. Gestures change only the content group, and
 * only while the Anime phase is OVERLAY_MENU. Pinch scales come from the scale held at touch down,
 * and positions are clamped to half the scaled image size. layoutImages and relayout fit both
 * images into the area above the bottom bar and set the shared static zoomLimit, the number of
 * region pixels per displayed unit. applyView then switches the images to the texture's pixel size
 * for a capture and multiplies the content offset by zoomLimit, which keeps the overlay's
 * placement in pixel terms. loadImage swaps the front texture and lays everything out again.
 */
package app.overlay;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import app.util2.AppConfig;
import app.core.AppContext;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.graphics.g2d.Batch;
import app.widgets.BackgroundImage;
import photo.smile.comic.pirate.Anime;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class ZoomPanel extends Group {
    /**
     * Static, so every ZoomPanel shares it. Each layoutImages or relayout overwrites it, and
     * computeScale and applyView read it.
     */
    public static float zoomLimit = 1.0f;
    /**
     * A separate TextureRegion copied from the scene region, so setRegion changes this copy and
     * not AppContext's region.
     */
    private final TextureRegion region;
    /**
     * Starts as a copy of the scene region; loadImage replaces its texture with the loaded photo.
     */
    private final TextureRegion frontRegion;
    private final BackgroundImage backImage;
    private final BackgroundImage frontImage;
    private final Group contentGroup;
    private final ShapeRenderer shapes;
    private final boolean locked;
    private final Vector2 anchor;
    private final Vector2 panOffset;
    private final Stage owner;
    /**
     * The content group's scale at the last touch down, which the pinch multiplies by the
     * finger-distance ratio.
     */
    private float currentScale;
    private float clampedScale;

    public ZoomPanel(Stage owner) {
        contentGroup = new Group();
        shapes = new ShapeRenderer();
        this.locked = false;
        anchor = new Vector2(0.0f, 0.0f);
        panOffset = new Vector2(0.0f, 0.0f);
        this.owner = owner;
        // A global libGDX setting: shaders no longer throw when a uniform they lack is set.
        ShaderProgram.pedantic = false;
        region = new TextureRegion(AppContext.getInstance().currentRegion);
        frontRegion = new TextureRegion(AppContext.getInstance().currentRegion);
        backImage = new BackgroundImage(region);
        backImage.setMode(5);
        frontImage = new BackgroundImage(frontRegion);
        // Only the front image goes in the content group, so pans and zooms move the overlay while
        // the back image stays put.
        contentGroup.addActor(frontImage);
        contentGroup.addListener(new ActorGestureListener() {
            @Override
            public void pan(InputEvent event, float x, float y, float velocityX, float velocityY) {
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.OVERLAY_MENU) {
                    // Adds the last two pan arguments times the X scale to the position, on both
                    // axes. At scale 2, arguments of 3 and -1 move the group by 6 and -2.
                    contentOf(ZoomPanel.this).setPosition(contentOf(ZoomPanel.this).getX() + contentOf(ZoomPanel.this).getScaleX() * velocityX, contentOf(ZoomPanel.this).getY() + contentOf(ZoomPanel.this).getScaleX() * velocityY);
                }

                super.pan(event, x, y, velocityX, velocityY);
            }

            @Override
            public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
                // The anchor is the midpoint of where the two fingers first touched, turned into
                // this panel's coordinates by the content group's transform.
                float midX = (initialPointer1.x + initialPointer2.x) / 2.0f;
                float midY = (initialPointer1.y + initialPointer2.y) / 2.0f;
                anchorOf(ZoomPanel.this).set(midX, midY);
                contentOf(ZoomPanel.this).localToParentCoordinates(anchorOf(ZoomPanel.this));
                if (AppContext.getInstance().anime.getPhase() == Anime.Ty.OVERLAY_MENU) {
                    contentOf(ZoomPanel.this).setScale(computeScaleOf(ZoomPanel.this, pointer1.dst(pointer2), initialPointer1.dst(initialPointer2)));
                    // Worked x: midpoint 100, width 300, scale 2 and anchor 50 give (-100 + 300) *
                    // 2 + 50 = 450, which clampPan then limits.
                    contentOf(ZoomPanel.this).setPosition((-midX + contentOf(ZoomPanel.this).getWidth()) * contentOf(ZoomPanel.this).getScaleX() + anchorOf(ZoomPanel.this).x, (-midY + contentOf(ZoomPanel.this).getHeight()) * contentOf(ZoomPanel.this).getScaleY() + anchorOf(ZoomPanel.this).y);
                    clampOf(ZoomPanel.this);
                }

                super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Stops any running action and records the scale, so a pinch started now is
                // measured from this scale.
                contentOf(ZoomPanel.this).clearActions();
                assignScaleOf(ZoomPanel.this, contentOf(ZoomPanel.this).getScaleX());
                super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
            }
        });
        owner.addActor(this);
        layoutImages();
    }

    static Group contentOf(ZoomPanel zoomPanel) {
        return zoomPanel.contentGroup;
    }

    static Vector2 anchorOf(ZoomPanel zoomPanel) {
        return zoomPanel.anchor;
    }

    static void assignScaleOf(ZoomPanel zoomPanel, float scale) {
        zoomPanel.currentScale = scale;
    }

    static void clampOf(ZoomPanel zoomPanel) {
        zoomPanel.clampPan();
    }

    static float computeScaleOf(ZoomPanel zoomPanel, float fingerDistance, float initialDistance) {
        return zoomPanel.computeScale(fingerDistance, initialDistance);
    }

    /**
     * Keeps contentGroup x in [-width*scaleX/2, width*scaleX/2] and y likewise. For example, width
     * 400 at scale 2 allows x from -400 to 400.
     */
    private void clampPan() {
        if (contentGroup.getX() < -frontImage.getWidth() * contentGroup.getScaleX() / 2f) {
            contentGroup.setX(-frontImage.getWidth() * contentGroup.getScaleX() / 2f);
        }

        if (contentGroup.getX() > frontImage.getWidth() * contentGroup.getScaleX() / 2f) {
            contentGroup.setX(frontImage.getWidth() * contentGroup.getScaleX() / 2f);
        }

        if (contentGroup.getY() < -frontImage.getHeight() * contentGroup.getScaleY() / 2f) {
            contentGroup.setY(-frontImage.getHeight() * contentGroup.getScaleY() / 2f);
        }

        if (contentGroup.getY() > frontImage.getHeight() * contentGroup.getScaleY() / 2f) {
            contentGroup.setY(frontImage.getHeight() * contentGroup.getScaleY() / 2f);
        }

    }

    // Keeps the pinch scale between half the fit scale and an upper bound
    private float computeScale(float fingerDistance, float initialDistance) {
        // A zero initial distance gives infinity, which falls into the upper clamp. When
        // 1/zoomLimit is under 15, the range is [1/(2*zoomLimit), 15]; zoomLimit 4 gives [0.125,
        // 15]. Otherwise the upper bound is 1/zoomLimit; zoomLimit 0.05 gives [10, 20].
        float newScale = currentScale * fingerDistance / initialDistance;
        clampedScale = newScale;
        if (1.0f / zoomLimit < 15.0f) {
            if (newScale <= 15.0f && newScale >= 1.0f / (zoomLimit * 2.0f)) {
                return newScale;
            } else {
                if (newScale > 15.0f) {
                    clampedScale = 15.0f;
                    return 15.0f;
                } else {
                    clampedScale = 1.0f / (zoomLimit * 2.0f);
                    return 1.0f / (zoomLimit * 2.0f);
                }
            }
        } else if (newScale <= 1.0f / zoomLimit && newScale >= 1.0f / (zoomLimit * 2.0f)) {
            return newScale;
        } else {
            if (newScale > 1.0f / zoomLimit) {
                clampedScale = 1.0f / zoomLimit;
                return 1.0f / zoomLimit;
            } else {
                clampedScale = 1.0f / (zoomLimit * 2.0f);
                return 1.0f / (zoomLimit * 2.0f);
            }
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
    }

    /**
     * Copies the new region's texture and bounds into the panel's own region and lays it out
     * again; the front image's region is left unchanged.
     */
    public void setRegion(TextureRegion newRegion) {
        region.setRegion(newRegion);
        layoutImages();
    }

    public void layoutImages() {
        // The panel and content group lose any earlier position, origin and scale before the sizes
        // are worked out again.
        setPosition(0.0f, (AppConfig.bottomBarHeight + 70.0F - AppConfig.buttonSize) / 2.0F);
        setOrigin(0.0F, 0.0F);
        setScale(1.0F);
        contentGroup.setPosition(0.0f, 0.0f);
        contentGroup.setOrigin(0.0F, 0.0F);
        contentGroup.setScale(1.0F);
        backImage.setScale(1.0f);
        frontImage.setScale(1.0f);

        // Compares the available area's ratio with the region's. For example, panelWidth 480 with 600
        // available and a ratio of 0.5 takes the first branch and sizes the images 300x600.
        if (AppConfig.panelWidth / (730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize) > (float) region.getRegionWidth() / region.getRegionHeight()) {
            backImage.setSize((730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize) * region.getRegionWidth() / region.getRegionHeight(), 730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize);
            frontImage.setSize((730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize) * region.getRegionWidth() / region.getRegionHeight(), 730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize);
        } else {
            // This branch uses only int arithmetic, so each division truncates. A 1080x1920 screen
            // gives 1080 * 800 / 1920 = 450, and a 2000x1000 region then gives 450 * 1000 / 2000 =
            // 225 as the height.
            backImage.setSize(AppConfig.panelWidth, Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight() * region.getRegionHeight() / region.getRegionWidth());
            frontImage.setSize(AppConfig.panelWidth, Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight() * region.getRegionHeight() / region.getRegionWidth());

        }
        // Centring both images on the group origin, with their own origins at their centres, makes
        // zoom and clamping work about the centre of the picture.
        backImage.setPosition(-backImage.getWidth() / 2, -backImage.getHeight() / 2);
        backImage.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);
        frontImage.setPosition(-frontImage.getWidth() / 2, -frontImage.getHeight() / 2);
        frontImage.setOrigin(frontImage.getWidth() / 2, frontImage.getHeight() / 2);
        // For example, 2000 region pixels over width 500 gives 4, so pinch scale is kept in [0.125, 15].
        zoomLimit = region.getRegionWidth() / backImage.getWidth();
        // The back image is added before the content group, so the overlay draws on top of it.
        addActor(backImage);
        addActor(contentGroup);
    }

    /**
     * Same sizing as layoutImages, but it keeps the current children and adds none.
     */
    public void relayout() {
        setPosition(0.0f, (AppConfig.bottomBarHeight + 70.0F - AppConfig.buttonSize) / 2.0F);
        setOrigin(0.0F, 0.0F);
        setScale(1.0F);
        contentGroup.setPosition(0.0f, 0.0f);
        contentGroup.setOrigin(0.0F, 0.0F);
        contentGroup.setScale(1.0F);
        backImage.setScale(1.0f);
        frontImage.setScale(1.0f);
        if (AppConfig.panelWidth / (730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize) > (float) region.getRegionWidth() / region.getRegionHeight()) {
            backImage.setSize((730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize) * region.getRegionWidth() / region.getRegionHeight(), 730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize);
            frontImage.setSize((730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize) * region.getRegionWidth() / region.getRegionHeight(), 730.0f - AppConfig.bottomBarHeight - AppConfig.buttonSize);
        } else {
            backImage.setSize(AppConfig.panelWidth, Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight() * region.getRegionHeight() / region.getRegionWidth());
            frontImage.setSize(AppConfig.panelWidth, Gdx.graphics.getWidth() * 800 / Gdx.graphics.getHeight() * region.getRegionHeight() / region.getRegionWidth());

        }
        backImage.setPosition(-backImage.getWidth() / 2, -backImage.getHeight() / 2);
        backImage.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);
        frontImage.setPosition(-frontImage.getWidth() / 2, -frontImage.getHeight() / 2);
        frontImage.setOrigin(frontImage.getWidth() / 2, frontImage.getHeight() / 2);
        zoomLimit = region.getRegionWidth() / backImage.getWidth();
    }

    public BackgroundImage getFrontImage() {
        return frontImage;
    }

    public BackgroundImage getBackImage() {
        return backImage;
    }

    /**
     * The images take the full texture's pixel size rather than the region's. The content offset
     * is multiplied by zoomLimit, so x 30 with zoomLimit 4 becomes 120, and the content scale is
     * kept.
     */
    public void applyView(boolean fitToPanel, boolean flipVertical) {
        backImage.setSize(region.getTexture().getWidth(), region.getTexture().getHeight());
        backImage.setPosition(-backImage.getWidth() / 2, -backImage.getHeight() / 2);
        backImage.setOrigin(backImage.getWidth() / 2, backImage.getHeight() / 2);
        backImage.setScale(1.0f);
        frontImage.setSize(region.getTexture().getWidth(), region.getTexture().getHeight());
        frontImage.setPosition(-frontImage.getWidth() / 2, -frontImage.getHeight() / 2);
        contentGroup.setPosition(contentGroup.getX() * zoomLimit, contentGroup.getY() * zoomLimit);
        contentGroup.setScale(contentGroup.getScaleX(), contentGroup.getScaleY());
        if (fitToPanel) {
            setPosition(0.0f, AppConfig.dragStart);
            // Scaling by 1/zoomLimit shrinks the pixel-sized images back to their on-screen size.
            setScale(1.0f / zoomLimit);
        } else if (flipVertical) {
            setPosition(0.0f, 0.0f);
            setOrigin(0.0F, 0.0F);
            // A Y scale of -1 about the origin mirrors the panel vertically for the capture.
            setScale(1.0f, -1.0F);
        } else {
            setPosition(0.0f, 0.0f);
            setScale(1.0f);
        }

    }

    public void setCaptureMode(boolean capturing) {
        // Capture mode: the images are captured without their debug outlines.
        backImage.setDebug(!capturing);
        frontImage.setDebug(!capturing);
    }

    public void setImageAlpha(float alpha) {
        // Only the front overlay is tinted, white with the given alpha, so the back image always
        // stays opaque.
        frontImage.setColor(1.0f, 1.0f, 1.0f, alpha);

    }

    public void loadImage(String path, int mode) {
        // The shared scene texture is never disposed here. Only a texture loaded earlier by this
        // method is released before it is replaced; the copy made before any photo has none.
        if (frontRegion.getTexture() == null || frontRegion.getTexture() == AppContext.getInstance().currentRegion.getTexture()) {
            frontRegion.setRegion(new Texture(path));
            // layoutImages sizes the front image from the back region's ratio, so the loaded photo
            // is stretched to the scene's proportions.
            layoutImages();
        } else {
            frontRegion.getTexture().dispose();

            frontRegion.setRegion(new Texture(path));
            layoutImages();
        }
        frontImage.setMode(mode);
        // Adds back the front image that setFrame removed, and makes sure the content group is in
        // this panel again.
        contentGroup.addActor(frontImage);
        addActor(contentGroup);


    }
}
