/*
 * Shows one 70 by 70 icon button in a small bar. Tapping it passes the icon's current tint to the
 * subclass through onColorPicked. setHidden takes the bar off, or puts it back on, the stage given
 * to the constructor, and it also sets the active flag that the click listener checks. A tap that
 * reaches the bar after it has been hidden is therefore dropped.
 */
package r5;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.core.AppContext;
import app.ui.widgets.IconButton2;
import app.util2.AppConfig;

public abstract class ColorPickerBar extends Table {
    private final Stage stage;
    private final IconButton2 toggleButton;
    /**
     * Starts true, although the constructor never adds the bar to a stage; showing it is left to
     * setHidden(false) or addTo.
     */
    private boolean active = true;

    public ColorPickerBar(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        this.setSize(AppConfig.panelWidth /5, 70);
        // The left edge is at -panelWidth / 2, which lines it up with the left end of the centred
        // panels, at the same y as the other stacked panels.
        this.setPosition(-AppConfig.panelWidth /2, (AppConfig.bottomBarHeight + 70 + AppConfig.margin) - 400);


        toggleButton = new IconButton2(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("xn"))));
        toggleButton.pad(AppConfig.margin, 0, AppConfig.margin, 0);

        toggleButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hands over whatever tint the icon has at the moment of the tap, so retinting the
                // icon changes what later taps report.
                if(active)
                    onColorPicked(toggleButton.getIcon().getColor());
            }
        });

        this.add(toggleButton).size(70, 70).pad(1, 1, 1, 4);

    }


    public void addTo(Stage stage) {
        // clearActions drops any scene2d actions still queued on the bar before it goes back onto
        // the stage.
        clearActions();
        stage.addActor(this);
    }

    public void removeFrom(Stage stage) {
        // Detaches the bar from whatever parent holds it; the stage argument plays no part.
        this.remove();
    }
    public void setHidden(boolean hidden) {
        if (hidden) {
            // active is cleared before removal, and on showing it is set only after the bar is
            // re-added.
            active = false;
            removeFrom(stage);
        } else {
            addTo(stage);
            active=true;

        }
    }

    public abstract void onColorPicked(Color color);

}
