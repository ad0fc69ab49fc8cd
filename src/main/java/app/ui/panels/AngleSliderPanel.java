package app.ui.panels;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.f_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.AppContext;
import app.ui.base.ClickHandler;
import app.ui.base.RegionDrawable;
import app.ui.base.ValueChangeListener;
import app.ui.widgets.IconButton;
import app.util2.AppConfig;

/**
 * Toolbar holding an angle slider between back and go buttons.
 */
public abstract class AngleSliderPanel extends Table {
    private final g_2 stage;
    private final Slider angleSlider;
    private final IconButton goButton;
    private final IconButton backButton;
    protected f_2 captureListener;
    /**
     * Starts false, so go and back do nothing until onToggle shows the panel.
     */
    private static boolean enabled;
    
    static Slider getAngleSlider(final AngleSliderPanel panel) {
        return panel.angleSlider;
    }
    
    static boolean isEnabled() {
        return AngleSliderPanel.enabled;
    }
    
    public abstract void onGo();
    
    public abstract void onBack();
    
    public AngleSliderPanel(final g_2 s) {
        super(AppContext.get().resources.assets.w(AppContext.get().resources.skinPath, Skin.class));
        captureListener = new f_2() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                event.a();
                return false;
            }
        };
        stage = s;
        this.z(AppContext.get().resources.assets.w(AppContext.get().resources.skinPath, Skin.class).v("den"));
        this.setSize(AppConfig.panelWidth, 70.0f);
        this.setPosition(-this.getWidth() / 2.0f, AppConfig.dragOffset);
        // Horizontal slider from -45 to 45 in steps of 1. It feeds the same editor.setRotation
        // that TransformPanel drives in 90-degree steps.
        this.angleSlider = new Slider(-45.0f, 45.0f, 1.0f, false, AppContext.get().resources.assets.w(AppContext.get().resources.skinPath, Skin.class));
        this.goButton = new IconButton(new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("go"))));
        this.backButton = new IconButton(new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("back"))));
        this.angleSlider.s(0.0f);
        this.goButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.backButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.angleSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(final ValueChangeListener.ChangeEvent event, final com.badlogic.gdx.scenes.scene2d.b_2 actor) {
                // Not gated by isEnabled: every slider change reaches the editor, whether the
                // panel is enabled or not.
                AppContext.get().editor.setRotation(AngleSliderPanel.getAngleSlider(AngleSliderPanel.this).j());
            }
        });
        this.goButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    AngleSliderPanel.this.onGo();
                }
            }
        });
        this.backButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    AngleSliderPanel.this.onBack();
                }
            }
        });
        // Back and go take one sixth of the width each and the slider takes four sixths; a width
        // of 600 gives 100, 400 and 100.
        this.a(this.backButton).v(AppConfig.panelWidth / 6, 70.0f);
        this.a(this.angleSlider).v(AppConfig.panelWidth / 6 * 4, 70.0f);
        this.a(this.goButton).v(AppConfig.panelWidth / 6, 70.0f);
    }
    
    public void showOn(final g_2 stage) {
        this.clearActions();
        this.removeCaptureListener(this.captureListener);
        stage.Y(this);
    }
    
    public void hideFrom(final g_2 stage) {
        this.remove();
    }
    
    // Hides the panel and ignores clicks when isHidden is set, otherwise shows it again.
    public void onToggle(final float viewHeight, final boolean isHidden) {
        if (isHidden) {
            // enabled is cleared before hiding and set only after showing, so go and back never
            // act while the panel is hidden.
            AngleSliderPanel.enabled = false;
            this.hideFrom(this.stage);
        }
        else {
            this.showOn(this.stage);
            AngleSliderPanel.enabled = true;
        }
    }
}
