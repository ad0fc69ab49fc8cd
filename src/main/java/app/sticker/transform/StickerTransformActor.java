/*
 * Wraps a sticker image in a group and keeps four handle images (rotate, corner scale, diagonal
 * scale, delete) directly on the stage, positioned on the image's transformed corners. Gesture
 * listeners change the sticker's transform: pinch, tap and touchDown on the image, and pan on the
 * group. Handle drags go through rotateToHandle, scaleFromCorner or scaleFromDiagonal. Each path
 * ends in refreshHandles, which rebuilds the stage-space outline polygon and moves the handles.
 * The image's debug flag serves as the selected state, so only a selected sticker is transformed,
 * and an unselected one is selected by tap or pan. Every input is ignored unless the phase is
 * STICKER_MENU and AppConfig.isLocked is false.
 */
package app.sticker.transform;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.core.AppContext;
import app.sticker.AppSettings;
import app.util2.AppConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import app.sticker.EditorLayer;
import photo.smile.comic.pirate.Anime;

/**
 * The group's only child is the sticker image; the handles go on the stage, so the group's scale
 * and rotation never distort them.
 */
public class StickerTransformActor extends Group {

	/**
	 * Holds the result of the last clampScaleFactor call; it is only read inside that method.
	 */
	private float clampedScale;
	private Image rotateHandle;
	private Image scaleHandle;
	private Image scaleDiagHandle;
	private Image deleteHandle;

	/**
	 * Scale and rotation snapshot taken on tap or touchDown; a pinch multiplies these by the
	 * finger-distance ratio and adds its angle change, so each pinch is relative to the pose at
	 * gesture start.
	 */
	private float baseScaleX;
	private float baseScaleY;
	private float baseRatio;
	/**
	 * Java's % keeps the sign, so a rotation of -390 is stored as -30, not 330.
	 */
	private float rotationOffset;
	/**
	 * Scratch vectors reused on every pinch event; sub() and nor() mutate them in place.
	 */
	private final Vector2 scaledInitial1 = new Vector2();
	private final Vector2 scaledInitial2 = new Vector2();
	private final Vector2 scaledPointer1 = new Vector2();
	private final Vector2 scaledPointer2 = new Vector2();
	/**
	 * Set true on every handle touch or drag and false on touch up.
	 */
	private boolean dragActive = true;

	/**
	 * Last handle touch point converted to stage coordinates, rewritten on each handle event.
	 */
	private final Vector2 scaleStagePoint = new Vector2();
	private final Vector2 rotateStagePoint = new Vector2();
	private final Vector2 scaleDiagStagePoint = new Vector2();
	private final Vector2 deleteStagePoint = new Vector2();

	private final Stage stage;
	private final Sprite sprite;
	private final EditorLayer editorLayer;
	private final StickerImage stickerImage;

	/**
	 * Bottom-left, bottom-right, top-right and top-left x,y pairs in stage coordinates, rewritten
	 * by refreshHandles and passed to outline as its vertices.
	 */
	public float[] cornerCoords = new float[]{0, 0, 0, 0, 0, 0, 0, 0};

	/**
	 * Rebuilt only by refreshHandles, so it lags behind any transform change until the next
	 * refresh.
	 */
	public Polygon outline = new Polygon();

