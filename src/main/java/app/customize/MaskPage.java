/*
 * A sticker page whose grid loads images from the mask folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The mask stickers.
 */
public abstract class MaskPage extends StickerPage {
    public MaskPage(Table table) {
        super(table, "mask");
    }
}
