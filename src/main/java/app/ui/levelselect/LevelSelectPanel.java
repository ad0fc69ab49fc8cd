/*
 * Builds a horizontal strip of level images inside a scroll pane, with one arrow button on each
 * side, all laid out in a single row of this table. The arrows move the strip by a fixed distance,
 * and clicking a level image outlines it and passes its fixed level number to the subclass unless
 * AppConfig.isLocked is set. Each level Image draws from a TextureRegion that this class keeps as
 * a field, so loadIcons can change what every button shows without rebuilding the layout. The
 * constructor needs the skin and the main atlas already loaded in the shared asset manager.
 * loadIcons is a separate, later step that also needs the icon atlas.
 */
package app.ui.levelselect;

import app.util2.AppConfig;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import com.badlogic.gdx.utils.Scaling;

import app.core.AppContext;

import app.ui.widgets.IconButton2;

/**
 * A horizontally scrolling strip of level buttons with an arrow on each side. Subclasses decide
 * what a selection does by implementing onLevelSelected. All textures and the skin come from
 * AppContext.getInstance().assets.
 */
public abstract class LevelSelectPanel extends Table {
    private final boolean ready = true;
    private final Stage stage;
    /**
     * Wraps levelTable. The constructor allows horizontal scrolling only, and the arrow listeners
     * move it by changing its scroll position.
     */
    private final ScrollPane scrollPane;
    /**
     * Holds the level images in one row, because the constructor never calls row() on it and each
     * add places the next cell to the right.
     */
    private final Table levelTable;
    private final IconButton2 scrollLeftButton;
    private final IconButton2 scrollRightButton;
    /**
     * Each levelIconN is the region drawn by levelButtonN. Keeping the region as a field lets
     * loadIcons retarget it in place after the Image is built.
     */
    private final TextureRegion levelIcon1;
    /**
     * A plain Image used as a button. Its ClickListener makes it clickable, and its debug outline
     * marks it as selected.
     */
    private final Image levelButton1;
    private final TextureRegion levelIcon10;
    private final Image levelButton10;
    private final TextureRegion levelIcon11;
    private final Image levelButton11;
    private final TextureRegion levelIcon12;
    private final Image levelButton12;
    private final TextureRegion levelIcon13;
    private final Image levelButton13;
    private final TextureRegion levelIcon14;
    private final Image levelButton14;
    private final TextureRegion levelIcon15;
    private final Image levelButton15;
    private final TextureRegion levelIcon2;
    private final Image levelButton2;
    private final TextureRegion levelIcon3;
    private final Image levelButton3;
    private final TextureRegion levelIcon4;
    private final Image levelButton4;
    private final TextureRegion levelIcon5;
    private final Image levelButton5;
    private final TextureRegion levelIcon6;
    private final Image levelButton6;
    private final TextureRegion levelIcon7;
    private final Image levelButton7;
    private final TextureRegion levelIcon8;
    private final Image levelButton8;
    private final TextureRegion levelIcon9;
    private final Image levelButton9;

