package app.sticker;

import com.badlogic.gdx.graphics.Texture;

/**
 * The theme role on AppContext: the photo the reader shows when a sub-screen fades back to it.
 */
public interface Theme {
    Texture getFadeColor();
}
