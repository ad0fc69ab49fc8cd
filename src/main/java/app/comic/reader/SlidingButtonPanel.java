package app.comic.reader;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import anim.Tweens;
import app.util2.AppConfig;
import app.util2.UiStrings;
import core.AppContext;
import math.Easing;
import ui.ClickHandler;
import ui.RegionDrawable;
import widget.IconButton;

import photo.smile.comic.pirate.Anime;

/**
 * Top bar with four buttons. Each button forwards to an abstract callback, but only while the bar
 * is enabled and the editor is in the menu phase.
 */
public abstract class SlidingButtonPanel extends Table {

    /**
     * Static, so every instance shares this flag. Hiding one bar blocks taps on all of them until
     * some bar finishes sliding in.
     */
    private static boolean enabled=true;
    protected InputListener touchStopper = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    private final g_2 stage;
    private final IconButton nutButton;
    private final IconButton backButton;
    private final IconButton goButton;
    private final IconButton saveButton;

    public SlidingButtonPanel(g_2 stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        this.stage = stage;



        setSize(AppConfig.panelWidth, 90);
        // Starts at y 450, above the view. slide(true) returns it there.
        setPosition(-getWidth() / 2, 450);


        nutButton = new IconButton(UiStrings.homeButton,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("nut"))));

        backButton = new IconButton( new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("back"))));

        goButton = new IconButton( new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("go"))));

        saveButton = new IconButton(UiStrings.saveButton,new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,TextureAtlas.class).findRegion("save"))));

        nutButton.setPadding(  AppConfig.margin*2, 0, 0, 0);
        backButton.setPadding(  AppConfig.margin*2, 0, 0, 0);
        goButton.setPadding( AppConfig.margin*2, 0, 0, 0);
        saveButton.setPadding(AppConfig.margin*2,0,0,0);

        nutButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Here the callback runs before the base click handling, which is the reverse of
                // the back and save buttons.
                if (enabled&& !AppConfig.isLocked&& AppContext.getInstance().screen.getPhase()== Anime.Ty.BANDAU_MENU) {onNut();}
                super.clicked(event, x, y);

            }
        });
        goButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (enabled&& !AppConfig.isLocked&& AppContext.getInstance().screen.getPhase()== Anime.Ty.BANDAU_MENU) {onGo();}
                super.clicked(event, x, y);
            }
        });
        backButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled&& !AppConfig.isLocked&& AppContext.getInstance().screen.getPhase()== Anime.Ty.BANDAU_MENU) {onBack();}
            }
        });

        saveButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && AppContext.getInstance().screen.getPhase()== Anime.Ty.BANDAU_MENU) {onSave();}
            }
        });

        a(nutButton).v(AppConfig.panelWidth/4,90);
        a(backButton).v(AppConfig.panelWidth/4,90);
        a(goButton).v(AppConfig.panelWidth/4,90);
        a(saveButton).v(AppConfig.panelWidth/4,90);

        stage.Y(this);


    }

    /**
     * Called only when enabled is true, AppConfig.isLocked is false and the phase is BANDAU_MENU.
     * The same rule applies to the other callbacks.
     */
    public abstract void onBack();

    public abstract void onSave();

    public abstract void onGo();

    public abstract void onNut();

    public void attach(g_2 stage) {
        // Clearing actions drops an unfinished slide-in, including the step that would set enabled
        // back to true.
        clearActions();
        removeCaptureListener(touchStopper);
        stage.Y(this);

    }
    public void detach(g_2 stage){
        this.remove();
    }

    // true hides the panel above the screen, false slides it into view
    public void slide(float y,boolean down){
        // Hiding disables taps first, then sets panel state 1. It keeps the current x and resets y
        // to 450.
        if(down) {
            enabled=false;
            AppContext.getInstance().panelState.setState(1);
            detach(stage);
            setPosition(getX(),450);

        }
        else {

            attach(stage);
            // The target y is 400 - buttonSize - 90, where 90 is the bar height. With a buttonSize
            // of 60, the bar moves to y 250, so its top edge sits 60 below 400.
            addAction(Tweens.sequence(Tweens.moveTo(getX(), 400-AppConfig.buttonSize-90, AppConfig.dimAlpha, Easing.smooth), new Action() {
                @Override
                public boolean act(float delta) {
                    // Taps are re-enabled only once the slide has finished.
                    enabled=true;

                    return true;
                }
            }));
        }
    }
}
