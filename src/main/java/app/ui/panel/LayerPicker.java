/*
 * Builds a one-row bar of five selectable text labels in a horizontally scrolling pane, flanked by
 * left and right arrow buttons that scroll it. When the bar is enabled and AppConfig.isLocked is
 * false, clicking a label turns every label white and drops every debug outline. It then colors
 * and outlines only the clicked label. Overlay1 starts colored but without an outline until a
 * label is clicked.
 */
package app.ui.panel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.AppContext;
import app.ui.widgets.IconButton2;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import app.util2.AppConfig;

public abstract class LayerPicker extends Table {
    /**
     * Gates both scroll buttons and all label clicks; while it is false, those clicks are ignored.
     */
    private boolean enabled = true;
    private final Stage stage;

    // UI Components
    private final Table content;
    /**
     * Wraps the label row; scrolling is horizontal only and stops at the content edges without
     * overscroll.
     */
    private final ScrollPane scrollPane;
    private final IconButton2 scrollLeftButton, scrollRightButton;
    private final Label normalLabel, overlay1Label, overlay2Label, overlay3Label, overlay4Label;

    public LayerPicker(Stage stage) {
        // The skin from the shared asset manager styles the Table and each label, so it must
        // already be loaded when this constructor runs.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        // Initialize UI Components
        content = new Table();
        scrollPane = new ScrollPane(content);
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(false, true);


        // The 70 px height matches the 70 px cells used for the labels and buttons below.
        setSize(AppConfig.panelWidth, 70.0F);

        // Shifting left by half the width centers the panel on x = 0; for example, panelWidth 400
        // gives x = -200. The y value adds 70 and margin to bottomBarHeight, then subtracts 400.
        setPosition(-getWidth() / 2.0F, AppConfig.bottomBarHeight + 70.0F + AppConfig.margin - 400.0F);



        // Arrow icons come from the atlas regions named back and go; the left button shows back.
        scrollLeftButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        scrollRightButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

        normalLabel = new Label("Normal", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlay1Label = new Label("Overlay1", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlay2Label = new Label("Overlay2", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlay3Label = new Label("Overlay3", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlay4Label = new Label("Overlay4", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        // Initialize Layout
        scrollLeftButton.pad(AppConfig.margin*5, 0,AppConfig.margin*5, 0);
        scrollRightButton.pad(AppConfig.margin*5, 0,AppConfig.margin*5, 0);


        // Add Event Listeners
        scrollLeftButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    // Each click moves the row by twice scrollStep; for example, a step of 50
                    // shifts it 100 px.
                    scrollPane.scrollTo(scrollPane.getScrollX() - AppConfig.scrollStep*2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        scrollRightButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    // Mirrors the left button by adding twice scrollStep to the current scroll x.
                    // ScrollPane keeps the value within the content width, so repeated clicks at
                    // the end stop moving the row.
                    scrollPane.scrollTo(scrollPane.getScrollX() + AppConfig.scrollStep*2,scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        normalLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Label clicks need both the picker enabled and the global lock off, whereas the
                // scroll buttons only check enabled.
                if (enabled&&!AppConfig.isLocked) {
                    highlightLabel(normalLabel);
                }
            }
        });
        overlay1Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled&&!AppConfig.isLocked) {
                    highlightLabel(overlay1Label);
                }
            }
        });
        overlay2Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled&&!AppConfig.isLocked) {
                    highlightLabel(overlay2Label);
                }
            }
        });
        overlay3Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled&&!AppConfig.isLocked) {
                    highlightLabel(overlay3Label);
                }
            }
        });
        overlay4Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled&&!AppConfig.isLocked) {
                    highlightLabel(overlay4Label);
                }
            }
        });

        normalLabel.setAlignment(Align.center);
        overlay1Label.setAlignment(Align.center);
        overlay2Label.setAlignment(Align.center);
        overlay3Label.setAlignment(Align.center);
        overlay4Label.setAlignment(Align.center);

           // Each label cell is 85 by 70 with 1 px of right padding and 3 px above and below. The
           // five labels therefore need 5 times 86 = 430 px of width and 76 px of height.
           content.add(normalLabel).size(85.0F, 70.0F).pad(3.0F, 0.0F, 3.0F, 1.0F);
           content.add(overlay1Label).size(85.0F, 70.0F).pad(3.0F, 0.0F, 3.0F, 1.0F);
           content.add(overlay2Label).size(85.0F, 70.0F).pad(3.0F, 0.0F, 3.0F, 1.0F);
           content.add(overlay3Label).size(85.0F, 70.0F).pad(3.0F, 0.0F, 3.0F, 1.0F);
           content.add(overlay4Label).size(85.0F, 70.0F).pad(3.0F, 0.0F, 3.0F, 1.0F);

           // The row runs left button, scroll pane, right button, and the buttons take 47 and 50
           // px of width once padding is added.
           add(scrollLeftButton).size(45.0F, 70.0F).pad(1.0F, 1.0F, 1.0F, 1.0F);
           add(scrollPane).pad(4.0F, 1.0F, 4.0F, 1.0F);
           add(scrollRightButton).size(45.0F, 70.0F).pad(1.0F, 1.0F, 1.0F, 4.0F);

           // Overlay1 starts out selected
           overlay1Label.setColor(Color.CHARTREUSE);

    }

    /**
     * Resets all five labels before marking the selection, so afterwards exactly one label is
     * chartreuse and outlined. Clicking the selected label again leaves the same state.
     */
    private void highlightLabel(Label selectedLabel) {
        // Reset the color of all labels
        normalLabel.setColor(Color.WHITE);
        overlay1Label.setColor(Color.WHITE);
        overlay2Label.setColor(Color.WHITE);
        overlay3Label.setColor(Color.WHITE);
        overlay4Label.setColor(Color.WHITE);

        // Outlines use scene2d debug drawing, and clearing them here keeps the previous selection
        // from staying outlined.
        clearDebugOutlines();
        // Set the color of the selected label
        selectedLabel.setColor(Color.CHARTREUSE);

        // Outline the selected label
        selectedLabel.setDebug(true);
    }

    /**
     * Turns off the debug outline on all five labels without changing their colors.
     */
    public void clearDebugOutlines() {
        normalLabel.setDebug(false);
        overlay1Label.setDebug(false);
        overlay2Label.setDebug(false);
        overlay3Label.setDebug(false);
        overlay4Label.setDebug(false);
    }

}
