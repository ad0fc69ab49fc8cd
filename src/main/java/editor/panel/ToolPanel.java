/*
 * Builds a horizontal toolbar for a scene2d stage: fourteen icon tool buttons sit in a row inside
 * a pane that scrolls only sideways, with a back button and a go button on either side that shift
 * the pane by two scroll steps. A tool click is accepted only when the panel is enabled and
 * neither global lock flag is set. An accepted click outlines that button with scene2d debug lines
 * and then passes a fixed integer to the abstract onToolSelected, which a subclass implements. All
 * sixteen listeners share the enabled field, which setHidden toggles as it removes the panel from,
 * or re-adds it to, the stage it was built with. The constructor needs the skin and atlas already
 * loaded, and it puts the panel on the stage at once.
 */
package editor.panel;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.sticker.AppSettings;
import app.util2.AppConfig;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.core.AppContext;
import app.ui.widgets.IconButton;

/**
 * The panel is itself the outer Table, so subclasses only supply onToolSelected, while layout,
 * scrolling and click filtering all happen here.
 */
public abstract class ToolPanel extends Table {
   /**
    * Kept so setHidden can put the panel back on the same stage it was first added to.
    */
   private final  Stage stage;
   /**
    * Inner row that holds the fourteen tool buttons; only this row scrolls, so the back and go
    * buttons stay fixed at the ends.
    */
   private final  Table content;
   private final  ScrollPane scrollPane;
   private final IconButton backButton;
   private final IconButton     goButton;
   private final     IconButton     eraseButton;
   private final    IconButton     prevButton;
   private final    IconButton     nextButton;
   private final    IconButton     brightButton;
   private final IconButton     showButton;
   private final  IconButton     saturationButton;
   private final  IconButton     adjustButton;
   private final  IconButton     exchangeButton;
   private final  IconButton     exitButton;
   private final  IconButton     cuteEyeButton;
private final    IconButton     colorButton;
private final   IconButton     fxButton;
private final   IconButton     compareButton;
private final   IconButton     resetButton;

    /**
     * Shared gate checked by every listener; it starts true because the constructor puts the panel
     * on the stage straight away.
     */
    private boolean             enabled             = true;

