/*
 * Abstract row of six buttons: back, four aspect-ratio choices and go, each one sixth of
 * panelWidth. Each ratio button writes a fixed value into the shared AppConfig.zoomLevel and marks
 * itself as the current choice through highlightSelected. Go and back pass their clicks to the
 * subclass's onGo and onBack. Every click handler first checks the class-wide enabled flag, which
 * onToggle sets when it shows the panel and clears when it hides it, and which is false until
 * then.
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
import app.ui.widgets.IconButton2;
import app.util2.AppConfig;

public abstract class AspectRatioPanel extends Table {
    private final Stage stage;
    private final IconButton2 squareButton;
    private final IconButton2 widescreenButton;
    private final IconButton2 portraitButton;
    private final IconButton2 normButton;
    private final IconButton goButton;
    private final IconButton backButton;
    /**
     * Cancels each touch-down it gets and returns false; showOn removes it from the capture
     * listeners.
     */
    protected InputListener captureListener;
    /**
     * One flag for all instances, false by default, so no button acts before the first onToggle
     * call that shows a panel.
     */
    private static boolean enabled;
    
    static boolean isEnabled() {
        return AspectRatioPanel.enabled;
    }
    
    public abstract void onGo();
    
    public abstract void onBack();
    
    public AspectRatioPanel(final Stage stage) {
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
        // Places the left edge at minus half the width, which centers the row on x = 0 at height
        // dragOffset.
        this.setPosition(-this.getWidth() / 2.0f, AppConfig.dragOffset);
        this.normButton = new IconButton2("norm");
        this.squareButton = new IconButton2("1/1");
        this.portraitButton = new IconButton2("3:4");
        this.widescreenButton = new IconButton2("16:9");
        this.goButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        this.backButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        this.normButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.squareButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.portraitButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.widescreenButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.goButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        this.backButton.setPadding(AppConfig.margin * 2.0f, 0.0f, 0.0f, 0.0f);
        // Each ratio button stores the short side over the long side of its label: 1/1 gives 1.0,
        // 3:4 gives 0.75 and 16:9 gives 9/16 = 0.5625. The norm button stores 0.
        this.normButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isEnabled()) {
                    // Highlighting and storing happen together and only when enabled, so a click
                    // on a disabled panel changes neither the marker nor zoomLevel.
                    highlightSelected(normButton);
                    AppConfig.zoomLevel = 0.0f;
                }
                super.clicked(event, x, y);
            }
        });
        this.portraitButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isEnabled()) {
                    AppConfig.zoomLevel = 0.75f;
                    highlightSelected(portraitButton);
                }
                super.clicked(event, x, y);
            }
        });
        this.widescreenButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    highlightSelected(widescreenButton);
                    AppConfig.zoomLevel = 0.5625f;
                }
            }
        });
        this.squareButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    highlightSelected(squareButton);
                    AppConfig.zoomLevel = 1.0f;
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
        this.backButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isEnabled()) {
                    onBack();
                }
            }
        });
        // The order of add calls fixes the order from left to right: back, 1/1, 3:4, 16:9, norm,
        // go. With a panelWidth of 600, each cell is 100 wide.
        this.add(this.backButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.squareButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.portraitButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.widescreenButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.normButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.goButton).size(AppConfig.panelWidth / 6, 70.0f);
    }
    
    /**
     * Marks one ratio button as the current choice through its debug flag, the only selection
     * marker this panel keeps; the caller sets zoomLevel itself.
     */
    private void highlightSelected(final IconButton2 selected) {
        // The debug flag is cleared on all four ratio buttons before debug() is called on the chosen
        // one, so no earlier choice keeps its flag set. The go and back buttons are not touched.
        this.normButton.setDebug(false);
        this.squareButton.setDebug(false);
        this.portraitButton.setDebug(false);
        this.widescreenButton.setDebug(false);
        selected.debug();
    }
    
    public void showOn(final Stage stage) {
        // Only actions and the capture listener are cleared here. The last ratio choice stays as
        // it was when the panel comes back, both in zoomLevel and in its button's debug flag.
        this.clearActions();
        this.removeCaptureListener(this.captureListener);
        stage.addActor(this);
    }
    
    public void hideFrom(final Stage stage) {
        // remove() detaches the panel from whichever parent currently holds it.
        this.remove();
    }
    
    // Hides the panel and ignores clicks when isHidden is set, otherwise shows it again.
    public void onToggle(final float y, final boolean isHidden) {
        if (isHidden) {
            AspectRatioPanel.enabled = false;
            this.hideFrom(this.stage);
        }
        else {
            // The flag follows the panel: it is set after the panel is added and cleared before it
            // is removed.
            this.showOn(this.stage);
            AspectRatioPanel.enabled = true;
        }
    }
}
