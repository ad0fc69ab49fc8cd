package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.AppContext;
import app.scene.ClickHandler;
import app.scene.RegionDrawable;
import app.util2.AppConfig;
import app.widget.IconButton2;

/**
 * Abstract strip of style labels between two scroll buttons. Subclasses receive the chosen style
 * id through onStyleSelected.
 */
public abstract class StylePicker extends Table {

    private final g_2 stage;
    private final Table content;
    private final ScrollPane scroller;
    private final IconButton2 backButton;
    private final IconButton2 goButton;
    private final Label realisticLabel;
    private final Label pirateLabel;
    private final Label animeLabel;
    private final boolean enabled;

    public StylePicker(g_2 stage) {

        // The skin must already be loaded in the asset manager when this is constructed; the
        // labels below use the same skin.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        enabled = true;
        this.stage = stage;

        content = new Table();
        scroller = new ScrollPane(content);
        scroller.setOverscroll(false, false);
        scroller.setScrollingDisabled(false, true);    // only horizontal scrolling

        setSize(AppConfig.panelWidth, 90f);
        // The x offset centres the table on the origin by moving it half its width left. With
        // selectedIndex 0 and margin 5, y is 0 + 90 + 5 - 400 = -305.
        setPosition(-getWidth() / 2f, AppConfig.selectedIndex + 90f + AppConfig.margin - 400);


        backButton = new IconButton2(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).l("back"))));
        goButton = new IconButton2(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).l("go"))));

        realisticLabel = new Label("[+]\nRealistic1", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        pirateLabel = new Label("[+]\npirate", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        animeLabel = new Label("[+]\nAnime", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));


        backButton.setPadding(AppConfig.margin * 5f, 0, AppConfig.margin * 5f, 0f);
        goButton.setPadding(AppConfig.margin * 5f, 0, AppConfig.margin * 5f, 0f);



        backButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Moves by twice scrollStep: with scrollStep 50, scrollX grows by 100 per click.
                // The go button below subtracts the same amount.
                scroller.scrollTo(scroller.getScrollX() + (AppConfig.scrollStep * 2f), scroller.getScrollY(), scroller.getWidth(), scroller.getHeight());
            }
        });

        goButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                scroller.scrollTo(scroller.getScrollX() - (AppConfig.scrollStep * 2f), scroller.getScrollY(), scroller.getWidth(), scroller.getHeight());
            }
        });

        realisticLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicks are ignored while AppConfig.isLocked is set; neither the highlight nor
                // the callback runs.
                if (!AppConfig.isLocked) {
                    highlightLabel(realisticLabel);
                    // The ids passed are 1, 4 and 11, so subclasses must handle these values
                    // rather than label order.
                    onStyleSelected(1);
                }
            }
        });

        pirateLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    highlightLabel(pirateLabel);
                    onStyleSelected(4);
                }
            }
        });

        animeLabel.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (!AppConfig.isLocked) {
                    highlightLabel(animeLabel);
                    onStyleSelected(11);
                }
            }
        });

        realisticLabel.f(1);
        pirateLabel.f(1);
        animeLabel.f(1);

        content.a(realisticLabel).v(85f, 70f).n(3f, 0, 3f, 1f);
        content.a(pirateLabel).v(85f, 70f).n(3f, 0, 3f, 1f);
        a(backButton).v(45f, 70f);
        a(scroller).n(1f, 1f, 1f, 1f);
        a(goButton).v(45f, 70f);
        stage.Y(this);


        //selected item should be highlighted
        realisticLabel.setColor(Color.t);

    }

    /**
     * Resets colour on all three labels and clears every debug outline before marking the chosen
     * one. This order keeps exactly one label highlighted; the reverse order would let the
     * previous selection stay marked.
     */
    private void highlightLabel(Label label) {

        realisticLabel.setColor(Color.e);
        pirateLabel.setColor(Color.e);
        animeLabel.setColor(Color.e);

        clearDebug();
        label.setColor(Color.t);
        label.setDebug(true);
    }



    /**
     * Runs after the highlight has changed, and only when AppConfig.isLocked is false.
     */
    public abstract void onStyleSelected(int index); // called when a style label is clicked


    /**
     * Removes the outline from every label without touching their colours.
     */
    public void clearDebug() {
        realisticLabel.setDebug(false);
        pirateLabel.setDebug(false);
        animeLabel.setDebug(false);
    }

}
