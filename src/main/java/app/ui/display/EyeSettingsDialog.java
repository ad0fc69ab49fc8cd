/*
 * Builds a panel with opacity, darkness and size sliders, left/right eye toggles, a reset image
 * and an exit image. It reports the raw slider values and both eye flags through the abstract
 * onSettingsChanged. Slider moves and the reset image act only while interactive is true, which is
 * set when a fade-in ends and cleared when a fade-out starts; applyPreset reports in either state.
 * Two fixed value sets are picked by AppConfig.soundEnabled for the reset image and by the
 * argument of applyPreset.
 */
package app.ui.display;

import app.core.AppContext;
import app.util2.AppConfig;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.math.Interpolation;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;

public abstract class EyeSettingsDialog extends Window {

	public EyeSettingsDialog (Stage stage) {
		super("", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		this.stage = stage;

		getTitleLabel().setAlignment(Align.center);
		
		setBackground(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("dialogmoi"));
		setSize(AppConfig.panelWidth, 250);
		setPosition(-getWidth() / 2, AppConfig.bottomBarHeight+70 + AppConfig.margin-400);
		setMovable(false);
		
		align(Align.top);
		setClip(true);
		// Added before any widget is built, this listener stops every touch-down that reaches the
		// window so it does not propagate to the window's ancestors.
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.stop();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		buttonRow = new Table();
		leftEyeBox = new CheckBox("Left Eye", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		rightEyeBox = new CheckBox("Right Eye", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		resetButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("reset"));
		exitButton = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("exit"));

		resetButton.setScaling(Scaling.contain);
		exitButton.setScaling(Scaling.contain);

		leftEyeBox.setChecked(true);
		rightEyeBox.setChecked(true);

		buttonRow.add(resetButton).size(AppConfig.panelWidth / 3, AppConfig.cellPadding).pad(10, 0, 10, 0);
		buttonRow.add(exitButton).size(AppConfig.panelWidth / 3, AppConfig.cellPadding).pad(10, 0, 10, 0);
		
		opacityLabel = new Label("Opacity", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		darknessLabel = new Label("Darkness", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		sizeLabel = new Label("Size", AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

		divider = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class).getDrawable("white"));
		divider.setColor(0.5f, 0.5f, 0.5f, 1f);
		// Size runs from 80 to 120 in half steps, while opacity and darkness run from 0 to 100 in
		// whole steps. The values reach onSettingsChanged unscaled.
		sizeSlider = new Slider(80.0f, 120.0f, 0.5f, false,AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		opacitySlider = new Slider(0.0f, 100.0f, 1.0f, false,AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));
		darknessSlider = new Slider(0.0f, 100.0f, 1.0f, false,AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class));

		// These values are set before any slider listener exists and while interactive is false,
		// so construction reports nothing.
		opacitySlider.setValue(opacityDefault);
		darknessSlider.setValue(darknessDefault);
		sizeSlider.setValue(sizeDefault);
		
		sizeSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// A slider dragged during a fade is not reported, but the next report still
				// carries its current value.
				if (interactive) {
					onSettingsChanged(sizeSlider.getValue(),opacitySlider.getValue(),darknessSlider.getValue(),leftEyeBox.isChecked(),rightEyeBox.isChecked());
				}
			}
		});
		
		opacitySlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (interactive) {
					onSettingsChanged(sizeSlider.getValue(),opacitySlider.getValue(),darknessSlider.getValue(),leftEyeBox.isChecked(),rightEyeBox.isChecked());
				}
			}
		});

		darknessSlider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (interactive) {
					onSettingsChanged(sizeSlider.getValue(),opacitySlider.getValue(),darknessSlider.getValue(),leftEyeBox.isChecked(),rightEyeBox.isChecked());
				}
			}
		});

		// At least one eye always stays selected
		leftEyeBox.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Eye toggles send no report of their own; the new flags travel with the next
				// slider report or applyPreset.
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
				// Each setValue below reports through its slider listener only if the value
				// actually changes, so a reset sends zero to three reports. Example: with
				// soundEnabled true and opacity 30, darkness 100, size 100, only opacity changes,
				// so one report is sent. If all three already match, the eye reset is not reported
				// at all.
				if (interactive) {
					leftEyeBox.setChecked(true);
					rightEyeBox.setChecked(true);
					// The same choice between the two value sets that applyPreset makes with its
					// argument, here driven by the sound setting.
					if (AppConfig.soundEnabled) {
						opacitySlider.setValue(opacityDefault);
						darknessSlider.setValue(darknessDefault);
						sizeSlider.setValue(sizeDefault);
					}else{
						opacitySlider.setValue(opacityResetValue);
						darknessSlider.setValue(darknessResetValue);
						sizeSlider.setValue(sizeResetValue);						
					}
				}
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
		sliderTable.align(Align.top);
		sliderTable.add(opacityLabel).size(AppConfig.cellPadding  * 3, AppConfig.scrollStep);
		sliderTable.add(opacitySlider).size(AppConfig.panelWidth - AppConfig.cellPadding  * 4, AppConfig.scrollStep).padLeft(AppConfig.cellPadding / 3).row();
		sliderTable.add(darknessLabel).size(AppConfig.cellPadding * 3, AppConfig.scrollStep);
		sliderTable.add(darknessSlider).size(AppConfig.panelWidth - AppConfig.cellPadding  * 4, AppConfig.scrollStep).padLeft(AppConfig.cellPadding / 3).row();
		sliderTable.add(sizeLabel).size(AppConfig.cellPadding * 3, AppConfig.scrollStep);
		sliderTable.add(sizeSlider).size(AppConfig.panelWidth - AppConfig.cellPadding  * 4, AppConfig.scrollStep).padLeft(AppConfig.cellPadding / 3).row();
		add(sliderTable).row();

		add(divider).size(AppConfig.panelWidth - AppConfig.cellPadding, 1).pad(AppConfig.cellPadding / 3, 0, AppConfig.cellPadding / 5, 1).row();		
		add(buttonRow).row();
	}

	/** Clears pending actions and the input blocker, then passes this window to {@code stage}. */
	public void returnToStage(Stage stage) {
		// Cancels any fade-out still running, whose final step would otherwise remove the window
		// right after it is shown.
		clearActions();
		removeCaptureListener(touchBlocker);
		stage.addActor(this);
	}

	/**
	 * True only from the end of a fade-in to the start of the next fade-out; it gates the slider
	 * listeners and the reset image.
	 */
	public boolean isActive() {
		return interactive;
	}
	
	public void removeWindow(Stage stage) {
		remove();
	}
	/**
	 * When out is true, interactive drops, alpha fades to 0 over half of animDuration, the
	 * capture-phase touchBlocker is removed and the window detaches. When out is false, the window
	 * is re-added and alpha animates from its current value to 1 before interactive is set. The
	 * fade-out leaves alpha at 0, so the next show starts from 0.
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
	 * With defaults true the values are opacity 50, darkness 100 and size 100. With defaults false
	 * they are 100, 75 and 100. The settings are reported once at the end, even while interactive
	 * is false.
	 */
	public void applyPreset (boolean defaults) {
		if (defaults) {
			opacitySlider.setValue(opacityDefault);
			darknessSlider.setValue(darknessDefault);
			sizeSlider.setValue(sizeDefault);
		}else{
			opacitySlider.setValue(opacityResetValue);
			darknessSlider.setValue(darknessResetValue);
			sizeSlider.setValue(sizeResetValue);
		}
		
		// While interactive is true, every slider whose value changed above has already reported,
		// so up to four calls arrive. Example: a false preset applied from 50, 100, 100 changes
		// opacity and darkness, giving two listener reports plus this final one.
		onSettingsChanged(sizeSlider.getValue(),opacitySlider.getValue(),darknessSlider.getValue(),leftEyeBox.isChecked(),rightEyeBox.isChecked());
	}

	/**
	 * This returns false, so it never receives the drag or touch-up events that follow a touch.
	 * returnToStage removes it again.
	 */
	protected InputListener touchBlocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			// cancel() stops propagation and marks the event handled. In the capture phase this
			// keeps the touch from reaching any child widget.
			event.cancel();
			return false;
		}
	};
	private final Stage stage;

	private boolean interactive = false;
		
	private final CheckBox leftEyeBox, rightEyeBox;
	private final Table buttonRow;
	private final Image resetButton, exitButton, divider;
	private final Slider sizeSlider,opacitySlider,darknessSlider;
    private final Label opacityLabel,sizeLabel,darknessLabel;
	private final Table sliderTable;

    /**
     * Values for applyPreset(true) and for a reset with soundEnabled true; the next line holds the
     * set used in the false case. All of them lie inside the slider ranges, so setValue stores
     * them without clamping.
     */
    private final float darknessDefault = 100f, opacityDefault = 50f, sizeDefault = 100f;
    private final float sizeResetValue = 100f, darknessResetValue = 75f, opacityResetValue = 100f;

    /**
     * size is 80 to 120, and opacity and darkness are 0 to 100, all as raw slider values. At least
     * one eye flag is true once the eye listeners have run.
     */
    public abstract void onSettingsChanged(float size, float opacity, float darkness, boolean leftEye, boolean rightEye);
}