	/**
	 * Order matters: listeners are attached, then the image is added and the handles are created
	 * and placed, and last setTextureFrom sizes the image and either copies the given actor's
	 * layout or applies the default layout.
	 */
	public StickerTransformActor(EditorLayer editorLayer, Stage stage, Sprite sprite, boolean isDebug, final StickerTransformActor stickerTransformActorBase) {
		this.stage = stage;
		this.sprite = sprite;
		this.editorLayer = editorLayer;

		stickerImage = new StickerImage(stage, sprite, isDebug);

		// Two-finger and tap gestures are attached to the image itself; dragging is handled by the
		// group's own listener below.
		stickerImage.addListener(new ActorGestureListener() {
			@Override
			public void pinch(InputEvent event, Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
				// Pointers are stretched by the base scale before directions are taken; a negative
				// base scale mirrors that axis, so the measured angle is mirrored too.
				scaledInitial1.set(initialPointer1.x, initialPointer1.y).scl(baseScaleX, baseScaleY);
				scaledInitial2.set(initialPointer2.x, initialPointer2.y).scl(baseScaleX, baseScaleY);
				scaledPointer1.set(pointer1.x, pointer1.y).scl(baseScaleX, baseScaleY);
				scaledPointer2.set(pointer2.x, pointer2.y).scl(baseScaleX, baseScaleY);
				// dirFrom and dirTo are the same objects as scaledInitial2 and scaledPointer2, now
				// holding normalized differences.
				Vector2 dirFrom = scaledInitial2.sub(scaledInitial1).nor();
				Vector2 dirTo = scaledPointer2.sub(scaledPointer1).nor();
				double angleFrom = Math.atan2(dirFrom.y, dirFrom.x);
				// For example, a finger direction going from (1,0) to (0,1) gives 0 and π/2, so
				// 90; the reverse gives -90, which becomes 270.
				double angleTo = Math.atan2(dirTo.y, dirTo.x);
				// angle between the two finger vectors, in degrees within [0, 360)
				float angleChange = (float) (((float) (angleTo - angleFrom) * 180 / Math.PI + 360) % 360);

				// Every gesture in this class is ignored unless the sticker menu screen is current
				// and AppConfig.isLocked is false.
				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					// Only a selected sticker is pinched; an unselected one ignores the gesture.
					if (isDebug()) {
						AppContext.getInstance().stickerMenu.setSelectionCleared(false);
						// Both axes use the same distance ratio applied to their own base, so
						// aspect ratio and any flip sign are kept. A zero initial distance gives
						// an infinite ratio, which clampScaleFactor caps at ±10.
						stickerImage.setScale(clampScaleFactor(pointer1.dst(pointer2), initialPointer1.dst(initialPointer2), baseScaleX), clampScaleFactor(pointer1.dst(pointer2), initialPointer1.dst(initialPointer2), baseScaleY));
						// Sets rotation to the rotation captured at touch start plus the change
						// since the pinch began.
						stickerImage.setRotation(angleChange + rotationOffset);
						refreshHandles();
						clampScale();
					}
				}

				super.pinch(event, initialPointer1, initialPointer2, pointer1, pointer2);
			}

			@Override
			public void tap(InputEvent event, float x, float y, int pointer, int button) {
				// The superclass is called before the gesture code here, unlike in pinch and
				// touchDown.
				super.tap(event, x, y, pointer, button);

				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					if (isDebug()) {
						AppContext.getInstance().stickerMenu.setSelectionCleared(false);
						// On a selected sticker a tap only re-captures the base pose for the next
						// pinch.
						baseScaleX = stickerImage.getScaleX();
						baseScaleY = stickerImage.getScaleY();
						baseRatio = baseScaleX / baseScaleY;
						rotationOffset = stickerImage.getRotation() % 360;
					} else {
						// On an unselected sticker a tap selects it and shows the handles without
						// changing its transform.
						setDebug(true);
						setHandlesVisible(true);
						AppContext.getInstance().stickerMenu.setSelectionCleared(false);
						refreshHandles();
					}
				}
			}

			@Override
			public void touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					if (isDebug()) {
						setDebug(true);
						setHandlesVisible(true);
						baseScaleX = stickerImage.getScaleX();
						baseScaleY = stickerImage.getScaleY();
						baseRatio = baseScaleX / baseScaleY;
						rotationOffset = stickerImage.getRotation() % 360;
					} else {
						Gdx.app.error("tdouwn", ";true");
					}
				}

