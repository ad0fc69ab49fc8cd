/*
 * A sticker page whose grid loads its images from the mouth folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The mouth stickers.
 */
public abstract class MouthPage extends StickerPage {
    public MouthPage(Table table) {
        super(table, "mouth");
    }
}
