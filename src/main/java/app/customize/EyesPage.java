/*
 * A sticker page whose grid loads images from the eyes folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The eyes stickers.
 */
public abstract class EyesPage extends StickerPage {
    public EyesPage(Table table) {
        super(table, "eyes");
    }
}
