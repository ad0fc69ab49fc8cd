package app.ui.display;

import app.core.AppContext;
import app.util2.AppConfig;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.b_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.CheckBox;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import k2.r_2;

/**
 * Settings panel with size, opacity and darkness sliders. Subclasses get every change through
 * onSettingsChanged, but only while the interactive flag is set.
 */
public abstract class EyeSettingsDialog extends Window {

	public EyeSettingsDialog (g_2 stage) {
		super("", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		this.stage = stage;

		D().f(1);
		
		z(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("dialogmoi"));
		setSize(AppConfig.panelWidth, 250);
		// This reads getWidth(), so setSize must come first. An x of minus half the width centres
		// the panel on x 0; for example, a width of 400 gives x -200.
		setPosition(-getWidth() / 2, AppConfig.selectedIndex+70 + AppConfig.margin-400);
		I(false);
		
		d(2);
		A(true);
		addListener(new j2.e_2() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.n();
				return super.touchDown(event, x, y, pointer, button);
			}
		});
		
		buttonRow = new Table();
		leftEyeBox = new CheckBox("Left Eye", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		rightEyeBox = new CheckBox("Right Eye", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		resetButton = new c_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("reset"));
		exitButton = new c_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.atlasPath, h_2.class).l("exit"));

		resetButton.d(r_2.b);
		exitButton.d(r_2.b);

		leftEyeBox.I(true);
		rightEyeBox.I(true);

		buttonRow.a(resetButton).v(AppConfig.panelWidth / 3, AppConfig.cellPadding).n(10, 0, 10, 0);
		
		opacityLabel = new Label("Opacity", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		darknessLabel = new Label("Darkness", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		sizeLabel = new Label("Size", AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));

		backdrop = new c_2(AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class).v("white"));
		backdrop.setColor(0.5f, 0.5f, 0.5f, 1f);
		// Size runs from 80 to 120 in steps of 0.5. Opacity and darkness run from 0 to 100 in
		// steps of 1.
		sizeSlider = new Slider(80.0f, 120.0f, 0.5f, false,AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		opacitySlider = new Slider(0.0f, 100.0f, 1.0f, false,AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));
		darknessSlider = new Slider(0.0f, 100.0f, 1.0f, false,AppContext.getInstance().assets.manager.w(AppContext.getInstance().assets.skinPath, Skin.class));

		// These startup values of 50, 100 and 100 are the same ones applyPreset(true) uses.
		opacitySlider.s(50);
		darknessSlider.s(100);
		sizeSlider.s(100);
		
		// Each slider listener reports all five current values, not only the one that moved.
		// Nothing is reported before the show animation finishes, or once a hide has started.
		sizeSlider.addListener(new j2.d_2() {
			@Override
			public void a(j2.d_2.a_2 event, b_2 actor) {
				if (interactive) {
					onSettingsChanged(sizeSlider.j(),opacitySlider.j(),darknessSlider.j(),leftEyeBox.E(),rightEyeBox.E());
				}
			}
		});
		
		opacitySlider.addListener(new j2.d_2() {
			@Override
			public void a(j2.d_2.a_2 event, b_2 actor) {
				if (interactive) {
					onSettingsChanged(sizeSlider.j(),opacitySlider.j(),darknessSlider.j(),leftEyeBox.E(),rightEyeBox.E());
				}
			}
		});

		darknessSlider.addListener(new j2.d_2() {
			@Override
			public void a(j2.d_2.a_2 event, b_2 actor) {
				if (interactive) {
					onSettingsChanged(sizeSlider.j(),opacitySlider.j(),darknessSlider.j(),leftEyeBox.E(),rightEyeBox.E());
				}
			}
		});

		// At least one eye always stays selected
		leftEyeBox.addListener(new j2.d_2() {
			@Override
			public void a(j2.d_2.a_2 event, b_2 actor) {
				// Eye changes are not forwarded here. The new flags reach onSettingsChanged with
				// the next slider change or applyPreset call.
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
				// Reset does nothing while the panel is showing or hiding.
				if (interactive) {
					leftEyeBox.I(true);
					rightEyeBox.I(true);
					if (AppConfig.soundEnabled) {
						opacitySlider.s(50);
						darknessSlider.s(100);
						sizeSlider.s(100);
					}else{
						opacitySlider.s(100);
						darknessSlider.s(75);
						sizeSlider.s(100);						
					}
				}
			}
		});
		
		exitButton.addListener(new j2.e_2() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				// This starts the hide animation, which ends by removing the window from its
				// parent.
				animateVisibility(true);
			}
		});

		sliderTable = new Table();
		sliderTable.d(2);
		sliderTable.a(opacityLabel).v(AppConfig.cellPadding  * 3, AppConfig.scrollStep);
		sliderTable.a(opacitySlider).v(AppConfig.panelWidth - AppConfig.cellPadding  * 4, AppConfig.scrollStep).q(AppConfig.cellPadding / 3).r();
		sliderTable.a(darknessLabel).v(AppConfig.cellPadding * 3, AppConfig.scrollStep);
		sliderTable.a(darknessSlider).v(AppConfig.panelWidth - AppConfig.cellPadding  * 4, AppConfig.scrollStep).q(AppConfig.cellPadding / 3).r();
		sliderTable.a(sizeLabel).v(AppConfig.cellPadding * 3, AppConfig.scrollStep);
		sliderTable.a(sizeSlider).v(AppConfig.panelWidth - AppConfig.cellPadding  * 4, AppConfig.scrollStep).q(AppConfig.cellPadding / 3).r();
		a(sliderTable).r();

		a(backdrop).v(AppConfig.panelWidth - AppConfig.cellPadding, 1).n(AppConfig.cellPadding / 3, 0, AppConfig.cellPadding / 5, 1).r();		
		a(buttonRow).r();
	}

	/** Clears pending actions and the input blocker, then passes this window to {@code stage}. */
	public void removeFromStage(g_2 stage) {
		// Clearing actions first keeps a hide that is still running from removing the window after
		// it has been shown again.
		clearActions();
		removeCaptureListener(touchBlocker);
		stage.Y(this);
	}

	/**
	 * This is true only from the end of the show animation until a hide starts.
	 */
	public boolean isActive() {
		return interactive;
	}
	
	public void removeWindow(g_2 stage) {
		remove();
	}
	/**
	 * Passing true hides the panel and false shows it. On hide, interactive is cleared before the
	 * actions are queued, so slider moves stop reporting at once. The final action returns true,
	 * so it removes the window a single time.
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
			// The show path resets pending actions and the blocker first. Interactive is set only
			// by the last queued action.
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
	 * With induce true the values are opacity 50, darkness 100 and size 100. With induce false
	 * they are 100, 75 and 100. The settings are reported once at the end, even while interactive
	 * is false.
	 */
	public void applyPreset (boolean induce) {
		if (induce) {
			opacitySlider.s(50f);
			darknessSlider.s(100f);
			sizeSlider.s(100f);
		}else{
			opacitySlider.s(100f);
			darknessSlider.s(75f);
			sizeSlider.s(100f);
		}
		
		onSettingsChanged(sizeSlider.j(),opacitySlider.j(),darknessSlider.j(),leftEyeBox.E(),rightEyeBox.E());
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
	private final Table buttonRow;
	private final c_2 resetButton, exitButton, backdrop;
	private final Slider sizeSlider,opacitySlider,darknessSlider;
    private final Label opacityLabel,sizeLabel,darknessLabel;
	private final Table sliderTable;

    private final float darknessDefault = 50f, opacityDefault = 100f, sizeDefault = 100f;
    private final float sizeResetValue = 100f, darknessResetValue = 75f, opacityResetValue = 100f;

    public abstract void onSettingsChanged(float size, float opacity, float darkness, boolean forceLeftEye, boolean forceRightEye);
}