    public ToolPanel(Stage stage){
        // Table(Skin) gets the skin from the asset manager, and AssetManager.get throws if that
        // asset is not loaded yet, so loading must finish before any panel is constructed.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath,Skin.class));

        this.stage=stage;

        this.content=new Table();
        this.scrollPane=new ScrollPane(content);

        // With overscroll off on both axes, the pane stops hard at its edges instead of springing
        // past them.
        this.scrollPane.setOverscroll(false,false);
        // The second argument turns off vertical scrolling, leaving horizontal as the only
        // direction.
        this.scrollPane.setScrollingDisabled(false,true);
        setSize(AppConfig.panelWidth, AppConfig.toolBarHeight);
        // An x of minus half the width centres the panel on stage x = 0; the y values are read
        // only once here, so later changes to AppSettings.bottomOffset do not move an existing
        // panel.
        setPosition(-getWidth()/2f, AppConfig.bottomBarHeight+ AppSettings.bottomOffset+ AppConfig.margin - 400);

        // Every icon is a named region of the one atlas, and TextureAtlas.findRegion returns null
        // for an unknown name, so each name string must exist in the atlas; each call wraps the
        // region in a new TextureRegion and drawable.
        backButton=new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));


        goButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));


        eraseButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bterase"))));
        prevButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bttruoc"))));
        nextButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btsau"))));
        brightButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btbright"))));
        showButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("show"))));
        saturationButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btsatura"))));
        adjustButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("adjust"))));
        exchangeButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("echange"))));
        exitButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("exit"))));
        cuteEyeButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("cuteye"))));
        colorButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("color"))));
        fxButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("fx"))));
        compareButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("compa"))));
        resetButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"))));
        // Tool buttons get the margin as top and bottom padding only, which leaves their full cell
        // width for the icon.
        eraseButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        prevButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        nextButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        brightButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        showButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        saturationButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        adjustButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        exchangeButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        exitButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        cuteEyeButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        colorButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        fxButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);

        compareButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        resetButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);

        // The two scroll buttons get five times the tool buttons' vertical padding and none at the
        // sides.
        backButton.pad(5*AppConfig.margin, 0, 5*AppConfig.margin, 0);
        goButton.pad(5*AppConfig.margin, 0, 5*AppConfig.margin, 0);


        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled) {
                    // The horizontal amount shrinks by two scroll steps. ScrollPane clamps the
                    // target to its range, so extra clicks at the far end have no effect. Unlike
                    // the tool buttons, this checks only enabled, so scrolling still works while
                    // either lock flag is set.
                    scrollPane.scrollTo(scrollPane.getScrollX()- AppConfig.scrollStep *2,scrollPane.getScrollY(),scrollPane.getWidth(),scrollPane.getHeight());
                }
            }
        });

        goButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled) {
                    // This mirrors the back button and moves two scroll steps toward the end.
                    // The clamp keeps repeated clicks at the far end.
                    scrollPane.scrollTo(scrollPane.getScrollX() + AppConfig.scrollStep * 2, scrollPane.getScrollY(),scrollPane.getWidth(),scrollPane.getHeight());
                }
            }
        });


        // Every tool listener follows this pattern. The three conditions are checked again on each
        // click, so changes to the static flags take effect without re-registering anything. A
        // rejected click neither moves the highlight nor calls onToolSelected.
        eraseButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled&& !AppConfig.isLocked && !AppSettings.isBlocked){
                    // The highlight is moved before the callback, so the subclass already sees the
                    // new button outlined when onToolSelected runs.
                    selectButton(eraseButton);
                    onToolSelected(1);
                }
            }
        });
        // Same pattern, passing 2.
        prevButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled&& !AppConfig.isLocked && !AppSettings.isBlocked){
                    selectButton(prevButton);
                    onToolSelected(2);
                }
            }
        });
        nextButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled&& !AppConfig.isLocked && !AppSettings.isBlocked){
                    selectButton(nextButton);
                    onToolSelected(3);
                }
            }
        });
        // Same pattern, passing 4.
        brightButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled && !AppConfig.isLocked && !AppSettings.isBlocked){
                    selectButton(brightButton);
                    onToolSelected(4);
                }
            }
        });
        showButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled && !AppConfig.isLocked && !AppSettings.isBlocked){
                    selectButton(showButton);
                    onToolSelected(5);
                }
            }
        });

        saturationButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled && !AppConfig.isLocked && !AppSettings.isBlocked){
                    selectButton(saturationButton);
                    onToolSelected(6);
                }
            }
        });
        adjustButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(enabled && !AppConfig.isLocked && !AppSettings.isBlocked){
                    selectButton(adjustButton);
                    onToolSelected(7);
                }
            }
        });
        // The listeners pass 1 to 7 and 9 to 15, so a subclass switching on the index never
        // receives 8 from this panel.
        exchangeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBlocked) {
                    selectButton(exchangeButton);
                    onToolSelected(9);
                }
            }
        });

        // Same pattern, passing 10.
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBlocked) {
                    selectButton(exitButton);
                    onToolSelected(10);
                }
            }
        });
        cuteEyeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBlocked) {
                    selectButton(cuteEyeButton);
                    onToolSelected(11);
                }
            }
        });
        // Same pattern, passing 12.
        colorButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBlocked) {
                    selectButton(colorButton);
                    onToolSelected(12);
                }
            }
        });
        fxButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBlocked) {
                    selectButton(fxButton);
                    onToolSelected(13);
                }
            }

        });
        // Same pattern, passing 14.
        compareButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBlocked) {
                    selectButton(compareButton);
                    onToolSelected(14);
                }
            }

        });
        // Same pattern, passing 15; this is the last index handed out.
        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBlocked) {
                    selectButton(resetButton);
                    onToolSelected(15);
                }
            }

        });



        // The order of the row differs from the index numbers: exchange (9) is seventh and color
        // (12) eighth. Each cell is toolBarHeight - 2 high plus 1 padding above and 1 below, which
        // totals exactly toolBarHeight. Each cell is 88 wide plus 1 on the right, so the fourteen
        // cells make a row 14 × 89 = 1246 units wide, and the pane scrolls across that.
        content.add(eraseButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(prevButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(nextButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(brightButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(showButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(saturationButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(exchangeButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(colorButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(exitButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(adjustButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(fxButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(cuteEyeButton).size(88, AppConfig.toolBarHeight -2).pad(1,0,1,1);
        content.add(compareButton).size(88, AppConfig.toolBarHeight-2).pad(1,0,1,1);
        content.add(resetButton).size(88, AppConfig.toolBarHeight-2).pad(1,0,1,1);

        // The outer row runs back button, scroll pane, go button; both end buttons are fixed 35 by
        // 70 cells.
        add(backButton).size(35,70);
        add(scrollPane).pad(1,1,1,1);
        add(goButton).size(35,70);


        // The panel is visible and clickable as soon as it is built, with no attach call needed.
        stage.addActor(this);
    }

    /**
     * The debug outline serves as the selection marker: all fourteen tool buttons are cleared
     * first, so at most one of them is outlined afterwards, and the back and go buttons are never
     * touched.
     */
    private void selectButton(IconButton button){
        clearDebug();
        button.debug();
    }
    /**
     * clearActions drops any actions still queued on the panel before it is added again.
     * Stage.addActor re-parents the panel, so calling this while it is already on a stage moves it
     * rather than adding it twice.
     */
    public void attach(Stage stage){
        clearActions();
        stage.addActor(this);
    }
    /**
     * Removing the panel from its parent takes it off screen and out of input hit-testing; the
     * passed stage is not consulted.
     */
    public void detach(Stage stage){
        remove();
    }
    // true hides the panel and ignores clicks, false shows it again
    public void setHidden(boolean hidden){
        // Hiding clears enabled before removing the panel, and showing re-adds the panel before
        // setting enabled. In neither direction is the panel enabled while it is off the stage.
        // Both directions use the stored constructor stage.
        if(hidden){
            enabled=false;
            this.detach(stage);
        }else{
            this.attach(stage);
            enabled=true;
        }
    }
    /**
     * Public, so callers can drop the tool highlight without selecting another tool; the back and
     * go buttons are left as they are.
     */
    public void clearDebug(){
        eraseButton.setDebug(false);
        prevButton.setDebug(false);
        nextButton.setDebug(false);
        brightButton.setDebug(false);
        showButton.setDebug(false);
        saturationButton.setDebug(false);
        adjustButton.setDebug(false);
        exchangeButton.setDebug(false);
        exitButton.setDebug(false);
        cuteEyeButton.setDebug(false);
        colorButton.setDebug(false);
        fxButton.setDebug(false);
        compareButton.setDebug(false);
        resetButton.setDebug(false);


    }
    /**
     * Called from a tool button's click listener, only after the enable and lock checks pass and
     * the highlight has moved; the index comes from the fixed set 1 to 7 and 9 to 15.
     */
    public abstract void onToolSelected(int toolIndex);
}
