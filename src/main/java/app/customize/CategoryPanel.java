/*
 * Builds a horizontal strip of twelve two-line tab labels inside a scroll pane, with a back button
 * on the left and a forward button on the right, and reports tab taps to a subclass. Each tab's
 * listener first recolours the tabs through highlightTab, so only the tapped one is chartreuse and
 * outlined. It then calls onCategorySelected with an index from 3 to 14. The two buttons only
 * shift the pane's horizontal scroll. Every handler is gated by the shared active flag, and the
 * strip is added to the given stage during construction.
 */
package app.customize;

import app.core.AppContext;
import app.sticker.AppSettings;
import app.util2.AppConfig;
import app.ui.widgets.IconButton2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Subclasses supply onCategorySelected; apart from the label colours, the panel keeps no record of
 * which tab is selected.
 */
public abstract class CategoryPanel extends Table {
    /**
     * Gate read by every click handler before it acts; it starts true and nothing in this class
     * changes it.
     */
    private boolean active = true;
    private final Stage stage;
    /**
     * Single row of tab labels used as the scroll pane's widget, so whatever part of its width
     * does not fit in the pane is what scrolls.
     */
    private final Table content;
    private final ScrollPane scrollPane;
    private final IconButton2 scrollBackButton;
    private final IconButton2 scrollForwardButton;
    /**
     * Each tab label is also the click target for its category; the twelve are laid out in field
     * order.
     */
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


