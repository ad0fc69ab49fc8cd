/*
 * Abstract toolbar with a back button, an angle slider and a go button in one row, built from the
 * skin and atlas held by AppContext's asset manager. Moving the slider rotates the main view's
 * image directly, while the two buttons pass their clicks to the subclass's onGo and onBack.
 * onToggle shows the panel and turns the class-wide enabled flag on, or turns the flag off and
 * removes the panel. Button clicks do nothing until the flag is first turned on.
 */
package app.ui.panels;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.AppContext;
import app.ui.widgets.IconButton;
import app.util2.AppConfig;

public abstract class AngleSliderPanel extends Table {
    private final Stage stage;
    private final Slider angleSlider;
    private final IconButton goButton;
    private final IconButton backButton;
    /**
     * Cancels every touch-down it receives and returns false, so it takes no further part in that
     * touch; showOn removes it from the panel's capture listeners.
     */
    protected InputListener captureListener;
    /**
     * Static, so one flag gates the buttons of every instance; it starts false.
     */
    private static boolean enabled;
    
    static boolean isEnabled() {
        return AngleSliderPanel.enabled;
    }
    
    public abstract void onGo();
    
    public abstract void onBack();
    
    public AngleSliderPanel(final Stage stage) {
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
        // Horizontal slider from -45 to 45 in steps of 1. It feeds the same mainView.setImageRotation
        // that TransformPanel drives in 90-degree steps.
        this.angleSlider = new Slider(-45.0f, 45.0f, 1.0f, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.goButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        this.backButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        // The slider starts at its minimum of -45, so this moves it to the middle. This runs
        // before the change listener is attached, so building the panel doesn't rotate the image.
        this.angleSlider.setValue(0.0f);
        this.goButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.backButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.angleSlider.addListener(new ChangeListener() {
            @Override
            public void changed(final ChangeListener.ChangeEvent event, final Actor actor) {
                // The enabled flag does not gate this listener. Any value change, whether from a
                // drag or from setValue, sends the angle straight to the view.
                AppContext.getInstance().mainView.setImageRotation(angleSlider.getValue());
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
        this.backButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    onBack();
                }
            }
        });
        // The cells split panelWidth 1:4:1 with the slider in the middle; a panelWidth of 600
        // gives 100, 400 and 100.
        this.add(this.backButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.angleSlider).size(AppConfig.panelWidth / 6 * 4, 70.0f);
        this.add(this.goButton).size(AppConfig.panelWidth / 6, 70.0f);
    }
    
    public void showOn(final Stage stage) {
        this.clearActions();
        this.removeCaptureListener(this.captureListener);
        // Returning the slider to 0 fires its change listener when the value was different, which
        // also sets the view's rotation back to 0.
        this.angleSlider.setValue(0.0f);
        stage.addActor(this);
    }
    
    public void hideFrom(final Stage stage) {
        // remove() detaches the panel from whichever parent holds it.
        this.remove();
    }
    
    // Hides the panel and ignores clicks when isHidden is set, otherwise shows it again.
    public void onToggle(final float y, final boolean isHidden) {
        if (isHidden) {
            AngleSliderPanel.enabled = false;
            this.hideFrom(this.stage);
        }
        else {
            // The flag is set only after the panel is back on the stage, matching the other
            // branch, which clears it before removal.
            this.showOn(this.stage);
            AngleSliderPanel.enabled = true;
        }
    }
}
