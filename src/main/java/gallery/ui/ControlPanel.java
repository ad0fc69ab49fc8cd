/*
 * Builds a fixed-height horizontal strip holding a back button, a sideways-scrolling row of two
 * tab labels and a go button, and adds itself to the given stage as soon as it is built. The back
 * and go buttons shift the row's scroll position. Clicking a label highlights it alone and passes
 * its tab number to the subclass through onLabelSelected. Every click handler checks the enabled
 * flag first. All widgets take their skin and atlas images from the application's asset manager,
 * so those assets must be loaded before construction.
 */
package gallery.ui;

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

import app.ui.widgets.IconButton2;

import app.core.AppContext;

import app.util2.AppConfig;

public abstract class ControlPanel extends Table {
    /**
     * Guards every click handler; it starts true and this class has no method that changes it.
     */
    private boolean enabled = true;
    private final Label frameLabel;
    private final Label overlayLabel;
    private final Stage parent;
    private final ScrollPane scrollPane;
    private final IconButton2 backButton;
    private final IconButton2 goButton;
    private final Table scrollContent;

    /**
     * Receives 1 for the Frame label and 2 for the Overlay label, and is called only after the
     * labels have been recoloured.
     */
    public abstract void onLabelSelected(int tab);

    public ControlPanel(Stage parent) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        this.parent = parent;
        scrollContent = new Table();
        scrollPane = new ScrollPane(scrollContent);
        this.scrollPane.setOverscroll(false,false);
        // Vertical scrolling is disabled, so the buttons and dragging move the row only sideways.
        scrollPane.setScrollingDisabled(false,true);
        this.setSize(AppConfig.panelWidth,70);
        // Centred on x = 0 by shifting left half the width; with bottomBarHeight 0 and margin 10, y
        // is 0 + 70 + 10 - 400 = -320.
        this.setPosition(-getWidth()/2, AppConfig.bottomBarHeight + 70 + AppConfig.margin -400);
        backButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        goButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        frameLabel = new Label("[1]\nFrame", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlayLabel = new Label("[2]\nOverlay", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        backButton.setPadding(AppConfig.margin*5,0,AppConfig.margin*5,0);
        goButton.setPadding(AppConfig.margin*5,0,AppConfig.margin*5,0);

        // Back button behavior
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    // The pane is asked to show a viewport-sized rectangle two scroll steps
                    // further left, which moves the view by that much; with a scrollStep of 50 and
                    // scrollX 120 the target x is 20, and the pane clamps a target that lies
                    // before the start.
                    scrollPane.scrollTo(scrollPane.getScrollX() - AppConfig.scrollStep*2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }
        });

        // Go button behavior
        goButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    scrollPane.scrollTo(scrollPane.getScrollX() + AppConfig.scrollStep*2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
                }
            }

        });

        // Frame button behavior
        frameLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    highlightLabel(frameLabel);
                    onLabelSelected(1);
                }
            }
        });

        // Overlay button behavior
        overlayLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    highlightLabel(overlayLabel);
                    onLabelSelected(2);
                }
            }
        });

        frameLabel.setAlignment(Align.center);
        overlayLabel.setAlignment(Align.center);
        // Each label cell is 85 by 70 with a one-pixel right gap; any part of the row wider than
        // the pane is reached by scrolling.
        scrollContent.add(frameLabel).size(85,70).pad(3, 0,3,1);
        scrollContent.add(overlayLabel).size(85,70).pad(3, 0,3,1);

        add(backButton).size(35,70);
        add(scrollPane).pad(1,1,1,1);
        add(goButton).size(35,70);

        // Because this runs inside the constructor, a subclass's own constructor body runs after
        // the panel is already on the stage.
        parent.addActor(this);

        // highlight Frame button
        frameLabel.setColor(Color.CHARTREUSE);
    }

    public void clearDebug() {
        frameLabel.setDebug(false);
        overlayLabel.setDebug(false);
    }

    /**
     * Both labels go back to white and lose their debug outlines before the chosen one is marked,
     * so at most one label is highlighted; the constructor's initial highlight sets only the
     * colour, so no outline shows until a label is clicked.
     */
    private void highlightLabel(Label label) {
        frameLabel.setColor(Color.WHITE);
        overlayLabel.setColor(Color.WHITE);
        clearDebug();
        label.setColor(Color.CHARTREUSE);
        label.setDebug(true);
    }
}
