/*
 * Declares the per-frame update and resize hooks that screens implement.
 */
package app.screens;

public abstract class AbstractScreen
{
	public abstract void update(float delta);
	public abstract void resize(int width, int height); 
}
