package app.eyes;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.util2.AppConfig;
import core.AppContext;
import ui.ClickHandler;
import ui.RegionDrawable;
import widgets.IconButton;

/**
 * Cancel and go panel with the toolbar's slide pattern. Its helpers are private, so slide is the
 * only way to bring it back or remove it.
 */
public abstract class CancelPanel extends Table {
private final IconButton goButton;
private final IconButton cancelButton;
/**
 * Per instance and false at construction, so clicks are ignored until a slide with visible false
 * completes.
 */
private boolean buttonsEnabled;
private final g_2 stage;
    protected InputListener touchBlocker;
    public CancelPanel(g_2 stage) {
        super(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        this.touchBlocker = new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.a();
                return false;
            }
        };
        this.buttonsEnabled = false;
        this.stage=stage;
        this.z(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("default-pane"));
        this.x(10.0f, 10.0f,10.0f, 10.0f);
        // Same aspect-scaled width as the toolbar, e.g. 1920 by 1080 gives about 1422.
        this.setSize(k1.g_2.b.getWidth()*800/ k1.g_2.b.getHeight(),70f);
        this.setPosition(-this.getWidth()/2f,-500f);
        this.addListener(new InputListener());
        cancelButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).l("cancel"))));
        goButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).l("go"))));
        cancelButton.x(AppConfig.margin*3f, 0f, AppConfig.margin*3f, 0f);
        goButton.x(AppConfig.margin*3f, 0f, AppConfig.margin*3f, 0f);
        cancelButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onCancel();
                }
            }
        });
        goButton.addListener(new ClickHandler(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event,x,y);
                if (buttonsEnabled) {
                    onGo();
                }
            }
        });
        // Two cells of panelWidth/2 each together span panelWidth.
        this.a(cancelButton).v(AppConfig.panelWidth/2,70f);
        this.a(goButton).v(AppConfig.panelWidth/2,70f);
    }

    public abstract void onCancel();
    public abstract void onGo();

    private void returnToStage(g_2 stage) {
        this.clearActions();
        this.removeCaptureListener(this.touchBlocker);
        stage.Y(this);
    }
    private void dismiss(g_2 stage) {
        this.remove();
    }

    public void slide(float x, final boolean visible) {
        if (visible) {
            // Cleared before the hide animation, so clicks during it are dropped.
            this.buttonsEnabled= false;
            this.addAction(i2.a_2.x(i2.a_2.m(this.getX(), x, AppConfig.dimAlpha, g2.e_2.i), i2.a_2.p(this.touchBlocker, true), new Action() {

                @Override
                public boolean act(float delta) {
                    dismiss(stage);
                    return true;
                }
            }));
        } else {
            // Must run before addAction, since clearing actions afterwards would discard the new
            // animation along with any pending dismiss.
            returnToStage(this.stage);
            this.addAction(i2.a_2.w(i2.a_2.m(this.getX(), x, AppConfig.dimAlpha, g2.e_2.i), new Action() {

                @Override
                public boolean act(float delta) {
                    // Enabled only once this final action runs, and returning true ends it after
                    // one call.
                    buttonsEnabled=true;
                    return true;
                }
            }));
        }
    }
}
