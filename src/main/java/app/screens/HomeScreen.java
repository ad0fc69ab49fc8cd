/*
 * Builds the home menu as a scene2d stage: a logo in the lower half and two translucent bars at
 * the top holding four image buttons, each of which calls back into the host. The camera stays at
 * the origin, so the view spans x from -panelWidth/2 to panelWidth/2 and y from -400 to 400, and
 * every position is set against that. Taps are ignored until fadeIn or transitionIn finishes, and
 * only those two hand the stage to Gdx.input, so one of them must run after construction. render
 * clears, acts and draws each frame, which advances the fades and the delays that re-enable the
 * buttons.
 */
package app.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import photo.smile.comic.pirate.Anime;

import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;

import app.core.GameAssets;

public class HomeScreen implements Screen {

	/**
	 * Receives every action the screen triggers: exit on back, permission and camera checks, photo
	 * picking, store opening, titles and clearSelection.
	 */
	private final ActionCallbacks host;
    /**
     * Debounce flag shared by the four click handlers and the two entry transitions. It starts
     * false, so no button does anything until fadeIn or transitionIn completes. A handler clears
     * it on a tap, and a stage action sets it back after a short delay.
     */
    private boolean buttonsEnabled = false;
	private final Anime anime;

	private final Viewport viewport;
    private final Stage stage;
    private final TextureRegion logoTexture;
    private final Image logoImage;

    private final TextureRegion galleryTexture;
    private final Image galleryButton;
    private final TextureRegion cameraTexture;
    private final Image cameraButton;

    private final TextureRegion smileTexture;
    private final Image smileButton;
    private final TextureRegion contTexture;
    private final Image contButton;


