/*
 * Builds a two-button panel, home then go, each with a UiStrings label and an atlas icon, and adds
 * it to the given stage as soon as it is constructed. Subclasses supply onHome and onGo, which the
 * buttons call only while buttonsEnabled is set. That flag and tutorialDone are static, so all
 * ChoicePanel instances share them. Hiding any panel disables clicks on all of them until some
 * show completes. The first completed show with hints on shows tutorial step 1. slide moves the
 * panel only vertically, re-adding it to the stage before a show and removing it after a hide.
 */
package app.eyes;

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

public abstract class ChoicePanel extends Table {
    private final IconButton2 goButton;
    private final IconButton2 homeButton;
    /**
     * Starts true through the static block, so, unlike the other panels, clicks work straight
     * after construction, before any slide.
     */
    private static boolean buttonsEnabled;
    /**
     * Static, so the first show to finish while AppConfig.showHints is true sets it for every
     * instance, and this class never resets it.
     */
    private static boolean tutorialDone;
    protected InputListener touchBlocker;
    static {
        ChoicePanel.buttonsEnabled = true;
        ChoicePanel.tutorialDone = false;
    }
    private final Stage stage;

    /**
     * Clears pending actions, takes off touchBlocker and attaches the panel to the given stage. In
     * scene2d that detaches it from any earlier parent first.
     */
    public void returnToStage(Stage stage) {

        this.clearActions();
        this.removeCaptureListener(this.touchBlocker);
        stage.addActor(this);
    }

    public void dismiss(Stage stage) {
        this.remove();
    }

    public void slide(float y, final boolean hide) {
        if (hide) {
            buttonsEnabled= false;
            // The move to y over AppConfig.animDuration with pow2Out easing comes first. Then
            // touchBlocker is removed, then the panel is detached.
            this.addAction(Actions.sequence(Actions.moveTo(this.getX(), y, AppConfig.animDuration, Interpolation.pow2Out), Actions.removeListener(this.touchBlocker, true), new Action() {

                @Override
                public boolean act(float delta) {
                    dismiss(stage);
                    return true;
                }
            }));
        } else {
            // Runs before the show move is queued, so pending actions are cleared first and a hide
            // still running cannot detach the panel after it returns.
            returnToStage(this.stage);
            this.addAction(Actions.sequence(Actions.moveTo(this.getX(), y, AppConfig.animDuration, Interpolation.pow2Out), new Action() {

                @Override
                public boolean act(float delta) {
                    // Re-enables clicks for every ChoicePanel, not only this one, since the flag
                    // is static.
                    buttonsEnabled=true;
                    // Show the first tutorial step only once.
                    if (AppConfig.showHints&& !tutorialDone) {
                        tutorialDone = true;
                        AppContext.getInstance().tutorial.showStep(1);
                    }
                    return true;
                }
            }));
        }
    }

    public ChoicePanel(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.touchBlocker = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.cancel();
                return false;
            }
        };
        this.stage=stage;

        // Width is exactly AppConfig.panelWidth, which matches the two half-width cells below,
        // rather than the screen-ratio width the other panels use.
        this.setSize(AppConfig.panelWidth,70f);
        // Centres the panel on x 0 and starts it at y -500. slide keeps this x and changes only y.
        this.setPosition(-this.getWidth()/2f,-500f);
        this.addListener(new InputListener());
        goButton = new IconButton2(UiStrings.nextButton, new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        homeButton = new IconButton2(UiStrings.homeButton, new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("nut"))));
        goButton.pad(AppConfig.margin*2f, 0f, 0f, 0f);
        homeButton.pad(AppConfig.margin*2f, 0f, 0f, 0f);
        goButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onGo();
                }
            }
        });
        homeButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onHome();
                }
            }
        });
        // Home goes in the left cell and go in the right, each half of panelWidth wide and 70
        // high.
        this.add(homeButton).size(AppConfig.panelWidth/2,70f);
        this.add(goButton).size(AppConfig.panelWidth/2,70f);
        // Unlike the toolbar and CancelPanel, this constructor adds the panel to the stage itself.
        stage.addActor(this);    }
        public abstract void onGo();
        public abstract void onHome();
}
