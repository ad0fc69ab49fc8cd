package app.ui.display;

import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import app.core.AppContext;
import app.util2.AppConfig;
import k2.r_2;

/**
 * Panel with two filter modes that exclude each other. onSettingsChanged gets mode 4 for B&W, 5
 * for HUE and 0 for off, with an intensity equal to the slider value divided by 100.
 */
public abstract class ColorFilterDialog extends Window {

	public ColorFilterDialog (g_2 stage) {
		super("", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		this.stage = stage;
		D().f(1);
		z(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));		
        // The sliderTable height below reads getHeight(), so setSize must stay ahead of it.
        setSize(AppConfig.panelWidth, 220);
        setPosition(-getWidth() / 2, AppConfig.selectedIndex + 70 + AppConfig.margin - 400);
		I(false);
		d(2);
		A(true);
		
		buttonRow = new Table();
		leftEyeBox = new CheckBox("Left Eye", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		rightEyeBox = new CheckBox("Right Eye", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		resetButton = new c_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("reset"));
		exitButton = new c_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("exit"));

		resetButton.d(r_2.b);
		exitButton.d(r_2.b);
		leftEyeBox.I(true);
		rightEyeBox.I(true);
		buttonRow.a(leftEyeBox).v(AppConfig.panelWidth / 3, AppConfig.cellPadding * 2);
		buttonRow.a(rightEyeBox).v(AppConfig.panelWidth / 3, AppConfig.cellPadding * 2);
		buttonRow.a(resetButton).v(AppConfig.panelWidth / 3, AppConfig.cellPadding).n(10, 0, 10, 0);
		bwBox = new CheckBox("B&W", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		hueBox = new CheckBox("HUE", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		bwBox.d(10);
		hueBox.d(10);
		bwBox.x(10, 0, 0, 0);
		hueBox.x(10, 0, 0, 0);
		backdrop = new c_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("white"));
		backdrop.setColor(0.6f, 0.6f, 0.6f, 1f);
		// After dividing by 100, B&W intensity runs from 0 to 0.8 and hue from -1 to 1. For
		// example, a hue slider at -25 sends -0.25.
		bwSlider = new Slider(0.0f, 80.0f, 1.0f, false, AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		hueSlider = new Slider(-100.0f, 100.0f, 1.0f, false,AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		bwBox.addListener(new j2.e_2() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The other mode's box gets unchecked, so at most one mode is on at a time.
				// Turning a mode off still sends its slider value divided by 100, but with mode 0.
				applyModeControls(bwBox, hueBox, hueSlider, bwSlider);
				if (bwBox.E()) {
					onSettingsChanged(4,bwSlider.j()/100, leftEyeBox.E(),rightEyeBox.E());
				}else {
					onSettingsChanged(0,bwSlider.j()/100, leftEyeBox.E(),rightEyeBox.E());
				}
				super.clicked(event, x, y);
			}
		});
		
		hueBox.addListener(new j2.e_2() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				applyModeControls(hueBox, bwBox, bwSlider, hueSlider);
				if (hueBox.E()) {
					onSettingsChanged(5,hueSlider.j()/100, leftEyeBox.E(),rightEyeBox.E());
				}else {
					onSettingsChanged(0,hueSlider.j()/100, leftEyeBox.E(),rightEyeBox.E());
				}
				super.clicked(event, x, y);
			}
		});

		// A slider reports only while its own box is checked, so moving the slider of the inactive
		// mode never overrides the active one.
		bwSlider.addListener(new j2.d_2() {
			@Override
			public void a(j2.d_2.a_2 event, b_2 actor) {
				if (bwBox.E())
					onSettingsChanged(4,bwSlider.j()/100, leftEyeBox.E(),rightEyeBox.E());
			}
		});

		hueSlider.addListener(new j2.d_2() {
			@Override
			public void a(j2.d_2.a_2 event, b_2 actor) {
				if (hueBox.E())
					onSettingsChanged(5,hueSlider.j()/100, leftEyeBox.E(),rightEyeBox.E());
			}
		});

