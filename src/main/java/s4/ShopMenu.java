package s4;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

import app.actors.EyeParams;
import app.core.AppContext;
import app.eyes.CancelPanel;
import app.eyes.ChoicePanel;
import app.eyes.EditorToolbar;
import app.eyes.EyesGroup;
import app.eyes.Tutorial;
import app.nameselect.NamePanel;
import app.nameselect.Selection;
import app.screens.AbstractScreen;
import app.screens.GameScreen;
import app.ui.display.ColorFilterDialog;
import app.ui.display.EyeSettingsDialog;
import app.util2.AppConfig;
import editor.panel.ToolPanel;
import photo.smile.comic.pirate.Anime;
import render.FrameBufferHolder;
import render.RenderConfig;

/**
 * Sub-screen 2, the eye editor: a body stage with the photo and its two eyes, and a header stage
 * with the bars and dialogs. Phase A shows Home/Next; AB the toolbar and the tool strip; FINAL
 * Cancel/Go, where Go merges the eyes into the photo and returns it to the reader.
 */
public class ShopMenu extends AbstractScreen implements Tutorial, Selection {
    /** Eye sets under eye/ that the cute-eye tool steps through. */
    private static final String[] EYE_SETS = {"a", "b"};

    private final GameScreen gameScreen;
    private final Anime anime;
    private final FitViewport bodyViewport, headerViewport;
    private final Stage body, header;
    private final EyesGroup eyes;
    private final ChoicePanel choicePanel;
    private final EditorToolbar toolbar;
    private final ToolPanel toolPanel;
    private final CancelPanel cancelPanel;
    private final EyeSettingsDialog eyeSettings;
    private final ColorFilterDialog colorFilter;
    private final NamePanel namePanel;

    private float photoWidth, photoHeight;
    private boolean mirrored, overlayOn, comparing, merge;
    private int eyeSet;

    public ShopMenu(GameScreen gameScreen, RenderConfig renderConfig, Anime anime) {
        this.gameScreen = gameScreen;
        this.anime = anime;
        AppContext.getInstance().tutorial = this;
        AppContext.getInstance().selection = this;

        // Set after construction, so the cameras stay at 0,0: the world's centre, as the parts
        // place themselves.
        bodyViewport = new FitViewport(AppConfig.panelWidth, 800f);
        body = new Stage();
        body.setViewport(bodyViewport);
        headerViewport = new FitViewport(AppConfig.panelWidth, 800f);
        header = new Stage();
        header.setViewport(headerViewport);

        eyes = new EyesGroup(body);

        choicePanel = new ChoicePanel(header) {
            @Override
            public void onGo() {
                openEditor();
            }

            @Override
            public void onHome() {
                leave(false);
            }
        };
        toolbar = new EditorToolbar(header) {
            @Override
            public void onBack() {
                anime.setPhase(Anime.Ty.A);
                closeEditor();
                choicePanel.slide(AppConfig.dragOffset, false);
            }

            @Override
            public void onReset() {
                resetEyes();
            }

            @Override
            public void onExchange() {
                mirror();
            }

            @Override
            public void onImageFx() {
                toggle(colorFilter);
            }

            @Override
            public void onGo() {
                anime.setPhase(Anime.Ty.FINAL);
                closeEditor();
                cancelPanel.slide(AppConfig.dragOffset, false);
            }

            @Override
            public void onHidden() {
            }
        };
        toolPanel = new ToolPanel(header) {
            @Override
            public void onToolSelected(int toolIndex) {
                useTool(toolIndex);
            }
        };
        // The strip adds itself to the stage; it shows only in phase AB.
        toolPanel.setHidden(true);
        cancelPanel = new CancelPanel(header) {
            @Override
            public void onCancel() {
                leave(false);
            }

            @Override
            public void onGo() {
                merge = true;
            }
        };
        eyeSettings = new EyeSettingsDialog(header) {
            @Override
            public void onSettingsChanged(float size, float opacity, float darkness, boolean leftEye, boolean rightEye) {
                eyes.setEyeAppearance(size, opacity, darkness, leftEye, rightEye);
            }
        };
        colorFilter = new ColorFilterDialog(header) {
            @Override
            public void onSettingsChanged(int mode, float intensity, boolean leftEye, boolean rightEye) {
                if (leftEye) eyes.getLeftEye().setFilter(mode, intensity);
                if (rightEye) eyes.getRightEye().setFilter(mode, intensity);
            }
        };
        namePanel = new NamePanel(header) {
        };
    }

    public Stage getHeader() {
        return header;
    }

    public Stage getBody() {
        return body;
    }

    /**
     * Puts the photo under the eyes and opens phase A. With reset true the eyes start from their
     * defaults; otherwise they keep their last settings.
     */
    public void showTexture(Texture texture, boolean reset) {
        anime.setPhase(Anime.Ty.A);
        // GameScreen resizes only the current sub-screen, so take the window's size on showing.
        resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        photoWidth = texture.getWidth();
        photoHeight = texture.getHeight();
        eyes.setBackgroundRegion(new Sprite(texture));
        if (reset) {
            resetEyes();
        } else {
            placeEyes();
        }
        cancelPanel.slide(-500, true);
        closeEditor();
        choicePanel.slide(AppConfig.dragOffset, false);
    }

    /** Both eyes on the upper middle of the photo, a sixth of its width wide. */
    private void placeEyes() {
        float size = photoWidth / 6f;
        eyes.applyEyeData(
                new EyeParams(-photoWidth * 0.12f, photoHeight * 0.08f, size, size, 2f),
                new Vector2(1, 0), new Vector2(1, 0), new Vector2(1, 1), new Vector2(1.05f, 1.05f), new Vector2(), new Vector2(),
                new EyeParams(photoWidth * 0.12f, photoHeight * 0.08f, size, size, 2f),
                new Vector2(1, 0), new Vector2(1, 0), new Vector2(1, 1), new Vector2(1.05f, 1.05f), new Vector2(), new Vector2());
        overlayOn = false;
        comparing = false;
    }