	/**
	 * Source of the icon, skin, atlas and music; reload also asks it to reload.
	 */
	private final GameAssets assets;
    /**
     * Every lookup uses manager.get rather than loading, so iconPath, skinPath and atlasPath must
     * already be loaded when this runs.
     */
    public HomeScreen(Anime anime, ActionCallbacks host, GameAssets assets) {
    	this.host = host;
    	this.anime = anime;
    	this.assets = assets;
        // FitViewport keeps the panelWidth by 800 world area in proportion and letterboxes the
        // rest. Its camera starts at (0,0), which puts the world origin in the middle of the view.
        viewport = new FitViewport(AppConfig.panelWidth, 800);

        // The back key first calls host.exitFromHome and is then still passed on to normal Stage
        // handling. It only arrives here while this stage is Gdx.input's processor.
        stage = new Stage() {
            public boolean keyDown(int keycode) { if (keycode == Input.Keys.BACK) { host.exitFromHome(); } return super.keyDown(keycode); }
        };
        stage.setViewport(viewport);

        logoTexture = new TextureRegion(assets.manager.get(assets.iconPath, Texture.class));
        logoImage = new Image(logoTexture);
        // Linear filtering smooths the logo when it is drawn at 300 by 300 units rather than its
        // pixel size.
        logoTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        logoImage.setSize(300.0f, 300.0f);
        // For the 300-unit square, x = -150 centres it horizontally and y = -150 - 200 = -350, so
        // it spans y -350 to -50, below the middle of the view.
        logoImage.setPosition(-logoImage.getWidth()/2.0f, -logoImage.getHeight()/2.0f-200.0f);
        // Origin at the centre so that any rotation or scaling turns about the middle of the logo.
        logoImage.setOrigin(logoImage.getWidth()/2.0f, logoImage.getHeight()/2.0f);

        Table topRow = new Table(assets.manager.get(assets.skinPath, Skin.class));
        topRow.setBackground(assets.manager.get(assets.skinPath, Skin.class).getDrawable("den"));
        // Alpha 0.8 lets whatever is behind the bar show through slightly.
        topRow.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        // Row height is cellPadding * 4 - 5; with cellPadding 30 that is 115. topRow's top edge
        // sits at y = 400.
        topRow.setSize(AppConfig.panelWidth, AppConfig.cellPadding*4 - 5);
        topRow.setPosition(-topRow.getWidth() / 2.0f, 400.0f - topRow.getHeight());

        Table bottomRow = new Table(assets.manager.get(assets.skinPath, Skin.class));
        bottomRow.setBackground(assets.manager.get(assets.skinPath, Skin.class).getDrawable("den"));
        bottomRow.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        bottomRow.setSize(AppConfig.panelWidth, AppConfig.cellPadding*4 - 5);
        // Placed directly under topRow. This uses topRow's height, which equals bottomRow's
        // because both are set from the same formula.
        bottomRow.setPosition(-bottomRow.getWidth() / 2.0f, 400.0f - topRow.getHeight() -  bottomRow.getHeight());

        // Each button keeps its own TextureRegion field so that reload can point it at the
        // reloaded atlas in place.
        galleryTexture = new TextureRegion(assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("getgalery"));
        galleryButton = new Image(galleryTexture);
        // Scaling.contain fits the image inside its cell without stretching it.
        galleryButton.setScaling(Scaling.contain);
        cameraTexture = new TextureRegion(assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("getcamera"));
        cameraButton = new Image(cameraTexture);
        cameraButton.setScaling(Scaling.contain);

        smileTexture = new TextureRegion(assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("smile"));
        smileButton = new Image(smileTexture);
        smileButton.setScaling(Scaling.contain);
        contTexture = new TextureRegion(assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("cont"));
        contButton = new Image(contTexture);
        contButton.setScaling(Scaling.contain);

        cameraButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // super.clicked runs even when the tap is ignored, so the ClickListener keeps its
                // own press state.
                super.clicked(event, x, y);
                if(buttonsEnabled) {
                    // Cleared before any host call, so a second tap inside the delay is dropped
                    // however quickly the host returns.
                    buttonsEnabled = false;
                    // When AppConfig.askPermission is false no permission check is made. Otherwise the
                    // action runs only if hasPhotoPermission(7) passes. Either way, if hasCamera() is
                    // false the cameraUnavailableMessage title is shown instead of pickPhoto(2).
                    if(!AppConfig.askPermission) {
                        if(host.hasCamera()) host.pickPhoto(2);
                        else host.setTitle(UiStrings.cameraUnavailableMessage);
                    }
                    else if(host.hasPhotoPermission(7)) {
                        if(host.hasCamera()) host.pickPhoto(2);
                        else host.setTitle(UiStrings.cameraUnavailableMessage);
                    }
                    // The re-enable is scheduled whether or not a host call was made, for example
                    // when hasPhotoPermission(7) returns false, so the buttons come back after 0.4
                    // seconds. The delay counts down only while render keeps acting the stage.
                    stage.addAction(
                        Actions.sequence(
                            Actions.delay(0.4f),
                            new Action() {
                                public boolean act(float delta) {
                                    buttonsEnabled = true;
                                    return true;
                                }
                            }));
                }
            }
        });

        galleryButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(buttonsEnabled) {
                    // Cleared first, as in the camera handler, so repeated taps during the
                    // 0.4-second delay do nothing.
                    buttonsEnabled = false;
                    // Same permission gate as the camera button, leading to pickPhoto(1); no
                    // fallback message here.
                    if(!AppConfig.askPermission) {
                        host.pickPhoto(1);
                    }
                    else if(host.hasPhotoPermission(7)) {
                        host.pickPhoto(1);
                    }
                    stage.addAction(
                        Actions.sequence(
                            Actions.delay(0.4f),
                            new Action() {
                                public boolean act(float delta) {
                                    buttonsEnabled = true;
                                    return true;
                                }
                            }));
                }
            }
        });

        smileButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(buttonsEnabled) {
                    buttonsEnabled = false;
                    // Same debounce with a shorter 0.2-second delay; this button passes false to
                    // openStore, the cont button passes true.
                    host.openStore(false);
                    stage.addAction(
                        Actions.sequence(
                            Actions.delay(0.2f),
                            new Action() {
                                public boolean act(float delta) {
                                    buttonsEnabled = true;
                                    return true;
                                }
                            }));
                }
            }
        });

        contButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(buttonsEnabled) {
                    buttonsEnabled = false;
                    host.openStore(true);
                    stage.addAction(
                        Actions.sequence(
                            Actions.delay(0.2f),
                            new Action() {
                                public boolean act(float delta) {
                                    buttonsEnabled = true;
                                    return true;
                                }
                            }));
                }
            }
        });

        // The logo is added before the bars, so the bars are drawn over it where they overlap.
        stage.addActor(logoImage);

        stage.addActor(topRow);
        stage.addActor(bottomRow);

        // Two cells, each half the panel width, fill one bar. The bottom row's cells are 10 units
        // taller: 110 against 100.
        topRow.add(smileButton).size(AppConfig.panelWidth / 2, 100.0f);
        topRow.add(contButton).size(AppConfig.panelWidth / 2, 100.0f).row();

        bottomRow.add(cameraButton).size(AppConfig.panelWidth / 2, 100.0f + 10.0f);
        bottomRow.add(galleryButton).size(AppConfig.panelWidth / 2, 100.0f + 10.0f).row();

        // Applies the viewport once before the first frame; resize keeps it current afterwards.
        viewport.apply();
        // catch the back key
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    /**
     * act runs before draw, so fades and delays advance before the frame is drawn.
     */
    private void updateStage(float delta) {
        stage.act(delta);
        stage.draw();
    }

    private void clearScreen() {
        // Opaque black also fills the letterbox bands that FitViewport leaves outside the world
        // area.
        Gdx.gl.glClearColor(0, 0, 0, 1.0f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    public void stopMusic() {
        // Stops the shared music held by assets; reload starts it again.
        assets.music.stop();
    }

    @Override
    public void show() {}
    @Override
    public void hide() {}
    @Override
    public void pause() {}
    @Override
    public void resume() {}

    @Override
    public void dispose() {
        // Only the stage is disposed; the textures, skin and atlas remain with assets.manager.
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        // update is called without recentring, so the camera stays at (0,0) and the centred layout
        // holds at any window size.
        viewport.update(width, height);
    }

    @Override
    public void render(float delta) {
        clearScreen();
        updateStage(delta);
    }

    /**
     * Every region and the logo texture are re-fetched after reloadAssets so they use what was
     * just loaded. The Linear filter is then set again on the four button textures and the logo.
     */
    public void reload() {
        // Must come first, because the lookups below read the newly loaded atlas and icon from
        // assets.manager.
        assets.reloadAssets();
        assets.music.play();
        // setRegion updates the TextureRegion objects created in the constructor, so no new Image
        // is needed.
        galleryTexture.setRegion(assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("getgalery"));
        cameraTexture.setRegion(assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("getcamera"));
        smileTexture.setRegion(assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("smile"));
        contTexture.setRegion(assets.manager.get(assets.atlasPath, TextureAtlas.class).findRegion("cont"));
        logoTexture.setRegion(assets.manager.get(assets.iconPath, Texture.class));

        // Filters are set after the regions have moved, so they land on the textures the regions
        // now point at.
        galleryTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        cameraTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        smileTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        contTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        logoTexture.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Buttons stay disabled until the last step, which re-enables them and only then passes the
     * stage to Gdx.input.setInputProcessor.
     */
    public void fadeIn() {
        // Cleared at once so that taps during the one-second fade are ignored.
        buttonsEnabled = false;
        stage.addAction(
            Actions.sequence(
                Actions.alpha(0.0f),
                Actions.fadeIn(1.0f),
                new Action() {
                    public boolean act(float delta) {
                        buttonsEnabled = true;
                        // Handing input to the stage here means touches and the back key reach it
                        // only after the fade has ended.
                        Gdx.input.setInputProcessor(stage);
                        return true;
                    }
                }
        ));
    }

    /**
     * Same shape as fadeIn with a shorter step. host.clearSelection() runs before buttons are
     * re-enabled. capscreen is not read.
     */
    public void transitionIn(int capscreen) {
        // Cleared at once, so taps during the half-second fade do nothing.
        buttonsEnabled = false;
        stage.addAction(
            Actions.sequence(
                Actions.alpha(0.0f),
                Actions.fadeIn(0.5f),
                new Action() {
                    public boolean act(float delta) {
                        // clearSelection runs at the end of the fade, from inside stage.act,
                        // before the buttons respond again.
                        host.clearSelection();
                        buttonsEnabled = true;
                        Gdx.input.setInputProcessor(stage);
                        return true;
                    }
                }
            ));
    }

}
