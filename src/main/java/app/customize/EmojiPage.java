/*
 * A sticker page whose grid loads its images from the emoji folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The emoji stickers.
 */
public abstract class EmojiPage extends StickerPage {
    public EmojiPage(Table table) {
        super(table, "emoji");
    }
}
