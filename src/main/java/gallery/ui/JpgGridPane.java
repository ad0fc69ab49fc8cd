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

import render.RenderBatch;

import scene.ClickHandler;

import layout.Alignment;

import loading.LoadEvent;
import loading.LoadListener;

import easing.Easing;

import actions.ActionBuilder;

import app.overlay.OverlayConstants;

import app.util2.AppConfig;

import app.AppContext;

/**
 * Scrolling grid whose cell 0 starts the flow and whose cell i shows JPG i - 1. It loads
 * thumbnails on sight and releases them off screen.
 */
public abstract class JpgGridPane extends ScrollPane {
    /**
     * The extra slot holds the start button at index 0.
     */
    private static final int PAGE_COUNT = OverlayConstants.jpgCount + 1;
    private final Image[] buttons;
    private final Table table;
    private final TextureRegion[] thumbnails;
    private final boolean[] loaded;
    /**
     * Static and shared across instances; each constructor resets it to 2.
     */
    private static int columns = 4;
    private boolean autoUpdate = true;

    public abstract void onStartClicked();
    public abstract void onImageSelected(String imagePath);

    public JpgGridPane(Table table) {
        super(table, AppContext.getInstance().game.assets.get(AppContext.getInstance().game.skinPath, Skin.class));

        this.table = table;
        this.setOverscroll(false,false);
        this.setScrollingDisabled(true,false);

        table.d(2);
        buttons = new Image[PAGE_COUNT];
        thumbnails = new TextureRegion[PAGE_COUNT];
        loaded = new boolean[PAGE_COUNT];
        // Must be set before the loop, since sizes and row breaks depend on it; a panelWidth of
        // 300 gives 140-wide cells.
        columns = 2;

        for (int i = 0; i < PAGE_COUNT; i++) {

            if (i == 0) {
                // START button
                Texture texture = AppContext.getInstance().game.assets.get(AppContext.getInstance().game.texturePath, Texture.class);
                thumbnails[0] = new TextureRegion(texture);
                buttons[0] = new Image(thumbnails[0]);
                thumbnails[0].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

                buttons[0].addListener(new ClickHandler() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onStartClicked();
                    }

                });

                table.add(buttons[0]).v(AppConfig.panelWidth/columns-10, AppConfig.panelWidth/columns-10).n(10, 0, 10, 5);
                buttons[0].d(Alignment.pending);
                loaded[0] = false;
            } else {
                TextureAtlas.AtlasRegion region = AppContext.getInstance().game.assets.get(AppContext.getInstance().game.atlasPath, TextureAtlas.class).findRegion("wait");

                thumbnails[i] = new TextureRegion(region);
                buttons[i] = new Image(thumbnails[i]);
                thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                // Offset by one for the start button in cell 0; the final copy keeps each listener
                // bound to its own image.
                final int index = i - 1;
                buttons[i].addListener(new ClickHandler() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        onImageSelected(OverlayConstants.jpgPrefix + index + ").jpg");
                    }

                });

                // The start button occupies a grid cell, so with 2 columns cells 1, 3, 5 close
                // their rows.
                if (i % columns == columns - 1) {
                    table.add(buttons[i]).v(AppConfig.panelWidth/columns-10, AppConfig.panelWidth/columns-10).n(10, 0, 10, 5).r();
                } else {
                    table.add(buttons[i]).v(AppConfig.panelWidth/columns-10, AppConfig.panelWidth/columns-10).n(10, 0, 10, 5);

                }

                // flash until loaded
                buttons[i].addAction(ActionBuilder.forever(ActionBuilder.sequence(ActionBuilder.color(Color.F, 0.2f, Easing.fadeIn), ActionBuilder.color(Color.e, 0.2f, Easing.fadeOut))));

                buttons[i].d(Alignment.pending);
                loaded[i] = false;
            }
        }
        // Any load failure disables per-frame updates for this pane; only setAutoUpdate re-enables
        // them.
        AppContext.getInstance().game.jpgLoader.addLoadListener(new LoadListener() {
            @Override
            public void onLoadFailed(LoadEvent event, Throwable e) {
                setAutoUpdate(false);
            }

        });
    }

    /**
     * Puts all image cells back to the flashing placeholder; the start button keeps its texture.
     */
    public void resetThumbnails() {
        AppContext.getInstance().game.resetJpgs();
        for (int i = 1; i < PAGE_COUNT; i++) {
            thumbnails[i].setRegion(AppContext.getInstance().game.assets.get(AppContext.getInstance().game.atlasPath, TextureAtlas.class).findRegion("wait"));
            thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // flash until loaded
            buttons[i].addAction(ActionBuilder.forever(ActionBuilder.sequence(ActionBuilder.color(Color.F, 0.2f, Easing.fadeIn), ActionBuilder.color(Color.e, 0.2f, Easing.fadeOut))));
            buttons[i].d(Alignment.pending);
            loaded[i] = false;
        }
    }

    public void updateVisibleThumbnails() {
        for (int i = 1; i < PAGE_COUNT; i++) {
            // Loading and release follow this visibility window, so only on-screen cells hold a
            // loaded texture.
            if ((table.getHeight()-table.getCells().get(i).h() >= getScrollY() && table.getHeight()-table.getCells().get(i).h() <= getScrollY() + getHeight() + table.getCells().get(i).g())) {
                if (AppContext.getInstance().game.isJpgLoaded(i - 1)) {  // use asset loader
                    if (!loaded[i]) {
                        // Stops the endless flash before the texture is swapped in, so the colour
                        // settles instead of cycling.
                        buttons[i].clearActions();
                        buttons[i].setColor(Color.e);
                        thumbnails[i].o(AppContext.getInstance().game.jpgLoader.get(AppContext.getInstance().game.jpgPaths[i - 1], Texture.class));
                        thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                        buttons[i].d(Alignment.ready);
                        loaded[i] = true;
                    }
                } else {
                    if (!loaded[i]) {
                        // Repeated every frame until isJpgLoaded reports true, so these calls must
                        // tolerate repeats.
                        AppContext.getInstance().game.startJpgLoad(i - 1);
                        AppContext.getInstance().game.requestJpgLoad(i - 1);
                    }
                }
            } else { // if out of scroll view area
                // Release applies only to loaded cells; an in-flight load for a cell leaving the
                // view continues.
                if (loaded[i]) {
                    AppContext.getInstance().game.releaseJpg(i - 1);
                    thumbnails[i].setRegion(AppContext.getInstance().game.assets.get(AppContext.getInstance().game.atlasPath, TextureAtlas.class).findRegion("wait"));
                    thumbnails[i].getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                    // flash until loaded again
                    buttons[i].addAction(ActionBuilder.forever(ActionBuilder.sequence(ActionBuilder.color(Color.F, 0.2f, Easing.fadeIn), ActionBuilder.color(Color.e, 0.2f, Easing.fadeOut))));
                    buttons[i].d(Alignment.pending);
                    loaded[i] = false;
                }
            }
        }
    }

    @Override
    public void draw(RenderBatch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (autoUpdate) {
            // Deferred during fling or drag so passing cells do not each start a load.
            if (!isFlinging() && !isDragging()) {
                updateVisibleThumbnails();
            }
        }
    }
    void setAutoUpdate(boolean update) {
        this.autoUpdate = update;
    }
}
