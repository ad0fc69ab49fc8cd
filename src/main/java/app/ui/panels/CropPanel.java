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
import app.util2.AppConfig;
import app.util2.UiStrings;

/**
 * Toolbar of five crop controls. The enabled flag is static, so all instances share it.
 */
public abstract class CropPanel extends Table {
    private final g_2 stage;
    private final IconButton cropButton;
    private final IconButton resetButton;
    private final IconButton flipButton;
    private final IconButton goButton;
    private final IconButton cancelButton;
    protected f_2 captureListener;
    private static boolean enabled;
    
    static boolean isEnabled() {
        return CropPanel.enabled;
    }
    
    public abstract void onCrop();
    
    public abstract void onFlip();
    
    public abstract void onReset();
    
    public abstract void onGo();
    
    public abstract void onCancel();
    
    public CropPanel(final g_2 s) {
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
        this.cropButton = new IconButton(UiStrings.cropTab,new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("btcrop"))));
        this.resetButton = new IconButton(UiStrings.rotateTab,new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("reset"))));
        this.flipButton = new IconButton(UiStrings.flipTab,new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("btflip"))));
        this.goButton = new IconButton(new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("go"))));
        this.cancelButton = new IconButton(new RegionDrawable(new com.badlogic.gdx.graphics.g2d.f_2(AppContext.get().resources.assets.<h_2>w(AppContext.get().resources.atlasPath, h_2.class).l("cancel"))));
        // Only the go and cancel buttons get the extra padding.
        this.goButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.cancelButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.cropButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                // Callbacks run only while enabled; super.clicked runs either way.
                if (isEnabled()) {
                    CropPanel.this.onCrop();
                }
                super.clicked(event, x, y);
            }
        });
        this.flipButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isEnabled()) {
                    CropPanel.this.onFlip();
                }
                super.clicked(event, x, y);
            }
        });
        this.resetButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    CropPanel.this.onReset();
                }
            }
        });
        this.goButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    CropPanel.this.onGo();
                }
            }
        });
        this.cancelButton.addListener(new ClickHandler() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    CropPanel.this.onCancel();
                }
            }
        });
        // Five buttons, each given panelWidth / 5 by 70; a width of 600 gives 120 each.
        this.a(this.cancelButton).v(AppConfig.panelWidth / 5, 70.0f);
        this.a(this.resetButton).v(AppConfig.panelWidth / 5, 70.0f);
        this.a(this.flipButton).v(AppConfig.panelWidth / 5, 70.0f);
        this.a(this.cropButton).v(AppConfig.panelWidth / 5, 70.0f);
        this.a(this.goButton).v(AppConfig.panelWidth / 5, 70.0f);
        // Unlike the other panels, the constructor already makes the same s.Y(this) call that
        // showOn makes.
        s.Y(this);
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
            // enabled is cleared before hiding and set only after showing, so no callback runs
            // while the panel is hidden.
            CropPanel.enabled = false;
            this.hideFrom(this.stage);
        }
        else {
            this.showOn(this.stage);
            CropPanel.enabled = true;
        }
    }
    
    static {
        // Starts true, unlike the flags of the other panels, so the buttons respond before the
        // first onToggle call.
        CropPanel.enabled = true;
    }
}
