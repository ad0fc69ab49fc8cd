/*
 * Shows a centred logo on an 800 by 800 FitViewport and fades the stage in over half a second,
 * then calls the subclass's onAnimationEnd. render clears the screen and acts and draws the stage
 * every frame. dispose defers freeing the stage and the logo.
 */
package app.screens;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.utils.viewport.Viewport;
import com.badlogic.gdx.utils.viewport.FitViewport;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import app.util2.UiStrings;

public abstract class SplashScreen implements Screen
{
	private final Viewport viewport;
	private final Stage stage;
	private final Texture logo;

	public SplashScreen()
	{
		// The camera stays at the world origin because update(width, height) does not re-centre
		// it. The origin is therefore the screen centre, which is why the logo is offset by half
		// its size, plus 50 upward.
		this.viewport = new FitViewport(800,800);
	    this.stage = new Stage();
	    stage.setViewport(viewport);
	    logo = new Texture(UiStrings.splashImagePath);
		Actor logoImage = new Image(logo);
		logo.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	    logoImage.setPosition(-logoImage.getWidth()/2, -logoImage.getHeight()/2+50);
	    logoImage.setOrigin(logoImage.getWidth()/2, logoImage.getHeight()/2);
	    stage.addAction(
	    		Actions.sequence(
	    				Actions.alpha(0f),
	    				Actions.fadeIn(0.5f),
	    				Actions.delay(0f), 
	    				new Action()
	    				{
	    			// Returning true completes the action, so onAnimationEnd runs once, after the
	    			// fade and the zero delay have finished.
	    			@Override
	    			public boolean act(float delta)
	    			{
	    				onAnimationEnd();
	    				return true;
	    			}
	    				}
	    				)
	    			);
	    
	    stage.addActor(logoImage);

	    viewport.apply();

	    // catch the Android back key
	    Gdx.input.setCatchKey(Input.Keys.BACK, true);
	}

	@Override
	public void show()
	{
		//Nothing
	}

	@Override
	public void hide()
	{

	}

	@Override
	public void pause()
	{
	}

	@Override
	public void resume()
	{
	}

	@Override
	public void dispose() 
	{
		// waits 35 frames before releasing the stage and the logo texture
		Gdx.app.postRunnable(new Runnable()
		{
			private int frames = 35;

			@Override
			public void run()
			{
				// Post-decrement means the values 35 down to 1 each repost, so the release happens
				// on the 36th run of this runnable.
				if (frames-- > 0)
				{
					Gdx.app.postRunnable(this);
				}
				else
				{
					stage.dispose();
					logo.dispose();
				}
			}
		});
	}

	@Override
	public void resize(int width, int height) 
	{
		viewport.update(width,height);

	}

	@Override
	public void render(float delta)
	{
		clearScreen();
		updateStage(delta);
	}

	private void clearScreen()
	{	 
		Gdx.gl.glClearColor(0.4f,1f,0.2f,1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	private void updateStage(float delta)
	{
		stage.act(delta);
		stage.draw();
	}

	public abstract void onAnimationEnd();


}
