/*
 * A sticker page whose grid loads its images from the chakra folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The chakra stickers.
 */
public abstract class ChakraPage extends StickerPage {
    public ChakraPage(Table table) {
        super(table, "chakra");
    }
}
