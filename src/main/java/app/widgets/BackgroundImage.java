package app.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * An Image that draws the very region object it is given, so later changes to that region show
 * at once. It can be drawn mirrored, and it carries the draw mode and effect values its owners set.
 */
public class BackgroundImage extends Image {
    private final TextureRegion region;
    private int mode;
    private boolean mirrored;
    private boolean active;
    private float intensity = 1f;
    /** Effect values beside mode and intensity (see EffectShader), used while active. */
    private int blend = 1;
    private float brightness = 1f;
    private float tilesX = 1f, tilesY = 1f;

    public BackgroundImage(TextureRegion region) {
        super(region);
        this.region = region;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public void setBlend(int blend) {
        this.blend = blend;
    }

    public void setBrightness(float brightness) {
        this.brightness = brightness;
    }

    public void setTiles(float tilesX, float tilesY) {
        this.tilesX = tilesX;
        this.tilesY = tilesY;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (mirrored) region.flip(true, false);
        if (active && batch.isDrawing()) {
            ShaderProgram previous = batch.getShader();
            EffectShader.begin(batch, region, mode, intensity, blend, brightness, tilesX, tilesY);
            super.draw(batch, parentAlpha);
            batch.setShader(previous);
        } else {
            super.draw(batch, parentAlpha);
        }
        if (mirrored) region.flip(true, false);
    }
}
