package app.sticker;

import com.badlogic.gdx.utils.Align;

/**
 * Layout values of the sticker editor's world, which is the menu's world doubled: the heights of
 * the top and bottom bars the zoomed canvas snaps between, and where the canvas sits in its layer.
 * CreditsMenu sets the insets from the screen layout.
 */
public class StickerSettings {
    public static float topInset;
    public static float bottomInset;
    public static int alignment = Align.center;
}
