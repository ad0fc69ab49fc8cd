/*
 * Draws one animated eye from a strip of square frames, posed by an affine transform that is
 * rebuilt on every draw. setFrames cuts the strip into frames. act advances two clocks: the pose
 * clock, which runs back and forth, and the frame clock. draw turns the pose clock into a blend
 * factor between the start and end rotation and scale, builds the transform and draws the current
 * frame. When a filter mode is set, draw swaps in a shared filter shader that is built once.
 * setEyeData restarts the pose clock, and setAnimation replaces the frames and disposes the
 * texture it loaded before.
 */
package app.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import app.widgets.EffectShader;

/**
 * One animated eye. Its image is a strip of square frames; the actor's position is the eye's
 * centre. Over the eye's duration it turns from the start to the end rotation about the rotate
 * centre and scales from the start to the end scale about the scale centre, then runs back.
 * A colour filter (4 black-and-white, 5 hue, 0 off) is drawn with its own shader.
 */
public class EyeActor extends Actor {
    /**
     * Shared by every eye and built on the first filtered draw; draw reads this field directly, so
     * getFilterShader must be called first.
     */
    private static ShaderProgram filterShader;

    private final Array<TextureRegion> frames = new Array<TextureRegion>();
    /**
     * Only textures loaded by setAnimation are kept here and disposed when replaced; the
     * constructor's sprite texture is never disposed by this class.
     */
    private Texture ownTexture;
    private int frameIndex;
    private float frameDuration;
    /**
     * Seconds gathered toward the next frame; act keeps the remainder instead of zeroing it.
     */
    private float frameTime;

    /**
     * Applied after the turn and scale about their centres, so it sizes the eye without moving
     * those pivots.
     */
    private float eyeSize = 1f;
    private float offsetX, offsetY, angle;
    private boolean mirrored;

    /**
     * Drawn size: taken from the first frame in the constructor, then replaced by setEyeData.
     */
    private float width, height;
    private float duration;
    /**
     * Pose clock that only grows; draw folds it into the back-and-forth cycle.
     */
    private float time;
    /**
     * Only the angles of these direction vectors are used.
     */
    private final Vector2 startRotation = new Vector2(1, 0), endRotation = new Vector2(1, 0);
    private final Vector2 startScale = new Vector2(1, 1), endScale = new Vector2(1, 1);
    private final Vector2 rotateCenter = new Vector2(), scaleCenter = new Vector2();

    private int filterMode;
    private float filterIntensity;
    private final Affine2 transform = new Affine2();

    public EyeActor(Sprite sprite) {
        setFrames(sprite);
        width = frames.first().getRegionWidth();
        height = frames.first().getRegionHeight();
    }

    /**
     * The frame side is the strip height, and the count is width over height, at least 1. A 370x37
     * strip gives 10 frames of 37x37; a region narrower than it is tall stays one whole frame, and
     * pixels past count*side are ignored.
     */
    private void setFrames(TextureRegion strip) {
        frames.clear();
        int size = strip.getRegionHeight();
        int count = Math.max(1, strip.getRegionWidth() / Math.max(1, size));
        if (count == 1) {
            frames.add(new TextureRegion(strip));
        } else {
            for (int i = 0; i < count; i++) {
                frames.add(new TextureRegion(strip, i * size, 0, size, size));
            }
        }
        // Keeps the old index valid when the new strip has fewer frames.
        frameIndex = Math.min(frameIndex, frames.size - 1);
    }

    /** Scale of the eye, 1 being its own size. */
    public void setEyeSize(float eyeSize) {
        this.eyeSize = eyeSize;
    }

    /**
     * Loads a new image for the eye: the path itself when isFile is true, otherwise the eye set
     * of that name under eye/.
     */
    public void setAnimation(String name, boolean isFile) {
        String path = isFile ? name : "eye/" + name + "/eye_" + name + "(37).png";
        Texture texture = new Texture(Gdx.files.internal(path));
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        setFrames(new TextureRegion(texture));
        // The old texture is released only after the new frames are built from the new one.
        if (ownTexture != null) ownTexture.dispose();
        ownTexture = texture;
    }

