/*
 * Builds a horizontal style chooser strip: a back button, a scroll pane holding three style
 * labels, and a go button, all styled from the skin in AppContext's asset manager. The constructor
 * lays out the strip, attaches it to the given stage and marks the first label as selected.
 * Clicking a label while AppConfig.isLocked is false recolours the labels through highlightLabel
 * and passes a fixed style id to the abstract onStyleSelected that subclasses implement. The arrow
 * buttons only shift the scroll position and select nothing.
 */
package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.AppContext;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import app.util2.AppConfig;
import app.ui.widgets.IconButton2;

public abstract class StylePicker extends Table {

    private final Stage stage;
    /**
     * Row of style labels. It is the scroll pane's widget, so it is what moves when the pane
     * scrolls.
     */
    private final Table content;
    /**
     * Both arrow buttons read and set this pane's scroll position, so they depend on it being
     * created before their listeners run.
     */
    private final ScrollPane scroller;
    private final IconButton2 backButton;
    private final IconButton2 goButton;
    private final Label realisticLabel;
    private final Label pirateLabel;
    private final Label animeLabel;
    private final boolean enabled;

    public StylePicker(Stage stage) {

        // The skin must already be loaded in the asset manager, because get() looks up an asset
        // that is already loaded. The same skin styles the three labels below.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        enabled = true;
        this.stage = stage;

        content = new Table();
        scroller = new ScrollPane(content);
        // Overscroll is off on both axes, so the row stops at its ends instead of springing past
        // them.
        scroller.setOverscroll(false, false);
        scroller.setScrollingDisabled(false, true);    // only horizontal scrolling

        // A height of 90 holds the 70-high cells with their padding. The width follows
        // AppConfig.panelWidth, which is 400 by default.
        setSize(AppConfig.panelWidth, 90f);
        // The x offset centres the table on the origin by moving it half its width left. With
        // bottomBarHeight 0 and margin 5, y is 0 + 90 + 5 - 400 = -305.
        setPosition(-getWidth() / 2f, AppConfig.bottomBarHeight + 90f + AppConfig.margin - 400);


        // Both arrow icons come from atlas regions named "back" and "go". Like the skin, the atlas
        // must already be loaded.
        backButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        goButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

        // Each label's text spans two lines, and the second line names the style.
        realisticLabel = new Label("[+]\nRealistic1", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        pirateLabel = new Label("[+]\npirate", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        animeLabel = new Label("[+]\nAnime", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));


        // With margin 5, each button passes 25 as its first and third padding values and 0 for the
        // other two.
        backButton.setPadding(AppConfig.margin * 5f, 0, AppConfig.margin * 5f, 0f);
        goButton.setPadding(AppConfig.margin * 5f, 0, AppConfig.margin * 5f, 0f);



        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Moves by twice scrollStep: with scrollStep 50, scrollX shrinks by 100 per click.
                // The go button below adds the same amount.
                scroller.scrollTo(scroller.getScrollX() - (AppConfig.scrollStep * 2f), scroller.getScrollY(), scroller.getWidth(), scroller.getHeight());
            }
        });

        goButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                scroller.scrollTo(scroller.getScrollX() + (AppConfig.scrollStep * 2f), scroller.getScrollY(), scroller.getWidth(), scroller.getHeight());
            }
        });

        realisticLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // While AppConfig.isLocked is true the click is ignored, so neither the highlight
                // nor the callback happens.
                if (!AppConfig.isLocked) {
                    highlightLabel(realisticLabel);
                    // This label sends style id 1. The other two labels send 4 and 11.
                    onStyleSelected(1);
                }
            }
        });

        pirateLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    highlightLabel(pirateLabel);
                    onStyleSelected(4);
                }
            }
        });

        animeLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    highlightLabel(animeLabel);
                    onStyleSelected(11);
                }
            }
        });

        // Centring keeps both text lines in the middle of each 85 by 70 cell.
        realisticLabel.setAlignment(Align.center);
        pirateLabel.setAlignment(Align.center);
        animeLabel.setAlignment(Align.center);

        // Each cell takes 85 plus 1 of right padding, so the three labels make a row 258 wide and
        // 76 high (70 plus 3 above and 3 below).
        content.add(realisticLabel).size(85f, 70f).pad(3f, 0, 3f, 1f);
        content.add(pirateLabel).size(85f, 70f).pad(3f, 0, 3f, 1f);
        content.add(animeLabel).size(85f, 70f).pad(3f, 0, 3f, 1f);
        // From left to right the outer row holds the back button, the scroller and the go button.
        add(backButton).size(45f, 70f);
        add(scroller).pad(1f, 1f, 1f, 1f);
        add(goButton).size(45f, 70f);
        // The picker adds itself to the stage, so callers need not add it again.
        stage.addActor(this);


        //selected item should be highlighted
        realisticLabel.setColor(Color.CHARTREUSE);

    }

    /**
     * Resets every label to white and removes all debug outlines, then marks only the given label
     * in chartreuse with a debug outline. Clearing first is what stops the previous choice from
     * keeping its outline.
     */
    private void highlightLabel(Label label) {

        realisticLabel.setColor(Color.WHITE);
        pirateLabel.setColor(Color.WHITE);
        animeLabel.setColor(Color.WHITE);

        clearDebug();
        label.setColor(Color.CHARTREUSE);
        label.setDebug(true);
    }



    public abstract void onStyleSelected(int styleId); // called when a style label is clicked


    /**
     * Turns off the debug outline on all three labels without changing their colours.
     * highlightLabel calls it before outlining the new choice.
     */
    public void clearDebug() {
        realisticLabel.setDebug(false);
        pirateLabel.setDebug(false);
        animeLabel.setDebug(false);
    }

}
