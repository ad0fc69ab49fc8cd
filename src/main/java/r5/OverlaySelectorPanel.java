/*
 * Shows a sideways-scrolling strip of five clickable labels, Normal and four overlays, between
 * back and go buttons that shift the strip by a fixed step. Tapping a label while the panel is
 * active and AppConfig.isLocked is false asks the shared controller to switch to overlay 1 through
 * 5. selectOverlay maps those same numbers back to a label. It marks that label through
 * selectLabel, which resets every tint and calls clearHighlights before tinting and outlining the
 * chosen one.
 */
package r5;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import app.core.AppContext;
import app.ui.widgets.IconButton2;
import app.util2.AppConfig;

public abstract class OverlaySelectorPanel extends Table {
    private final Stage stage;
    private final ScrollPane scrollPane;
    private final Table scrollContent;
    private final Label normalLabel;
    private final Label overlay1Label;
    private final Label overlay2Label;
    private final Label overlay3Label;
    private final Label overlay4Label;
    private final IconButton2 backButton;
    private final IconButton2 goButton;
    /**
     * Gates every click listener below, the arrows and all five labels alike.
     */
    private boolean active = true;

    public OverlaySelectorPanel(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        this.scrollContent = new Table();
        // The content table holds the labels, and the pane shows a window onto it.
        this.scrollPane = new ScrollPane(scrollContent);

        // With overscroll off and vertical scrolling disabled, the strip moves only left and right
        // and stops hard at both ends.
        scrollPane.setOverscroll(false, false);
        scrollPane.setScrollingDisabled(false, true);

        // Sets a 70-high bar. When the panel sits inside another table, the cell's size and the
        // layout replace this size and the position below.
        this.setSize(AppConfig.panelWidth, 70);
        this.setPosition(-this.getWidth() / 2, (AppConfig.bottomBarHeight + 70 + AppConfig.margin) - 400);

        backButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        goButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

        normalLabel = new Label("Normal", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlay1Label = new Label("Overlay1", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlay2Label = new Label("Overlay2", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlay3Label = new Label("Overlay3", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        overlay4Label = new Label("Overlay4", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        // Pads each arrow icon by five margins at top and bottom and not at the sides.
        backButton.pad(AppConfig.margin * 5, 0, AppConfig.margin * 5, 0);
        goButton.pad(AppConfig.margin * 5, 0, AppConfig.margin * 5, 0);

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Back moves the scroll x by minus two scrollSteps and go by plus two. With
                // scrollStep 40 that is 80 units per click. The area passed is the pane's own size
                // at the new x.
                if (active)
                    scrollPane.scrollTo(scrollPane.getScrollX() - AppConfig.scrollStep * 2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
            }
        });

        goButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active)
                    scrollPane.scrollTo(scrollPane.getScrollX() + AppConfig.scrollStep * 2, scrollPane.getScrollY(), scrollPane.getWidth(), scrollPane.getHeight());
            }
        });

        normalLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // isLocked is read at tap time, so a lock blocks label taps without touching
                // active.
                if (active && !AppConfig.isLocked) {
                    // Only the Normal label marks itself on tap. The other four only call
                    // setOverlay, so their tint and outline change only when selectOverlay or
                    // selectLabel runs.
                    selectLabel(normalLabel);
                    // Normal is overlay 1, so the label named OverlayN sends N + 1. selectOverlay
                    // uses the same numbering.
                    AppContext.getInstance().controller.setOverlay(1);
                }
            }
        });
        overlay1Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active && !AppConfig.isLocked) {
                    AppContext.getInstance().controller.setOverlay(2);
                }
            }
        });
        overlay2Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active && !AppConfig.isLocked) {
                    AppContext.getInstance().controller.setOverlay(3);
                }
            }
        });
        overlay3Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active && !AppConfig.isLocked) {
                    AppContext.getInstance().controller.setOverlay(4);
                }
            }
        });
        overlay4Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (active && !AppConfig.isLocked) {
                    AppContext.getInstance().controller.setOverlay(5);
                }
            }
        });

        // Centres each caption inside its fixed 65-wide cell.
        normalLabel.setAlignment(Align.center);
        overlay1Label.setAlignment(Align.center);
        overlay2Label.setAlignment(Align.center);
        overlay3Label.setAlignment(Align.center);
        overlay4Label.setAlignment(Align.center);

        // Each label takes 65 by 70 plus a 1-unit right pad, so the five make a row 330 wide (5 ×
        // 66). Any part that does not fit the pane is reached with the arrows.
        scrollContent.add(normalLabel).size(65, 70).pad(3,0,3,1);
        scrollContent.add(overlay1Label).size(65, 70).pad(3,0,3,1);
        scrollContent.add(overlay2Label).size(65, 70).pad(3,0,3,1);
        scrollContent.add(overlay3Label).size(65, 70).pad(3,0,3,1);
        scrollContent.add(overlay4Label).size(65, 70).pad(3,0,3,1);

        // The row reads: a 35-wide back button, the scroll pane, then a 35-wide go button with 4
        // of right padding.
        this.add(backButton).size(35, 70).pad(1, 1, 1, 1);
        this.add(scrollPane).pad(4, 1, 4, 1);
        this.add(goButton).size(35, 70).pad(1, 1, 1, 4);
        // Starts with overlay1Label tinted Color.CHARTREUSE but without the debug outline that selectLabel
        // adds.
        overlay1Label.setColor(Color.CHARTREUSE);
    }

    /**
     * All five labels are reset to Color.WHITE and unoutlined first. The chosen label is one of them,
     * so it must be marked after the reset or the reset would undo it.
     */
    private void selectLabel(Label label) {

        normalLabel.setColor(Color.WHITE);
        overlay1Label.setColor(Color.WHITE);
        overlay2Label.setColor(Color.WHITE);
        overlay3Label.setColor(Color.WHITE);
        overlay4Label.setColor(Color.WHITE);

        // Clearing every outline first leaves exactly one outlined label once the chosen one is
        // marked below.
        clearHighlights();

        label.setColor(Color.CHARTREUSE);
        // The debug outline serves as the selection marker alongside the Color.CHARTREUSE tint.
        label.setDebug(true);
    }

    /**
     * Removes the debug outline from all five labels and leaves their tints as they are.
     */
    public void clearHighlights() {
        normalLabel.setDebug(false);
        overlay1Label.setDebug(false);
        overlay2Label.setDebug(false);
        overlay3Label.setDebug(false);
        overlay4Label.setDebug(false);
    }


    /**
     * Example: selectOverlay(3) tints and outlines overlay2Label. Any value other than 2 to 5,
     * such as 0, 1 or 6, falls through to normalLabel. Only the labels change here; the controller
     * is not called.
     */
    public void selectOverlay(int overlayPage) {
        if (overlayPage == 2) {
            selectLabel(overlay1Label);
        } else if (overlayPage == 3) {
            selectLabel(overlay2Label);
        } else if (overlayPage == 4) {
            selectLabel(overlay3Label);
        } else if (overlayPage == 5) {
            selectLabel(overlay4Label);
        } else {
            selectLabel(normalLabel);
        }
    }
}
