package app.sticker.transform;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A placed sticker whose texture a StickerTransformActor can take over, with its style.
 */
public class StickerActor extends Actor {
    public int style;
}
