/*
 * A sticker page whose grid loads its images from the power folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The power stickers.
 */
public abstract class PowerPage extends StickerPage {
    public PowerPage(Table table) {
        super(table, "power");
    }
}
