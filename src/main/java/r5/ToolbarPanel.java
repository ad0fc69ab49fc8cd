/*
 * Shows a bottom toolbar of five icon buttons: cancel, colour, erase, list and go. Each button
 * forwards its tap to an abstract hook that a subclass implements. Unlike the other panels, it
 * adds itself to the stage in its constructor. setHidden removes or restores the toolbar and sets
 * the active flag that every button checks, so no hook fires while it is hidden. setButtonColor
 * retints the colour button's icon.
 */
package r5;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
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

public abstract class ToolbarPanel extends Table {
    /**
     * Public, so outside code can reach these buttons directly.
     */
    public IconButton colorButton;
    public IconButton eraseButton;
    public IconButton listButton;
    public IconButton cancelButton;
    public IconButton goButton;
    /**
     * Starts true, matching the constructor, which already puts the bar on the stage.
     */
    private boolean active = true;

    private final Stage stage;

    /**
     * Protected, so a subclass can attach it. When it is attached, it cancels and declines
     * touchDown; addTo detaches it again.
     */
    protected InputListener blocker = new InputListener() {
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    public ToolbarPanel(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
        // Keeps 10 units between the background edge and the buttons on every side.
        pad(10, 10, 10, 10);

        // The width keeps the screen's aspect ratio at a height of 800 units. getWidth and
        // getHeight are ints, so the division truncates: 1920 × 800 / 1080 gives 1422. A zero
        // screen height would throw ArithmeticException.
        this.setSize((Gdx.graphics.getWidth() * 800) / (Gdx.graphics.getHeight()), 70);
        // Half the width to the left of x = 0 centres the bar horizontally. The bar sits 400 below
        // AppConfig.bottomBarHeight.
        this.setPosition(-this.getWidth() / 2, (AppConfig.bottomBarHeight) - 400);
        this.addListener(new InputListener());

        colorButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("xn"))));
        eraseButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("bterase"))));
        listButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("elist"))));
        cancelButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("cancel"))));
        goButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));

        // Only the colour icon is tinted at start. setButtonColor changes the same icon later.
        colorButton.getIcon().setColor(Color.SCARLET);
        // Pads each icon by three margins at top and bottom, with no side padding.
        colorButton.pad(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);
        eraseButton.pad(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);
        listButton.pad(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);
        cancelButton.pad(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);
        goButton.pad(AppConfig.margin * 3, 0, AppConfig.margin * 3, 0);

        colorButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The colour button always passes true to onColor.
                if(active)
                    onColor(true);
            }
        });
        eraseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onErase();
            }
        });
        listButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onList();
            }
        });
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onCancel();
            }
        });
        goButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(active)
                    onGo();
            }
        });

        // Cell order sets the left-to-right order: cancel, colour, erase, list, go. Each cell is a
        // fifth of panelWidth wide and 70 high, matching the bar height.
        this.add(cancelButton).size(AppConfig.panelWidth /5, 70);
        this.add(colorButton).size(AppConfig.panelWidth /5, 70);
        this.add(eraseButton).size(AppConfig.panelWidth /5, 70);
        this.add(listButton).size(AppConfig.panelWidth /5, 70);
        this.add(goButton).size(AppConfig.panelWidth /5, 70);

        // The bar appears as soon as it is built, without a call to setHidden.
        stage.addActor(this);
    }

    private void addTo(Stage stage) {
        clearActions();
        // Removes blocker in case a subclass attached it as a capture listener, so the re-added
        // bar takes touches again.
        removeCaptureListener(blocker);

        stage.addActor(this);
    }

    private void removeFrom(Stage stage) {
        this.remove();
    }
    public void setHidden(float i, boolean hidden) {
        // active is cleared before removal and set only after the bar is back on the stage, so
        // hooks stay off until then.
        if (hidden) {
            active = false;
            removeFrom(stage);
        } else {
            addTo(stage);
            active=true;

        }
    }

    public abstract void onColor(boolean didCheck);

    public abstract void onErase();
    public abstract void onList();
    public abstract void onCancel();

    public abstract void onGo();

    public void setButtonColor(float red, float green, float blue) {
        // Alpha is fixed at 1, so the icon stays fully opaque whatever tint is set.
        colorButton.getIcon().setColor(red, green, blue, 1f);
    }
}
