/*
 * A sticker page whose grid loads its images from the effect folder.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The effect stickers.
 */
public abstract class EffectPage extends StickerPage {
    public EffectPage(Table table) {
        super(table, "effect");
    }
}
