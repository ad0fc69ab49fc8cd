/*
 * Scene2d group that shows a background picture with two eye actors and an overlay, and lets the
 * user pan and pinch-zoom it. Gesture handlers move and scale the group itself only while the
 * shared AppContext anime phase is AB, B, E or FINAL, and clampPosition then keeps the picture
 * near the view. A release at or below the fitted scale animates back to the fitted pose.
 * layoutBackground fits the picture to the panel and sets the static baseScale, which clampScale,
 * touchUp and resetTransform read, so it has to run before them. applyEyeData then swaps the
 * fitted picture for its native size scaled by 1/baseScale and puts the eyes on top.
 */
package app.eyes;

import static app.util2.AppConfig.buttonSize;
import static app.util2.AppConfig.animDuration;
import static app.util2.AppConfig.panelWidth;
import static app.util2.AppConfig.bottomBarHeight;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;

import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

import com.badlogic.gdx.Gdx;

import com.badlogic.gdx.graphics.g2d.Batch;

import app.core.AppContext;

import app.widgets.BackgroundImage;
import app.actors.EyeActor;
import app.actors.EyeParams;
import app.actors.OverlayImage;

import photo.smile.comic.pirate.Anime;

public class EyesGroup extends Group {

	/**
	 * Ratio of texture width to fitted background width, written by layoutBackground. 1/baseScale
	 * is the group scale at which a native-size background looks fitted: a 1000 px wide texture
	 * fitted to 300 gives about 3.33 and a scale of 0.3. It is static, so every instance shares
	 * it.
	 */
	public static float baseScale=1;
	private EyeActor leftEye, rightEye;
	private Sprite leftEyeSprite, rightEyeSprite;
	private final ShapeRenderer shapeRenderer=new ShapeRenderer() ;

	private final boolean locked=false;
	/**
	 * Reused for the pinch midpoint in stage coordinates, so no vector is allocated per gesture
	 * event.
	 */
	private final Vector2 focus=new Vector2(0,0);
	private final Vector2 touchCenter=new Vector2(0,0);
	private final Stage stage;
	private final Sprite backgroundRegion;
	private final BackgroundImage background;
	private final OverlayImage overlay;
	/**
	 * startScale is the group scale captured on touch down, and pinch multiplies it by the finger
	 * distance ratio.
	 */
	private float startScale,lastScale;

