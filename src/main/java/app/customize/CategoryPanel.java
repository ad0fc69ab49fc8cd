package app.customize;

import app.core.AppContext;
import app.sticker.AppSettings;
import app.util2.AppConfig;
import app.widget.IconButton2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import j2.e_2;
import j2.l_2;

/**
 * A horizontal strip of twelve category tabs between two scroll buttons. onCategorySelected
 * receives the tab's shown number plus two: tab [1] reports 3 and tab [12] reports 14.
 * CustomizeDialog switches pages only for exactly 3 to 14, so both lists must stay in step.
 */
public abstract class CategoryPanel extends Table {
    /**
     * Every tab and scroll click checks this flag. Nothing in this class clears it, so clicks are
     * handled from construction on.
     */
    private boolean active = true;
    private final g_2 stage;
    private final Table content;
    private final ScrollPane scrollPane;
    private final IconButton2 scrollRightButton;
    private final IconButton2 scrollLeftButton;
    private final Label tabNaruto;
    private final Label tabChakra;
    private final Label tabClothes;

    private final Label tabPower;
    private final Label tabEmoji;
    private final Label tabEffect;
    private final Label tabEyes;
    private final Label tabMouth;
    private final Label tabMask;
    private final Label tabHead;
    private final Label tabWeapon;
    private final Label tabOthers;


