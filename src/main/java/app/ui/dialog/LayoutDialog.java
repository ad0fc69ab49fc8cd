/*
 * Builds a fixed layout window with two rows. The top row holds a slider from 2 to 30 and a
 * confirm image; the row below holds the Ver, Hor and Box mode labels and a cancel image.
 * Releasing the slider or tapping a label posts a job to AppContext's panelListener, which calls
 * layoutController.applyLayout with the allowed directions and the slider's integer value. Confirm
 * and cancel post jobs that run onConfirm and onCancel. The static AppConfig.isLocked flag gates
 * the slider and labels: each accepted touch sets it, and while it stays set further touches are
 * ignored. Visibility goes through setHidden, as in FilterDialog.
 */
package app.ui.dialog;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import app.util2.AppConfig;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Align;
import app.core.AppContext;

public abstract class LayoutDialog extends Window {
    private final int mode = 0;
    private final Stage stage;
    private final Label verLabel;
    private final Label horLabel;
    private final Label boxLabel;
    /**
     * Both flags start true, which matches the Box label marked at start. Only selectLabel changes
     * them.
     */
    private boolean allowVertical = true;
    private boolean allowHorizontal = true;
    private final Table table;

    private final Slider slider;
    private final Image endButton;
    private final Image cancelButton;

