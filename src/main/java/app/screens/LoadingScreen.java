/*
 * Shows a single centred label and uses scene2d actions attached to that label to time work done
 * elsewhere. render clears the screen and advances the stage, so the timers in
 * playLoadingSequence, playExitSequence and runAfterDelay only progress while this screen is being
 * rendered. Each of those methods changes the label's dots and runs callbacks or app-wide steps
 * after set delays. Actions added by separate calls run side by side on the same label rather than
 * waiting for each other.
 */
package app.screens;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;

import com.badlogic.gdx.utils.viewport.FitViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

import com.badlogic.gdx.math.MathUtils;

import photo.smile.comic.pirate.Anime;

import app.core.AppContext;
import app.core.GameAssets;

import app.util2.ActionCallbacks;
import app.util2.UiStrings;

public class LoadingScreen implements Screen {

    private final Anime anime;
    private final ActionCallbacks host;
    private final Label label;
    private final Viewport viewport;
    private final Stage stage;
    private final GameAssets assets;

    public LoadingScreen(final Anime anime, final ActionCallbacks host, GameAssets assets) {
        this.assets = assets;
        this.anime = anime;
        this.host = host;
        // The world is 800 by 800 units. FitViewport scales it to fit the window while keeping its
        // aspect ratio, which leaves bars on the longer side.
        viewport = new FitViewport(800, 800);
        stage = new Stage();
        stage.setViewport(viewport);
        // The skin must already be loaded in the asset manager, because AssetManager.get throws
        // for an asset that is not loaded. The label starts with five dots.
        label = new Label(UiStrings.loadingMessage + ".....", assets.manager.get(assets.skinPath, Skin.class));
        // resize calls viewport.update without centring the camera, so world (0,0) stays at the
        // middle of the view. Offsetting by half the label's size puts its centre there.
        label.setPosition(-label.getWidth() / 2, -label.getHeight() / 2);
        // Placing the origin at the centre makes any scale or rotation applied to the label pivot
        // on its middle.
        label.setOrigin(label.getWidth() / 2, label.getHeight() / 2);
        stage.addActor(label);
        viewport.apply();
        // Catches Android's back key while this screen is up, so the default back handling does
        // not run.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }

    private void clearScreen() {
        Gdx.gl.glClearColor(0.1f, 0.1f, 0.1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    private void updateAndDraw(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void resize(int width, int height) {
        viewport.update(width, height);
    }

    @Override
    public void render(float delta) {
        clearScreen();
        updateAndDraw(delta);
    }

    public void playLoadingSequence(final Runnable onLoaded,final Runnable onDone) {
        // The steps run one after another: the first at 0.25 s, the second at 0.40 s and the third
        // at 0.55 s. Each inner action returns true, so it runs once and the sequence moves on. As
        // a result, onLoaded always runs before onDone.
        SequenceAction seq = new SequenceAction(
                Actions.delay(0.25f, new Action(){
                    @Override
                    public boolean act(float delta) {
                        label.setText(UiStrings.loadingMessage + ".");
                        // MathUtils.random(10) returns 0 to 10 inclusive, so only 7 to 10 pass,
                        // which is 4 chances in 11. Audio also starts only if it is not already
                        // playing.
                        if (MathUtils.random(10) > 6 && !AppContext.getInstance().audio.isPlaying()) {
                            AppContext.getInstance().audio.play(1000);
                        }
                        return true;
                    }
                }),
                Actions.delay(0.15f, new Action(){
                    @Override
                    public boolean act(float delta) {
                        label.setText(UiStrings.loadingMessage + "..");
                        onLoaded.run();
                        return true;
                    }
                }),
                Actions.delay(0.15f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(UiStrings.loadingMessage + "...");
                        onDone.run();
                        return true;
                    }
                }));
        label.addAction(seq);
    }

    /**
     * Five 0.5 s steps take 2.5 s in total. At 1.0 s the current photo is released before the
     * photo screen is entered. At 1.5 s audio is turned off. The home screen is shown only
     * after all five steps.
     */
    public void playExitSequence() {
        SequenceAction steps = new SequenceAction(
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(UiStrings.loadingMessage + ".");
                        return true;
                    }
                }),
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(UiStrings.loadingMessage + "..");
                        AppContext.getInstance().release();
                        anime.getPhotoScreen().onEnter();
                        return true;
                    }
                }),
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        AppContext.getInstance().audio.setEnabled(false);
                        label.setText(UiStrings.loadingMessage + "...");
                        return true;
                    }
                }),
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        host.isReady();
                        label.setText(UiStrings.loadingMessage + "....");
                        return true;
                    }
                }),
                Actions.delay(0.5f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        label.setText(UiStrings.loadingMessage + ".....");
                        return true;
                    }
                })
        );
        // A repeat count of 1 runs the five steps exactly once. The home screen is reloaded before
        // it is shown.
        label.addAction(Actions.sequence(
                Actions.repeat(1, steps),
                new Action() {
                    @Override
                    public boolean act(float delta) {
                        anime.getHomeScreen().reload();
                        anime.showHome();
                        return true;
                    }
                }));
    }

    public void runAfterDelay(final Runnable onDone) {
        // After a single 0.5 s delay, this sets three dots and runs onDone once. The new text
        // overwrites whatever dots another running sequence set last.
        label.addAction(Actions.delay(0.5f, new Action() {
            @Override
            public boolean act(float delta) {
                label.setText(UiStrings.loadingMessage + "...");
                onDone.run();
                return true;
            }
        }));
    }

}
