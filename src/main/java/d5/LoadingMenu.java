/*
 * Runs the effects sub-screen. The body stage draws the photo through BackgroundImage with the
 * shader always on. The header stage holds the tool strip, the close and done buttons, the option
 * panels and a confirm dialog. Panel callbacks change the photo's mode, intensity, blend, tiles
 * and brightness, while modeIndex keeps the intensity slider and previous/next in step with the
 * current effect. showTexture runs on each entry; it loads the photo and resets every effect
 * value. Close and done both go through the confirm dialog, which tells them apart by the phase
 * set on AppContext's anime.
 */
package d5;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.core.AppContext;
import app.core.Controller;
import app.screens.AbstractScreen;
import app.screens.GameScreen;
import app.sticker.AppSettings;
import app.ui.StylePicker;
import app.ui.dialog.DebugSettingsDialog;
import app.ui.dialog.FilterDialog;
import app.ui.dialog.LayoutController;
import app.ui.dialog.LayoutDialog;
import app.ui.dialog.ModeTabs;
import app.ui.dialog.NavBar;
import app.ui.dialog.SettingsDialog;
import app.ui.dialog.SliderDialog;
import app.ui.dialogs.MenuButton;
import app.ui.panel.LayerPicker;
import app.util2.AppConfig;
import app.util2.UiStrings;
import app.widgets.BackgroundImage;
import photo.smile.comic.pirate.Anime;
import render.FrameBufferHolder;

/**
 * Sub-screen 4, the effects (Fx) tool. The body stage shows the photo through BackgroundImage's
 * effect modes; the header stage holds close/done with an "Are you sure" dialog, a strip that
 * opens one effect panel at a time, and the panels: styles, colour filter, effect previews,
 * intensity with previous/next, blend tabs, layers, collage layout and brightness/volume.
 */
public class LoadingMenu extends AbstractScreen implements Controller, LayoutController {

    /** The effects previous/next steps through, with the intensity each starts with. */
    static final int[] MODES = {0, 1, 4, 5, 11, 12, 22};
    /**
     * Read by index alongside MODES. START[i] is the raw intensity that selectMode gives MODES[i],
     * in that effect's own units, so mode 12 starts with 1-pixel lines and mode 22 with dots every
     * 0.1 of the picture.
     */
    static final float[] START = {1f, 0.3f, 0.5f, 0.5f, 1f, 1f, 0.1f};
    /** Each mode's intensity range, which the 0..1 intensity slider spans. */
    static final float[] MIN = {0f, 0.1f, 0f, -1f, 0f, 1f, 0.01f};
    /**
     * The intensity slider maps its 0..1 value to MIN + value × (MAX − MIN) for the current
     * modeIndex; for mode 12, a value of 0.5 gives 1 + 0.5 × 29 = 15.5 pixels.
     */
    static final float[] MAX = {1f, 0.9f, 0.8f, 1f, 1f, 30f, 0.5f};
    /** DebugSettingsDialog's slots 1..4 preview these modes (ImageSelectorPanel). */
    static final int[] SLOT_MODES = {0, 22, 12, 11, 1};

    private final GameScreen gameScreen;
    private final Stage header;
    private final Stage body;
    /**
     * The one region the photo draws. showTexture and applyEffect point it at a new texture with
     * setRegion instead of replacing it, so the photo keeps drawing the same object.
     */
    private final TextureRegion photoRegion = new TextureRegion();
    private final BackgroundImage photo;

    private final StylePicker stylePicker;
    private final FilterDialog filterDialog;
    private final DebugSettingsDialog fxDialog;
    private final SliderDialog intensityDialog;
    private final NavBar navBar;
    private final ModeTabs modeTabs;
    private final LayerPicker layerPicker;
    private final LayoutDialog layoutDialog;
    private final SettingsDialog settingsDialog;
    private final Table toolStrip;
    private MenuButton confirmDialog;

