package app.sticker.transform;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A sticker picture inside its own group: the group carries the sticker's scale and rotation
 * around the sticker centre, the image its size, tint and colour adjustments. The image's debug
 * flag marks the sticker as selected.
 */
public class StickerImage extends Group {

    private final AdjustedImage image;

    public StickerImage(Stage stage, Sprite sprite, boolean debug) {
        image = new AdjustedImage(sprite);
        image.setDebug(debug);
        addActor(image);
    }

    public AdjustedImage getImage() {
        return image;
    }

    /**
     * The picture with the adjustment values the sticker keeps and copies to its replacements.
     */
    public static class AdjustedImage extends Image {
        public float brightness, contrast, saturation, hue, exposure, warmth, tint, highlights,
                shadows, vignette;
        public int style;

        public AdjustedImage(Sprite sprite) {
            super(sprite);
        }
    }
}