    private void resetEyes() {
        placeEyes();
        mirrored = false;
        eyes.setMirrored(false);
        eyes.setEyeOffset(0, 0, 0);
        eyes.setEyesVisible(true, true);
        eyes.setEyeFrame(0, 0, true, true);
        eyes.getLeftEye().setFilter(0, 0);
        eyes.getRightEye().setFilter(0, 0);
        eyeSettings.applyPreset(true);
    }

    private void mirror() {
        mirrored = !mirrored;
        eyes.setMirrored(mirrored);
    }

    private void openEditor() {
        anime.setPhase(Anime.Ty.AB);
        choicePanel.slide(-500, true);
        toolbar.slide(AppConfig.dragOffset, false, false);
        toolPanel.setHidden(false);
    }

    private void closeEditor() {
        toolbar.slide(-500, true, false);
        toolPanel.setHidden(true);
        closeDialogs();
    }

    private void closeDialogs() {
        if (eyeSettings.getStage() != null) eyeSettings.animateVisibility(true);
        if (colorFilter.getStage() != null) colorFilter.animateVisibility(true);
        if (namePanel.isOpen()) namePanel.setOpen(false);
    }

    /** Shows a dialog that is off the stage, hides one that is on it. */
    private void toggle(EyeSettingsDialog dialog) {
        dialog.animateVisibility(dialog.getStage() != null);
    }

    private void toggle(ColorFilterDialog dialog) {
        dialog.animateVisibility(dialog.getStage() != null);
    }

    /** The tool strip's numbers as ToolPanel sends them. */
    private void useTool(int tool) {
        switch (tool) {
            case 1: // erase
                eyes.setEyesVisible(false, false);
                break;
            case 2: // previous frame
                eyes.setEyeFrame(eyes.getLeftEye().getFrameIndex() - 1, 0, true, true);
                break;
            case 3: // next frame
                eyes.setEyeFrame(eyes.getLeftEye().getFrameIndex() + 1, 0, true, true);
                break;
            case 4: // size, opacity, darkness
                toggle(eyeSettings);
                break;
            case 5: // show
                eyes.setEyesVisible(true, true);
                break;
            case 6: // black-and-white and hue
            case 12:
                toggle(colorFilter);
                break;
            case 7: // eye presets by name; opens or closes the panel
                namePanel.setOpen(!namePanel.isOpen());
                break;
            case 9: // mirror
                mirror();
                break;
            case 10: // exit the open dialogs
                closeDialogs();
                break;
            case 11: // next eye set
                eyeSet = (eyeSet + 1) % EYE_SETS.length;
                eyes.setEyeAnimation(EYE_SETS[eyeSet], true, true, false);
                break;
            case 13: // overlay
                overlayOn = !overlayOn;
                eyes.setOverlayActive(overlayOn);
                break;
            case 14: // compare with the bare photo
                comparing = !comparing;
                eyes.setEyesActive(!comparing);
                break;
            case 15:
                resetEyes();
                break;
            default:
                break;
        }
    }

    /** Back to the reader with the current photo; a merged one becomes the reader's next page. */
    private void leave(final boolean merged) {
        gameScreen.getReaderScreen().showTexture(AppContext.getInstance().currentRegion.getTexture(), false);
        gameScreen.transitionTo(new Runnable() {
            @Override
            public void run() {
                hidePanels();
                if (merged) AppContext.getInstance().reader.capturePage(false, false, true, false);
            }
        });
    }

    private void hidePanels() {
        choicePanel.slide(-500, true);
        cancelPanel.slide(-500, true);
        closeEditor();
    }

    /**
     * Draws the photo and the eyes at the photo's own size into a buffer and makes that the
     * current photo. The group is drawn upside down so the buffer's texture reads upright.
     */
    private void mergeEyes() {
        int w = (int) photoWidth, h = (int) photoHeight;
        FrameBufferHolder holder = new FrameBufferHolder(w, h, false);
        eyes.resetTransform(false, true);
        Batch batch = body.getBatch();
        batch.setProjectionMatrix(new Matrix4().setToOrtho2D(-w / 2f, -h / 2f, w, h));
        // Alpha is added up so the eyes leave the photo opaque.
        batch.setBlendFunctionSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);
        holder.getBuffer().begin();
        Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        eyes.draw(batch, 1f);
        batch.end();
        holder.getBuffer().end();
        batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        AppContext.getInstance().reset();
        AppContext.getInstance().setTexture(holder.getBuffer().getColorBufferTexture());
        // The buffer's texture is now the photo and outlives the buffer.
        holder.dispose();
        // The merged photo replaces the old one under the group until the reader shows.
        eyes.setBackgroundRegion(new Sprite(AppContext.getInstance().currentRegion));
        leave(true);
    }

    @Override
    public void showStep(int step) {
        AppContext.getInstance().callbacks.showHelp(step);
    }

    @Override
    public void set(int xOffset, int yOffset, int angle) {
        eyes.setEyeOffset(xOffset, yOffset, angle);
    }

    @Override
    public void update(float delta) {
        if (merge) {
            merge = false;
            mergeEyes();
        }
        header.act(delta);
        body.act(delta);
        bodyViewport.apply();
        body.draw();
        headerViewport.apply();
        header.draw();
    }

    @Override
    public void resize(int width, int height) {
        bodyViewport.update(width, height);
        headerViewport.update(width, height);
    }
}
