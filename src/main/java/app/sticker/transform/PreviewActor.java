package app.sticker.transform;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * A sticker preview whose texture a StickerTransformActor can take over, with its style.
 */
public class PreviewActor extends Actor {
    public int style;
}
