/*
 * Shows a bar with two icon buttons that steps backward or forward by calling the subclass's
 * onNavigate. It passes false for the previous button and true for the next. A click acts only
 * while enabled is set and neither AppConfig.isLocked nor AppSettings.isBusy is set. An accepted
 * click first clears both buttons' debug outlines and selects the pressed button. The constructor
 * adds the bar to the stage itself, and setHidden later removes it from, or re-adds it to, that
 * same stage.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.ui.widgets.IconButton;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.sticker.AppSettings;
import app.core.AppContext;
import app.util2.AppConfig;

public abstract class NavBar extends Table {

    private boolean enabled = true;

    private final Stage stage;

    private final IconButton prevButton;
    private final IconButton nextButton;

    public NavBar(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        setSize(AppConfig.panelWidth, AppConfig.toolBarHeight);
        // The bar is centered on x = 0; for example, a panelWidth of 400 puts its left edge at
        // -200.
        setPosition(-getWidth() / 2, AppConfig.bottomBarHeight + AppSettings.bottomOffset + AppConfig.margin - 400);

        prevButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,
                TextureAtlas.class).findRegion("bttruoc"))));
        nextButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath,
                TextureAtlas.class).findRegion("btsau"))));

        // Each button gets margin above and below and no side padding.
        prevButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);
        nextButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);

        prevButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBusy) {
                    press(prevButton);
                    onNavigate(false);
                }
            }
        });

        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBusy) {
                    press(nextButton);
                    onNavigate(true);
                }
            }
        });

        // Each button cell is 68 wide and two less than toolBarHeight tall.
        add(prevButton).size(66 + 2, AppConfig.toolBarHeight - 2).pad(1, 0, 1, 1);
        add(nextButton).size(66 + 2, AppConfig.toolBarHeight - 2).pad(1, 0, 1, 1);

        // The bar is on the stage as soon as it is built, with enabled already true.
        stage.addActor(this);
    }

    public void attach(Stage stage) {
        clearActions();
        stage.addActor(this);
    }

    public void detach(Stage stage) {
        remove();
    }

    public void setHidden(boolean hidden) {
        // enabled is false while the bar is off the stage, so a late click does nothing.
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
     * Outlines on both buttons are cleared before the pressed one is selected.
     */
    private void press(IconButton button) {
        clearDebug();
        button.select();
    }

    /**
     * forward is true for the next button and false for the previous one.
     */
    public abstract void onNavigate(boolean forward);
}
