/*
 * Builds a vertical scrolling grid for one sticker category: a close image first, then
 * stickerCount stickers loaded at once through the shared AssetManager. Clicking a sticker passes
 * its file path to onItemSelected, and clicking the close image calls onClose. Subclasses supply
 * the category and both callbacks.
 */
package app.customize;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.core.AppContext;
import app.util2.AppConfig;

/**
 * A scrolling grid of one category's sticker images, like gallery/ui's grid panes: cell 0 closes
 * the picker, cell i picks sticker i, whose path is its queueID.
 */
public abstract class StickerPage extends ScrollPane {
    public static String stickerPath = "dohoa/sticker/";
    public static int stickerCount = 6;
    private static final int columns = 4;

    public abstract void onItemSelected(String queueID);

    public abstract void onClose();

    public StickerPage(Table table, String category) {
        // Needs the shared assets loaded in AppContext before any page is built.
        super(table, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        setOverscroll(false, false);
        setScrollingDisabled(true, false);
        table.align(Align.top);
        AssetManager manager = AppContext.getInstance().assets.manager;
        // The cell side is a quarter of the panel width less 10; with a width of 480 it would be
        // 110.
        float cell = AppConfig.panelWidth / columns - 10;

        Image close = new Image(manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"));
        close.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                onClose();
            }
        });
        table.add(close).size(cell, cell).pad(10, 0, 10, 5);
        for (int i = 1; i <= stickerCount; i++) {
            final String path = stickerPath + category + "/(" + i + ").png";
            // finishLoadingAsset blocks until this texture is ready, so the first page built for a
            // category may stall, while later ones reuse the loaded textures.
            if (!manager.isLoaded(path)) {
                manager.load(path, Texture.class);
                manager.finishLoadingAsset(path);
            }
            Texture texture = manager.get(path, Texture.class);
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Image sticker = new Image(texture);
            sticker.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    onItemSelected(path);
                }
            });
            // The close image holds column 0, so sticker i sits in column i mod 4. Sticker 3 ends
            // the first row and sticker 7 ends the next.
            if (i % columns == columns - 1) {
                table.add(sticker).size(cell, cell).pad(10, 0, 10, 5).row();
            } else {
                table.add(sticker).size(cell, cell).pad(10, 0, 10, 5);
            }
        }
    }

    /** Back to the top of the grid. */
    public void reset() {
        // updateVisualScroll makes the jump to the top show at once instead of scrolling there
        // smoothly.
        setScrollY(0);
        updateVisualScroll();
    }
}
