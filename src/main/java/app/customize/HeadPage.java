/*
 * A sticker page whose grid loads images from the head folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The head stickers.
 */
public abstract class HeadPage extends StickerPage {
    public HeadPage(Table table) {
        super(table, "head");
    }
}
