/*
 * Builds a scene2d button from an optional icon and an optional caption, with an empty ButtonStyle
 * so only those children are drawn; select() marks it by turning on its debug outline.
 */
package app.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

import app.core.AppContext;

/**
 * A button that shows an icon with an optional caption under it. The selected button carries
 * the debug outline.
 */
public class IconButton extends Button {
    private Image icon;
    private Label caption;

    public IconButton(Drawable icon) {
        this(null, icon);
    }

    public IconButton(String text, Drawable icon) {
        super(new ButtonStyle());
        if (icon != null) {
            this.icon = new Image(icon);
            add(this.icon);
        }
        if (text != null) {
            // row() only when there is an icon, so a caption-only button has its label in the
            // first row with no empty row above it.
            if (icon != null) row();
            // The skin comes from the asset manager, which must already have it loaded when any
            // captioned button is built.
            caption = new Label(text, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
            add(caption);
        }
    }

    public Image getIcon() {
        return icon;
    }

    public void setPadding(float top, float left, float bottom, float right) {
        pad(top, left, bottom, right);
    }

    public void setPadding(float padding) {
        pad(padding);
    }

    public void select() {
        setDebug(true);
    }
}