    /**
     * Index into MODES and the tables beside it for the effect now shown; selectMode sets it, and
     * the intensity slider and previous/next read it.
     */
    private int modeIndex;
    /**
     * The music volume that settingsDialog last accepted; cancelling the dialog puts the music
     * back to it.
     */
    private float lastVolume = 1f;

    public LoadingMenu(GameScreen gameScreen, Anime anime) {
        this.gameScreen = gameScreen;
        // Set after construction, as the other sub-screens do, so the cameras stay on (0, 0).
        header = new Stage();
        header.setViewport(new FitViewport(AppConfig.panelWidth, 800));
        body = new Stage();
        body.setViewport(new FitViewport(AppConfig.panelWidth, 800));

        photo = new BackgroundImage(photoRegion);
        photo.setScaling(Scaling.fit);
        // Always active here, so even mode 0 goes through the shader and still gets blend,
        // brightness and tiles.
        photo.setActive(true);
        // The world runs from -400 to 400 in y; the photo fills the band from just under the top
        // toolbar down to just above the tool strip.
        float top = 400 - AppConfig.toolBarHeight;
        float bottom = AppConfig.bottomBarHeight - 400 + AppSettings.bottomOffset + AppConfig.toolBarHeight;
        photo.setBounds(-AppConfig.panelWidth / 2f, bottom, AppConfig.panelWidth, top - bottom);
        body.addActor(photo);

        stylePicker = new StylePicker(header) {
            @Override
            public void onStyleSelected(int styleId) {
                // Style ids go straight to selectMode, which ignores any id not in MODES.
                selectMode(styleId);
            }
        };
        filterDialog = new FilterDialog(header) {
            @Override
            public void applyFilter(int mode, float value) {
                if (mode == 0) {
                    // An unchecked box clears only its own effect (B&W 4 or HUE 5).
                    if (photo.getMode() == 4 || photo.getMode() == 5) selectMode(0);
                } else {
                    selectMode(mode);
                    // Set after selectMode, which would otherwise reset it to START; the value is
                    // used as given, not mapped through MIN and MAX.
                    photo.setIntensity(value);
                }
            }
        };
        fxDialog = new DebugSettingsDialog(header) {
            @Override
            public void onSettingChanged(int slot, boolean toggled, float sliderValue) {
                // Only slots 1..4 carry an effect, so SLOT_MODES[0] is never read.
                if (slot < 1 || slot > 4) return;
                if (toggled) {
                    selectMode(SLOT_MODES[slot]);
                    photo.setIntensity(sliderValue);
                } else if (photo.getMode() == SLOT_MODES[slot]) {
                    selectMode(0);
                }
            }
        };
        intensityDialog = new SliderDialog(header, 0f, 1f, 0.01f, 0.5f) {
            @Override
            public void onValueChanged(float value) {
                photo.setIntensity(MIN[modeIndex] + value * (MAX[modeIndex] - MIN[modeIndex]));
            }
        };
        navBar = new NavBar(header) {
            @Override
            public void onNavigate(boolean forward) {
                // Adding MODES.length − 1 steps back by one without a negative remainder: stepping
                // back from index 0 gives (0 + 6) % 7 = 6, which is mode 22, and stepping forward
                // from 6 wraps to 0.
                int next = (modeIndex + (forward ? 1 : MODES.length - 1)) % MODES.length;
                selectMode(MODES[next]);
            }
        };
        modeTabs = new ModeTabs(header) {
            @Override
            public void onSelect(int position) {
                // The tab position is used as the blend number; the shader treats 2, 3 and 4
                // specially and any other value as Norm.
                photo.setBlend(position);
            }
        };
        layerPicker = new LayerPicker(header) {
        };
        layoutDialog = new LayoutDialog(header) {
            @Override
            public void onConfirm() {
                // Confirming keeps the tiles that applyLayout set, while cancelling resets them to
                // a single picture.
                setHidden(true);
                showPanel(-1);
            }

            @Override
            public void onCancel() {
                photo.setTiles(1, 1);
                setHidden(true);
                showPanel(-1);
            }
        };
        settingsDialog = new SettingsDialog(header) {
            @Override
            public void onCancel() {
                // Cancel undoes the panel: brightness goes back to 1 and the music goes back to
                // the volume accepted last.
                photo.setBrightness(1f);
                setVolume(lastVolume);
                resetSliders();
                showPanel(-1);
            }

            @Override
            public void onEnd() {
                if (AppContext.getInstance().assets.music != null) {
                    // Remember the accepted volume so that a later cancel returns to it; with no
                    // music there is nothing to record.
                    lastVolume = AppContext.getInstance().assets.music.getVolume();
                }
                showPanel(-1);
            }
        };

        toolStrip = new Table(skin());
        toolStrip.setBounds(-AppConfig.panelWidth / 2f, AppConfig.bottomBarHeight - 400,
                AppConfig.panelWidth, AppSettings.bottomOffset);
        // A caption's index is the panel number showPanel receives, and each of the eight cells
        // takes an equal share of panelWidth.
        String[] captions = {UiStrings.showTab, UiStrings.colorTab, UiStrings.fxTab, UiStrings.adjustTab,
                UiStrings.contrastTab, UiStrings.listTab, UiStrings.layoutTab, UiStrings.settingTab};
        for (int i = 0; i < captions.length; i++) {
            final int panel = i;
            Label caption = new Label(captions[i], skin());
            caption.setAlignment(Align.center);
            caption.setFontScale(0.8f);
            caption.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (!AppConfig.isLocked) showPanel(panel);
                }
            });
            toolStrip.add(caption).size(AppConfig.panelWidth / (float) captions.length, AppSettings.bottomOffset);
        }
        header.addActor(toolStrip);

        Table topBar = new Table();
        // Just under the top bar of Help and Share.
        topBar.setBounds(-AppConfig.panelWidth / 2f, 400 - AppConfig.buttonSize - AppConfig.toolBarHeight, AppConfig.panelWidth, AppConfig.toolBarHeight);
        Image closeButton = new Image(atlas().findRegion("cancel"));
        Image doneButton = new Image(atlas().findRegion("end"));
        closeButton.setScaling(Scaling.fit);
        doneButton.setScaling(Scaling.fit);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Close asks with the first phase, which leaves without applying the effect; done
                // uses the second phase, which applies the effect first.
                askToLeave(Anime.Ty.SHADER_SURETHOAI1);
            }
        });
        doneButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                askToLeave(Anime.Ty.SHADER_SURETHOAI2);
            }
        });
        topBar.add(closeButton).size(AppConfig.toolBarHeight, AppConfig.toolBarHeight).expandX().left();
        topBar.add(doneButton).size(AppConfig.toolBarHeight, AppConfig.toolBarHeight).expandX().right();
        header.addActor(topBar);

        // Must run before anything can call askToLeave or showTexture, since both use
        // confirmDialog.
        buildDialog();
        showPanel(0);
    }

    private static Skin skin() {
        // Fetched from the asset manager on each call, so the skin must already be loaded.
        return AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.skinPath, Skin.class);
    }

    private static TextureAtlas atlas() {
        return AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class);
    }

    /**
     * Shows the strip's panel (0 styles, 1 filter, 2 effect previews, 3 intensity with
     * previous/next, 4 blend tabs with previous/next, 5 layers, 6 layout, 7 brightness/volume)
     * and hides the others; -1 hides them all.
     */
    void showPanel(int panel) {
        // Hides every panel first, each through its own call and only when it is up, then shows
        // the one asked for; any number outside 0..7, such as -1, leaves all of them hidden.
        stylePicker.remove();
        layerPicker.remove();
        if (filterDialog.getStage() != null) filterDialog.setHidden(true);
        if (fxDialog.isShown()) fxDialog.setClosed(true);
        if (intensityDialog.isShown()) intensityDialog.setClosed(true);
        if (navBar.getStage() != null) navBar.setHidden(true);
        if (modeTabs.getStage() != null) modeTabs.setHidden(true);
        if (layoutDialog.getStage() != null) layoutDialog.setHidden(true);
        if (settingsDialog.isShown()) settingsDialog.setDismissed(true);
        // The style and layer pickers are plain actors, so they are shown by adding them to the
        // header stage.
        if (panel == 0) header.addActor(stylePicker);
        else if (panel == 1) filterDialog.setHidden(false);
        else if (panel == 2) fxDialog.setClosed(false);
        else if (panel == 3) {
            navBar.setHidden(false);
            intensityDialog.setClosed(false);
        } else if (panel == 4) {
            navBar.setHidden(false);
            modeTabs.setHidden(false);
        } else if (panel == 5) header.addActor(layerPicker);
        else if (panel == 6) layoutDialog.setHidden(false);
        else if (panel == 7) settingsDialog.setDismissed(false);
    }

    /** Shows the photo with this effect at the intensity the effect starts with. */
    void selectMode(int mode) {
        // Linear search of MODES; a mode that is not listed changes nothing, leaving mode,
        // intensity and modeIndex as they were.
        for (int i = 0; i < MODES.length; i++) {
            if (MODES[i] == mode) {
                modeIndex = i;
                photo.setMode(mode);
                photo.setIntensity(START[i]);
                return;
            }
        }
    }

    @Override
    public void setBrightness(int brightness) {
        // The integer setting maps so that 50 leaves the picture unchanged (1.0), 100 doubles it
        // and 0 gives black.
        photo.setBrightness(brightness / 50f);
    }

    @Override
    public void setVolume(float volume) {
        // Music may be absent, in which case volume changes do nothing.
        if (AppContext.getInstance().assets.music != null) {
            AppContext.getInstance().assets.music.setVolume(volume);
        }
    }

    /** Vertical only stacks the copies, horizontal only lines them up, both make a grid. */
    @Override
    public void applyLayout(boolean vertical, boolean horizontal, int count) {
        if (vertical && horizontal) {
            // Both directions together make the squarest grid that holds count copies: 5 gives 3
            // across and ceil(5 / 3) = 2 down, which is six cells. With neither flag set, the
            // copies line up across as they do for horizontal.
            int across = (int) Math.ceil(Math.sqrt(count));
            photo.setTiles(across, (int) Math.ceil(count / (float) across));
        } else if (vertical) {
            photo.setTiles(1, count);
        } else {
            photo.setTiles(count, 1);
        }
    }

    private void askToLeave(Anime.Ty phase) {
        // Stores which button asked, so the dialog's result can read it back.
        AppContext.getInstance().anime.setPhase(phase);
        showPanel(-1);
        confirmDialog.show(header, Actions.sequence(Actions.alpha(0f), Actions.alpha(0.8f, 0.4f)));
        // Dialog.show centres by the stage's size, which assumes the camera's corner sits at the
        // origin; because this camera is centred on (0, 0), the dialog is moved back onto the
        // centre.
        confirmDialog.setPosition(-confirmDialog.getWidth() / 2f, -confirmDialog.getHeight() / 2f);
    }

    private void buildDialog() {
        confirmDialog = new MenuButton("*", skin()) {
            {
                getContentTable().defaults().pad(50);
                getTitleTable().defaults().size(300, 40);
                getButtonTable().defaults().size(150, 40);
                setMovable(false);
            }

            @Override
            protected void result(Object answer) {
                super.result(answer);
                // An answer while the dialog is not showing is ignored, and clearing the flag
                // first makes a second answer do nothing.
                if (!isShowing()) return;
                setShowing(false);
                Anime.Ty phase = AppContext.getInstance().anime.getPhase();
                // The answer object is the same interned literal passed to button(), so the
                // identity comparison matches. No returns to the effect menu with the styles panel
                // open.
                if (answer == "c") {
                    AppContext.getInstance().anime.setPhase(Anime.Ty.SHADER_MENU);
                    showPanel(0);
                } else if (phase == Anime.Ty.SHADER_SURETHOAI1) {
                    leave();
                } else if (phase == Anime.Ty.SHADER_SURETHOAI2) {
                    // Yes on done bakes the effect into the current texture before the reader
                    // screen is given it.
                    applyEffect();
                    leave();
                    AppContext.getInstance().reader.capturePage(false, false, true, false);
                }
            }

            @Override
            public Dialog show(Stage stage, Action action) {
                // Marked before super.show so that result can tell a live dialog from a stale one.
                setShowing(true);
                return super.show(stage, action);
            }
        };
        confirmDialog.text(UiStrings.confirmExitMessage);
        // "c" is No; any other answer, here "b", goes by the stored phase.
        confirmDialog.button(UiStrings.noButton, "c");
        confirmDialog.button(UiStrings.yesButton, "b");
    }

    private void leave() {
        // Hands the texture held in AppContext to the reader screen and switches to sub-screen 0.
        gameScreen.getReaderScreen().showTexture(AppContext.getInstance().currentRegion.getTexture(), false);
        gameScreen.switchScreen(0);
    }

    /**
     * Draws the photo with its effect into a buffer of the photo's size and makes that the
     * current photo.
     */
    void applyEffect() {
        // The buffer takes the photo's own pixel size, so the baked picture keeps its resolution
        // rather than its on-screen size.
        int width = photoRegion.getRegionWidth();
        int height = photoRegion.getRegionHeight();
        FrameBufferHolder holder = new FrameBufferHolder(width, height, false);
        SpriteBatch batch = new SpriteBatch();
        // y runs down so the buffer's rows come out in a loaded picture's order.
        batch.getProjectionMatrix().setToOrtho(0, width, height, 0, -1, 1);
        // The photo is resized to fill the buffer, drawn at full size, then put back; validate
        // makes the Image recompute its drawable's placement for each size.
        float x = photo.getX(), y = photo.getY(), w = photo.getWidth(), h = photo.getHeight();
        photo.setBounds(0, 0, width, height);
        photo.validate();
        holder.getBuffer().begin();
        // Clearing to transparent lets the picture's alpha carry through.
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        photo.draw(batch, 1f);
        batch.end();
        holder.getBuffer().end();
        batch.dispose();
        photo.setBounds(x, y, w, h);
        photo.validate();
        // Makes the drawn colour texture the current texture and points the photo at it.
        Texture result = holder.getBuffer().getColorBufferTexture();
        AppContext.getInstance().reset();
        AppContext.getInstance().setTexture(result);
        holder.dispose();
        photoRegion.setRegion(result);
    }

    public void showTexture(Texture texture, boolean reset) {
        AppContext.getInstance().anime.setPhase(Anime.Ty.SHADER_MENU);
        // Registers this screen as AppContext's controller and layout controller on every entry.
        AppContext.getInstance().controller = this;
        AppContext.getInstance().layoutController = this;
        photoRegion.setRegion(texture);
        // A new drawable over the same region object, so the Image takes the new texture's size.
        photo.setDrawable(new TextureRegionDrawable(photoRegion));
        // Each entry starts from the plain photo: no effect, Norm blend, brightness 1 and one
        // tile.
        selectMode(0);
        photo.setBlend(1);
        photo.setBrightness(1f);
        photo.setTiles(1, 1);
        showPanel(0);
        // The answered dialog's fade stopped when this screen was left; drop it at once.
        if (confirmDialog.getStage() != null) confirmDialog.hide(null);
        // GameScreen resizes only the current sub-screen, so take the window's size on showing.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    public Stage getHeader() {
        return header;
    }

    public Stage getBody() {
        return body;
    }

    @Override
    public void update(float delta) {
        // Each stage applies its own viewport before drawing, and the header is drawn after the
        // body so the panels sit over the photo.
        body.getViewport().apply();
        body.act(delta);
        body.draw();
        header.getViewport().apply();
        header.act(delta);
        header.draw();
    }

    @Override
    public void resize(int width, int height) {
        body.getViewport().update(width, height);
        header.getViewport().update(width, height);
    }
}