    public CategoryPanel(Stage stage) {
        // The skin comes from the shared asset manager, whose get throws if skinPath has not been
        // loaded yet, so loading must finish before this panel is built.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        content = new Table();
        scrollPane = new ScrollPane(content);
        // No overscroll on either axis, so a drag stops at the ends instead of springing past
        // them.
        scrollPane.setOverscroll(false, false);
        // Arguments are x then y: horizontal scrolling stays on and vertical scrolling is
        // disabled, since the tabs form a single row.
        scrollPane.setScrollingDisabled(false, true);

        // Height is 700 × 0.1 = 70, the same as the 70-unit tab and button cells.
        setSize(AppConfig.panelWidth, 700 * 0.1f);
        // An x of minus half the width centres the panel on x = 0; y is bottomBarHeight +
        // bottomOffset + margin − 400, the same expression CustomizeDialog uses for its own y.
        setPosition(-getWidth() / 2f, AppConfig.bottomBarHeight + AppSettings.bottomOffset + AppConfig.margin - 800 * 0.5f);

        // Icons come from the atlas regions named "back" and "go", so the atlas at atlasPath must
        // already be loaded.
        scrollBackButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        scrollForwardButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

        // The newline puts the bracketed number above the category name, giving two-line labels
        // that setAlignment later centres.
        tabNaruto = new Label("[1]\nnaruto", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabChakra = new Label("[2]\nchakra", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabClothes = new Label("[3]\nclothes", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabPower = new Label("[4]\npower", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabEmoji = new Label("[5]\nemoji", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabEffect = new Label("[6]\neffect", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabEyes = new Label("[7]\neyes", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabMouth = new Label("[8]\nmouth", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabMask = new Label("[9]\nmask", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabHead = new Label("[10]\nhead", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabWeapon = new Label("[11]\nweapon", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        tabOthers = new Label("[12]\nothers", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));


        // Five margins of padding above and below each button, and none at the sides.
        scrollBackButton.pad(5 * AppConfig.margin, 0, 5 * AppConfig.margin, 0);
        scrollForwardButton.pad(5 * AppConfig.margin, 0, 5 * AppConfig.margin, 0);

        // Each tap moves the view by twice scrollStep; with a scrollStep of 50 that is 100 units.
        // Passing the pane's own size makes scrollTo target exactly the shifted viewport. scrollTo
        // clamps to the scroll range, so a tap at either end leaves the view where it is.
        scrollBackButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active)
                    scrollPane.scrollTo(scrollPane.getScrollX() - AppConfig.scrollStep * 2f, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
            }
        });
        // This mirrors the handler above and adds the same step.
        scrollForwardButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active)
                    scrollPane.scrollTo(scrollPane.getScrollX() + AppConfig.scrollStep * 2f, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
            }
        });
        // Tab n (label text [n]) reports index n + 2, so the first tab sends 3 and the twelfth
        // sends 14, matching the page indices in CustomizeDialog. The highlight runs before the
        // callback, so the tab is marked even when the callback ignores the tap.
        tabNaruto.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabNaruto);
                    onCategorySelected(3);
                }
            }
        });
        tabChakra.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabChakra);
                    onCategorySelected(4);
                }
            }
        });
        tabClothes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabClothes);
                    onCategorySelected(5);
                }
            }
        });

        tabPower.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabPower);
                    onCategorySelected(6);
                }
            }
        });
        tabEmoji.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabEmoji);
                    onCategorySelected(7);
                }
            }
        });
        tabEffect.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabEffect);
                    onCategorySelected(8);
                }
            }
        });
        tabEyes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabEyes);
                    onCategorySelected(9);
                }
            }
        });
        tabMouth.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabMouth);
                    onCategorySelected(10);
                }
            }
        });
        tabMask.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabMask);
                    onCategorySelected(11);
                }
            }
        });
        tabHead.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabHead);
                    onCategorySelected(12);
                }
            }
        });
        tabWeapon.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabWeapon);
                    onCategorySelected(13);
                }
            }
        });
        tabOthers.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active) {
                    highlightTab(tabOthers);
                    onCategorySelected(14);
                }
            }
        });

        // Align.center centres both text lines inside the label's 85 by 70 cell.
        tabNaruto.setAlignment(Align.center);
        tabChakra.setAlignment(Align.center);
        tabClothes.setAlignment(Align.center);
        tabPower.setAlignment(Align.center);
        tabEmoji.setAlignment(Align.center);
        tabEffect.setAlignment(Align.center);
        tabEyes.setAlignment(Align.center);
        tabMouth.setAlignment(Align.center);
        tabMask.setAlignment(Align.center);
        tabHead.setAlignment(Align.center);
        tabWeapon.setAlignment(Align.center);
        tabOthers.setAlignment(Align.center);

        // Each cell is fixed at 85 by 70, with 3 units of padding above and below and 1 on the
        // right. Each tab therefore takes 86 units across, and the twelve span 12 × 86 = 1032
        // units of scrollable row.
        content.add(tabNaruto).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabChakra).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabClothes).size(85, 70).pad(3, 0, 3, 1);

        content.add(tabPower).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabEmoji).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabEffect).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabEyes).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabMouth).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabMask).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabHead).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabWeapon).size(85, 70).pad(3, 0, 3, 1);
        content.add(tabOthers).size(85, 70).pad(3, 0, 3, 1);

        // The order of the cells sets the layout: scrollBackButton sits left of the pane and
        // scrollForwardButton right of it.
        add(scrollBackButton).size(45, 70);
        // The pane cell has a 1-unit pad on every side and no fixed size, unlike the two 45 by 70
        // button cells.
        add(scrollPane).pad(1, 1, 1, 1);
        add(scrollForwardButton).size(45, 70);

        // The panel joins the stage root at once; when CustomizeDialog later adds it to a table
        // cell, scene2d's addActor detaches it from the root and reparents it.
        stage.addActor(this);

        // At construction only the first tab is coloured, and it has no outline, matching
        // CustomizeDialog's initial category of 3.
        tabNaruto.setColor(Color.CHARTREUSE);
    }

    /**
     * Receives 3 to 14 from the tab handlers, and only while active is true, after the tapped tab
     * has been highlighted.
     */
    public abstract void onCategorySelected(int index);

    /**
     * Sets all twelve labels to white and clears every outline before marking the chosen label, so
     * afterwards exactly one tab is chartreuse and outlined.
     */
    private void highlightTab(Label selectedTab) {
        tabNaruto.setColor(Color.WHITE);
        tabChakra.setColor(Color.WHITE);
        tabClothes.setColor(Color.WHITE);

        tabPower.setColor(Color.WHITE);
        tabEmoji.setColor(Color.WHITE);
        tabEffect.setColor(Color.WHITE);
        tabEyes.setColor(Color.WHITE);
        tabMouth.setColor(Color.WHITE);
        tabMask.setColor(Color.WHITE);
        tabHead.setColor(Color.WHITE);
        tabWeapon.setColor(Color.WHITE);
        tabOthers.setColor(Color.WHITE);

        clearDebug();

        selectedTab.setColor(Color.CHARTREUSE);
        // setDebug(true) draws scene2d's debug outline around the label, which serves here as the
        // selection frame.
        selectedTab.setDebug(true);

    }

    /**
     * Public so that CustomizeDialog can drop the outline when it hides. The colours are left as
     * they are, so the chartreuse tab stays marked for the next opening.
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
