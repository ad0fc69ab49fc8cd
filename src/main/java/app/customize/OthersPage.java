/*
 * A sticker page whose grid loads its images from the others folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The others stickers.
 */
public abstract class OthersPage extends StickerPage {
    public OthersPage(Table table) {
        super(table, "others");
    }
}
