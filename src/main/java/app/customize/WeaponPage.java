/*
 * A sticker page for weapons that hands its table and "weapon" to StickerPage.
 */
package app.customize;

import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * The weapon stickers.
 */
public abstract class WeaponPage extends StickerPage {
    public WeaponPage(Table table) {
        super(table, "weapon");
    }
}
