/*
 * Shows a vertically scrolling two-column grid whose first cell is a start button and whose other
 * cells are JPG thumbnails loaded on demand through the application's asset holder. On each draw,
 * unless the user is flinging or dragging, updateVisibleThumbnails walks the thumbnail cells.
 * Visible cells whose image has arrived get it swapped in, visible cells still waiting get a load
 * requested, and loaded cells that scrolled out of view are released and shown as a flashing
 * placeholder again. The arrays buttons, thumbnails and loaded are indexed like the table's cells,
 * with cell i showing image i - 1. A JPG loader error switches this updating off.
 */
package gallery.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.graphics.g2d.Batch;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetErrorListener;

import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.overlay.OverlayConstants;

import app.util2.AppConfig;

import app.core.AppContext;

public abstract class JpgGridPane extends ScrollPane {
    /**
     * One cell per image, plus the start cell at index 0.
     */
    private static final int CELL_COUNT = OverlayConstants.jpgCount + 1;
    private final Image[] buttons;
    private final Table table;
    private final TextureRegion[] thumbnails;
    /**
     * loaded[i] is true only while cell i shows its real image rather than the placeholder; it
     * keeps the swap and the release from repeating on every frame.
     */
    private final boolean[] loaded;
    /**
     * Static, so it is shared by every instance; each constructor sets it to 2 before laying out
     * cells, which overrides the initial 4.
     */
    private static int columns = 4;
    private boolean autoUpdate = true;

    public abstract void onStartClicked();
    public abstract void onImageSelected(String imagePath);

