/*
 * A sticker page whose grid loads its images from the clothes folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The clothes stickers.
 */
public abstract class ClothesPage extends StickerPage {
    public ClothesPage(Table table) {
        super(table, "clothes");
    }
}
