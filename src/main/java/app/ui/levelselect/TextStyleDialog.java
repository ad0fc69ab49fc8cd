package app.ui.levelselect;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.f_2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;

import j2.ClickHandler;
import j2.ValueChangeListener;
import j2.ValueChangeListener.ChangeEvent;

import k2.Alignment;

import v5.AppContext;
import app.util2.AppConfig;

/**
 * Abstract panel for text styling: round size, alpha, shadow with X/Y offset, and font. Subclasses
 * supply onEffectsRequested and onAlphaChanged. Renderer updates are gated on open, but alpha
 * changes always reach onAlphaChanged.
 */
public abstract class TextStyleDialog extends Window {


    private final LevelSelectPanel levelPanel;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 previewImage;

    private final Label roundLabel;
    private final Label valueLabel;
    private final Label xLabel;
    private final Label yLabel;
    private final Label alphaLabel;

    private final Slider roundSlider;
    private final Slider xSlider;
    private final Slider ySlider;
    private final Slider alphaSlider;

    private final CheckBox shadowCheckBox;
    private final Table buttonTable;

    private final Table settingsTable;

    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 exitButton;
    private final com.badlogic.gdx.scenes.scene2d.ui.c_2 effectsButton;

    private final com.badlogic.gdx.scenes.scene2d.g_2 stage;