    /**
     * If attached as a capture listener, this cancels each touch-down before the children see it.
     * present removes it before showing the dialog.
     */
    protected InputListener touchBlocker = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            event.cancel();
            return false;
        }
    };

    /**
     * Called from a job posted to AppContext's panelListener, not from inside the click handler. The same
     * holds for onCancel.
     */
    public abstract void onConfirm();

    public abstract void onCancel();

    private final float baseScale = 1f;
    private boolean hidden = true;

    public LayoutDialog(Stage stage) {

        // The skin must already be loaded, because AssetManager.get throws otherwise.
        super("", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        this.stage = stage;
        this.getTitleLabel().setAlignment(Align.center);
        this.setBackground(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ).getDrawable("dialogmoi"));
        // The window is 120 high, while its content is two rows of toolBarHeight each.
        this.setSize(AppConfig.panelWidth, 120);
        // x is minus half the width, which centres the dialog on x = 0. A 400-wide panel starts at
        // -200. y sits 400 below AppConfig.bottomBarHeight.
        this.setPosition(-1 * this.getWidth() / 2f, AppConfig.bottomBarHeight - 400);
        this.setMovable(false);
        this.align(Align.top);

        this.setClip(true);

        // Stops touch-downs inside the dialog from bubbling to its ancestors. Returning
        // ClickListener's result lets the window keep the touch.
        this.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.stop();
                return super.touchDown(event, x, y, pointer, button);
            }
        });


        table = new Table();
        // AppConfig.toolBarHeight is used as the row height here and as the button cell size below, so
        // changing it also resizes this layout.
        table.setSize(AppConfig.panelWidth, AppConfig.toolBarHeight);
        table.setBackground(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ).getDrawable("den"));

        verLabel = new Label("[l]\nVer", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        horLabel = new Label("[-]\nHor", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        boxLabel = new Label("[+]\nBox", AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));

        // The label texts hold a line break, and centring keeps both lines in the middle of each
        // cell.
        verLabel.setAlignment(Align.center);
        horLabel.setAlignment(Align.center);
        boxLabel.setAlignment(Align.center);
        // "Box" is the mode selected at start
        boxLabel.setDebug(true);


        // Each mode label gets a third of panelWidth - 70, which is the slider cell's width, so
        // the label row lines up with the slider. With panelWidth 400 each label is 110 wide.
        table.add(verLabel).size((AppConfig.panelWidth - 70) / 3f, AppConfig.toolBarHeight);
        table.add(horLabel).size((AppConfig.panelWidth - 70) / 3f, AppConfig.toolBarHeight);
        table.add(boxLabel).size((AppConfig.panelWidth - 70) / 3f, AppConfig.toolBarHeight).row();


        // The range is 2 to 30 in steps of 1, so the (int) cast in the layout jobs drops nothing.
        // Before any label is tapped, the default of 5 leads to applyLayout(true, true, 5).
        slider = new Slider(2, 30, 1, false, AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.skinPath,
                Skin.class
        ));
        slider.setValue(5);


        endButton = new Image(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.atlasPath,
                TextureAtlas.class
        ).findRegion("end"));
        cancelButton = new Image(AppContext.getInstance().assets.manager.get(
                AppContext.getInstance().assets.atlasPath,
                TextureAtlas.class
        ).findRegion("cancel"));
        endButton.setScaling(Scaling.fit);
        cancelButton.setScaling(Scaling.fit);
        // Both buttons post their callback to the panelListener instead of calling it directly,
        // so onConfirm and onCancel run from the posted job, not from the click handler.
        endButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AppContext.getInstance().panelListener.post(new Runnable() {
                    @Override
                    public void run() {
                        onConfirm();
                    }
                });
            }
        });
        cancelButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                AppContext.getInstance().panelListener.post(new Runnable() {
                    @Override
                    public void run() {
                        onCancel();
                    }
                });

            }
        });


        // ClickListener.touchDown claims the touch, so this touchUp fires once on release,
        // alongside the slider's own drag handling. The layout is therefore applied once per drag,
        // not on every value step.
        slider.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                // This class only ever sets isLocked to true and never clears it. After one
                // accepted touch, every later slider release and label tap is ignored until the
                // flag becomes false again.
                if (!AppConfig.isLocked) {
                    AppConfig.isLocked = true;
                    AppContext.getInstance().panelListener.post(new Runnable() {
                        @Override
                        public void run() {
                            // The job reads allowVertical, allowHorizontal and the slider value
                            // when it runs, not when it is posted. Any change made between posting
                            // and running is what applyLayout receives.
                            AppContext.getInstance().layoutController.applyLayout(allowVertical, allowHorizontal, (int) slider.getValue());
                        }
                    });
                }
            }
        });

        verLabel.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (!AppConfig.isLocked) {
                    AppConfig.isLocked = true;
                    // selectLabel runs inside the lock check, so while locked a tap neither moves
                    // the marker nor changes the allowed directions.
                    selectLabel(verLabel);


                    AppContext.getInstance().panelListener.post(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().layoutController.applyLayout(allowVertical, allowHorizontal, (int) slider.getValue());
                        }
                    });
                }
            }
        });

        horLabel.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (!AppConfig.isLocked) {
                    AppConfig.isLocked = true;
                    selectLabel(horLabel);

                    AppContext.getInstance().panelListener.post(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().layoutController.applyLayout(allowVertical, allowHorizontal, (int) slider.getValue());
                        }
                    });
                }
            }
        });

        boxLabel.addListener(new ClickListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                super.touchUp(event, x, y, pointer, button);
                if (!AppConfig.isLocked) {
                    AppConfig.isLocked = true;
                    selectLabel(boxLabel);

                    AppContext.getInstance().panelListener.post(new Runnable() {
                        @Override
                        public void run() {
                            AppContext.getInstance().layoutController.applyLayout(allowVertical, allowHorizontal, (int) slider.getValue());
                        }
                    });

                }
            }
        });

        // The first column is panelWidth - 70 wide in both rows and the second is toolBarHeight
        // square. With panelWidth 400, the slider and the label table are each 330 wide.
        add(slider)
                .size(AppConfig.panelWidth - 70, AppConfig.toolBarHeight);

            add(endButton)
                    .size(AppConfig.toolBarHeight, AppConfig.toolBarHeight)
                    .row();

            add(table)
                    .size(AppConfig.panelWidth - 70, AppConfig.toolBarHeight);

            add(cancelButton)
                    .size(AppConfig.toolBarHeight, AppConfig.toolBarHeight);
    }

    // Marks the chosen label and sets which directions are allowed
    private void selectLabel(Label label) {
        // All three outlines are cleared first, so only the chosen label stays marked.
        verLabel.setDebug(false);
        horLabel.setDebug(false);
        boxLabel.setDebug(false);

        label.setDebug(true);

        // Actor does not override equals, so these checks compare references. Any label other than
        // Ver or Hor, which here can only be boxLabel, allows both directions. Tapping Ver, for
        // example, gives vertical true and horizontal false.
        if (label.equals(verLabel)) {
            allowVertical = true;
            allowHorizontal = false;
        } else if (label.equals(horLabel)) {
            allowVertical = false;
            allowHorizontal = true;
        } else {
            allowVertical = true;
            allowHorizontal = true;
        }
    }

    /**
     * Same as in FilterDialog: clears actions, removes touchBlocker, and adds the dialog to the
     * stage, or moves it to the top if it is already there.
     */
    public void present(Stage stage) {
        this.clearActions();
        this.removeCaptureListener(this.touchBlocker);


        stage.addActor(this);
    }

    public void dismiss(Stage stage) {
        this.remove();
    }

    /**
     * Both branches use the stage stored at construction. hidden is set before dismiss and after
     * present.
     */
    public void setHidden(boolean hide) {
        if (hide) {

            hidden = true;
            dismiss(stage);


        } else {
            present(stage);
            hidden = false;

        }
    }
}
