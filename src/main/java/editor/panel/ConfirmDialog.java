package editor.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.AppContext;
import app.sticker.AppSettings;
import app.ui.widgets.IconButton;
import app.util2.AppConfig;

/**
 * The sticker menu's bottom bar: Back leaves the photo as it was (onFinishRequested, the first
 * confirm phase), Reset all asks to drop every sticker (onResetRequested) and Go returns the photo
 * with the stickers (onExitRequested, the second confirm phase). While locked, as when a confirm
 * dialog is up, the bar ignores clicks.
 */
public abstract class ConfirmDialog {

    public final MenuPanel menuPanel;
    private final Stage stage;
    private boolean locked = true;

    public ConfirmDialog(Stage stage) {
        this.stage = stage;
        menuPanel = new MenuPanel();
    }

    public abstract void onFinishRequested();

    public abstract void onExitRequested();

    public abstract void onResetRequested();

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public MenuPanel getMenu() {
        return menuPanel;
    }

    /** The toolbar role: false takes the bar away when the sub-screen is left. */
    public void setActive(boolean active) {
        menuPanel.setHidden(!active);
    }

    public class MenuPanel extends Table {
        private final IconButton backButton, resetButton, goButton;

        MenuPanel() {
            super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
            setSize(AppConfig.panelWidth, 70);
            setPosition(-getWidth() / 2f, AppConfig.bottomBarHeight + AppSettings.bottomOffset + AppConfig.margin - 400);
            TextureAtlas atlas = AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class);
            backButton = new IconButton(new TextureRegionDrawable(atlas.findRegion("back")));
            resetButton = new IconButton(new TextureRegionDrawable(atlas.findRegion("reset")));
            goButton = new IconButton(new TextureRegionDrawable(atlas.findRegion("go")));
            backButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (!locked) onFinishRequested();
                }
            });
            resetButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (!locked) onResetRequested();
                }
            });
            goButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (!locked) onExitRequested();
                }
            });
            add(backButton).size(70, 70).expandX().left();
            add(resetButton).size(70, 70).expandX();
            add(goButton).size(70, 70).expandX().right();
        }

        /** false puts the bar on the stage and takes clicks again; true takes it away, locked. */
        public void setHidden(boolean hidden) {
            if (hidden) {
                locked = true;
                remove();
            } else {
                stage.addActor(this);
                locked = false;
            }
        }

        public void open() {
            setHidden(false);
        }
    }
}
