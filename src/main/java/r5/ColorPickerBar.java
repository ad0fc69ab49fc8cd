package r5;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import j2.ClickHandler;
import j2.RegionDrawable;
import v5.AppContext;
import w5.IconButton2;
import app.util2.AppConfig;

/**
 * Single-button bar that reports the button icon's colour to the subclass when clicked.
 */
public abstract class ColorPickerBar extends Table {
    private final g_2 stage;
    private final IconButton2 toggleButton;
    private boolean active = true;

    public ColorPickerBar(g_2 stage) {
        super(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;
        // Width is a fifth of panelWidth, the same as one toolbar cell.
        this.setSize(AppConfig.panelWidth /5, 70);
        // The left edge is at -panelWidth / 2, which lines it up with the left end of the centred
        // panels. "+ +70" is a unary plus, so this is the same y as the other stacked panels.
        this.setPosition(-AppConfig.panelWidth /2, (AppConfig.selectedIndex + +70 + AppConfig.margin) - 400);


        toggleButton = new IconButton2(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("xn"))));
        toggleButton.x(AppConfig.margin, 0, AppConfig.margin, 0);

        toggleButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hands the subclass the Color object returned by the icon's getColor, only while
                // active.
                if(active)
                    onColorPicked(toggleButton.getIcon().getColor());
            }
        });

        this.a(toggleButton).v(70, 70).n(1, 1, 1, 4);

    }


    /**
     * Unlike the other panels, this does not touch a blocker listener before going back on the
     * stage.
     */
    public void addTo(g_2 stage) {
        clearActions();
        stage.Y(this);
    }

    public void removeFrom(g_2 stage) {
        this.remove();
    }
    public void setHidden(boolean value) {
        if (value) {
            active = false;
            removeFrom(stage);
        } else {
            addTo(stage);
            active=true;

        }
    }

    public abstract void onColorPicked(Color color);

}
