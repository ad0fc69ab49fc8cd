/*
 * Builds a fixed-position export dialog offering a JPEG or PNG choice and a row of cancel, save
 * and share icon buttons, each registered with Dialog under a one-letter result object. Every skin
 * and atlas region comes from the shared asset manager in AppContext, so those assets must be
 * loaded before construction.
 */
package app.ui.export;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.AppContext;
import app.ui.widgets.IconButton2;
import app.util2.UiStrings;

/**
 * Export dialog with a format choice and save, share and cancel buttons. The dialog never sets its
 * own showing flag; only setShowing changes it.
 */
public class ExportDialog extends Dialog {

    private boolean showing = false;
    private final SelectBox<String> formatBox;
    private final Label formatLabel;

    private final IconButton2 saveButton;
    private final IconButton2 shareButton;
    private final IconButton2 cancelButton;

    public ExportDialog(String title, Skin skin) {
        super(title, skin);

        // Cell defaults apply only to cells added afterwards, so these must precede the button
        // calls below; each button cell ends up 100 by 100.
        this.getContentTable().defaults().pad(50f);
        this.getTitleTable().defaults().size(150f, 30f);
        this.getButtonTable().defaults().size(100f, 100f);

        this.setMovable(false);

        // Format selector
        formatBox = new SelectBox<>(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        formatLabel = new Label(UiStrings.formatLabel, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

        // Buttons
        saveButton = new IconButton2(UiStrings.saveButton, new TextureRegionDrawable(new TextureRegion(
                AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("save"))));

        shareButton = new IconButton2(UiStrings.shareMenuTitle, new TextureRegionDrawable(new TextureRegion(
                AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("share"))));

        cancelButton = new IconButton2(UiStrings.cancelButton, new TextureRegionDrawable(new TextureRegion(
                AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("cancel"))));

        saveButton.pad(10f, 0, 0, 0);
        shareButton.pad(10f, 0, 0, 0);
        cancelButton.pad(10f, 0, 0, 0);


        setObject(formatBox, "d");

        formatBox.setItems("JPEG", "PNG");
        // setSelected keeps a value only if it is among the items, which is why setItems comes
        // first; JPEG is the starting choice.
        formatBox.setSelected("JPEG");

        // Dialog.button appends left to right, so the row reads cancel, save, share; clicking one
        // passes its object to result and then hides the dialog unless cancel() is called inside
        // result.
        button(cancelButton, "c");
        button(saveButton, "b");
        button(shareButton, "a");
    }

    /**
     * Dialog.show(Stage) forwards to this two-argument form with its default fade-in, so both
     * entry points run these steps. When toggleSound returns true the page view root must hold at
     * least one child, because peek on an empty libGDX Array throws.
     */
    @Override
    public Dialog show(Stage stage, Action action) {
        // The host's setBannerVisible(false) comes first. If toggleSound(true) reports a change, the
        // last actor of the page view is removed before the superclass shows the dialog.
        AppContext.getInstance().callbacks.setBannerVisible(false);
        if (AppContext.getInstance().callbacks.toggleSound(true)) {
            AppContext.getInstance().gameScreen.getReaderScreen().getPageView().getRoot().getChildren().peek().remove();
        }
        return super.show(stage, action);
    }

    /**
     * This stays false until setShowing(true) is called.
     */
    public boolean isShowing() {
        return showing;
    }

    public SelectBox<String> getFormatBox() {
        return formatBox;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
