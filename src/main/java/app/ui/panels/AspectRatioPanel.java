package app.ui.panels;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.f_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import app.core.AppContext;
import app.ui.base.ClickHandler;
import app.ui.base.RegionDrawable;
import app.ui.widgets.IconButton;
import app.ui.widgets.IconButton2;
import app.util2.AppConfig;

/**
 * Toolbar for picking a ratio. Picking one highlights its button and writes AppConfig.zoomLevel, a
 * static field read outside this panel.
 */
public abstract class AspectRatioPanel extends Table {
    private final g_2 stage;
    private final IconButton2 squareButton;
    private final IconButton2 widescreenButton;
    private final IconButton2 portraitButton;
    private final IconButton2 normButton;
    private final IconButton goButton;
    private final IconButton backButton;
    protected f_2 captureListener;
    /**
     * Starts false, so no button responds and zoomLevel stays unchanged until onToggle is called
     * with isHidden false.
     */
    private static boolean enabled;
    
    /**
     * Static accessors the click handlers use to reach each ratio button through the panel passed
     * in.
     */
    static IconButton2 getSquareButton(final AspectRatioPanel panel) {
        return panel.squareButton;
    }
    
    static IconButton2 getWidescreenButton(final AspectRatioPanel panel) {
        return panel.widescreenButton;
    }
    
    static IconButton2 getPortraitButton(final AspectRatioPanel panel) {
        return panel.portraitButton;
    }
    
    static IconButton2 getNormButton(final AspectRatioPanel panel) {
        return panel.normButton;
    }
    
    static boolean isEnabled() {
        return AspectRatioPanel.enabled;
    }
    
    public abstract void onGo();
    
    public abstract void onBack();
    
    public AspectRatioPanel(final g_2 s) {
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
        this.normButton = new IconButton2("norm");
        this.squareButton = new IconButton2("1/1");
        this.portraitButton = new IconButton2("3:4");
        this.widescreenButton = new IconButton2("16:9");
        this.goButton = new IconButton(new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("go"))));
        this.backButton = new IconButton(new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("back"))));
        this.normButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.squareButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.portraitButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.widescreenButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.goButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.backButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.normButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isEnabled()) {
                    AspectRatioPanel.applyRatio(AspectRatioPanel.this, AspectRatioPanel.getNormButton(AspectRatioPanel.this));
                    // norm stores 0 rather than a ratio.
                    AppConfig.zoomLevel = 0.0f;
                }
                super.clicked(event, x, y);
            }
        });
        this.portraitButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isEnabled()) {
                    // 0.75 is 3 / 4, matching the 3:4 label.
                    AppConfig.zoomLevel = 0.75f;
                    AspectRatioPanel.applyRatio(AspectRatioPanel.this, AspectRatioPanel.getPortraitButton(AspectRatioPanel.this));
                }
                super.clicked(event, x, y);
            }
        });
        this.widescreenButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    AspectRatioPanel.applyRatio(AspectRatioPanel.this, AspectRatioPanel.getWidescreenButton(AspectRatioPanel.this));
                    // 0.5625 is 9 / 16, the 16:9 label inverted.
                    AppConfig.zoomLevel = 0.5625f;
                }
            }
        });
        this.squareButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    AspectRatioPanel.applyRatio(AspectRatioPanel.this, AspectRatioPanel.getSquareButton(AspectRatioPanel.this));
                    // The 1/1 label gives exactly 1.
                    AppConfig.zoomLevel = 1.0f;
                }
            }
        });
        this.goButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    AspectRatioPanel.this.onGo();
                }
            }
        });
        this.backButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    AspectRatioPanel.this.onBack();
                }
            }
        });
        // Six buttons, each given panelWidth / 6 by 70; a width of 600 gives 100 each.
        this.a(this.backButton).v(AppConfig.panelWidth / 6, 70.0f);
        this.a(this.squareButton).v(AppConfig.panelWidth / 6, 70.0f);
        this.a(this.portraitButton).v(AppConfig.panelWidth / 6, 70.0f);
        this.a(this.widescreenButton).v(AppConfig.panelWidth / 6, 70.0f);
        this.a(this.normButton).v(AppConfig.panelWidth / 6, 70.0f);
        this.a(this.goButton).v(AppConfig.panelWidth / 6, 70.0f);
    }
    
    /**
     * Only updates highlighting; zoomLevel is written by the click handlers, not here.
     */
    static void applyRatio(final AspectRatioPanel panel, final IconButton2 ratioButton) {
        panel.highlightSelected(ratioButton);
    }
    
    private void highlightSelected(final IconButton2 selected) {
        // The debug flag is cleared on all four ratio buttons before k() is called on the chosen
        // one, so no earlier choice keeps its flag set. The go and back buttons are not touched.
        this.normButton.setDebug(false);
        this.squareButton.setDebug(false);
        this.portraitButton.setDebug(false);
        this.widescreenButton.setDebug(false);
        selected.k();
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
            // enabled is cleared before hiding and set only after showing, so no handler acts
            // while the panel is hidden.
            AspectRatioPanel.enabled = false;
            this.hideFrom(this.stage);
        }
        else {
            this.showOn(this.stage);
            AspectRatioPanel.enabled = true;
        }
    }
}
