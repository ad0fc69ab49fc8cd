package app.ui.levelselect;

import app.util2.AppConfig;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import gui.ClickHandler;
import gui.RegionDrawable;

import layout.Alignment;

import core.AppContext;

import widget.IconButton2;

/**
 * A horizontally scrolling strip of level buttons with an arrow on each side. Subclasses decide
 * what a selection does by implementing onLevelSelected. All textures and the skin come from
 * AppContext.instance().resources.
 */
public abstract class LevelSelectPanel extends Table {
    private final boolean ready = true;
    private final com.badlogic.gdx.scenes.scene2d.g_2 group;
    private final ScrollPane scrollPane;
    private final Table levelTable;
    private final IconButton2 scrollLeftButton;
    private final IconButton2 scrollRightButton;
    private final f_2 levelIcon1;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton1;
    private final f_2 levelIcon10;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton10;
    private final f_2 levelIcon11;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton11;
    private final f_2 levelIcon12;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton12;
    private final f_2 levelIcon13;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton13;
    private final f_2 levelIcon14;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton14;
    private final f_2 levelIcon15;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton15;
    private final f_2 levelIcon2;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton2;
    private final f_2 levelIcon3;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton3;
    private final f_2 levelIcon4;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton4;
    private final f_2 levelIcon5;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton5;
    private final f_2 levelIcon6;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton6;
    private final f_2 levelIcon7;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton7;
    private final f_2 levelIcon8;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton8;
    private final f_2 levelIcon9;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 levelButton9;

