/*
 * Shows four centered text tabs numbered 1 to 4 that mark the selected mode. A click on a tab is
 * passed to the subclass through onSelect with that tab's position. Each click listener checks the
 * shared enabled flag, and tabs 2 to 4 also check the global lock and busy flags. highlight sets
 * every tab back to white, clears all debug outlines, then marks the clicked tab. setHidden
 * removes the bar from, or re-adds it to, the stage kept from construction, and toggles enabled
 * along with it.
 */
package app.ui.dialog;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import app.sticker.AppSettings;
import app.core.AppContext;
import app.util2.AppConfig;

public abstract class ModeTabs extends Table {

    /**
     * Cleared by setHidden(true) and set again by setHidden(false); every tab's click listener
     * reads it before acting.
     */
    private boolean enabled = true;

    /**
     * Kept so setHidden can pass the same stage to attach and detach.
     */
    private final Stage stage;
    private final Label normLabel;
    private final Label mix1Label;
    private final Label mix2Label;
    private final Label lightLabel;


    public ModeTabs(Stage stage) {
        // The skin comes from the shared asset manager, which must already have it loaded when
        // this constructor runs.
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        // Narrower than the panel by toolBarHeight minus 10 and shifted right by toolBarHeight minus 20
        // from the centered x.
        setSize(AppConfig.panelWidth - (AppConfig.toolBarHeight - 10), AppConfig.toolBarHeight);
        // Same base as NavBar's y (bottomBarHeight + bottomOffset - 400), raised by 70 instead of by
        // NavBar's margin.
        setPosition(-getWidth() / 2 + AppConfig.toolBarHeight - 20, AppSettings.bottomOffset - 400 + 70 + AppConfig.bottomBarHeight);
        align(Align.left);

        normLabel = new Label("[1]\nNorm", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        mix1Label = new Label("[2]\nMix1", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        mix2Label = new Label("[3]\nMix2", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        lightLabel = new Label("[4]\nLight", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        // Tab 1 checks only enabled, so it can still be chosen while AppConfig.isLocked or
        // AppSettings.isBusy is set.
        normLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled) {
                    highlight(normLabel);
                    // highlight runs before onSelect, so the new tab is already marked when the
                    // subclass reacts.
                    onSelect(1);
                }
            }
        });
        mix1Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Tabs 2 to 4 need enabled true and both global flags false.
                if (enabled && !AppConfig.isLocked && !AppSettings.isBusy) {
                    highlight(mix1Label);
                    onSelect(2);
                }
            }
        });
        mix2Label.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBusy) {
                    highlight(mix2Label);
                    onSelect(3);
                }
            }
        });
        lightLabel.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked && !AppSettings.isBusy) {
                    highlight(lightLabel);
                    onSelect(4);
                }
            }
        });

        normLabel.setAlignment(Align.center);
        mix1Label.setAlignment(Align.center);
        mix2Label.setAlignment(Align.center);
        lightLabel.setAlignment(Align.center);

        // Each tab is the bar width divided by 4.5, so the four cells fill 4/4.5 of the width and
        // the left alignment leaves the rest empty on the right. For example, a width of 450 gives
        // 100 per tab and 50 spare.
        add(normLabel).size(getWidth() / 4.5f, AppConfig.buttonSize);
        add(mix1Label).size(getWidth() / 4.5f, AppConfig.buttonSize);
        add(mix2Label).size(getWidth() / 4.5f, AppConfig.buttonSize);
        add(lightLabel).size(getWidth() / 4.5f, AppConfig.buttonSize);

        // Tab 1 starts marked by color only; no tab gets a debug outline until one is clicked.
        normLabel.setColor(Color.CHARTREUSE);
    }

    public void attach(Stage stage) {
        // Stops any running actions on the bar before it is added back to the stage.
        clearActions();
        stage.addActor(this);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void detach(Stage stage) {
        // remove takes the bar off whatever parent currently holds it.
        remove();
    }

    // The selected label is marked by its color and its debug outline
    private void highlight(Label label) {
        // All four tabs go back to white first, so only the clicked tab keeps the highlight color.
        normLabel.setColor(Color.WHITE);
        mix1Label.setColor(Color.WHITE);
        mix2Label.setColor(Color.WHITE);
        lightLabel.setColor(Color.WHITE);

        clearDebug();
        label.setColor(Color.CHARTREUSE);
        label.setDebug(true);
    }

    /**
     * Hiding clears enabled before removing the bar, and showing re-adds it before setting
     * enabled, so clicks are acted on only while the bar is on the stage.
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
        normLabel.setDebug(false);
        mix1Label.setDebug(false);
        mix2Label.setDebug(false);
        lightLabel.setDebug(false);
    }

    /**
     * Receives 1 to 4, and only after a click has been accepted and its tab highlighted.
     */
    public abstract void onSelect(int position);
}
