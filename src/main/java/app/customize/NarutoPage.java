/*
 * A sticker page whose grid loads its images from the naruto folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The naruto stickers.
 */
public abstract class NarutoPage extends StickerPage {
    public NarutoPage(Table table) {
        super(table, "naruto");
    }
}