    /**
     * Builds the whole panel: the skin, the scroll pane, the buttons, their listeners and the
     * layout. The icons are only placeholders until loadIcons is called.
     */
    public LevelSelectPanel(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        // The skin is fetched from the asset manager inside the super call, so it must already be
        // loaded before any panel is constructed. Every atlas lookup in this constructor has the
        // same requirement for atlasPath.
        super(AppContext.instance().resources.assets.w(AppContext.instance().resources.skinPath, Skin.class));
        this.group = stage;
        this.levelTable = new Table();
        this.scrollPane = new ScrollPane(this.levelTable);
        // With overscroll off on both axes, the strip stops hard at its ends instead of springing
        // past them. This matches the clamped scrollTo calls made by the arrow buttons.
        this.scrollPane.setOverscroll(false, false);
        // Only horizontal scrolling is enabled, so levelTable behaves as a single row wider than
        // the pane. Any drag or fling moves it along x only.
        this.scrollPane.setScrollingDisabled(false, true);
        // The height is twice cellPadding, and the width comes straight from AppConfig.panelWidth.
        // For example, a cellPadding of 40 gives an 80-unit-tall strip.
        setSize(AppConfig.panelWidth, AppConfig.cellPadding * 2.0f);
        // x is minus half the width, which centres the panel on the stage origin. y is
        // selectedIndex + 70 + margin - 400, so with selectedIndex 0 and margin 10 the panel sits
        // at 0 + 70 + 10 - 400 = -320. Changing selectedIndex moves the panel vertically.
        setPosition(-getWidth() / 2.0f, (AppConfig.selectedIndex + 70.0f) + AppConfig.margin - 400.0f);
        this.scrollLeftButton = new IconButton2(new RegionDrawable(new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("back"))));
        this.scrollRightButton = new IconButton2(new RegionDrawable(new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"))));
        // Each button gets its own f_2 instance rather than a shared one, because loadIcons later
        // gives each one a different region through p. Until loadIcons runs, every level button
        // shows the "go" region from the main atlas.
        this.levelIcon1 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton1 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon1);
        this.levelIcon2 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton2 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon2);
        this.levelIcon3 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton3 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon3);
        this.levelIcon4 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton4 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon4);
        this.levelIcon5 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton5 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon5);
        this.levelIcon6 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton6 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon6);
        this.levelIcon7 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton7 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon7);
        this.levelIcon8 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton8 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon8);
        this.levelIcon9 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton9 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon9);
        this.levelIcon10 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton10 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon10);
        this.levelIcon11 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton11 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon11);
        this.levelIcon12 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton12 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon12);
        this.levelIcon13 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton13 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon13);
        this.levelIcon14 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton14 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon14);
        this.levelIcon15 = new f_2(AppContext.instance().resources.assets.w(AppContext.instance().resources.atlasPath, h_2.class).l("go"));
        this.levelButton15 = new com.badlogic.gdx.scenes.scene2d.ui.c_2(this.levelIcon15);
        float f = AppConfig.margin;
        this.scrollLeftButton.x(5.0f * f, 0.0f, f * 5.0f, 0.0f);
        float f2 = AppConfig.margin;
        this.scrollRightButton.x(5.0f * f2, 0.0f, f2 * 5.0f, 0.0f);
        // The scroll buttons only move the pane and ignore AppConfig.isLocked, so they still work
        // while level selection is locked.
        this.scrollLeftButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Moves the horizontal offset by twice scrollStep per click, so a scrollStep of 60
                // shifts the view by 120. The current scrollY is passed back unchanged because
                // vertical scrolling is disabled. The target rectangle is the pane's own size, and
                // scrollTo keeps the result inside the scrollable range, so clicking at an end
                // does not move past it.
                LevelSelectPanel.this.scrollPane.scrollTo(LevelSelectPanel.this.scrollPane.getScrollX() + (AppConfig.scrollStep * 2.0f), LevelSelectPanel.this.scrollPane.getScrollY(), LevelSelectPanel.this.scrollPane.getWidth(), LevelSelectPanel.this.scrollPane.getHeight());
            }
        });
        this.scrollRightButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                LevelSelectPanel.this.scrollPane.scrollTo(LevelSelectPanel.this.scrollPane.getScrollX() - (AppConfig.scrollStep * 2.0f), LevelSelectPanel.this.scrollPane.getScrollY(), LevelSelectPanel.this.scrollPane.getWidth(), LevelSelectPanel.this.scrollPane.getHeight());
            }
        });
        this.levelButton1.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // While AppConfig.isLocked is set, a click does nothing at all: the highlight
                // stays where it was and onLevelSelected is not called. The same check guards all
                // fifteen level listeners.
                if (!AppConfig.isLocked) {
                    // The highlight is moved before the callback, so the clicked button is already
                    // the only outlined one when a subclass handles the selection. The number
                    // passed on is fixed in this listener and does not depend on where the button
                    // sits in levelTable.
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton1);
                    LevelSelectPanel.this.onLevelSelected(1);
                }
            }
        });
        this.levelButton2.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton2);
                    LevelSelectPanel.this.onLevelSelected(2);
                }
            }
        });
        this.levelButton3.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton3);
                    LevelSelectPanel.this.onLevelSelected(3);
                }
            }
        });
        this.levelButton4.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton4);
                    LevelSelectPanel.this.onLevelSelected(4);
                }
            }
        });
        this.levelButton5.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton5);
                    LevelSelectPanel.this.onLevelSelected(5);
                }
            }
        });
        this.levelButton6.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton6);
                    LevelSelectPanel.this.onLevelSelected(6);
                }
            }
        });
        this.levelButton7.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton7);
                    LevelSelectPanel.this.onLevelSelected(7);
                }
            }
        });
        this.levelButton8.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton8);
                    LevelSelectPanel.this.onLevelSelected(8);
                }
            }
        });
        this.levelButton9.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton9);
                    LevelSelectPanel.this.onLevelSelected(9);
                }
            }
        });
        this.levelButton10.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton10);
                    LevelSelectPanel.this.onLevelSelected(10);
                }
            }
        });
        this.levelButton11.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton11);
                    LevelSelectPanel.this.onLevelSelected(11);
                }
            }
        });
        this.levelButton12.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton12);
                    LevelSelectPanel.this.onLevelSelected(12);
                }
            }
        });
        this.levelButton13.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton13);
                    LevelSelectPanel.this.onLevelSelected(13);
                }
            }
        });
        this.levelButton14.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton14);
                    LevelSelectPanel.this.onLevelSelected(14);
                }
            }
        });
        this.levelButton15.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    LevelSelectPanel.this.selectButton(LevelSelectPanel.this.levelButton15);
                    LevelSelectPanel.this.onLevelSelected(15);
                }
            }
        });
        this.levelButton1.d(Alignment.standard);
        this.levelButton2.d(Alignment.standard);
        this.levelButton3.d(Alignment.standard);
        this.levelButton4.d(Alignment.standard);
        this.levelButton5.d(Alignment.standard);
        this.levelButton6.d(Alignment.standard);
        this.levelButton7.d(Alignment.standard);
        this.levelButton8.d(Alignment.standard);
        this.levelButton9.d(Alignment.standard);
        this.levelButton10.d(Alignment.standard);
        this.levelButton11.d(Alignment.standard);
        this.levelButton12.d(Alignment.standard);
        this.levelButton13.d(Alignment.standard);
        this.levelButton14.d(Alignment.standard);
        this.levelButton15.d(Alignment.standard);
        this.levelTable.a(this.levelButton11).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton2).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton3).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton1).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton5).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton4).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton6).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton7).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton8).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton9).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton10).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        this.levelTable.a(this.levelButton12).v(120.0f, 50.0f).n(5.0f, 0.0f, 5.0f, 1.0f);
        // The outer table holds one row, filled left to right: back arrow, scroll pane, forward
        // arrow. Reordering these three calls reorders them on screen.
        a(this.scrollLeftButton).v(45.0f, 70.0f);
        a(this.scrollPane).n(1.0f, 1.0f, 1.0f, 1.0f);
        a(this.scrollRightButton).v(45.0f, 70.0f);
    }

    /**
     * Turns off the outline on all fifteen level buttons, so it clears the current selection no
     * matter which button holds it. Calling it when nothing is selected has no effect.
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
    public abstract void onLevelSelected(int i);

    // The debug outline serves as the selection highlight.
    private void selectButton(com.badlogic.gdx.scenes.scene2d.ui.c_2 button) {
        // Clearing every button first keeps at most one button outlined at any time.
        clearHighlights();
        button.setDebug(true);
    }

    /**
     * Swaps each level icon for its region from the separate icons atlas at iconAtlasPath. That
     * atlas must already be loaded in resources.icons when this is called, whereas the constructor
     * only needs atlasPath and skinPath. This can run any time after construction, because the
     * icons are already attached to their buttons.
     */
    public void loadIcons() {
        this.levelIcon1.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f1"));
        this.levelIcon2.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f2"));
        this.levelIcon3.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f3"));
        this.levelIcon4.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f4"));
        this.levelIcon5.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f5"));
        this.levelIcon6.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f6"));
        this.levelIcon7.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f7"));
        this.levelIcon8.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f8"));
        this.levelIcon9.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f9"));
        this.levelIcon10.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f10"));
        this.levelIcon11.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f11"));
        this.levelIcon12.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f12"));
        this.levelIcon13.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f1"));
        this.levelIcon14.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f1"));
        this.levelIcon15.p(AppContext.instance().resources.icons.w(AppContext.instance().resources.iconAtlasPath, h_2.class).l("f1"));
    }
}