    public void setFrameIndex(int index) {
        // Wraps negatives as well: -1 with 10 frames gives ((-1 % 10) + 10) % 10 = 9. Zeroing
        // frameTime gives the chosen frame a full frameDuration.
        frameIndex = ((index % frames.size) + frames.size) % frames.size;
        frameTime = 0;
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    /** Seconds each frame shows; 0 holds the current frame. */
    public void setFrameDuration(float frameDuration) {
        this.frameDuration = frameDuration;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public void setEyeData(EyeParams params, Vector2 startRotation, Vector2 endRotation, Vector2 startScale,
                           Vector2 endScale, Vector2 rotateCenter, Vector2 scaleCenter) {
        setPosition(params.x, params.y);
        width = params.width;
        height = params.height;
        duration = params.duration;
        // Restarts the pose at the start rotation and scale.
        time = 0;
        this.startRotation.set(startRotation);
        this.endRotation.set(endRotation);
        this.startScale.set(startScale);
        this.endScale.set(endScale);
        this.rotateCenter.set(rotateCenter);
        this.scaleCenter.set(scaleCenter);
    }

    /** mode 4 is black-and-white (intensity 0..1 of grey), 5 turns the hue by intensity half turns, 0 is off. */
    public void setFilter(int mode, float intensity) {
        filterMode = mode;
        filterIntensity = intensity;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
        if (frameDuration > 0) {
            frameTime += delta;
            // A long delta can step several frames: with frameDuration 0.1 and delta 0.25 the
            // index moves by two and 0.05 carries over.
            while (frameTime >= frameDuration) {
                frameTime -= frameDuration;
                frameIndex = (frameIndex + 1) % frames.size;
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // 0 at the start pose, 1 at the end pose, then back.
        float t = duration > 0 ? 1 - Math.abs(1 - (time / duration) % 2f) : 0;
        // With duration 2 and time 3, (time/duration) % 2 is 1.5, so t is 0.5, halfway back.
        // Angles are lerped in degrees from angleDeg, so a start at 350 and an end at 10 sweep
        // through 180.
        float rotation = MathUtils.lerp(startRotation.angleDeg(), endRotation.angleDeg(), t);
        float scaleX = MathUtils.lerp(startScale.x, endScale.x, t);
        float scaleY = MathUtils.lerp(startScale.y, endScale.y, t);

        // Affine2 calls post-multiply, so the last step acts first on the frame. The frame is
        // centred, sized and mirrored by eyeSize, turned about rotateCenter, scaled about
        // scaleCenter, turned by angle, and finally moved to the position plus the offset.
        transform.setToTranslation(getX() + offsetX, getY() + offsetY);
        transform.rotate(angle);
        transform.translate(scaleCenter.x, scaleCenter.y).scale(scaleX, scaleY).translate(-scaleCenter.x, -scaleCenter.y);
        transform.translate(rotateCenter.x, rotateCenter.y).rotate(rotation).translate(-rotateCenter.x, -rotateCenter.y);
        // A negative x scale mirrors the frame about its own vertical centre, because the centring
        // shift is applied before it.
        transform.scale(mirrored ? -eyeSize : eyeSize, eyeSize);
        transform.translate(-width / 2, -height / 2);

        // The batch's colour object is copied because setColor below overwrites it, and the copy
        // is restored at the end.
        Color old = batch.getColor().cpy();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        ShaderProgram oldShader = batch.getShader();
        // The uniforms are set after setShader, which binds the program while the batch is
        // drawing.
        if (filterMode != 0) {
            batch.setShader(getFilterShader());
            filterShader.setUniformf("u_mode", filterMode);
            filterShader.setUniformf("u_intensity", filterIntensity);
        }
        batch.draw(frames.get(frameIndex), width, height, transform);
        // Putting the old shader back flushes the filtered eye before other actors draw.
        if (filterMode != 0) batch.setShader(oldShader);
        batch.setColor(old);
    }

    private static ShaderProgram getFilterShader() {
        if (filterShader == null) {
            String vertex = EffectShader.VERTEX;
            // Any non-zero mode below 4.5 mixes toward luminance grey by the intensity. Higher
            // modes turn the colour about the grey axis by intensity times pi radians, so an
            // intensity of 1 is a half turn.
            String fragment = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
                    + "varying vec4 v_color;\n"
                    + "varying vec2 v_texCoords;\n"
                    + "uniform sampler2D u_texture;\n"
                    + "uniform float u_mode;\n"
                    + "uniform float u_intensity;\n"
                    + "void main() {\n"
                    + "  vec4 c = v_color * texture2D(u_texture, v_texCoords);\n"
                    + "  if (u_mode < 4.5) {\n"
                    + "    float g = dot(c.rgb, vec3(0.299, 0.587, 0.114));\n"
                    + "    c.rgb = mix(c.rgb, vec3(g), u_intensity);\n"
                    + "  } else {\n"
                    + "    float a = u_intensity * 3.14159265;\n"
                    + "    vec3 k = vec3(0.57735);\n"
                    + "    c.rgb = c.rgb * cos(a) + cross(k, c.rgb) * sin(a) + k * dot(k, c.rgb) * (1.0 - cos(a));\n"
                    + "  }\n"
                    + "  gl_FragColor = c;\n"
                    + "}\n";
            filterShader = new ShaderProgram(vertex, fragment);
            // Fails at once with the compile log rather than drawing with a broken program.
            if (!filterShader.isCompiled()) throw new IllegalStateException(filterShader.getLog());
        }
        return filterShader;
    }
}
