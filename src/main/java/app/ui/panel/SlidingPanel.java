/*
 * Builds the overlay screen's bottom bar and adds it to the given stage at once, parked below the
 * view. slideTo moves it: hiding disables taps and takes the bar off the stage, while showing puts
 * it back and enables taps only when the move ends. Every button checks the enabled flag and
 * AppConfig.isLocked before calling its abstract callback, so subclasses only supply the five
 * handlers.
 */
package app.ui.panel;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import app.core.AppContext;
import app.ui.widgets.IconButton;
import app.util2.AppConfig;

/**
 * Bottom bar of the overlay screen: back, start, settings, resume and next. Each button forwards
 * to its callback while the bar is in view.
 */
public abstract class SlidingPanel extends Table {
    private final Stage stage;
    private final IconButton backButton;
    private final IconButton startButton;
    private final IconButton settingsButton;
    private final IconButton resumeButton;
    private final IconButton nextButton;
    /**
     * Starts false: taps do nothing until the first slide-in finishes.
     */
    private boolean enabled = false;

    public SlidingPanel(Stage stage) {
        super(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
        this.stage = stage;

        setSize(AppConfig.panelWidth, 70);
        // Parked below the view until slideTo brings it in.
        setPosition(-getWidth() / 2, -500f);

        backButton = new IconButton(icon("back"));
        startButton = new IconButton(icon("adjust"));
        settingsButton = new IconButton(icon("nut"));
        resumeButton = new IconButton(icon("elist"));
        nextButton = new IconButton(icon("go"));

        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // ClickListener's own handling runs whatever the gates say; only the callback is
                // skipped while disabled or locked.
                if (enabled && !AppConfig.isLocked) onBackClicked();
            }
        });
        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked) onStartClicked();
            }
        });
        settingsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked) onSettingsClicked();
            }
        });
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked) onResumeClicked();
            }
        });
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (enabled && !AppConfig.isLocked) onNextClicked();
            }
        });

        // Five equal cells, each a fifth of the panel width and 70 high, the bar's full height.
        add(backButton).size(AppConfig.panelWidth / 5, 70);
        add(startButton).size(AppConfig.panelWidth / 5, 70);
        add(settingsButton).size(AppConfig.panelWidth / 5, 70);
        add(resumeButton).size(AppConfig.panelWidth / 5, 70);
        add(nextButton).size(AppConfig.panelWidth / 5, 70);

        // The bar is on the stage from the start, though taps stay off until a slideTo(y, false)
        // finishes.
        stage.addActor(this);
    }

    private static TextureRegionDrawable icon(String name) {
        // Copies the named atlas region into a plain TextureRegion for the button's drawable.
        return new TextureRegionDrawable(new TextureRegion(AppContext.getInstance().assets.manager
                .get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion(name)));
    }

    public abstract void onBackClicked();

    public abstract void onStartClicked();

    public abstract void onSettingsClicked();

    public abstract void onResumeClicked();

    public abstract void onNextClicked();

    /**
     * true takes the bar off the stage at once and parks it at y; false puts it back and slides
     * it to y, taking taps again once it is there.
     */
    public void slideTo(float y, boolean hide) {
        // Drops any slide in progress, including its pending enable step, so a hide during a
        // slide-in keeps taps off.
        clearActions();
        if (hide) {
            enabled = false;
            // Off the stage the bar is neither drawn nor hit; the new y is where the next slide-in
            // starts from.
            remove();
            setPosition(getX(), y);
        } else {
            // addActor first takes it out of its current parent, so a bar still on the stage moves
            // to the end and draws on top.
            stage.addActor(this);
            // The enable step runs after the move and returns true, so it acts once and finishes;
            // a bar that was already enabled stays enabled while it moves.
            addAction(Actions.sequence(Actions.moveTo(getX(), y, AppConfig.animDuration, Interpolation.smooth), new Action() {
                @Override
                public boolean act(float delta) {
                    enabled = true;
                    return true;
                }
            }));
        }
    }
}