	public EyesGroup(Stage stage) {
		this.stage=stage;
		// This is a global libGDX flag that affects every ShaderProgram in the app, so setting a
		// uniform the shader lacks no longer throws.
		ShaderProgram.pedantic=false;
		backgroundRegion=new Sprite(AppContext.getInstance().currentRegion);
		background=new BackgroundImage(backgroundRegion);
		background.setMode(5);
		overlay=new OverlayImage(new Sprite(AppContext.getInstance().assets.manager
				.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class)
				.findRegion("xn")));
		// The listener sits on the group itself, so gestures move and scale the whole picture,
		// including the eyes and overlay.
		ActorGestureListener listener=new ActorGestureListener(){
			
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				if(AppContext.getInstance().anime.getPhase()==Anime.Ty.AB||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.B||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.E||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.FINAL) {
				// Pan deltas are multiplied by the group's x scale before the move, and the result
				// is clamped right after.
				setPosition(getX()+getScaleX()*deltaX,getY()+getScaleX()*deltaY);
				clampPosition();
				}
				super.pan(event, x, y, deltaX, deltaY);
			}
			
			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Cancels a running snap-back animation so it does not fight the new gesture, and
				// records the scale that pinch scales from.
				clearActions();
				startScale=getScaleX();
				super.touchDown(event, x, y, pointer, button);
			}
			
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				if(AppContext.getInstance().anime.getPhase()==Anime.Ty.AB||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.B||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.E||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.FINAL) {	
				// When zoomed out to or past the fitted scale, the group animates back to the
				// fitted scale and rest position over half of animDuration.
				if(getScaleX()<=1/baseScale ) {
				   addAction(Actions.parallel(
						Actions.scaleTo(1/baseScale,1/baseScale,animDuration/2f),
						Actions.moveTo(
						0,
						(bottomBarHeight+70f-buttonSize)/2
						,animDuration/2f)
					));
				}
				}
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1,
					Vector2 pointer2) {
				
				// Midpoint of the two initial touch points in group coordinates, which is
				// converted to stage coordinates before scaling.
				float tx=(initialPointer1.x+initialPointer2.x)/2;
				float ty=(initialPointer1.y+initialPointer2.y)/2;
				focus.set(tx, ty);
				localToStageCoordinates(focus);
				
				if(AppContext.getInstance().anime.getPhase()==Anime.Ty.AB||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.B||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.E||
				AppContext.getInstance().anime.getPhase()==Anime.Ty.FINAL) {			
				setScale(clampScale(pointer1.dst(pointer2), initialPointer1.dst(initialPointer2)));
				// With origin 0,0 and no rotation, stage point = position + local*scale, so this
				// keeps the initial midpoint under the same stage point at the new scale.
				setPosition(-tx*getScaleX()+focus.x, -ty*getScaleX()+focus.y);
				clampPosition();
				}
				super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
			}
		};
		this.addListener(listener);
		createEyes();
		stage.addActor(this);
		
	}
	
	/**
	 * Limits the group position to half the scaled background size on each side, around the rest y
	 * offset (bottomBarHeight+70-buttonSize)/2 that layoutBackground uses. For example, a 300 wide
	 * background at scale 2 allows x from -300 to 300.
	 */
	private void clampPosition() {
		if(getX()< -background.getWidth()*getScaleX()/2) {
			setX( -background.getWidth()*getScaleX()/2);
		}
		if(getX()> background.getWidth()*getScaleX()/2) {
			setX( background.getWidth()*getScaleX()/2);
		}
		if(getY()< -background.getHeight()*getScaleY()/2+(bottomBarHeight+70f-buttonSize)/2) {
			setY(-background.getHeight()*getScaleY()/2+(bottomBarHeight+70f-buttonSize)/2);
		}
		if(getY()> background.getHeight()*getScaleY()/2+(bottomBarHeight+70f-buttonSize)/2) {
			setY(background.getHeight()*getScaleY()/2+(bottomBarHeight+70f-buttonSize)/2);
		}
	}

	private void createEyes() {
		// Each eye gets its own Texture from the same file, and disposeTextures releases both.
		// Linear filtering smooths them when scaled. The eyes stay off the group until
		// setEyesActive(true).
		leftEyeSprite=new Sprite(new Texture("eye/a/eye_a(37).png"));
		leftEyeSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		leftEye = new EyeActor(leftEyeSprite);
		leftEye.setPosition(-100,0);
		rightEyeSprite=new Sprite(new Texture("eye/a/eye_a(37).png"));
		rightEyeSprite.getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		rightEye = new EyeActor(rightEyeSprite);
		rightEye.setPosition(100,0);
		
	}
	
	/**
	 * The result is startScale times the ratio of current to initial finger distance, so starting
	 * at 1 and spreading the fingers from 100 to 200 gives 2. The lower limit is always half the
	 * fitted scale, 1/(2*baseScale). The upper limit is 15, or 1/baseScale when that is larger.
	 * With baseScale 2 the range is 0.25 to 15, so 2 is kept. lastScale always ends up equal to
	 * the returned value.
	 */
	private float clampScale(float distance, float initialDistance) {
		float scale=startScale*distance/initialDistance;
		
		lastScale=scale;
		
		// out-of-range values (and NaN) fall back to the nearest limit
		if((1/baseScale)<15) {
			if(!(scale<=15&&scale>=(1/(baseScale*2)))) {
				if(scale>15) {
				  lastScale=15;
				  return lastScale;
				}else {
				  lastScale=(1/(baseScale*2));
				  return lastScale;
				}
			}else {
				return scale;
			}
		}else {
		if(!(scale<=(1/baseScale)&&scale>=(1/(baseScale*2)))) {
			if(scale>(1/baseScale)) {
			  lastScale=(1/baseScale);
			  return lastScale;
			}else {
			  lastScale=(1/(baseScale*2));
			  return lastScale;
			}
		}else {
			return scale;
		}
		}
		
	}

	


	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}
	
	public void setBackgroundRegion(Sprite region) {
		// Sprite.set copies the new region into the sprite the background already holds. The
		// layout is then redone, which also recomputes baseScale.
		backgroundRegion.set(region);
		layoutBackground();
	}
	
	/**
	 * Inputs are percentages: scale 150 gives an eye size of 1.5 and alpha 50 gives 0.5. Tint is
	 * applied equally to red, green and blue.
	 */
	public void setEyeAppearance(float scale, float alpha, float tint, boolean left, boolean right) {
		if (left) {
			leftEye.setEyeSize(scale / 100f);
			leftEye.setColor(tint / 100f, tint / 100f, tint / 100f, alpha / 100f);
		}
		if (right) {
			rightEye.setEyeSize(scale / 100f);
			rightEye.setColor(tint / 100f, tint / 100f, tint / 100f, alpha / 100f);
		}
	}

	public void setEyeAnimation(String animationName, boolean left, boolean right, boolean isFile) {
		if (left) leftEye.setAnimation(animationName, isFile);
		if (right) rightEye.setAnimation(animationName, isFile);
	}
	
	public void setEyesVisible(boolean leftVisible, boolean rightVisible) {
		leftEye.setVisible(leftVisible);
		rightEye.setVisible(rightVisible);
	}
	/**
	 * Fits the background into panelWidth by (730-bottomBarHeight-buttonSize), centred on the group
	 * origin at group scale 1. If the area is wider than the image, height is fitted: with a 600
	 * height, a 500x1000 image becomes 300x600.
	 */
	public void layoutBackground() {
		setPosition(0,(bottomBarHeight+ 70f - buttonSize)/2);
		setOrigin(0,0);
		this.setScale(1);
		background.setScale(1);
		float maxW=panelWidth,
				maxH=730f-bottomBarHeight- buttonSize;
		if(maxW/maxH>(float)this.backgroundRegion.getTexture().getWidth()/this.backgroundRegion.getTexture().getHeight()) {
			float w=(730f-bottomBarHeight- buttonSize)  *this.backgroundRegion.getTexture().getWidth() /this.backgroundRegion.getTexture().getHeight();
			float h=730f-bottomBarHeight- buttonSize;
			background.setSize(w, h);
		}else {
			background.setSize(
					panelWidth, 
					(Gdx.graphics.getWidth()*800/Gdx.graphics.getHeight())*this.backgroundRegion.getTexture().getHeight() /this.backgroundRegion.getTexture().getWidth());
		}
				
	   background.setPosition(-background.getWidth()/2, -background.getHeight()/2);
	   background.setOrigin(background.getWidth()/2, background.getHeight()/2);
	   // Taken from the fitted width, so resetTransform(true, ...) can later reproduce this size
	   // from the native-size background.
	   baseScale=this.backgroundRegion.getTexture().getWidth()/background.getWidth();

	   // The eyes are taken off. Adding, or re-adding, the background puts it at the end of the
	   // child list, so it draws after any other child still present.
	   setEyesActive(false);
	   addActor(background);
	}
	
	public EyeActor getLeftEye() {
		return leftEye;
	}

	public EyeActor getRightEye() {
		return rightEye;
	}




	/**
	 * @return the background
	 */
	public BackgroundImage getBackground() {
		return background;
	}





	/**
	 * @return the overlay
	 */
	public OverlayImage getOverlay() {
		return overlay;
	}

	public void resetBackground() {
		// Undoes the fit: the background takes the texture's native size, centred on the group
		// origin, with group scale 1 and the rest position.
		background.setSize(backgroundRegion.getTexture().getWidth(), backgroundRegion.getTexture().getHeight());
		background.setPosition(-background.getWidth()/2, -background.getHeight()/2);
		background.setScale(1);
		this.setScale(1);
		this.setPosition(0, (bottomBarHeight+ 70f - buttonSize)/2);
		addActor(background);	
	}
	
	/**
	 * fitted takes precedence over flipY; the latter places the group at 0,0 with y
	 * mirrored.
	 */
	public void resetTransform(boolean fitted, boolean flipY) {
		background.setSize(backgroundRegion.getTexture().getWidth(), backgroundRegion.getTexture().getHeight());
		background.setPosition(-background.getWidth()/2, -background.getHeight()/2);
		background.setScale(1);
		// Needs baseScale from an earlier layoutBackground, so that the native-size background
		// scaled by 1/baseScale appears at its fitted width.
		if(fitted) {
			this.setPosition(0, (bottomBarHeight+ 70f - buttonSize)/2);
			this.setScale(1/baseScale);
		} else if (flipY) { 
			// Scale (1,-1) around origin 0,0 flips every child's y about the group origin.
			this.setPosition(0, 0);
			this.setOrigin(0, 0);
			this.setScale(1, -1);
		} else {
			this.setPosition(0, 0);
			this.setScale(1);
		}
	}
	

	
	public void setEyeFrame(int index, float frameDuration, boolean left, boolean right) {
		if(left){
			leftEye.setFrameIndex(index);
			leftEye.setFrameDuration(frameDuration);
		}
		if(right){
			rightEye.setFrameIndex(index);
			rightEye.setFrameDuration(frameDuration);
		}
	}

	/**
	 * The same offsets and angle go to both eyes.
	 */
	public void setEyeOffset(float xOffset, float yOffset,float angle) {
		leftEye.setOffsetX(xOffset);
		leftEye.setOffsetY(yOffset);
		leftEye.setAngle(angle);
		rightEye.setOffsetX(xOffset);
		rightEye.setOffsetY(yOffset);
		rightEye.setAngle(angle);
	}
	
	public void setMirrored(boolean mirrored) {
		background.setMirrored(mirrored);
		leftEye.setMirrored(mirrored);
		rightEye.setMirrored(mirrored);
	}

	public void disposeTextures() {
		// Releases the two textures loaded in createEyes.
		if(leftEyeSprite!=null) leftEyeSprite.getTexture().dispose();
		if(rightEyeSprite!=null) rightEyeSprite.getTexture().dispose();
	}


	public void applyEyeData(EyeParams eyeA, Vector2 startRotationA, Vector2 endRotationA, Vector2 startScaleA,
							 Vector2 endScaleA, Vector2 rotateCenterA, Vector2 scaleCenterA, EyeParams eyeB,
							 Vector2 startRotationB, Vector2 endRotationB, Vector2 startScaleB, Vector2 endScaleB,
							 Vector2 rotateCenterB, Vector2 scaleCenterB) {
		// The order matters. The background returns to native size, the group is scaled by
		// 1/baseScale to look fitted, and only then are the eyes added, so they come after the
		// background in the child list and draw on top of it. The overlay is removed.
		leftEye.setEyeData(eyeA, startRotationA, endRotationA, startScaleA, endScaleA, rotateCenterA, scaleCenterA);
		rightEye.setEyeData(eyeB, startRotationB, endRotationB, startScaleB, endScaleB, rotateCenterB, scaleCenterB);
		resetBackground();
		resetTransform(true, false);
		setEyesActive(true);
		setOverlayActive(false);
	}

	/**
	 * addActor moves an actor that is already a child to the end of the list, so calling this with
	 * true again re-stacks the eyes on top.
	 */
	public void setEyesActive(boolean active) {
		if(active) {
		addActor(leftEye);
		addActor(rightEye);
		}else {
		leftEye.remove();
		rightEye.remove();
		}
	}

	public void setOverlayActive(boolean active) {
		 if(active) {
		addActor(overlay);
		 }else {
		overlay.remove();
		 }
	}

}
