/*
 * Mirrors JpgGridPane for PNG images: a vertically scrolling two-column grid with a start button
 * in cell 0 and on-demand PNG thumbnails in the other cells. On each draw that is not part of a
 * fling or drag, updateVisibleThumbnails swaps arrived images into visible cells, requests loads
 * for visible cells still waiting, and releases loaded cells that have left the view, putting the
 * flashing placeholder back. The buttons, thumbnails and loaded arrays follow the table's cell
 * order, and cell i shows image i - 1. Any PNG loader error turns the per-frame updating off.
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

public abstract class PngGridPane extends ScrollPane {
    /**
     * The extra slot at index 0 is the start button.
     */
    private static final int CELL_COUNT = OverlayConstants.pngCount + 1;
    private final Image[] buttons;
    private final Table table;
    private final TextureRegion[] thumbnails;
    /**
     * Marks which cells currently show their real image, so the swap-in and the release each
     * happen once per visit to or from the view.
     */
    private final boolean[] loaded;
    /**
     * Shared by all instances as a static; every constructor resets it to 2 before building the
     * layout.
     */
    private static int columns = 4;
    private boolean autoUpdate = true;

    public abstract void onStartClicked();
    public abstract void onImageSelected(String imagePath);

    public PngGridPane(Table table) {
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

                // Each cell is a square of side panelWidth / columns - 10, for example 190 for a
                // panelWidth of 400.
                table.add(buttons[0]).size(AppConfig.panelWidth/columns-10, AppConfig.panelWidth/columns-10).pad(10, 0, 10, 5);
                buttons[0].setScaling(Scaling.fit);
                loaded[0] = false;
            } else {
                TextureAtlas.AtlasRegion region = AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("wait");

                thumbnails[i] = new TextureRegion(region);
                buttons[i] = new Image(thumbnails[i]);
                // This sets the filter on the atlas page that the placeholder region belongs to.
                thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // A fresh final copy per iteration gives each listener its own image number; cell
                // 1 selects image 0, given as pngPrefix followed by 0 and ").png".
                final int index = i - 1;
                buttons[i].addListener(new ClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onImageSelected(OverlayConstants.pngPrefix + index + ").png");
                    }

                });

                // The row break follows every cell whose index is odd when there are two columns,
                // pairing the start cell with cell 1 on the first row.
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
        // Once loading fails, refreshing stops for good in this class; cells keep whatever they
        // show at that moment.
        AppContext.getInstance().assets.pngLoader.setErrorListener(new AssetErrorListener() {
            @Override
            public void error(AssetDescriptor asset, Throwable e) {
                setAutoUpdate(false);
            }
        });
    }

    /**
     * Resets the asset holder's PNG state, then puts every thumbnail cell back to the flashing
     * placeholder with loaded cleared; clearing actions first stops a second flash being stacked
     * on a cell that is still flashing.
     */
    public void resetThumbnails() {
        AppContext.getInstance().assets.resetPngs();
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
            // Visibility compares the cell's distance from the table top (table height minus cell
            // y) with the scrolled window, padded by one cell height. With scrollY 500, pane
            // height 400 and cells 200 tall, a distance of 450 is below 500 and counts as scrolled
            // out of view, while 1000 is within 500 to 1100 and counts as visible. Cell indices
            // match array indices only if the table had no cells beforehand.
            if ((table.getHeight()-table.getCells().get(i).getActorY() >= getScrollY() && table.getHeight()-table.getCells().get(i).getActorY() <= getScrollY() + getHeight() + table.getCells().get(i).getActorHeight())) {
                if (AppContext.getInstance().assets.isPngLoaded(i - 1)) {  // use asset loader
                    if (!loaded[i]) {
                        buttons[i].clearActions();
                        // Clearing the flash can stop mid-fade, so the tint is put back to white.
                        buttons[i].setColor(Color.WHITE);
                        thumbnails[i].setRegion(AppContext.getInstance().assets.pngLoader.get(AppContext.getInstance().assets.pngPaths[i - 1], Texture.class));
                        thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        // The real thumbnail is stretched over the whole square, unlike the fitted
                        // placeholder.
                        buttons[i].setScaling(Scaling.stretch);
                        loaded[i] = true;
                    }
                } else {
                    if (!loaded[i]) {
                        // Repeated on every frame while the cell stays visible and isPngLoaded
                        // reports false.
                        AppContext.getInstance().assets.startPngLoad(i - 1);
                        AppContext.getInstance().assets.requestPngLoad(i - 1);
                    }
                }
            } else { // if out of scroll view area
                if (loaded[i]) {
                    // The image goes back to the asset holder before the placeholder is restored.
                    AppContext.getInstance().assets.releasePng(i - 1);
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
            // Loads are requested only once scrolling has settled, not for cells that flash past
            // during a fling or drag.
            if (!isFlinging() && !isDragging()) {
                updateVisibleThumbnails();
            }
        }
    }
    /**
     * Package-private; called by the PNG loader's error listener.
     */
    void setAutoUpdate(boolean update) {
        this.autoUpdate = update;
    }
}
