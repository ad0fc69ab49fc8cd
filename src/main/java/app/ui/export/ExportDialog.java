package app.ui.export;

import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.b_2;

import j2.RegionDrawable;

import v5.AppContext;
import w5.IconButton2;
import app.util2.UiStrings;

/**
 * Export dialog with a format choice and save, share and cancel buttons. The dialog never sets its
 * own confirmed flag; only setConfirmed changes it.
 */
public class ExportDialog extends b_2 {

    private boolean confirmed = false;
    private final SelectBox formatBox;
    private final Label formatLabel;

    private final IconButton2 saveButton;
    private final IconButton2 shareButton;
    private final IconButton2 cancelButton;

    public ExportDialog(String title, Skin skin) {
        super(title, skin);

        this.E().l().u(50f);
        this.O().l().v(150f, 30f);
        this.N().l().v(100f, 100f);

        this.I(false);

        // Format selector
        formatBox = new SelectBox<>(AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        formatLabel = new Label(UiStrings.formatLabel, AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));

        // Buttons
        saveButton = new IconButton2(UiStrings.saveButton, new RegionDrawable(new f_2(
                AppContext.get().assets.manager.w(AppContext.get().assets.atlasPath, h_2.class).l("save"))));

        shareButton = new IconButton2(UiStrings.shareMenuTitle, new RegionDrawable(new f_2(
                AppContext.get().assets.manager.w(AppContext.get().assets.atlasPath, h_2.class).l("share"))));

        cancelButton = new IconButton2(UiStrings.cancelButton, new RegionDrawable(new f_2(
                AppContext.get().assets.manager.w(AppContext.get().assets.atlasPath, h_2.class).l("cancel"))));

        saveButton.x(10f, 0, 0, 0);
        shareButton.x(10f, 0, 0, 0);
        cancelButton.x(10f, 0, 0, 0);


        S(formatBox, "d");

        // Callers read these exact strings through getFormatBox, so renaming them changes what
        // callers receive.
        formatBox.l("JPEG", "PNG");
        // JPEG is preselected, so a box the user never touches yields "JPEG".
        formatBox.m("JPEG");

        K(cancelButton, "c");
        K(saveButton, "b");
        K(shareButton, "a");
    }

    @Override
    public b_2 T(com.badlogic.gdx.scenes.scene2d.g_2 stage, com.badlogic.gdx.scenes.scene2d.a_2 action) {
        // The overlay is turned off first. If it still reports active, the last child of the view
        // root is removed before the superclass shows the dialog.
        AppContext.get().overlay.setActive(false);
        if (AppContext.get().overlay.isActive(true)) {
            AppContext.get().layers.getView().root.getLastChild().remove();
        }
        return super.T(stage, action);
    }

    /**
     * This stays false until setConfirmed(true) is called.
     */
    public boolean isConfirmed() {
        return confirmed;
    }

    public SelectBox getFormatBox() {
        return formatBox;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }
}
