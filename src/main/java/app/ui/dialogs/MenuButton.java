package app.ui.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * A dialog with a showing flag: callers set it when they show the dialog and clear it when they
 * handle the answer, so each showing is answered once.
 */
public class MenuButton extends Dialog {
    private boolean showing;

    public MenuButton(String title, Skin skin) {
        super(title, skin);
    }

    public boolean isShowing() {
        return showing;
    }

    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
