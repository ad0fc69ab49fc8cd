/*
 * Builds a four-button top bar (home, back, go, save) that slides down into view and hides above
 * it. A tap is accepted only when the static enabled flag is set, AppConfig.isLocked is false and
 * the anime phase is BANDAU_MENU. An accepted tap calls the matching abstract hook that a subclass
 * implements. Because enabled is static, every instance shares it: hiding one bar blocks taps on
 * all of them until some bar finishes sliding in.
 */
package app.comic.reader;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.util2.AppConfig;
import app.util2.UiStrings;
import app.core.AppContext;
import app.ui.widgets.IconButton;

import photo.smile.comic.pirate.Anime;

public abstract class SlidingButtonPanel extends Table {

    /**
     * Starts true, so bars respond before any slide. It is set false by a hide and true again only
     * when a slide-in animation completes.
     */
    private static boolean enabled=true;
    /**
     * attach removes this as a capture listener, so wherever it is registered it cancels touches
     * only until the next attach.
     */
    protected InputListener touchStopper = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    private final Stage stage;
    private final IconButton homeButton;
    private final IconButton backButton;
    private final IconButton goButton;
    private final IconButton saveButton;

    public SlidingButtonPanel(Stage stage) {
        // The skin must already be loaded in the shared asset manager, or the get call throws.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;



        // Ninety tall to match the button cells. An x of minus half the width centres the bar on x
        // = 0, and y 450 is the hidden position that a hide returns to.
        setSize(AppConfig.panelWidth, 90);
        setPosition(-getWidth() / 2, 450);


        homeButton = new IconButton(UiStrings.homeButton,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("nut"))));

        backButton = new IconButton( new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));

        goButton = new IconButton( new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("go"))));

        saveButton = new IconButton(UiStrings.saveButton,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("save"))));

        homeButton.setPadding(  AppConfig.margin*2, 0, 0, 0);
        backButton.setPadding(  AppConfig.margin*2, 0, 0, 0);
        goButton.setPadding( AppConfig.margin*2, 0, 0, 0);
        saveButton.setPadding(AppConfig.margin*2,0,0,0);

        homeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Home and go check the gates before the ClickListener's own clicked, while back
                // and save check after it. ClickListener.clicked has an empty body, so this order
                // has no effect.
                if (enabled&& !AppConfig.isLocked&& AppContext.getInstance().anime.getPhase()== Anime.Ty.BANDAU_MENU) {onHome();}
                super.clicked(event, x, y);

            }
        });
        goButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (enabled&& !AppConfig.isLocked&& AppContext.getInstance().anime.getPhase()== Anime.Ty.BANDAU_MENU) {onGo();}
                super.clicked(event, x, y);
            }
        });
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled&& !AppConfig.isLocked&& AppContext.getInstance().anime.getPhase()== Anime.Ty.BANDAU_MENU) {onBack();}
            }
        });

        saveButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && AppContext.getInstance().anime.getPhase()== Anime.Ty.BANDAU_MENU) {onSave();}
            }
        });

        // Four cells, each a quarter of the panel width, span the bar; with a width of 480 each
        // cell is 120 wide.
        add(homeButton).size(AppConfig.panelWidth/4,90);
        add(backButton).size(AppConfig.panelWidth/4,90);
        add(goButton).size(AppConfig.panelWidth/4,90);
        add(saveButton).size(AppConfig.panelWidth/4,90);

        // The bar is on the stage from construction, parked at y 450 until the first slide(false).
        stage.addActor(this);


    }

    /**
     * Each hook runs only for a tap that passes all three gates.
     */
    public abstract void onBack();

    public abstract void onSave();

    public abstract void onGo();

    public abstract void onHome();

    public void attach(Stage stage) {
        // clearActions drops any slide-in still pending from an earlier show, so only the new move
        // runs; removing touchStopper lets taps reach the buttons again.
        clearActions();
        removeCaptureListener(touchStopper);
        stage.addActor(this);

    }
    public void detach(Stage stage){
        // Remove keeps pending actions; the next attach clears them.
        this.remove();
    }

    // true hides the panel above the screen, false slides it into view
    public void slide(float y,boolean hide){
        // Hiding disables taps first. It keeps the current x and resets y to 450.
        if(hide) {
            enabled=false;
            detach(stage);
            setPosition(getX(),450);

        }
        else {

            attach(stage);
            // The target y is 400 minus AppConfig.buttonSize minus the bar height of 90; with a
            // buttonSize of 100, the bar stops at 210. The x position is left unchanged.
            addAction(Actions.sequence(Actions.moveTo(getX(), 400-AppConfig.buttonSize-90, AppConfig.animDuration, Interpolation.smooth), new Action() {
                @Override
                public boolean act(float delta) {
                    // Runs once after the move and returns true to finish the sequence. Until then
                    // the shared flag keeps the value the last hide or show left it with, so after
                    // a hide, taps during the slide are dropped.
                    enabled=true;

                    return true;
                }
            }));
        }
    }
}
