/*
 * Abstract five-button toolbar for crop editing: cancel, rotate, flip, crop and go, each passing
 * its click to an abstract method the subclass supplies. Its class-wide enabled flag starts true
 * through the static initializer, and the constructor adds the panel to the given stage, so a new
 * instance is visible and clickable at once. onToggle later removes the panel and blocks clicks,
 * or shows it and allows them again.
 */
package app.ui.panels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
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
import app.util2.UiStrings;

public abstract class CropPanel extends Table {
    private final Stage stage;
    private final IconButton cropButton;
    private final IconButton rotateButton;
    private final IconButton flipButton;
    private final IconButton goButton;
    private final IconButton cancelButton;
    /**
     * Cancels every touch-down it receives and returns false; showOn removes it from the capture
     * listeners.
     */
    protected InputListener captureListener;
    /**
     * Shared by all instances; the static block at the end of the class sets it to true, not any
     * constructor.
     */
    private static boolean enabled;
    
    static boolean isEnabled() {
        return CropPanel.enabled;
    }
    
    public abstract void onCrop();
    
    public abstract void onFlip();
    
    public abstract void onRotate();
    
    public abstract void onGo();
    
    public abstract void onCancel();
    
    public CropPanel(final Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        captureListener = new InputListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                event.cancel();
                return false;
            }
        };
        this.stage = stage;
        this.setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        this.setSize(AppConfig.panelWidth, 70.0f);
        // A negative x of half the width centers the panel on x = 0, at height dragOffset.
        this.setPosition(-this.getWidth() / 2.0f, AppConfig.dragOffset);
        // The crop, rotate and flip buttons carry a UiStrings label as well as an icon; go and
        // cancel show only an icon.
        this.cropButton = new IconButton(UiStrings.cropTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btcrop"))));
        this.rotateButton = new IconButton(UiStrings.rotateTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"))));
        this.flipButton = new IconButton(UiStrings.flipTab,new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btflip"))));
        this.goButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        this.cancelButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("cancel"))));
        // Only go and cancel get padding here, with the same values in both calls; the labelled
        // buttons keep whatever IconButton gives them.
        this.goButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.cancelButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.cropButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Each handler reads the static flag at click time. Once onToggle hides any
                // instance, clicks on every instance do nothing until some instance is shown
                // again.
                if (isEnabled()) {
                    onCrop();
                }
                super.clicked(event, x, y);
            }
        });
        this.flipButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isEnabled()) {
                    onFlip();
                }
                super.clicked(event, x, y);
            }
        });
        this.rotateButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    onRotate();
                }
            }
        });
        this.goButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    onGo();
                }
            }
        });
        this.cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    onCancel();
                }
            }
        });
        // Five equal cells of panelWidth / 5, from left to right cancel, rotate, flip, crop, go;
        // with a panelWidth of 600 each is 120 wide.
        this.add(this.cancelButton).size(AppConfig.panelWidth / 5, 70.0f);
        this.add(this.rotateButton).size(AppConfig.panelWidth / 5, 70.0f);
        this.add(this.flipButton).size(AppConfig.panelWidth / 5, 70.0f);
        this.add(this.cropButton).size(AppConfig.panelWidth / 5, 70.0f);
        this.add(this.goButton).size(AppConfig.panelWidth / 5, 70.0f);
        // Unlike the other panels, the constructor already makes the same stage.addActor(this) call
        // that showOn makes.
        stage.addActor(this);
    }
    
    public void showOn(final Stage stage) {
        // Stops any running actions before the panel rejoins the stage.
        this.clearActions();
        this.removeCaptureListener(this.captureListener);
        stage.addActor(this);
    }
    
    public void hideFrom(final Stage stage) {
        // remove() detaches the panel from whichever parent holds it.
        this.remove();
    }
    
    // Hides the panel and ignores clicks when isHidden is set, otherwise shows it again.
    public void onToggle(final float y, final boolean isHidden) {
        if (isHidden) {
            CropPanel.enabled = false;
            this.hideFrom(this.stage);
        }
        else {
            // Set after the panel is back on the stage; the other branch clears it before removal.
            this.showOn(this.stage);
            CropPanel.enabled = true;
        }
    }
    
    static {
        // AngleSliderPanel, AspectRatioPanel and TransformPanel all start with their flags false.
        // This flag starts true, so these buttons respond before any onToggle call.
        CropPanel.enabled = true;
    }
}
