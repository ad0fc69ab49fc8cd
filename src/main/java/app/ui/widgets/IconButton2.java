package app.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * The icon button that can also be a caption alone (the aspect-ratio choices).
 */
public class IconButton2 extends IconButton {
    public IconButton2(String text) {
        super(text, null);
    }

    public IconButton2(Drawable icon) {
        super(icon);
    }

    public IconButton2(String text, Drawable icon) {
        super(text, icon);
    }
}