    public CategoryPanel(g_2 stage) {
        super(AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        this.stage = stage;
        content = new Table();
        scrollPane = new ScrollPane(content);
        // With overscroll off and vertical scrolling disabled, the tab row only moves sideways and
        // stops at its ends.
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(false, true);

        // The height is 700 * 0.1 = 70, the same 70 used for every tab and scroll-button cell, so
        // the row fills the panel exactly.
        setSize(AppConfig.panelWidth, 700 * 0.1f);
        // Putting the left edge at minus half the width centres the panel on x = 0. The y
        // expression is the one CustomizeDialog uses, so both start from the same bottom-left
        // corner.
        setPosition(-getWidth() / 2f, AppSettings.topOffset + AppSettings.bottomOffset + AppConfig.margin - 800 * 0.5f);

        scrollRightButton = new IconButton2(new l_2(new f_2(AppContext.get().assets.manager.w(AppContext.get().assets.atlasPath, TextureAtlas.class).l("back"))));
        scrollLeftButton = new IconButton2(new l_2(new f_2(AppContext.get().assets.manager.w(AppContext.get().assets.atlasPath, TextureAtlas.class).l("go"))));

        tabNaruto = new Label("[1]\nnaruto", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabChakra = new Label("[2]\nchakra", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabClothes = new Label("[3]\nclothes", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabPower = new Label("[4]\npower", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabEmoji = new Label("[5]\nemoji", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabEffect = new Label("[6]\neffect", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabEyes = new Label("[7]\neyes", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabMouth = new Label("[8]\nmouth", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabMask = new Label("[9]\nmask", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabHead = new Label("[10]\nhead", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabWeapon = new Label("[11]\nweapon", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        tabOthers = new Label("[12]\nothers", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));


        scrollRightButton.x(5 * AppConfig.margin, 0, 5 * AppConfig.margin, 0);
        scrollLeftButton.x(5 * AppConfig.margin, 0, 5 * AppConfig.margin, 0);

        // Each tap moves the view by twice scrollStep; with a scrollStep of 40 that is 80 units.
        // Passing the pane's own size makes scrollTo target exactly the shifted viewport. scrollTo
        // clamps to the scroll range, so a tap at either end leaves the view where it is.
        scrollRightButton.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active)
                    scrollPane.scrollTo(scrollPane.getScrollX() + AppConfig.scrollStep * 2f, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
            }
        });
        // This mirrors the handler above and subtracts the same step.
        scrollLeftButton.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active)
                    scrollPane.scrollTo(scrollPane.getScrollX() - AppConfig.scrollStep * 2f, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
            }
        });
        // Each tab highlights itself before notifying. The highlight therefore moves even when the
        // subclass ignores the number, as it does for a repeated tab.
        tabNaruto.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabNaruto);
                    // 3 is the first category number, and the tabs count up in order to 14 for
                    // tabOthers.
                    onCategorySelected(3);
                }
            }
        });
        tabChakra.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabChakra);
                    onCategorySelected(4);
                }
            }
        });
        tabClothes.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabClothes);
                    onCategorySelected(5);
                }
            }
        });

        tabPower.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabPower);
                    onCategorySelected(6);
                }
            }
        });
        tabEmoji.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabEmoji);
                    onCategorySelected(7);
                }
            }
        });
        tabEffect.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabEffect);
                    onCategorySelected(8);
                }
            }
        });
        tabEyes.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabEyes);
                    onCategorySelected(9);
                }
            }
        });
        tabMouth.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabMouth);
                    onCategorySelected(10);
                }
            }
        });
        tabMask.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabMask);
                    onCategorySelected(11);
                }
            }
        });
        tabHead.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabHead);
                    onCategorySelected(12);
                }
            }
        });
        tabWeapon.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabWeapon);
                    onCategorySelected(13);
                }
            }
        });
        tabOthers.addListener(new e_2() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabOthers);
                    onCategorySelected(14);
                }
            }
        });

        tabNaruto.f(1);
        tabChakra.f(1);
        tabClothes.f(1);
        tabPower.f(1);
        tabEmoji.f(1);
        tabEffect.f(1);
        tabEyes.f(1);
        tabMouth.f(1);
        tabMask.f(1);
        tabHead.f(1);
        tabWeapon.f(1);
        tabOthers.f(1);

        // All twelve cells share the size 85 by 70 and the same padding, so the row is twelve
        // equal cells wide.
        content.a(tabNaruto).v(85, 70).n(3, 0, 3, 1);
        content.a(tabChakra).v(85, 70).n(3, 0, 3, 1);
        content.a(tabClothes).v(85, 70).n(3, 0, 3, 1);

        content.a(tabPower).v(85, 70).n(3, 0, 3, 1);
        content.a(tabEmoji).v(85, 70).n(3, 0, 3, 1);
        content.a(tabEffect).v(85, 70).n(3, 0, 3, 1);
        content.a(tabEyes).v(85, 70).n(3, 0, 3, 1);
        content.a(tabMouth).v(85, 70).n(3, 0, 3, 1);
        content.a(tabMask).v(85, 70).n(3, 0, 3, 1);
        content.a(tabHead).v(85, 70).n(3, 0, 3, 1);
        content.a(tabWeapon).v(85, 70).n(3, 0, 3, 1);
        content.a(tabOthers).v(85, 70).n(3, 0, 3, 1);

        // The order of the cells sets the layout: scrollRightButton sits left of the pane and
        // scrollLeftButton right of it.
        a(scrollRightButton).v(45, 70);
        a(scrollPane).n(1, 1, 1, 1);
        a(scrollLeftButton).v(45, 70);

        // The panel adds itself to the stage it was given.
        stage.Y(this);

        // tabNaruto starts highlighted to match CustomizeDialog's first page and initial category
        // 3. It gets no debug mark until a tab is tapped.
        tabNaruto.setColor(Color.t);
    }

    /**
     * This is called on each tab tap while active is set, with a category number from 3 to 14.
     */
    public abstract void onCategorySelected(int index);

    /**
     * Marks a single tab. Every tab first gets the same plain colour and loses its debug lines,
     * and only then does the chosen one get the other colour and the debug lines. Reversing the
     * order would clear the mark just set.
     */
    private void highlightTab(Label 选中项) {
        Color 未选中 = Color.e;
        tabNaruto.setColor(未选中);
        tabChakra.setColor(未选中);
        tabClothes.setColor(未选中);

        tabPower.setColor(未选中);
        tabEmoji.setColor(未选中);
        tabEffect.setColor(未选中);
        tabEyes.setColor(未选中);
        tabMouth.setColor(未选中);
        tabMask.setColor(未选中);
        tabHead.setColor(未选中);
        tabWeapon.setColor(未选中);
        tabOthers.setColor(未选中);

        clearDebug();

        选中项.setColor(Color.t);
        选中项.setDebug(true);

    }

    /**
     * This drops the debug mark from every tab but leaves their colours unchanged. CustomizeDialog
     * calls it when it closes.
     */
    public void clearDebug() {
        tabNaruto.setDebug(false);
        tabChakra.setDebug(false);
        tabClothes.setDebug(false);

        tabPower.setDebug(false);
        tabEmoji.setDebug(false);
        tabEffect.setDebug(false);
        tabEyes.setDebug(false);
        tabMouth.setDebug(false);
        tabMask.setDebug(false);
        tabHead.setDebug(false);
        tabWeapon.setDebug(false);
        tabOthers.setDebug(false);
    }
}