    public LevelSelectPanel(Stage stage) {
        // AssetManager.get throws if the skin at skinPath is not loaded yet, so this panel can
        // only be built after asset loading has finished.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        this.levelTable = new Table();
        this.scrollPane = new ScrollPane(this.levelTable);
        // With overscroll off in both directions, the strip stops hard at its ends instead of
        // stretching past them.
        this.scrollPane.setOverscroll(false, false);
        // The arguments are (disableX, disableY), so only horizontal scrolling stays enabled.
        this.scrollPane.setScrollingDisabled(false, true);
        // The height is twice cellPadding, so a cellPadding of 40 would give a panel 80 units
        // tall. The width comes straight from panelWidth.
        setSize(AppConfig.panelWidth, AppConfig.cellPadding * 2.0f);
        // x is minus half the width, which centres the panel on the stage origin. y is
        // bottomBarHeight + 70 + margin - 400, so with bottomBarHeight 0 and margin 10 the panel sits
        // at 0 + 70 + 10 - 400 = -320. Changing bottomBarHeight moves the panel vertically.
        setPosition(-getWidth() / 2.0f, (AppConfig.bottomBarHeight + 70.0f) + AppConfig.margin - 400.0f);
        // findRegion returns null for an unknown name, and copying a null region into new
        // TextureRegion fails here during construction. A renamed "back" or "go" region therefore
        // breaks the panel at build time.
        this.scrollLeftButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        this.scrollRightButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        // Each button gets its own TextureRegion instance rather than a shared one, because loadIcons
        // later gives each one a different region through setRegion. Until loadIcons runs, every level button
        // shows the "go" region from the main atlas.
        this.levelIcon1 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton1 = new Image(this.levelIcon1);
        this.levelIcon2 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton2 = new Image(this.levelIcon2);
        this.levelIcon3 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton3 = new Image(this.levelIcon3);
        this.levelIcon4 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton4 = new Image(this.levelIcon4);
        this.levelIcon5 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton5 = new Image(this.levelIcon5);
        this.levelIcon6 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton6 = new Image(this.levelIcon6);
        this.levelIcon7 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton7 = new Image(this.levelIcon7);
        this.levelIcon8 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton8 = new Image(this.levelIcon8);
        this.levelIcon9 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton9 = new Image(this.levelIcon9);
        this.levelIcon10 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton10 = new Image(this.levelIcon10);
        this.levelIcon11 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton11 = new Image(this.levelIcon11);
        this.levelIcon12 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton12 = new Image(this.levelIcon12);
        this.levelIcon13 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton13 = new Image(this.levelIcon13);
        this.levelIcon14 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton14 = new Image(this.levelIcon14);
        this.levelIcon15 = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"));
        this.levelButton15 = new Image(this.levelIcon15);
        // Pads the arrows by five margins above and below and nothing at the sides. With a margin
        // of 10 that is 50 on top and 50 underneath.
        this.scrollLeftButton.pad(5.0f * AppConfig.margin, 0.0f, AppConfig.margin * 5.0f, 0.0f);
        this.scrollRightButton.pad(5.0f * AppConfig.margin, 0.0f, AppConfig.margin * 5.0f, 0.0f);
        // Scrolls left by twice scrollStep. The target rectangle is as wide as the pane and sits
        // left of the current view, so scrollTo makes its left edge the new scroll position.
        // ScrollPane clamps that position to its range, so with scrollStep 60 a scrollX of 300
        // becomes 180, while a scrollX of 50 would give -70 and stops at 0.
        this.scrollLeftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                LevelSelectPanel.this.scrollPane.scrollTo(LevelSelectPanel.this.scrollPane.getScrollX() - (AppConfig.scrollStep * 2.0f), LevelSelectPanel.this.scrollPane.getScrollY(), LevelSelectPanel.this.scrollPane.getWidth(), LevelSelectPanel.this.scrollPane.getHeight());
            }
        });
        // Mirror of the left arrow. It targets scrollX plus twice scrollStep, so with scrollStep
        // 60 the view moves from 180 to 300, and it stops at the pane's maximum scroll instead of
        // going past the end.
        this.scrollRightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                LevelSelectPanel.this.scrollPane.scrollTo(LevelSelectPanel.this.scrollPane.getScrollX() + (AppConfig.scrollStep * 2.0f), LevelSelectPanel.this.scrollPane.getScrollY(), LevelSelectPanel.this.scrollPane.getWidth(), LevelSelectPanel.this.scrollPane.getHeight());
            }
        });
        // Each level listener passes a hard-coded 1-based number rather than the image's position
        // in the table. Reordering the add calls later would change the layout but not the number
        // each image reports.
        this.levelButton1.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // isLocked is read at click time, not captured at construction, so changing it
                // later blocks or allows clicks at once. While it is true, a click neither changes
                // the outline nor calls onLevelSelected.
                if (!AppConfig.isLocked) {
                    // The highlight is moved before the callback, so an onLevelSelected override
                    // that inspects or clears highlights sees the new selection already in place.
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton1);
                    LevelSelectPanel.this.onLevelSelected(1);
                }
            }
        });
        this.levelButton2.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton2);
                    LevelSelectPanel.this.onLevelSelected(2);
                }
            }
        });
        this.levelButton3.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton3);
                    LevelSelectPanel.this.onLevelSelected(3);
                }
            }
        });
        this.levelButton4.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton4);
                    LevelSelectPanel.this.onLevelSelected(4);
                }
            }
        });
        this.levelButton5.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton5);
                    LevelSelectPanel.this.onLevelSelected(5);
                }
            }
        });
        this.levelButton6.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton6);
                    LevelSelectPanel.this.onLevelSelected(6);
                }
            }
        });
        this.levelButton7.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton7);
                    LevelSelectPanel.this.onLevelSelected(7);
                }
            }
        });
        this.levelButton8.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton8);
                    LevelSelectPanel.this.onLevelSelected(8);
                }
            }
        });
        this.levelButton9.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton9);
                    LevelSelectPanel.this.onLevelSelected(9);
                }
            }
        });
        this.levelButton10.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton10);
                    LevelSelectPanel.this.onLevelSelected(10);
                }
            }
        });
        this.levelButton11.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton11);
                    LevelSelectPanel.this.onLevelSelected(11);
                }
            }
        });
        this.levelButton12.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton12);
                    LevelSelectPanel.this.onLevelSelected(12);
                }
            }
        });
        this.levelButton13.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton13);
                    LevelSelectPanel.this.onLevelSelected(13);
                }
            }
        });
        this.levelButton14.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton14);
                    LevelSelectPanel.this.onLevelSelected(14);
                }
            }
        });
        this.levelButton15.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton15);
                    LevelSelectPanel.this.onLevelSelected(15);
                }
            }
        });
        // Scaling.fit keeps each icon's aspect ratio inside its cell. A 100 by 100 region in a 120
        // by 50 cell is drawn 50 by 50 and centred, because Image centres by default.
        this.levelButton1.setScaling(Scaling.fit);
        this.levelButton2.setScaling(Scaling.fit);
        this.levelButton3.setScaling(Scaling.fit);
        this.levelButton4.setScaling(Scaling.fit);
        this.levelButton5.setScaling(Scaling.fit);
        this.levelButton6.setScaling(Scaling.fit);
        this.levelButton7.setScaling(Scaling.fit);
        this.levelButton8.setScaling(Scaling.fit);
        this.levelButton9.setScaling(Scaling.fit);
        this.levelButton10.setScaling(Scaling.fit);
        this.levelButton11.setScaling(Scaling.fit);
        this.levelButton12.setScaling(Scaling.fit);
        this.levelButton13.setScaling(Scaling.fit);
        this.levelButton14.setScaling(Scaling.fit);
        this.levelButton15.setScaling(Scaling.fit);
        // Each cell is fixed at 120 by 50, padded 5 above and below, 0 on the left and 1 on the
        // right. A cell therefore takes 121 by 60, and the strip's scrollable width is the sum of
        // those cell widths.
        this.levelTable.add(this.levelButton1).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton2).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton3).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton4).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton5).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton6).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton7).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton8).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton9).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton10).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton11).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.add(this.levelButton12).size(120.0f, 50.0f).pad(5.0f, 0.0f, 5.0f, 1.0f);
        // The outer table gets three cells in one row: left arrow, scroll pane, right arrow. The
        // arrows are fixed at 45 by 70 and the pane has 1 unit of padding on every side.
        add(this.scrollLeftButton).size(45.0f, 70.0f);
        add(this.scrollPane).pad(1.0f, 1.0f, 1.0f, 1.0f);
        add(this.scrollRightButton).size(45.0f, 70.0f);
    }

    /**
     * Turns the debug outline off on all fifteen level images. It is public so that code outside
     * the panel can drop the visible selection, for example when the selected level is no longer
     * valid.
     */
    public void clearHighlights() {
        this.levelButton1.setDebug(false);
        this.levelButton2.setDebug(false);
        this.levelButton3.setDebug(false);
        this.levelButton4.setDebug(false);
        this.levelButton5.setDebug(false);
        this.levelButton6.setDebug(false);
        this.levelButton7.setDebug(false);
        this.levelButton8.setDebug(false);
        this.levelButton9.setDebug(false);
        this.levelButton10.setDebug(false);
        this.levelButton11.setDebug(false);
        this.levelButton12.setDebug(false);
        this.levelButton13.setDebug(false);
        this.levelButton14.setDebug(false);
        this.levelButton15.setDebug(false);
    }

    // Called with the 1-based number of the level button that was clicked.
    public abstract void onLevelSelected(int level);

    // The debug outline serves as the selection highlight.
    private void selectButton(Image button) {
        // Clearing every image first means the clicked image ends up as the only one this class
        // has outlined, even when the same image is clicked twice.
        clearHighlights();
        button.setDebug(true);
    }

    /**
     * Swaps each level icon for its region from the separate icons atlas at iconAtlasPath. That
     * atlas must already be loaded in the asset manager when this is called, whereas the constructor
     * only needs atlasPath and skinPath. This can run any time after construction, because the
     * icons are already attached to their buttons.
     */
    public void loadIcons() {
        // setRegion copies the atlas region's texture and coordinates into the existing levelIconN
        // object, so the matching Image shows the new icon without being rebuilt. An unknown
        // region name makes findRegion return null, and setRegion(null) then fails at this call,
        // leaving earlier icons already changed and later ones still showing "go".
        this.levelIcon1.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f1"));
        this.levelIcon2.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f2"));
        this.levelIcon3.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f3"));
        this.levelIcon4.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f4"));
        this.levelIcon5.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f5"));
        this.levelIcon6.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f6"));
        this.levelIcon7.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f7"));
        this.levelIcon8.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f8"));
        this.levelIcon9.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f9"));
        this.levelIcon10.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f10"));
        this.levelIcon11.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f11"));
        this.levelIcon12.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f12"));
        this.levelIcon13.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f1"));
        this.levelIcon14.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f1"));
        this.levelIcon15.setRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.iconAtlasPath, TextureAtlas.class).findRegion("f1"));
    }
}
