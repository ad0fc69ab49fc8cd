package r5;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import j2.ClickHandler;
import j2.RegionDrawable;
import v5.AppContext;
import w5.IconButton;
import app.util2.AppConfig;

/**
 * Abstract bar of five icon buttons. Subclasses supply the actions, and each button calls its
 * action only while the bar is active.
 */
public abstract class ToolbarPanel extends Table {
    public IconButton xnButton;
    public IconButton eraseButton;
    public IconButton listButton;
    public IconButton cancelButton;
    public IconButton goButton;
    /**
     * Gates every button handler. setHidden clears it before removing the bar and sets it only
     * after re-adding, so clicks are ignored while the bar is hidden.
     */
    private boolean active = true;

    private final g_2 stage;

    /**
     * The touchDown returns false, so this listener never claims the touch. addTo removes it from
     * the capture listeners before putting the panel back on the stage.
     */
    protected InputListener blocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    public ToolbarPanel(g_2 stage) {
        super(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        z(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        x(10, 10, 10, 10);

        // Width follows the screen's aspect ratio scaled to a height of 800, and the bar's height
        // is fixed at 70. For a 1920 by 1080 screen the width is 1920 * 800 / 1080, about 1422.
        this.setSize((k1.g_2.b.getWidth() * 800) / (k1.g_2.b.getHeight()), 70);
        // Half the width to the left of x = 0 centres the bar horizontally. The bar sits 400 below
        // AppConfig.selectedIndex.
        this.setPosition(-this.getWidth() / 2, (AppConfig.selectedIndex) - 400);
        this.addListener(new InputListener());

        xnButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("xn"))));
        eraseButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("bterase"))));
        listButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("elist"))));
        cancelButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("cancel"))));
        goButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("go"))));

        // Only the xn icon is tinted at start. setButtonColor changes the same icon later.
        xnButton.getIcon().setColor(Color.F);
        xnButton.x(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);
        eraseButton.x(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);
        listButton.x(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);
        cancelButton.x(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);
        goButton.x(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);

        xnButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onConfirm(true);
            }
        });
        eraseButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onErase();
            }
        });
        listButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onList();
            }
        });
        cancelButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onCancel();
            }
        });
        goButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onGo();
            }
        });

        // Cell order sets the left-to-right order: cancel, xn, erase, list, go. Each cell is a
        // fifth of panelWidth wide and 70 high, matching the bar height.
        this.a(cancelButton).v(AppConfig.panelWidth /5, 70);
        this.a(xnButton).v(AppConfig.panelWidth /5, 70);
        this.a(eraseButton).v(AppConfig.panelWidth /5, 70);
        this.a(listButton).v(AppConfig.panelWidth /5, 70);
        this.a(goButton).v(AppConfig.panelWidth /5, 70);

        // The bar adds itself to the stage here, so a new bar starts visible with active true.
        stage.Y(this);
    }

    private void addTo(g_2 stage) {
        clearActions();
        removeCaptureListener(blocker);

        stage.Y(this);
    }

    private void removeFrom(g_2 stage) {
        this.remove();
    }
    /**
     * True deactivates and removes the bar. False re-adds it and then reactivates it.
     */
    public void setHidden(float i, boolean value) {
        if (value) {
            active = false;
            removeFrom(stage);
        } else {
            addTo(stage);
            active=true;

        }
    }

    public abstract void onConfirm(boolean didCheck);

    public abstract void onErase();
    public abstract void onList();
    public abstract void onCancel();

    public abstract void onGo();

    /**
     * Alpha is always forced to 1, so the icon stays opaque whatever the caller passes.
     */
    public void setButtonColor(float red, float green, float blue) {
        xnButton.getIcon().setColor(red, green, blue, 1f);
    }
}
