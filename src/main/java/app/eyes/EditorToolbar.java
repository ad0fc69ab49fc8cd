/*
 * Builds a five-button editor toolbar on the skin's default pane, ordered back, reset, exchange,
 * image effects and go, each with a UiStrings label and an atlas icon. Subclasses implement the
 * five button callbacks plus onHidden. A button forwards its click only while this instance's
 * buttonsEnabled flag is set. A show slide re-adds the toolbar to its stage, moves it to y, then
 * enables the buttons. A hide slide disables them, moves the toolbar, removes touchBlocker,
 * detaches the toolbar and, when asked, calls onHidden. Nothing here adds the toolbar to a stage,
 * so it appears only after a show slide.
 */
package app.eyes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Interpolation;

import app.util2.AppConfig;
import app.util2.UiStrings;
import app.core.AppContext;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.ui.widgets.IconButton2;

public abstract class EditorToolbar extends Table {
    private final IconButton2 backButton;
    private final IconButton2 resetButton;
    private final IconButton2 exchangeButton;
    private final IconButton2 imageFxButton;
    private final IconButton2 goButton;
    protected InputListener touchBlocker;
    /**
     * Starts false, so every click is ignored until the first slide with hide false has
     * finished.
     */
    private boolean buttonsEnabled;
    /**
     * Stage fixed at construction, which every show slide puts the toolbar back on.
     */
    private final Stage stage;


    public EditorToolbar(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        // Capture listener that swallows touches while the toolbar slides out.
        this.touchBlocker = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.cancel();
                return false;
            }
        };
        this.buttonsEnabled = false;
        this.stage=stage;
        this.setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("default-pane"));
        this.pad(10.0f, 10.0f,10f, 10.0f);
        // Width follows the screen's aspect ratio at a base of 800, e.g. 1920 by 1080 gives
        // 1920*800/1080, about 1422. The height stays 70.
        this.setSize(Gdx.graphics.getWidth()*800/ Gdx.graphics.getHeight(),70f);
        // x is minus half the width, so the toolbar's centre sits on x 0. The start y of -500 is
        // replaced by the first slide, which keeps this x.
        this.setPosition(-this.getWidth()/2f,-500f);
        this.addListener(new InputListener());
        // Every icon is a named region of the atlas at atlasPath, wrapped in its own TextureRegion
        // and drawable, so the buttons share no drawable.
        backButton = new IconButton2(UiStrings.backButton,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        resetButton = new IconButton2(UiStrings.resetButton, new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"))));
        exchangeButton = new IconButton2(UiStrings.exchangeButton, new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("echange"))));
        imageFxButton = new IconButton2(UiStrings.imageFxButton, new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("imagefx"))));
        goButton = new IconButton2(UiStrings.toolbarGoButton, new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

        backButton.pad(AppConfig.margin*3f, 0f, 0f, 0f);
        resetButton.pad(AppConfig.margin*3f, 0f, 0f, 0f);
        exchangeButton.pad(AppConfig.margin*3f, 0f, 0f, 0f);
        imageFxButton.pad(AppConfig.margin*3f, 0f, 0f, 0f);
        goButton.pad(AppConfig.margin*3f, 0f, 0f, 0f);
        backButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // ClickListener's own handling runs first. The subclass callback follows only when
                // buttonsEnabled is true, and the same gate applies to all five buttons.
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onBack();
                }
            }
        });
        resetButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onReset();
                }
            }
        });
        exchangeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onExchange();
                }
            }
        });
        imageFxButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onImageFx();
                }
            }
        });
        goButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onGo();
                }
            }
        });
        // Each of the five cells is panelWidth/5 wide and 70 high, set independently of the
        // screen-ratio table width above.
        this.add(backButton).size(AppConfig.panelWidth/5,70f);
        this.add(resetButton).size(AppConfig.panelWidth/5,70f);
        this.add(exchangeButton).size(AppConfig.panelWidth/5,70f);
        this.add(imageFxButton).size(AppConfig.panelWidth/5,70f);
        this.add(goButton).size(AppConfig.panelWidth/5,70f);
    }
    /**
     * Clears pending actions so a hide still running cannot detach the toolbar later. It then
     * removes touchBlocker and adds the toolbar to the stage, which first detaches it from any
     * earlier parent.
     */
    public void returnToStage(Stage stage) {

        this.clearActions();
        this.removeCaptureListener(this.touchBlocker);
        stage.addActor(this);
    }

    /**
     * Detaches the toolbar from its parent and so ends the hide sequence.
     */
    public void dismiss(Stage stage) {
        this.remove();
    }

    /**
     * When hide is true, the toolbar ends up removed through dismiss. When hide is false, it goes
     * through returnToStage and is re-enabled. notifyHidden only decides whether onHidden fires.
     */
    public void slide(float y, final boolean hide, final boolean notifyHidden) {
        if (hide) {
            this.buttonsEnabled= false;
            // Pending actions are not cleared in this branch. The move to y uses
            // AppConfig.animDuration and pow2Out, then touchBlocker is removed, then the last
            // action runs.
            this.addAction(Actions.sequence(Actions.moveTo(this.getX(), y, AppConfig.animDuration, Interpolation.pow2Out), Actions.removeListener(this.touchBlocker, true), new Action() {

                @Override
                public boolean act(float delta) {
                    dismiss(stage);
                    if (notifyHidden) {
                        // Called only when notifyHidden is true, after dismiss has run.
                        onHidden();
                    }
                    return true;
                }
            }));
        } else {
            // Must run before the move is queued, because it clears all actions, and a move queued
            // earlier would be lost.
            returnToStage(this.stage);
            this.addAction(Actions.sequence(Actions.moveTo(this.getX(), y, AppConfig.animDuration, Interpolation.pow2Out), new Action() {

                @Override
                public boolean act(float delta) {
                    // Set only after the move to y completes. Clicks made while the toolbar slides
                    // in are dropped.
                    buttonsEnabled=true;
                    return true;
                }
            }));
        }
    }

    public abstract void onBack();

    public abstract void onReset();
    public abstract void onExchange();
    public abstract void onImageFx();
    public abstract void onGo();
    /**
     * Called on the frame the hide sequence ends, after the toolbar is already off its parent, and
     * only when slide received notifyHidden true.
     */
    public abstract void onHidden();
}
