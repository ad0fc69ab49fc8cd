/*
 * Draws one sprite stretched over the actor's bounds and tinted by the actor's colour and the
 * parent's alpha; the constructor centres the actor on its parent's origin.
 */
package app.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Draws a sprite over its bounds, centred on its parent's origin.
 */
public class OverlayImage extends Actor {
    private final Sprite sprite;

    public OverlayImage(Sprite sprite) {
        this.sprite = sprite;
        setSize(sprite.getWidth(), sprite.getHeight());
        setPosition(-getWidth() / 2, -getHeight() / 2);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        sprite.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        // The bounds are copied into the sprite on every draw, so later position or size changes
        // on the actor show at once.
        sprite.setBounds(getX(), getY(), getWidth(), getHeight());
        sprite.draw(batch);
    }
}
