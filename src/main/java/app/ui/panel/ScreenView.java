/*
 * Builds the opacity bar of the overlay screen and adds it, hidden, to the given stage at once;
 * each slider change sets the shared overlay view's alpha.
 */
package app.ui.panel;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

import app.core.AppContext;
import app.util2.AppConfig;

/**
 * Opacity bar of the overlay screen: a 0..100 slider that sets the overlay's alpha. Hidden until
 * the panel shows it.
 */
public class ScreenView extends Table {
    public final Slider opacitySlider;

    public ScreenView(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        Skin skin = AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class);
        setBackground(skin.getDrawable("dialogmoi"));
        setSize(AppConfig.panelWidth, 70);
        // Just under the top bar of Help and Share.
        setPosition(-getWidth() / 2, 400 - AppConfig.buttonSize - 70 - AppConfig.margin);

        // Steps of 1 from 0 to 100; it starts at 100, fully opaque.
        opacitySlider = new Slider(0f, 100f, 1f, false, skin);
        opacitySlider.setValue(100f);
        opacitySlider.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Percent to fraction: a value of 40 sets alpha 0.4.
                AppContext.getInstance().overlayView.setAlpha(opacitySlider.getValue() / 100f);
            }
        });

        // The label takes three cell paddings and the slider the panel width less four, so one
        // padding of the row stays unused.
        add(new Label("Opacity", skin)).size(AppConfig.cellPadding * 3, 70);
        add(opacitySlider).size(AppConfig.panelWidth - AppConfig.cellPadding * 4, 70);

        setVisible(false);
        // Adding itself here means callers only construct it.
        stage.addActor(this);
    }
}