    protected f_2 touchBlocker = new f_2() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.a();
            return false;
        }
    };

    /**
     * This gates every renderer update from the controls. It starts false, dismiss(false) sets it
     * true and dismiss(true) clears it.
     */
    private boolean open = false;

    public TextStyleDialog(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        super("", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));

        this.stage = stage;

        this.D().f(1);
        this.z(AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class).v("dialogmoi"));
        this.setSize(AppConfig.panelWidth, 280);
        // Subtracting half the width centres the dialog on x = 0; a width of 600 gives x = -300.
        this.setPosition(-getWidth() / 2f, AppConfig.selectedIndex + 70f + AppConfig.margin - 400);
        this.I(false);
        this.d(2);
        this.A(true);
        // Labels
        roundLabel = new Label("Round", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        valueLabel = new Label("", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        xLabel = new Label("X", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        yLabel = new Label("Y", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        alphaLabel = new Label("Alpha", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));

        // Other
        shadowCheckBox = new CheckBox("    Shadow", AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));

        levelPanel = new LevelSelectPanel(stage) {
            @Override
            public void onLevelSelected(int index) {
                loadFont(index);
            }
        };

        this.shadowCheckBox.d(8);

        // Separator line
        this.previewImage = new com.badlogic.gdx.scenes.scene2d.ui.c_2(AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class)
                .v("white"));
        this.previewImage.setColor(0.6f, 0.6f, 0.6f, 1f);

        // Sliders
        roundSlider = new Slider(0, 20, 1, false, AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        xSlider = new Slider(-50, 50, 1, false, AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        ySlider = new Slider(-50, 50, 1, false, AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));
        alphaSlider = new Slider(0, 100, 1, false, AppContext.get().assets.manager.w(AppContext.get().assets.skinPath, Skin.class));

        // This must run before the listeners are attached, so the starting values (round 5,
        // offsets 5, alpha 100) reach neither the renderer nor onAlphaChanged.
        configureSliders();


        roundSlider.addListener(new ClickHandler() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // Round size is sent only on release, not on every drag step. The current shadow
                // and offsets are re-sent with it.
                if (open) {
                    // Apply ONLY when mouse button is released
                    AppContext.get().renderer.setRoundSize((int) roundSlider.j());
                    AppContext.get().renderer.setShadow(shadowCheckBox.E(), (int) xSlider.j(), (int) ySlider.j());

                }
            }
        });

        shadowCheckBox.addListener(new ValueChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.b_2 actor) {

                if (open) {
                    AppContext.get().renderer.setShadow(shadowCheckBox.E(), (int) xSlider.j(), (int) ySlider.j());
                    // The offset sliders receive the negated checkbox state on every toggle.
                    ySlider.o(!shadowCheckBox.E());
                    xSlider.o(!shadowCheckBox.E());

                }
            }
        });

        xSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.b_2 actor) {

                if (open) {
                    // Both offsets always go together, so either slider's listener sends the
                    // complete pair.
                    AppContext.get().renderer.setOffset((int) xSlider.j(), (int) ySlider.j());
                }
            }
        });

        ySlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.b_2 actor) {
                if (open) {
                    AppContext.get().renderer.setOffset((int) xSlider.j(), (int) ySlider.j());
                }
            }
        });

        alphaSlider.addListener(new ValueChangeListener() {
            @Override
            public void changed(ChangeEvent event, com.badlogic.gdx.scenes.scene2d.b_2 actor) {

                // The 0..100 slider is scaled to 0..1, so 75 becomes 0.75. Unlike the other
                // controls, this does not check open.
                onAlphaChanged(alphaSlider.j() * 0.01f);
            }
        });


        settingsTable = new Table();
        settingsTable.x(10, 0, 0, 0);
        settingsTable.d(2);


        Table slidersTable = new Table();
        slidersTable.x(0, 10, 0, 10);
        slidersTable.d(2);


        // Block touch events on sliders when locked
        roundSlider.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If seekbar is insensitive (locked), consume the event here
                if (AppConfig.isLocked) {
                    event.n();  // Consume the event
                }
                return false;  // Return false to let other handlers process it
            }
        });

        xSlider.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If seekbar is insensitive (locked), consume the event here
                if (AppConfig.isLocked && xSlider.m()) {
                    event.n();  // Consume the event
                }
                return false;  // Return false to let other handlers process it
            }
        });

        ySlider.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If seekbar is insensitive (locked), consume the event here
                if (AppConfig.isLocked && ySlider.m()) {
                    event.n();  // Consume the event
                }
                return false;  // Return false to let other handlers process it
            }
        });

        buttonTable = new Table();

        com.badlogic.gdx.scenes.scene2d.ui.c_2 previewImage1 = previewImage;
        Table settingsTable2 = settingsTable;
        effectsButton = new com.badlogic.gdx.scenes.scene2d.ui.c_2(
                AppContext.get().assets.manager.w(AppContext.get().assets.atlasPath, h_2.class).l("imagefx"));
        Slider ySlider1 = ySlider;
        exitButton = new com.badlogic.gdx.scenes.scene2d.ui.c_2(
                AppContext.get().assets.manager.w(AppContext.get().assets.atlasPath, h_2.class).l("exit"));

        effectsButton.d(Alignment.DEFAULT);
        // With panelWidth 600 and cellPadding 40, the font picker gets 480 and the effects button
        // 120, filling the 600 row.
        buttonTable.a(levelPanel).v(AppConfig.panelWidth - AppConfig.cellPadding * 3, AppConfig.cellPadding * 2f);
        buttonTable.a(effectsButton).v(AppConfig.panelWidth / 5, AppConfig.cellPadding * 2f)
                .n(10, 0, 10, 0);
        // Hide the dialog and request effects when clicked
        effectsButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // dismiss(true) runs before onEffectsRequested, so the subclass already sees
                // isOpen() return false.
                if (open) {
                    dismiss(true);
                    onEffectsRequested();
                }

            }
        });

        exitButton.addListener(new ClickHandler() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Exit dismisses whether or not the dialog is open.
                dismiss(true);
            }
        });

        // Block touch events on effectsButton when locked
        effectsButton.addListener(new f_2() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // If locked, consume the event here
                if (AppConfig.isLocked) {
                    event.n();  // Consume the event
                }
                return false;  // Return false to let other handlers process it
            }
        });

        slidersTable.a(roundLabel).v(AppConfig.cellPadding * 3, AppConfig.scrollStep);
        // Each slider row spans panelWidth minus five paddings, next to a label three paddings
        // wide.
        slidersTable.a(roundSlider)
                .v(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .q(AppConfig.cellPadding / 3).r();

        slidersTable.a(alphaLabel).v(AppConfig.cellPadding * 3, AppConfig.scrollStep);
        slidersTable.a(alphaSlider)
                .v(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .q(AppConfig.cellPadding / 3).r();
        // The checkbox sits in the label column of the X row. The empty valueLabel does the same
        // for the Y row.
        slidersTable.a(shadowCheckBox).v(AppConfig.scrollStep, AppConfig.scrollStep).a(8);
        slidersTable.a(xSlider)
                .v(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .q(AppConfig.cellPadding / 3).r();

        slidersTable.a(valueLabel).v(AppConfig.cellPadding * 3, AppConfig.scrollStep);
        slidersTable.a(ySlider1)
                .v(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep)
                .q(AppConfig.cellPadding / 3).r();


        settingsTable2.a(slidersTable).d().e();


        // Height is the 280 dialog height minus two scroll steps; a scroll step of 40 leaves 200.
        a(settingsTable2).v(AppConfig.panelWidth, getHeight() - AppConfig.scrollStep * 2f)
                .n(1, 0, 1, 0).r();

        // This is a 1-pixel-high separator tinted grey above.
        a(previewImage1).v(AppConfig.panelWidth - AppConfig.cellPadding, 1f)
                .n(AppConfig.cellPadding / 5, 0, AppConfig.cellPadding / 5, 1f).r();
        a(buttonTable).v(AppConfig.panelWidth, AppConfig.cellPadding * 2);

    }

    /**
     * The font is set on the executor, not inside the picker callback. Indexes 1..12 choose a
     * file. Any other index, including 0 or a negative one, falls back to Roboto-Bold, the same as
     * 11.
     */
    private void loadFont(final int index) {
        AppContext.get().executor.post(new Runnable() {
            @Override
            public void run() {
                String font = index == 1 ? "AmaticSC-Regular.ttf"
                        : (index == 2 ? "Arimo-Regular.ttf"
                        : (index == 3 ? "Baloo-Regular.ttf"
                        : (index == 4 ? "Bungee-Regular.ttf"
                        : (index == 5 ? "Coiny-Regular.ttf"
                        : (index == 6 ? "Comfortaa-Regular.ttf"
                        : (index == 7 ? "CormorantUpright-Regular.ttf"
                        : (index == 8 ? "DroidSansMono.ttf"
                        : (index == 9 ? "Farsan-Regular.ttf"
                        : (index == 10 ? "Itim-Regular.ttf"
                        : (index == 11 ? "Roboto-Bold.ttf"
                        : (index == 12 ? "SourceSansPro-Black.ttf" : "Roboto-Bold.ttf")))))))))));
                AppContext.get().renderer.setFont("font/" + font);
            }
        });
    }

    /**
     * Pending actions and the capture listener are removed before the stage call, so neither
     * outlives the detach.
     */
    public void detachFrom(com.badlogic.gdx.scenes.scene2d.g_2 stage) {
        clearActions();
        removeCaptureListener(touchBlocker);

        stage.Y(this);

    }

    public boolean isOpen() {
        return open;
    }

    public LevelSelectPanel getFontPicker() {
        return levelPanel;
    }

    public abstract void onEffectsRequested();

    public abstract void onAlphaChanged(float progress);

    public void removeFromStage(com.badlogic.gdx.scenes.scene2d.g_2 stage) {

        this.remove();
    }

    public void configureSliders() {
        shadowCheckBox.I(false);
        roundSlider.o(false);
        xSlider.o(true);
        ySlider.o(true);

        roundSlider.s(5f);
        xSlider.s(5f);
        ySlider.s(5f);
        alphaSlider.s(100f);
    }

    /**
     * Every control listener reads the open state this leaves behind. true clears it and removes
     * the dialog; false detaches first and then sets it.
     */
    public void dismiss(boolean animated) {
        if (animated) {
            open = false;
            removeFromStage(stage);

        } else {
            detachFrom(stage);
            open = true;
        }
    }
}
