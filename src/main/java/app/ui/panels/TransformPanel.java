/*
 * Abstract toolbar of back, mirror-horizontal, mirror-vertical, rotate-left, rotate-right and go
 * buttons that changes the main view's image as they are pressed. On each click the mirror buttons
 * toggle a flag and send both flags to mainView.flipImage. The rotate buttons move the rotation
 * counter by 90 degrees and pass the total to setImageRotation. Back and go clear both mirror
 * flags before passing the click to the subclass's onBack or onGo. The static active flag gates
 * every handler; onToggle turns it on after showing the panel and off before removing it.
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

/**
 * Toolbar of six transform buttons. The mirror flags and the active flag are static, so every
 * instance shares them, while rotation belongs to each instance and starts from 0 each time the
 * panel shows.
 */
public abstract class TransformPanel extends Table {
    private final Stage stage;
    private final IconButton mirrorVerticalButton;
    private final IconButton mirrorHorizontalButton;
    private final IconButton rotateLeftButton;
    private final IconButton rotateRightButton;
    private final IconButton backButton;
    private final IconButton goButton;
    /**
     * Cancels each touch-down it receives and returns false; showOn removes it from the capture
     * listeners.
     */
    protected InputListener captureListener;
    /**
     * False by default, so no button acts until an onToggle call shows a panel; hiding any
     * instance turns it off for all of them.
     */
    private static boolean active;
    /**
     * Running total in degrees that never wraps around: three rotate-left clicks from 0 send -90,
     * -180 and -270 as they are.
     */
    public int rotation;
    private static boolean mirroredHorizontal;
    private static boolean mirroredVertical;
    
    static boolean isActive() {
        return TransformPanel.active;
    }
    
    public abstract void onBack();
    
    public abstract void onGo();
    
    public TransformPanel(final Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        captureListener = new InputListener() {
            @Override
            public boolean touchDown(final InputEvent event, final float x, final float y, final int pointer, final int button) {
                event.cancel();
                return false;
            }
        };
        rotation = 0;
        this.stage = stage;
        this.setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("den"));
        this.setSize(AppConfig.panelWidth, 70.0f);
        // A negative x of half the width centers the row on x = 0.
        this.setPosition(-this.getWidth() / 2.0f, AppConfig.dragOffset);
        this.mirrorVerticalButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btflip"))));
        // the regions of these two buttons are flipped below
        final TextureRegion mirrorHorizontalRegion;
        // Each button wraps a new TextureRegion copied from the atlas region, so two buttons can
        // share btflip or reset and still be flipped separately.
        this.mirrorHorizontalButton = new IconButton(new TextureRegionDrawable(mirrorHorizontalRegion = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btflip"))));
        final TextureRegion rotateLeftRegion;
        this.rotateLeftButton = new IconButton(new TextureRegionDrawable(rotateLeftRegion = new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"))));
        this.rotateRightButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"))));
        this.goButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("go"))));
        this.backButton = new IconButton(new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("back"))));
        this.mirrorVerticalButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.mirrorHorizontalButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.rotateLeftButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.rotateRightButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.goButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        this.backButton.setPadding(AppConfig.margin * 3.0f, 0.0f, AppConfig.margin * 3.0f, 0.0f);
        // Flipping only these copies leaves the atlas region and the vertical-mirror and
        // rotate-right icons unchanged, so each pair of buttons shows one icon and its mirror
        // image.
        mirrorHorizontalRegion.flip(true, false);
        rotateLeftRegion.flip(true, false);
        this.backButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isActive()) {
                    // Clearing the flags before onBack means the subclass sees both as false; this
                    // handler sends no flipImage call to the view.
                    TransformPanel.setMirroredHorizontal(false);
                    TransformPanel.setMirroredVertical(false);
                    onBack();
                }
                super.clicked(event, x, y);
            }
        });
        this.mirrorVerticalButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isActive()) {
                    // The vertical flag is toggled first, then both flags go to the view, so it
                    // gets the whole mirror state on each click. For example, a horizontal click
                    // then a vertical click send flipImage(true, false) and then flipImage(true,
                    // true).
                    TransformPanel.setMirroredVertical(!TransformPanel.isMirroredVertical());
                    AppContext.getInstance().mainView.flipImage(TransformPanel.isMirroredHorizontal(), TransformPanel.isMirroredVertical());
                }
                super.clicked(event, x, y);
            }
        });
        this.rotateLeftButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (isActive()) {
                    // Left subtracts 90 and right adds 90, so from 0, left then right sends -90
                    // and then 0.
                    rotation -= 90;
                    AppContext.getInstance().mainView.setImageRotation(rotation);
                }
                super.clicked(event, x, y);
            }
        });
        this.rotateRightButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isActive()) {
                    rotation += 90;
                    AppContext.getInstance().mainView.setImageRotation(rotation);
                }
            }
        });
        this.mirrorHorizontalButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isActive()) {
                    TransformPanel.setMirroredHorizontal(!TransformPanel.isMirroredHorizontal());
                    // Same as the vertical handler, but toggles the horizontal flag.
                    AppContext.getInstance().mainView.flipImage(TransformPanel.isMirroredHorizontal(), TransformPanel.isMirroredVertical());
                }
            }
        });
        this.goButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                super.clicked(event, x, y);
                if (isActive()) {
                    // Only the mirror flags are cleared here; this handler sends no new mirror
                    // state to the editor.
                    TransformPanel.setMirroredHorizontal(false);
                    TransformPanel.setMirroredVertical(false);
                    onGo();
                }
            }
        });
        // Six cells of panelWidth / 6, from left to right back, mirror horizontal, mirror
        // vertical, rotate left, rotate right, go; with a panelWidth of 600 each is 100 wide.
        this.add(this.backButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.mirrorHorizontalButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.mirrorVerticalButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.rotateLeftButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.rotateRightButton).size(AppConfig.panelWidth / 6, 70.0f);
        this.add(this.goButton).size(AppConfig.panelWidth / 6, 70.0f);
    }
    
    /**
     * Package-private static accessors. The handlers read and write the mirror flags only through
     * them, so every instance sees the same values.
     */
    static boolean isMirroredHorizontal() {
        return TransformPanel.mirroredHorizontal;
    }
    
    static boolean isMirroredVertical() {
        return TransformPanel.mirroredVertical;
    }
    
    static void setMirroredHorizontal(final boolean mirrored) {
        TransformPanel.mirroredHorizontal = mirrored;
    }
    
    static void setMirroredVertical(final boolean mirrored) {
        TransformPanel.mirroredVertical = mirrored;
    }
    
    public void showOn(final Stage stage) {
        this.clearActions();
        this.removeCaptureListener(this.captureListener);
        // Resets the counter so the next rotation starts from plus or minus 90. No
        // setImageRotation call is made here, so the view keeps whatever angle it had.
        this.rotation = 0;
        stage.addActor(this);
    }
    
    public void hideFrom(final Stage stage) {
        // remove() detaches the panel from whichever parent holds it.
        this.remove();
    }
    
    // Hides the panel and ignores clicks when isHidden is set, otherwise shows it again.
    public void onToggle(final float y, final boolean isHidden) {
        if (isHidden) {
            TransformPanel.active = false;
            this.hideFrom(this.stage);
        }
        else {
            // The flag turns on only after the panel is back on the stage; the other branch turns
            // it off before removal.
            this.showOn(this.stage);
            TransformPanel.active = true;
        }
    }
}
