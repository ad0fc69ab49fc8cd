/*
 * Builds a panel with two exclusive filter modes, B&W and HUE, each with a checkbox and slider,
 * plus left/right eye toggles, a reset image and an exit image. Box clicks, slider moves and
 * resets all end in the abstract onSettingsChanged with a mode code (0 when neither box is
 * checked, 4 for B&W, 5 for HUE), the matching slider value divided by 100 and both eye flags.
 * animateVisibility(false) puts the window back on its stage and fades it in, after which isActive
 * reports true. animateVisibility(true), also reached from the exit image, fades the window out
 * and removes it.
 */
package app.ui.display;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.math.Interpolation;

import app.core.AppContext;
import app.util2.AppConfig;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public abstract class ColorFilterDialog extends Window {

	public ColorFilterDialog (Stage stage) {
		super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		this.stage = stage;
		getTitleLabel().setAlignment(Align.center);
		setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));		
        setSize(AppConfig.panelWidth, 220);
        // Centres the window on x = 0 and sets y to bottomBarHeight + 70 + margin minus 400;
        // setMovable(false) below keeps the user from dragging it.
        setPosition(-getWidth() / 2, AppConfig.bottomBarHeight + 70 + AppConfig.margin - 400);
		setMovable(false);
		align(Align.top);
		setClip(true);
		
		buttonRow = new Table();
		leftEyeBox = new CheckBox("Left Eye", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		rightEyeBox = new CheckBox("Right Eye", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		resetButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"));
		exitButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("exit"));

		resetButton.setScaling(Scaling.contain);
		exitButton.setScaling(Scaling.contain);
		leftEyeBox.setChecked(true);
		rightEyeBox.setChecked(true);
		buttonRow.add(leftEyeBox).size(AppConfig.panelWidth / 3, AppConfig.cellPadding * 2);
		buttonRow.add(rightEyeBox).size(AppConfig.panelWidth / 3, AppConfig.cellPadding * 2);
		// Reset and exit share the last third of the row.
		buttonRow.add(resetButton).size(AppConfig.panelWidth / 6, AppConfig.cellPadding).pad(10, 0, 10, 0);
		buttonRow.add(exitButton).size(AppConfig.panelWidth / 6, AppConfig.cellPadding).pad(10, 0, 10, 0);
		bwBox = new CheckBox("B&W", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		hueBox = new CheckBox("HUE", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		bwBox.align(Align.topLeft);
		hueBox.align(Align.topLeft);
		bwBox.pad(10, 0, 0, 0);
		hueBox.pad(10, 0, 0, 0);
		divider = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
		divider.setColor(0.6f, 0.6f, 0.6f, 1f);
		// B&W runs from 0 to 80 and HUE from -100 to 100, both in whole steps. The listeners
		// divide by 100, so reported intensity is 0 to 0.8 or -1.0 to 1.0.
		bwSlider = new Slider(0.0f, 80.0f, 1.0f, false, AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		hueSlider = new Slider(-100.0f, 100.0f, 1.0f, false,AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		bwBox.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Unchecking hueBox here goes through setChecked, which does not fire hueBox's
				// ClickListener, so one click sends exactly one report.
				applyModeControls(bwBox, hueBox, hueSlider, bwSlider);
				// The CheckBox's own click handling was registered when it was built, before this
				// listener, so isChecked already holds the toggled state.
				if (bwBox.isChecked()) {
					// Example: checking B&W with the slider at 50 reports mode 4 with intensity
					// 0.5; unchecking it reports mode 0, still with 0.5.
					onSettingsChanged(4,bwSlider.getValue()/100, leftEyeBox.isChecked(),rightEyeBox.isChecked());
				}else {
					onSettingsChanged(0,bwSlider.getValue()/100, leftEyeBox.isChecked(),rightEyeBox.isChecked());
				}
				super.clicked(event, x, y);
			}
		});
		
		hueBox.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				applyModeControls(hueBox, bwBox, bwSlider, hueSlider);
				if (hueBox.isChecked()) {
					onSettingsChanged(5,hueSlider.getValue()/100, leftEyeBox.isChecked(),rightEyeBox.isChecked());
				}else {
					onSettingsChanged(0,hueSlider.getValue()/100, leftEyeBox.isChecked(),rightEyeBox.isChecked());
				}
				super.clicked(event, x, y);
			}
		});

		bwSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Moves are reported only while the matching box is checked. The value set by
				// resetDefaults, or one dragged while the mode is off, is sent when the box is
				// next checked.
				if (bwBox.isChecked())
					onSettingsChanged(4,bwSlider.getValue()/100, leftEyeBox.isChecked(),rightEyeBox.isChecked());
			}
		});

		hueSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (hueBox.isChecked())
					onSettingsChanged(5,hueSlider.getValue()/100, leftEyeBox.isChecked(),rightEyeBox.isChecked());
			}
		});

		// At least one eye always stays selected
		leftEyeBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Eye toggles send no report of their own; the new flags reach onSettingsChanged
				// with the next box click, slider report or reset.
				if (!leftEyeBox.isChecked()) {
					rightEyeBox.setChecked(true);
				}
			}
		});
		rightEyeBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (!rightEyeBox.isChecked()) {
					leftEyeBox.setChecked(true);
				}
			}
		});
		resetButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				resetDefaults();
			}
		});
		exitButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				animateVisibility(true);
			}
		});

		sliderTable = new Table();
		sliderTable.pad(10, 0, 0, 0);
		sliderTable.align(Align.top);
		Table sliderRow = new Table();
		sliderRow.pad(0, 10, 0, 10);
		sliderRow.align(Align.top);
		// Stopping the touch-down keeps it from bubbling to the window and its ancestors. The
		// slider's own listener was added first, so it still handles the drag, while a disabled
		// slider lets the touch pass.
		bwSlider.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!bwSlider.isDisabled())
					event.stop();
				return false;
			}
		});
		hueSlider.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!hueSlider.isDisabled())
					event.stop();
				return false;
			}
		});
		sliderRow.add(hueBox).size(AppConfig.cellPadding * 3, AppConfig.scrollStep);
		sliderRow.add(hueSlider).size(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep).padLeft(AppConfig.cellPadding / 3).row();
		sliderRow.add(bwBox).size(AppConfig.cellPadding * 3, AppConfig.scrollStep);
		sliderRow.add(bwSlider).size(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep).padLeft(AppConfig.cellPadding / 3).row();
		sliderTable.add(sliderRow).expand().fill();
		add(sliderTable).size(AppConfig.panelWidth, getHeight() - AppConfig.scrollStep * 2).pad(1, 0, 1, 0).row();
		add(divider).size(AppConfig.panelWidth - AppConfig.cellPadding, 1).pad(AppConfig.cellPadding / 5, 0, AppConfig.cellPadding / 5, 1).row();
		add(buttonRow).size(AppConfig.panelWidth, AppConfig.scrollStep);
		// This runs inside the constructor, so the first report (mode 0, intensity 0, both eyes)
		// arrives before any subclass constructor body has run. An override therefore cannot rely
		// on fields that body sets.
		resetDefaults();
		// Every touch-down that reaches the window is stopped here, so it does not propagate to
		// the window's ancestors.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.stop();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	/** Clears pending actions and the input blocker, then passes this window to {@code stage}. */
	public void returnToStage(Stage stage) {
		// When the window is shown during a fade-out, cancelling that sequence stops its queued
		// removeWindow step from detaching the window again.
		clearActions();
		removeCaptureListener(touchBlocker);
		stage.addActor(this);
	}

	/**
	 * False from construction until a fade-in completes, and false again from the moment a
	 * fade-out starts.
	 */
	public boolean isActive() {
		return interactive;
	}

	/** Enables the slider of the toggled mode and switches the other mode off. */
	private void applyModeControls(CheckBox activeBox, CheckBox inactiveBox, Slider inactiveSlider, Slider activeSlider ) {
		// If the clicked box was just unchecked, its slider is disabled as well, leaving both
		// sliders disabled until resetDefaults enables them.
		activeSlider.setDisabled(!activeBox.isChecked());
		inactiveBox.setChecked(false);
		inactiveSlider.setDisabled(true);
	}

	public void removeWindow(Stage stage) {
		remove();
	}

	/**
	 * Each fade lasts half of animDuration. Actions.alpha starts from the current alpha, and a
	 * fade-out leaves alpha at 0, so the next show rises from 0. A window already at full alpha
	 * only waits out the duration before interactive is set.
	 */
	public void animateVisibility(boolean out) {
		if (out) {
			interactive = false;
			addAction(Actions.sequence(
				Actions.fadeOut(AppConfig.animDuration / 2f, Interpolation.pow2Out),
				Actions.removeListener(touchBlocker, true),
				new Action() {
					@Override
					public boolean act(float delta) {
						removeWindow(stage);
						return true;
					}
				}));
		} else {
			returnToStage(stage);
			addAction(Actions.sequence(Actions.alpha(1, AppConfig.animDuration / 2f, Interpolation.pow2Out), new Action() {
				@Override
				public boolean act(float delta) {
					interactive = true;
					return true;
				}
			}));
		}
	}

	/**
	 * Both mode boxes end unchecked, so the setValue calls below pass through the slider listeners
	 * without a report; the one explicit report afterwards is mode 0, intensity 0.
	 */
	private void resetDefaults() {
		leftEyeBox.setChecked(true);
		rightEyeBox.setChecked(true);

		bwBox.setChecked(false);
		hueBox.setChecked(false);
		bwSlider.setDisabled(false);
		hueSlider.setDisabled(false);
		bwSlider.setValue(50);
		hueSlider.setValue(0);

		onSettingsChanged(0, 0, leftEyeBox.isChecked(), rightEyeBox.isChecked());
	}

	/**
	 * This returns false, so it never receives the drag or touch-up events that follow a touch.
	 * returnToStage removes it again.
	 */
	protected InputListener touchBlocker = new InputListener() {
		// cancel() both stops propagation and marks the event handled. Registered in the capture
		// phase, it halts the touch before any child widget sees it.
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.cancel();
			return false;
		}
	};
	private final Stage stage;
	private boolean interactive = false;
	private final CheckBox leftEyeBox, rightEyeBox;
	private final CheckBox bwBox, hueBox;
	private final Table buttonRow;
	private final Image resetButton, exitButton, divider;
	private final Slider bwSlider,hueSlider;
	private final Table sliderTable;
    /**
     * The eye flags are never both false once the eye listeners have run.
     */
    public abstract void onSettingsChanged(int mode, float intensity, boolean leftEye, boolean rightEye);
}
