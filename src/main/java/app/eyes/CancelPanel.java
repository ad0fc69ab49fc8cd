/*
 * Builds a two-button bar, cancel then go, on the skin's default pane and slides it vertically on
 * and off the given stage. Subclasses supply onCancel and onGo, and each button calls its callback
 * only while this instance's buttonsEnabled flag is set. A show slide re-adds the panel to the
 * stage, moves it to y, then enables the buttons. A hide slide disables them, moves to y and
 * removes the panel from its parent. The constructor adds the panel to no stage, so it appears
 * only after a show slide.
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
import app.core.AppContext;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.ui.widgets.IconButton;

public abstract class CancelPanel extends Table {
private final IconButton goButton;
private final IconButton cancelButton;
/**
 * Per instance and false at construction, so clicks are ignored until a slide with hide false
 * completes.
 */
private boolean buttonsEnabled;
private final Stage stage;
    /**
     * Its touchDown cancels the event and returns false, so the touch is not claimed. Both slide
     * directions remove it as a capture listener: a show does so at once through returnToStage, a
     * hide only after the move ends.
     */
    protected InputListener touchBlocker;
    public CancelPanel(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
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
        this.pad(10.0f, 10.0f,10.0f, 10.0f);
        // getWidth and getHeight are ints, so the division truncates: 2400 by 1080 gives
        // 1920000/1080, which is 1777 after truncation.
        this.setSize(Gdx.graphics.getWidth()*800/ Gdx.graphics.getHeight(),70f);
        // x is minus half the width, so the panel's centre sits on x 0. slide later changes only y
        // and keeps this x.
        this.setPosition(-this.getWidth()/2f,-500f);
        this.addListener(new InputListener());
        cancelButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("cancel"))));
        goButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        cancelButton.pad(AppConfig.margin*3f, 0f, AppConfig.margin*3f, 0f);
        goButton.pad(AppConfig.margin*3f, 0f, AppConfig.margin*3f, 0f);
        cancelButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onCancel();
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
        // Each cell is half of AppConfig.panelWidth wide whatever the table width above, with
        // cancel on the left and go on the right.
        this.add(cancelButton).size(AppConfig.panelWidth/2,70f);
        this.add(goButton).size(AppConfig.panelWidth/2,70f);
    }

    public abstract void onCancel();
    public abstract void onGo();

    /**
     * Drops pending actions, so an unfinished hide cannot remove the panel later. It then takes
     * off touchBlocker and adds the panel to the stage, which in scene2d first detaches it from
     * any earlier parent.
     */
    private void returnToStage(Stage stage) {
        this.clearActions();
        this.removeCaptureListener(this.touchBlocker);
        stage.addActor(this);
    }
    private void dismiss(Stage stage) {
        this.remove();
    }

    public void slide(float y, final boolean hide) {
        if (hide) {
            // Cleared before the hide animation, so clicks during it are dropped. A show still
            // running is dropped too, so it cannot enable them again.
            this.buttonsEnabled= false;
            this.clearActions();
            // Steps run in order: the move, then removal of touchBlocker, then the action that
            // dismisses. The custom action returns true, so it completes in the frame it first
            // runs.
            this.addAction(Actions.sequence(Actions.moveTo(this.getX(), y, AppConfig.animDuration, Interpolation.pow2Out), Actions.removeListener(this.touchBlocker, true), new Action() {

                @Override
                public boolean act(float delta) {
                    dismiss(stage);
                    return true;
                }
            }));
        } else {
            returnToStage(this.stage);
            this.addAction(Actions.sequence(Actions.moveTo(this.getX(), y, AppConfig.animDuration, Interpolation.pow2Out), new Action() {

                @Override
                public boolean act(float delta) {
                    // Set only once the move to y has finished, so the buttons stay inert while
                    // the panel slides in.
                    buttonsEnabled=true;
                    return true;
                }
            }));
        }
    }
}
