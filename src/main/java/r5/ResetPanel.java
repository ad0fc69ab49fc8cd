/*
 * Shows a clipped dialog strip with reset and erase buttons. Tapping either while the panel is
 * showing first hides the panel, then asks the shared controller to reset or erase. The showing
 * flag is set only through setHidden. It answers isHidden and gates the buttons, so taps on a
 * panel that is already hidden do nothing. Touches landing on the panel are marked handled, so the
 * stage reports them as consumed.
 */
package r5;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import app.core.AppContext;
import app.ui.widgets.IconButton;
import app.util2.AppConfig;

public class ResetPanel extends Table {
    /**
     * Cancels any touchDown it receives and declines the touch. addTo detaches it as a capture
     * listener each time the panel is shown.
     */
    protected InputListener blocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };
    /**
     * Becomes true when setHidden(false) puts the panel on the stage, and false when
     * setHidden(true) removes it. isHidden returns the opposite.
     */
    private boolean showing = false;
    private final Stage stage;

    private final IconButton resetButton;
    private final IconButton eraseButton;
    private final IconButton cancelButton;

    public ResetPanel(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // The panel is panelWidth wide and two cellPadding high. setClip(true) cuts off any child
        // drawing outside that box.
        this.setSize(AppConfig.panelWidth, AppConfig.cellPadding * 2);
        this.setPosition(-this.getWidth() / 2, (AppConfig.bottomBarHeight + 70 + AppConfig.margin) - 400);
        setClip(true);
        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Marking the event handled makes Stage.touchDown return true, so the touch is not
                // passed on to later input processors. super still runs so the click tracking
                // keeps working.
                event.handle();
                return super.touchDown(event, x, y, pointer, button);
            }
        });

        resetButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"))));
        eraseButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bterase"))));
        cancelButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("cancel"))));

        resetButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (showing) {
                    // Hiding before the controller call means showing is already false while reset
                    // runs.
                    setHidden(true);
                    AppContext.getInstance().controller.reset();
                }
            }
        });
        eraseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (showing) {
                    // Same order as reset: the panel is hidden before erase is requested.
                    setHidden(true);
                    AppContext.getInstance().controller.erase();
                }
            }
        });
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (showing) {
                    setHidden(true);
                }
            }
        });
        // Two cells, each half of panelWidth, fill the width side by side, and each is scrollStep
        // high.
        add(resetButton).size(AppConfig.panelWidth / 2, AppConfig.scrollStep);
        add(eraseButton).size(AppConfig.panelWidth / 2, AppConfig.scrollStep);
    }

    public void addTo(Stage stage) {
        clearActions();
        removeCaptureListener(blocker);

        stage.addActor(this);
    }

    /**
     * Reflects only the flag and does not ask the stage whether the panel is attached.
     */
    public boolean isHidden() {
        return !showing;
    }

    public void removeFrom(Stage stage) {
        // Removes the panel from its parent whatever stage is passed.
        this.remove();
    }

    public void setHidden(boolean hidden) {
        // showing goes false before removal and true only after addTo has re-added the panel.
        if (hidden) {
            this.showing = false;
            removeFrom(stage);
        } else {
            addTo(stage);
            this.showing = true;

        }
    }

}