				super.touchDown(event, x, y, pointer, button);
			}
		});

		// Dragging is attached to the whole group, so moving the group carries the image with it.
		addListener(new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX, float deltaY) {
				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					if (isDebug()) {
						AppContext.getInstance().stickerMenu.setSelectionCleared(false);
						// The delta is multiplied by the group's X scale for both axes; at group
						// scale 1 the sticker follows the raw delta.
						setPosition(getX() + (getScaleX() * deltaX), getY() + (getScaleX() * deltaY));
						refreshHandles();
					} else {
						// A pan on an unselected sticker only selects it; it starts moving on the
						// next pan event.
						AppContext.getInstance().stickerMenu.setSelectionCleared(false);
						setDebug(true);
						setHandlesVisible(true);
					}
				}

				super.pan(event, x, y, deltaX, deltaY);
			}
		});

		addActor(stickerImage);
		createHandles();
		refreshHandles();
		// Sizes the image from the sprite's texture. When no base actor is given, the default
		// layout is applied.
		setTextureFrom(sprite.getTexture(), stickerTransformActorBase);
	}

	private void createHandles() {
		// Each region is read from the shared atlas through the asset manager, so the atlas must
		// be loaded before any sticker is constructed; AssetManager.get throws otherwise.
		rotateHandle = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btquay"));
		scaleHandle = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btgoc"));
		scaleDiagHandle = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btvuong"));
		deleteHandle = new Image(AppContext.getInstance().assets.manager.get(AppContext.getInstance().assets.atlasPath, TextureAtlas.class).findRegion("btdlt"));

		// Each rotate-handle touch stores the point in handle-local coordinates first, because
		// rotateToHandle reads and converts rotateLocalPoint in place.
		rotateHandle.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					rotateLocalPoint.set(x, y);
					rotateStagePoint.set(x, y);
					rotateHandle.localToStageCoordinates(rotateStagePoint);
					dragActive = true;
					rotateToHandle();
					refreshHandles();
				}
				// The ClickListener result decides whether this handle goes on to receive drag and
				// up events.
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);

				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					rotateLocalPoint.set(x, y);
					rotateStagePoint.set(x, y);
					rotateHandle.localToStageCoordinates(rotateStagePoint);
					dragActive = true;
					rotateToHandle();
					refreshHandles();
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);

				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					dragActive = false;
				}
			}
		});

		// Follows the same pattern as the rotate handle, but sets each axis scale separately
		// through scaleFromCorner.
		scaleHandle.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					scaleLocalPoint.set(x, y);
					scaleStagePoint.set(x, y);
					scaleHandle.localToStageCoordinates(scaleStagePoint);
					dragActive = true;
					scaleFromCorner();
					refreshHandles();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);

				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					scaleLocalPoint.set(x, y);
					scaleStagePoint.set(x, y);
					scaleHandle.localToStageCoordinates(scaleStagePoint);
					dragActive = true;
					scaleFromCorner();
					refreshHandles();
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);

				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					dragActive = false;
				}
			}
		});

		// Follows the same pattern again, but scales uniformly through scaleFromDiagonal, keeping
		// each axis's sign.
		scaleDiagHandle.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					scaleDiagLocalPoint.set(x, y);
					scaleDiagStagePoint.set(x, y);
					scaleDiagHandle.localToStageCoordinates(scaleDiagStagePoint);
					dragActive = true;
					scaleFromDiagonal();
					refreshHandles();
				}
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);

				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					scaleDiagLocalPoint.set(x, y);
					scaleDiagStagePoint.set(x, y);
					scaleDiagHandle.localToStageCoordinates(scaleDiagStagePoint);
					dragActive = true;
					scaleFromDiagonal();
					refreshHandles();
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);

				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					dragActive = false;
				}
			}
		});

		// Deletion uses clicked, so it fires only when the touch is released over the handle.
		deleteHandle.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);

				if (AppContext.getInstance().anime.getPhase() == Anime.Ty.STICKER_MENU) if (!AppConfig.isLocked) {
					AppContext.getInstance().stickerMenu.setSelectionCleared(true);
					// History is saved while the sticker is still in the layer, before
					// removeSticker takes it out.
					editorLayer.saveHistory();
					deleteLocalPoint.set(x, y);
					deleteStagePoint.set(x, y);
					deleteHandle.localToStageCoordinates(deleteStagePoint);
					dragActive = true;
					// The sticker is removed first and then hidden and deselected.
					editorLayer.removeSticker(StickerTransformActor.this);
					setHandlesVisible(false);
					setDebug(false);
				}
			}
		});

		// refreshHandles centres each handle on its point using these sizes, so each 70 by 70
		// handle is offset by 35 on both axes.
		deleteHandle.setSize(70, 70);
		scaleHandle.setSize(70, 70);
		rotateHandle.setSize(70, 70);
		scaleDiagHandle.setSize(70, 70);
	}

	/**
	 * Touch point in scale-handle coordinates; scaleFromCorner converts it in place to group
	 * coordinates.
	 */
	private final Vector2 scaleLocalPoint = new Vector2();

	/**
	 * The touch is moved into group coordinates and unrotated by the image's rotation, so x and y
	 * lie along the image axes from its centre. Each axis scale is then the offset divided by half
	 * the image size, times the group scale. For example, on a 200×100 image at group scale 1, a
	 * point at (150, 50) gives scale (1.5, 1.0), and a point left of centre gives a negative,
	 * mirrored scale.
	 */
	private void scaleFromCorner() {
		scaleHandle.localToStageCoordinates(scaleLocalPoint);
		stageToLocalCoordinates(scaleLocalPoint);
		scaleLocalPoint.rotateDeg(-stickerImage.getRotation());

		// Zero offsets and zero sizes are skipped, which avoids dividing by zero and setting a
		// zero scale.
		if (scaleLocalPoint.x != 0.0f && scaleLocalPoint.y != 0.0f && stickerImage.getImage().getWidth() != 0.0f && stickerImage.getImage().getHeight() != 0.0f) {
			stickerImage.setScale(((scaleLocalPoint.x) / (stickerImage.getImage().getWidth() / 2)) * getScaleX(), ((scaleLocalPoint.y) / (stickerImage.getImage().getHeight() / 2)) * getScaleY());

			// Only the upper bound of 10 is applied here; negative scales are left as computed.
			if (stickerImage.getScaleX() >= 10) {
				stickerImage.setScaleX(10);
			}

			if (stickerImage.getScaleY() >= 10) {
				stickerImage.setScaleY(10);
			}
		}
	}

	/**
	 * Caps each axis at 10 from above and leaves negative values unchanged.
	 */
	private void clampScale() {
		if (stickerImage.getScaleX() >= 10) {
			stickerImage.setScaleX(10);
		}

		if (stickerImage.getScaleY() >= 10) {
			stickerImage.setScaleY(10);
		}
	}

	/**
	 * Touch point in rotate-handle coordinates; rotateToHandle converts it in place to group
	 * coordinates.
	 */
	private final Vector2 rotateLocalPoint = new Vector2();

	/**
	 * The rotate handle sits at the middle of the left edge, which points 180 degrees from the
	 * centre at rotation 0. Subtracting 180 makes the handle follow the finger. For example, a
	 * touch straight above the centre (angle 90) gives rotation -90, which turns the left edge to
	 * the top.
	 */
	private void rotateToHandle() {
		rotateHandle.localToStageCoordinates(rotateLocalPoint);
		stageToLocalCoordinates(rotateLocalPoint);

		if (stickerImage.getScaleX() > 0) {
			stickerImage.setRotation(rotateLocalPoint.angleDeg() - 180);
		} else {
			stickerImage.setRotation(rotateLocalPoint.angleDeg());
		}
	}

	/**
	 * Touch point in diagonal-handle coordinates; scaleFromDiagonal converts it in place to group
	 * coordinates.
	 */
	private final Vector2 scaleDiagLocalPoint = new Vector2();

	/**
	 * Uses the distance from the centre rather than separate axis offsets, so both axes get the
	 * same magnitude. For example, on a 200×100 image the half diagonal is about 111.8, so a
	 * handle 223.6 away gives scale 2.
	 */
	private void scaleFromDiagonal() {
		scaleDiagHandle.localToStageCoordinates(scaleDiagLocalPoint);
		stageToLocalCoordinates(scaleDiagLocalPoint);

		if (scaleDiagLocalPoint.x != 0.0f && scaleDiagLocalPoint.y != 0.0f && stickerImage.getImage().getWidth() != 0.0f && stickerImage.getImage().getHeight() != 0.0f) {
			// handle distance from the centre relative to the half diagonal of the image
			float scale = (float) (scaleDiagLocalPoint.dst(0, 0) / Math.sqrt(Math.pow(stickerImage.getImage().getWidth() / 2, 2) + Math.pow(stickerImage.getImage().getHeight() / 2, 2)));
			// Dividing each current scale by its absolute value keeps the sign, so a flipped
			// sticker stays flipped.
			stickerImage.setScale(scale * stickerImage.getScaleX() / Math.abs(stickerImage.getScaleX()), scale * stickerImage.getScaleY() / Math.abs(stickerImage.getScaleY()));

			if (Math.abs(stickerImage.getScaleX()) >= 10) {
				// When |scaleX| reaches 10 both axes are set to ±10, keeping their signs; only the
				// X magnitude is checked.
				stickerImage.setScale(10 * Math.signum(stickerImage.getScaleX()), 10 * Math.signum(stickerImage.getScaleY()));
			}
		}
	}

	// scales by the ratio of the finger distances, kept within [-10, 10] and never 0
	private float clampScaleFactor(float touchDistance, float baseDistance, float baseScale) {
		// For example, base scale 0.5 with fingers moving from 200 to 300 apart gives 0.75; a
		// negative base keeps the flip.
		clampedScale = (baseScale * touchDistance) / baseDistance;

		if (clampedScale > 10) {
			clampedScale = 10;
		} else if (clampedScale < -10) {
			clampedScale = -10;
		} else if (clampedScale == 0.0f) {
			clampedScale = 0.001f;
		}

		return clampedScale;
	}

	public StickerImage getSticker() {
		return stickerImage;
	}

	/**
	 * Scratch points reused by refreshHandles; each is set in image-local coordinates and then
	 * converted in place to stage coordinates.
	 */
	private final Vector2 deleteLocalPoint = new Vector2();
	private final Vector2 cornerTopRight = new Vector2();
	private final Vector2 cornerLeftMid = new Vector2();
	private final Vector2 cornerBottomRight = new Vector2();
	private final Vector2 cornerTopLeft = new Vector2();
	private final Vector2 cornerBottomLeft = new Vector2();

	// places the outline and the handles on the image corners in stage coordinates
	public void refreshHandles() {
		cornerTopRight.set(stickerImage.getImage().getWidth(), stickerImage.getImage().getHeight());
		cornerLeftMid.set(0, stickerImage.getImage().getHeight() / 2);
		cornerBottomRight.set(stickerImage.getImage().getWidth(), 0);
		cornerTopLeft.set(0, stickerImage.getImage().getHeight());
		cornerBottomLeft.set(0, 0);

		// Conversion goes through the image, sticker and group transforms, so the points include
		// scale, rotation and flips.
		stickerImage.getImage().localToStageCoordinates(cornerTopRight);
		stickerImage.getImage().localToStageCoordinates(cornerLeftMid);
		stickerImage.getImage().localToStageCoordinates(cornerBottomRight);
		stickerImage.getImage().localToStageCoordinates(cornerTopLeft);
		stickerImage.getImage().localToStageCoordinates(cornerBottomLeft);

		cornerCoords[0] = cornerBottomLeft.x;
		cornerCoords[1] = cornerBottomLeft.y;
		cornerCoords[2] = cornerBottomRight.x;
		cornerCoords[3] = cornerBottomRight.y;
		cornerCoords[4] = cornerTopRight.x;
		cornerCoords[5] = cornerTopRight.y;
		cornerCoords[6] = cornerTopLeft.x;
		cornerCoords[7] = cornerTopLeft.y;

		// Gives outline the four corners in the order bottom-left, bottom-right, top-right,
		// top-left.
		outline.setVertices(cornerCoords);
		// Handle positions are stage coordinates, which is correct only because setHandlesVisible
		// adds the handles directly to the stage root.
		rotateHandle.setPosition(-rotateHandle.getWidth() / 2 + cornerLeftMid.x, -rotateHandle.getHeight() / 2 + cornerLeftMid.y);
		scaleHandle.setPosition(-scaleHandle.getWidth() / 2 + cornerTopRight.x, -scaleHandle.getHeight() / 2 + cornerTopRight.y);
		scaleDiagHandle.setPosition(-scaleDiagHandle.getWidth() / 2 + cornerBottomRight.x, -scaleDiagHandle.getHeight() / 2 + cornerBottomRight.y);
		deleteHandle.setPosition(-deleteHandle.getWidth() / 2 + cornerTopLeft.x, -deleteHandle.getHeight() / 2 + cornerTopLeft.y);
	}

	/**
	 * This debug flag is the selection state that every gesture listener checks.
	 */
	public boolean isDebug() {
		return stickerImage.getImage().getDebug();
	}

	public Polygon getOutline() {
		return outline;
	}

	/**
	 * All handles are removed first, so repeated calls never add duplicates, and re-adding them
	 * places them above the other stage actors.
	 */
	public void setHandlesVisible(boolean handlesVisible) {
		deleteHandle.remove();
		scaleHandle.remove();
		rotateHandle.remove();
		scaleDiagHandle.remove();
		if (handlesVisible) {
			// Handles are shown only when this actor has a parent and editorLayer is not one of
			// its ascendants; otherwise they stay removed even when true is passed.
			if (!editorLayer.isAscendantOf(this) && this.hasParent()) {
				// In stage order the scale handle is added last, so it draws on top where handles
				// overlap.
				stage.addActor(deleteHandle);
				stage.addActor(rotateHandle);
				stage.addActor(scaleDiagHandle);
				stage.addActor(scaleHandle);
				refreshHandles();
			}
		} else {
			deleteHandle.remove();
			scaleHandle.remove();
			rotateHandle.remove();
			scaleDiagHandle.remove();
		}
	}

	public void resetLayout() {
		// Centres the image on the group origin, so scale and rotation pivot around the sticker's
		// centre.
		stickerImage.getImage().setSize(sprite.getWidth(), sprite.getHeight());
		stickerImage.getImage().setPosition(-sprite.getWidth() / 2, -sprite.getHeight() / 2);
		stickerImage.getImage().setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
		setPosition(0, 0);
		stickerImage.setPosition(0, 0);
		// Fits the sprite into a box 2/3 of canvasWidth wide and 2/3 of (1600 - canvasHeight - 70)
		// tall. A sprite wider than the box's aspect fits the width, otherwise the height. For
		// example, canvasWidth 900 and canvasHeight 230 give about 600 by 866.7, so a 1200×600
		// sprite (ratio 2) fits the width at scale 0.5.
		if (sprite.getWidth() / sprite.getHeight() >= ((float) AppSettings.canvasWidth * 2 / 3) / ((float) (1600 - AppSettings.canvasHeight - 70) * 2 / 3)) {
			// The same factor is used for both axes, which keeps the sprite's aspect ratio.
			stickerImage.setScale(((float) AppSettings.canvasWidth * 2 / 3) / sprite.getWidth());
		} else {
			stickerImage.setScale(((float) (1600 - AppSettings.canvasHeight - 70) * 2 / 3) / sprite.getHeight());
		}

		stickerImage.setRotation(0);
		// Opaque white leaves the texture colours unchanged; the adjustment fields below are reset
		// to AppSettings defaults.
		stickerImage.getImage().setColor(1, 1, 1, 1);
		stickerImage.getImage().brightness = AppSettings.defaultBrightness;
		stickerImage.getImage().contrast = AppSettings.defaultContrast;
		stickerImage.getImage().saturation = AppSettings.defaultSaturation;
		stickerImage.getImage().hue = AppSettings.defaultHue;
		stickerImage.getImage().exposure = AppSettings.defaultExposure;
		stickerImage.getImage().warmth = AppSettings.defaultWarmth;
		stickerImage.getImage().tint = AppSettings.defaultTint;
		stickerImage.getImage().highlights = AppSettings.defaultHighlights;
		stickerImage.getImage().shadows = AppSettings.defaultShadows;
		stickerImage.getImage().style = AppSettings.defaultStyle;
		stickerImage.getImage().vignette = AppSettings.defaultVignette;

		// The handles and outline are moved to the reset layout.
		refreshHandles();
	}

	public void setDebug(boolean debug) {
		// Changes only the selected state; handle visibility is managed separately by
		// setHandlesVisible.
		stickerImage.getImage().setDebug(debug);
	}

	public void setTextureFrom(Texture texture, StickerTransformActor stickerTransformActorBase) {
		// The region covers the whole texture. The linear filter is set on the texture object, so
		// it affects every sprite that draws it.
		sprite.setRegion(texture);
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		sprite.setSize(texture.getWidth(), texture.getHeight());

		stickerImage.getImage().setSize(sprite.getWidth(), sprite.getHeight());
		stickerImage.getImage().setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
		stickerImage.getImage().setPosition(-sprite.getWidth() / 2, -sprite.getHeight() / 2);

		// With a base actor, the group position, the sticker transform, the colour and every
		// adjustment field are taken from it; without one, resetLayout applies the defaults.
		if (stickerTransformActorBase != null) {
			setPosition(stickerTransformActorBase.getX(), stickerTransformActorBase.getY());
			stickerImage.setSize(stickerTransformActorBase.getSticker().getWidth(), stickerTransformActorBase.getSticker().getHeight());
			stickerImage.setPosition(stickerTransformActorBase.getSticker().getX(), stickerTransformActorBase.getSticker().getY());
			stickerImage.setOrigin(stickerTransformActorBase.getSticker().getOriginX(), stickerTransformActorBase.getSticker().getOriginY());
			stickerImage.setScale(stickerTransformActorBase.getSticker().getScaleX(), stickerTransformActorBase.getSticker().getScaleY());
			stickerImage.setRotation(stickerTransformActorBase.getSticker().getRotation());
			stickerImage.getImage().setColor(stickerTransformActorBase.getSticker().getImage().getColor());
			stickerImage.getImage().brightness = stickerTransformActorBase.getSticker().getImage().brightness;
			stickerImage.getImage().contrast = stickerTransformActorBase.getSticker().getImage().contrast;
			stickerImage.getImage().saturation = stickerTransformActorBase.getSticker().getImage().saturation;
			stickerImage.getImage().hue = stickerTransformActorBase.getSticker().getImage().hue;
			stickerImage.getImage().exposure = stickerTransformActorBase.getSticker().getImage().exposure;
			stickerImage.getImage().warmth = stickerTransformActorBase.getSticker().getImage().warmth;
			stickerImage.getImage().tint = stickerTransformActorBase.getSticker().getImage().tint;
			stickerImage.getImage().highlights = stickerTransformActorBase.getSticker().getImage().highlights;
			stickerImage.getImage().shadows = stickerTransformActorBase.getSticker().getImage().shadows;
			stickerImage.getImage().style = stickerTransformActorBase.getSticker().getImage().style;
			stickerImage.getImage().vignette = stickerTransformActorBase.getSticker().getImage().vignette;
		} else {
			resetLayout();
		}
	}

	/**
	 * Sizes the image from the texture and, when stickerActor is given, places the group at that
	 * actor's scaled centre. For example, x 100, width 200 and scale 0.5 give x 150. Rotation and
	 * adjustments are reset to defaults, while alpha and style are taken from stickerActor. With
	 * null, only the texture and image size change.
	 */
	public void setTextureFromSticker(Texture texture, StickerActor stickerActor) {
		sprite.setTexture(texture);
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		sprite.setSize(texture.getWidth(), texture.getHeight());

		stickerImage.getImage().setSize(sprite.getWidth(), sprite.getHeight());
		stickerImage.getImage().setPosition(-sprite.getWidth() / 2, -sprite.getHeight() / 2);
		stickerImage.getImage().setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

		if (stickerActor != null) {
			setPosition(stickerActor.getX() + stickerActor.getWidth() / 2 * stickerActor.getScaleX(), stickerActor.getY() + stickerActor.getHeight() / 2 * stickerActor.getScaleY());
			// With size and origin at zero, the sticker actor scales and rotates around the group
			// origin, where the centred image sits.
			stickerImage.setSize(0, 0);
			stickerImage.setPosition(0, 0);
			stickerImage.setOrigin(0, 0);
			stickerImage.setScale(stickerActor.getScaleX(), stickerActor.getScaleY());
			stickerImage.setRotation(0);
			stickerImage.getImage().setColor(new Color(1, 1, 1, stickerActor.getColor().a));
			stickerImage.getImage().brightness = AppSettings.defaultBrightness;
			stickerImage.getImage().contrast = AppSettings.defaultContrast;
			stickerImage.getImage().saturation = AppSettings.defaultSaturation;
			stickerImage.getImage().hue = AppSettings.defaultHue;
			stickerImage.getImage().exposure = AppSettings.defaultExposure;
			stickerImage.getImage().warmth = AppSettings.defaultWarmth;
			stickerImage.getImage().tint = AppSettings.defaultTint;
			stickerImage.getImage().highlights = AppSettings.defaultHighlights;
			stickerImage.getImage().shadows = AppSettings.defaultShadows;
			stickerImage.getImage().style = stickerActor.style;
			stickerImage.getImage().vignette = AppSettings.defaultVignette;
		}
	}

	/**
	 * Works like setTextureFromSticker, except the sticker's size and origin keep their current
	 * values and the alpha and style come from the preview.
	 */
	public void setTextureFromPreview(Texture texture, PreviewActor preview) {
		sprite.setTexture(texture);
		sprite.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		sprite.setSize(texture.getWidth(), texture.getHeight());

		stickerImage.getImage().setSize(sprite.getWidth(), sprite.getHeight());
		stickerImage.getImage().setPosition(-sprite.getWidth() / 2, -sprite.getHeight() / 2);
		stickerImage.getImage().setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);

		if (preview != null) {
			// Places the group at the preview's scaled centre, so the image, centred on the group
			// origin, lands over it.
			setPosition(preview.getX() + preview.getWidth() / 2 * preview.getScaleX(), preview.getY() + preview.getHeight() / 2 * preview.getScaleY());
			stickerImage.setPosition(0, 0);
			stickerImage.setScale(preview.getScaleX(), preview.getScaleY());
			stickerImage.setRotation(0);
			stickerImage.getImage().setColor(new Color(1, 1, 1, preview.getColor().a));
			stickerImage.getImage().brightness = AppSettings.defaultBrightness;
			stickerImage.getImage().contrast = AppSettings.defaultContrast;
			stickerImage.getImage().saturation = AppSettings.defaultSaturation;
			stickerImage.getImage().hue = AppSettings.defaultHue;
			stickerImage.getImage().exposure = AppSettings.defaultExposure;
			stickerImage.getImage().warmth = AppSettings.defaultWarmth;
			stickerImage.getImage().tint = AppSettings.defaultTint;
			stickerImage.getImage().highlights = AppSettings.defaultHighlights;
			stickerImage.getImage().shadows = AppSettings.defaultShadows;
			stickerImage.getImage().style = preview.style;
			stickerImage.getImage().vignette = AppSettings.defaultVignette;

		}

	}
}