		// At least one eye always stays selected
		leftEyeBox.addListener(new j2.d_2() {
			@Override
			public void a(j2.d_2.a_2 event, b_2 actor) {
				if (!leftEyeBox.E()) {
					rightEyeBox.I(true);
				}
			}
		});
		rightEyeBox.addListener(new j2.d_2() {
			@Override
			public void a(j2.d_2.a_2 event, b_2 actor) {
				if (!rightEyeBox.E()) {
					leftEyeBox.I(true);
				}
			}
		});
		resetButton.addListener(new j2.e_2() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				resetDefaults();
			}
		});
		exitButton.addListener(new j2.e_2() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				animateVisibility(true);
			}
		});

		sliderTable = new Table();
		sliderTable.x(10, 0, 0, 0);
		sliderTable.d(2);
		Table sliderRow = new Table();
		sliderRow.x(0, 10, 0, 10);
		sliderRow.d(2);
		// This returns false, so the listener takes none of the touch's later events and the
		// slider's own handling is left in place.
		bwSlider.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!bwSlider.m())
					event.n();
				return false;
			}
		});
		hueSlider.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (!hueSlider.m())
					event.n();
				return false;
			}
		});
		sliderRow.a(hueBox).v(AppConfig.cellPadding * 3, AppConfig.scrollStep);
		sliderRow.a(hueSlider).v(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep).q(AppConfig.cellPadding / 3).r();
		sliderRow.a(bwBox).v(AppConfig.cellPadding * 3, AppConfig.scrollStep);
		sliderRow.a(bwSlider).v(AppConfig.panelWidth - AppConfig.cellPadding * 5, AppConfig.scrollStep).q(AppConfig.cellPadding / 3).r();
		sliderTable.a(sliderRow).d().e();
		// The height is 220 minus two scroll steps; for example, a scrollStep of 40 leaves 140.
		a(sliderTable).v(AppConfig.panelWidth, getHeight() - AppConfig.scrollStep * 2).n(1, 0, 1, 0).r();
		a(backdrop).v(AppConfig.panelWidth - AppConfig.cellPadding, 1).n(AppConfig.cellPadding / 5, 0, AppConfig.cellPadding / 5, 1).r();
		a(buttonRow).v(AppConfig.panelWidth, AppConfig.scrollStep);
		// This calls the abstract onSettingsChanged before the subclass constructor has run.
		// Implementations must therefore not rely on their own fields being set yet.
		resetDefaults();
		addListener(new j2.e_2() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.n();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
	}

	/** Clears pending actions and the input blocker, then passes this window to {@code stage}. */
	public void removeFromStage(g_2 stage) {
		clearActions();
		removeCaptureListener(touchBlocker);
		stage.Y(this);
	}

	public boolean isActive() {
		return interactive;
	}

	/** Enables the slider of the toggled mode and switches the other mode off. */
	private void applyModeControls(CheckBox activeBox, CheckBox inactiveBox, Slider inactiveSlider, Slider activeSlider ) {
		// Mind the argument order: the inactive slider comes third and the active slider fourth.
		activeSlider.o(!activeBox.E());
		inactiveBox.I(false);
		inactiveSlider.o(true);
	}

	public void removeWindow(g_2 stage) {
		remove();
	}

	/**
	 * Passing true hides the panel and false shows it. Interactive is cleared before the hide
	 * actions are queued and set only by the last show action. The removal action returns true, so
	 * it runs a single time.
	 */
	public void animateVisibility(boolean out) {
		if (out) {
			interactive = false;
			addAction(i2.a_2.x(
				i2.a_2.j(AppConfig.dimAlpha / 2f, g2.e_2.i),
				i2.a_2.p(touchBlocker, true),
				new Action() {
					@Override
					public boolean act(float delta) {
						removeWindow(stage);
						return true;
					}
				}));
		} else {
			// Clearing pending actions first keeps an unfinished hide from removing the window
			// after it has been shown again.
			removeFromStage(stage);
			addAction(i2.a_2.w(i2.a_2.c(1, AppConfig.dimAlpha / 2f, g2.e_2.i), new Action() {
				@Override
				public boolean act(float delta) {
					interactive = true;
					return true;
				}
			}));
		}
	}

	/**
	 * This checks both eyes, unchecks both modes and uses slider values 50 and 0. It always
	 * reports mode 0 with intensity 0, whatever the sliders show, and it is not gated by
	 * interactive.
	 */
	private void resetDefaults() {
		leftEyeBox.I(true);
		rightEyeBox.I(true);

		bwBox.I(false);
		hueBox.I(false);
		bwSlider.o(false);
		hueSlider.o(false);
		bwSlider.s(50);
		hueSlider.s(0);

		onSettingsChanged(0, 0, leftEyeBox.E(), rightEyeBox.E());
	}

	/**
	 * This returns false, so it never receives the drag or touch-up events that follow a touch.
	 * removeFromStage removes it again.
	 */
	protected InputListener touchBlocker = new InputListener() {
		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
			event.a();
			return false;
		}
	};
	private final g_2 stage;
	private boolean interactive = false;
	private final CheckBox leftEyeBox, rightEyeBox;
	private final CheckBox bwBox, hueBox;
	private final Table buttonRow;
	private final c_2 resetButton, exitButton, backdrop;
	private final Slider bwSlider,hueSlider;
	private final Table sliderTable;
    public abstract void onSettingsChanged(int mode, float intensity, boolean forceLeftEye, boolean forceRightEye);
}
