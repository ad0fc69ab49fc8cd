package r5;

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

public class ResetPanel extends Table {
    protected InputListener blocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };
    /**
     * Becomes true when setHidden(false) puts the panel on the stage, and false when
     * setHidden(true) removes it. isHidden returns it as is.
     */
    private boolean hidden = false;
    private final g_2 stage;

    private final IconButton resetButton;
    private final IconButton eraseButton;
    private final IconButton cancelButton;

    public ResetPanel(g_2 stage) {
        super(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        z(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
        // Height is two cellPadding units.
        this.setSize(AppConfig.panelWidth, AppConfig.cellPadding * 2);
        // Same y as SliderPanel: one toolbar height (70) plus margin above the toolbar's position.
        this.setPosition(-this.getWidth() / 2, (AppConfig.selectedIndex + 70 + AppConfig.margin) - 400);
        A(true);
        this.addListener(new ClickHandler() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.n();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        resetButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("reset"))));
        eraseButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("bterase"))));
        cancelButton = new IconButton(new RegionDrawable(new f_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("cancel"))));

        resetButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Clicks act only while the flag is true. setHidden(true) runs first, clearing the
                // flag and removing the panel before the controller call, so a repeated click does
                // nothing.
                if (hidden) {
                    setHidden(true);
                    AppContext.getInstance().controller.reset();
                }
            }
        });
        eraseButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (hidden) {
                    setHidden(true);
                    AppContext.getInstance().controller.erase();
                }
            }
        });
        cancelButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (hidden) {
                    setHidden(true);
                }
            }
        });
        // Two cells, each half the panel width: reset on the left, erase on the right.
        a(resetButton).v(AppConfig.panelWidth / 2, AppConfig.scrollStep);
        a(eraseButton).v(AppConfig.panelWidth / 2, AppConfig.scrollStep);
    }

    public void addTo(g_2 stage) {
        clearActions();
        removeCaptureListener(blocker);

        stage.Y(this);
    }

    public boolean isHidden() {
        return hidden;
    }

    public void removeFrom(g_2 stage) {
        this.remove();
    }

    /**
     * True clears the flag and removes the panel. False re-adds it and then sets the flag,
     * enabling the button handlers.
     */
    public void setHidden(boolean value) {
        if (value) {
            this.hidden = false;
            removeFrom(stage);
        } else {
            addTo(stage);
            this.hidden = true;

        }
    }

}