    public JpgGridPane(Table table) {
        super(table, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        this.table = table;
        this.setOverscroll(false,false);
        this.setScrollingDisabled(true,false);

        table.align(Align.top);
        buttons = new Image[CELL_COUNT];
        thumbnails = new TextureRegion[CELL_COUNT];
        loaded = new boolean[CELL_COUNT];
        columns = 2;

        for (int i = 0; i < CELL_COUNT; i++) {

            if (i == 0) {
                // START button
                Texture texture = AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.texturePath, Texture.class);
                thumbnails[0] = new TextureRegion(texture);
                buttons[0] = new Image(thumbnails[0]);
                thumbnails[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                buttons[0].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onStartClicked();
                    }

                });

                // Cell side is panelWidth / columns - 10; with a panelWidth of 400 and 2 columns
                // each cell is 190 square.
                table.add(buttons[0]).size(AppConfig.panelWidth/columns-10, AppConfig.panelWidth/columns-10).pad(10, 0, 10, 5);
                buttons[0].setScaling(Scaling.fit);
                loaded[0] = false;
            } else {
                TextureAtlas.AtlasRegion region = AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait");

                thumbnails[i] = new TextureRegion(region);
                buttons[i] = new Image(thumbnails[i]);
                // The placeholder comes from the shared atlas, so this filter is set on the atlas
                // page texture rather than on a per-cell copy.
                thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // Copied per iteration so each listener names its own image; cell 3 selects image
                // 2, given as jpgPrefix followed by 2 and ").jpg".
                final int index = i - 1;
                buttons[i].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onImageSelected(OverlayConstants.jpgPrefix + index + ").jpg");
                    }

                });

                // With two columns a row ends after every odd-indexed cell, so the start cell and
                // cell 1 form the first row, cells 2 and 3 the second, and so on.
                if (i % columns == columns - 1) {
                    table.add(buttons[i]).size(AppConfig.panelWidth/columns-10, AppConfig.panelWidth/columns-10).pad(10, 0, 10, 5).row();
                } else {
                    table.add(buttons[i]).size(AppConfig.panelWidth/columns-10, AppConfig.panelWidth/columns-10).pad(10, 0, 10, 5);

                }

                // flash until loaded
                buttons[i].addAction(Actions.forever(Actions.sequence(Actions.color(Color.SCARLET, 0.2f, Interpolation.pow2In), Actions.color(Color.WHITE, 0.2f, Interpolation.pow2Out))));

                buttons[i].setScaling(Scaling.fit);
                loaded[i] = false;
            }
        }
        // After a load failure the grid stops refreshing and stays as it is; nothing in this class
        // switches updating back on.
        AppContext.getInstance().assets.jpgLoader.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor asset, Throwable e) {
                setAutoUpdate(false);
            }

        });
    }

    /**
     * Clears the asset holder's JPG state first, then returns every thumbnail cell to the flashing
     * placeholder and unmarks it, so the next draw requests visible images afresh.
     */
    public void resetThumbnails() {
        AppContext.getInstance().assets.resetJpgs();
        for (int i = 1; i < CELL_COUNT; i++) {
            thumbnails[i].setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait"));
            thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // flash until loaded; a cell still flashing drops its old flash first
            buttons[i].clearActions();
            buttons[i].addAction(Actions.forever(Actions.sequence(Actions.color(Color.SCARLET, 0.2f, Interpolation.pow2In), Actions.color(Color.WHITE, 0.2f, Interpolation.pow2Out))));
            buttons[i].setScaling(Scaling.fit);
            loaded[i] = false;
        }
    }

    public void updateVisibleThumbnails() {
        for (int i = 1; i < CELL_COUNT; i++) {
            // Table height minus the cell's y gives the distance from the table's top down to the
            // cell's bottom edge; the cell counts as visible when that distance lies between the
            // scroll offset and one cell height past the viewport. For example, with table height
            // 1000, a 200-tall cell at y 700, pane height 400 and scrollY 0, the distance 300 lies
            // within 0 to 600, so the cell is visible. Cell i must be buttons[i], which holds when
            // the table passed in starts empty.
            if ((table.getHeight()-table.getCells().get(i).getActorY() >= getScrollY() && table.getHeight()-table.getCells().get(i).getActorY() <= getScrollY() + getHeight() + table.getCells().get(i).getActorHeight())) {
                if (AppContext.getInstance().assets.isJpgLoaded(i - 1)) {  // use asset loader
                    if (!loaded[i]) {
                        // Stopping the flash leaves the tint wherever the fade had reached, so it
                        // is reset to white.
                        buttons[i].clearActions();
                        buttons[i].setColor(Color.WHITE);
                        thumbnails[i].setRegion(AppContext.getInstance().assets.jpgLoader.get(AppContext.getInstance().assets.jpgPaths[i - 1], Texture.class));
                        thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        // Stretch makes the real image fill the square cell, while the placeholder
                        // keeps fit.
                        buttons[i].setScaling(Scaling.stretch);
                        loaded[i] = true;
                    }
                } else {
                    if (!loaded[i]) {
                        // These calls run again on every frame until isJpgLoaded reports the image
                        // ready.
                        AppContext.getInstance().assets.startJpgLoad(i - 1);
                        AppContext.getInstance().assets.requestJpgLoad(i - 1);
                    }
                }
            } else { // if out of scroll view area
                if (loaded[i]) {
                    // The image is handed back to the asset holder before the cell returns to the
                    // placeholder.
                    AppContext.getInstance().assets.releaseJpg(i - 1);
                    thumbnails[i].setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait"));
                    thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // flash until loaded again
                    buttons[i].addAction(Actions.forever(Actions.sequence(Actions.color(Color.SCARLET, 0.2f, Interpolation.pow2In), Actions.color(Color.WHITE, 0.2f, Interpolation.pow2Out))));
                    buttons[i].setScaling(Scaling.fit);
                    loaded[i] = false;
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (autoUpdate) {
            // Updates are skipped during a fling or drag, so no loads start for cells that only
            // pass through the view.
            if (!isFlinging() && !isDragging()) {
                updateVisibleThumbnails();
            }
        }
    }
    /**
     * Package-private; the loader's error listener uses it to stop updates.
     */
    void setAutoUpdate(boolean update) {
        this.autoUpdate = update;
    }
}
