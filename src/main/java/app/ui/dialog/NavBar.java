package app.ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import w5.IconButton;

import j2.ClickHandler;
import j2.RegionDrawable;

import app.sticker.AppSettings;
import v5.AppContext;
import app.util2.AppConfig;

/**
 * Navigation is refused while the bar is hidden or while AppConfig.isLocked or AppSettings.isBusy
 * is set.
 */
public abstract class NavBar extends Table {

    private boolean enabled = true;

    private final g_2 stage;

    private final IconButton prevButton;
    private final IconButton nextButton;

    /**
     * Construction already adds the bar to the stage, so it is shown and enabled without calling
     * setHidden(false).
     */
    public NavBar(g_2 stage) {
        super(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setSize(AppConfig.panelWidth, AppConfig.targetFps);
        setPosition(-getWidth() / 2, AppConfig.selectedIndex + AppSettings.offsetY + AppConfig.margin - 400);

        prevButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath,
                TextureAtlas.class).l("bttruoc"))));
        nextButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath,
                TextureAtlas.class).l("btsau"))));

        prevButton.x(AppConfig.margin, 0, AppConfig.margin, 0);
        nextButton.x(AppConfig.margin, 0, AppConfig.margin, 0);

        prevButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The button is marked before onNavigate runs.
                if (enabled && !AppConfig.isLocked && !AppSettings.isBusy) {
                    press(prevButton);
                    onNavigate(false);
                }
            }
        });

        nextButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBusy) {
                    press(nextButton);
                    onNavigate(true);
                }
            }
        });

        // Each button cell is 68 wide and two less than targetFps tall.
        a(prevButton).v(66 + 2, AppConfig.targetFps - 2).n(1, 0, 1, 1);
        a(nextButton).v(66 + 2, AppConfig.targetFps - 2).n(1, 0, 1, 1);

        stage.Y(this);
    }

    public void attach(g_2 stage) {
        clearActions();
        stage.Y(NavBar.this);
    }

    public void detach(g_2 stage) {
        remove();
    }

    /**
     * Clicks are refused while off stage: enabled is cleared before removal and set only after
     * re-adding.
     */
    public void setHidden(boolean hidden) {
        if (hidden) {
            enabled = false;
            detach(stage);
        } else {
            attach(stage);
            enabled = true;
        }
    }

    public void clearDebug() {
        prevButton.setDebug(false);
        nextButton.setDebug(false);
    }

    /**
     * Clears the debug outline on both buttons before selecting the pressed one.
     */
    private void press(IconButton button) {
        clearDebug();
        button.select();
    }

    public abstract void onNavigate(boolean forward);
}
