/*
 * Holds one lazily compiled shader program, shared by all callers, that draws a texture region
 * through a chosen effect, blends the result with the untouched colour, scales its brightness and
 * repeats the picture in tiles. get() compiles the program on first use. begin() binds it to a
 * batch and loads the per-draw values as uniforms, so the batch must already be drawing, and the
 * caller restores the previous shader after drawing. The fragment stage works in coordinates local
 * to the region, so an atlas region behaves like a whole picture.
 */
package app.widgets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * The effect modes a BackgroundImage draws while it is active. Mode and intensity:
 * 0 none; 1 "Realistic" (richer colours, vignette of size 0.1..0.9); 4 black and white (contrast
 * 0..0.8); 5 hue (shift -1..1 of a half turn); 11 "Anime" cel shading (opacity 0..1);
 * 12 pencil sketch (line width 1..30 px); 22 halftone dots (spacing 0.01..0.5 of the picture).
 * Blend 1 Norm (the effect), 2 Mix1 (half and half), 3 Mix2 (multiply), 4 Light (screen);
 * brightness multiplies the result; tiles repeat the picture across and down.
 */
public final class EffectShader {
    /** SpriteBatch's vertex stage, shared by the project's fragment shaders. */
    public static final String VERTEX = "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "  v_color.a = v_color.a * (255.0/254.0);\n"
            + "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";

    /**
     * Each texture coordinate becomes p, its position within the region (0..1) times the tiles,
     * and sampleAt wraps p back into the region with fract: with 2 tiles across, a coordinate 75%
     * of the way along the region gives p.x 1.5, which samples the region's middle. Mode and blend
     * arrive as floats and are rounded to the nearest int. In mode 4 with intensity 0.5 the
     * contrast factor is 3, so luma 0.6 becomes 0.8. In mode 11, luma 0.6 quantises to (2 + 0.5) /
     * 4 = 0.625. Alpha always comes from the source texel.
     */
    private static final String FRAGMENT = "#ifdef GL_ES\nprecision mediump float;\n#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_mode;\n"
            + "uniform float u_intensity;\n"
            + "uniform float u_blend;\n"
            + "uniform float u_brightness;\n"
            + "uniform vec2 u_tiles;\n"
            + "uniform vec4 u_region;\n"
            + "uniform vec2 u_texel;\n"
            + "vec4 sampleAt(vec2 p) { return texture2D(u_texture, u_region.xy + fract(p) * u_region.zw); }\n"
            + "float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }\n"
            + "float edge(vec2 p, float w) {\n"
            + "  vec2 d = u_texel * w;\n"
            + "  float gx = luma(sampleAt(p + vec2(d.x, 0.0)).rgb) - luma(sampleAt(p - vec2(d.x, 0.0)).rgb);\n"
            + "  float gy = luma(sampleAt(p + vec2(0.0, d.y)).rgb) - luma(sampleAt(p - vec2(0.0, d.y)).rgb);\n"
            + "  return length(vec2(gx, gy));\n"
            + "}\n"
            + "void main() {\n"
            + "  vec2 p = (v_texCoords - u_region.xy) / u_region.zw * u_tiles;\n"
            + "  vec4 texel = sampleAt(p);\n"
            + "  vec3 src = texel.rgb;\n"
            + "  vec3 fx = src;\n"
            + "  int mode = int(u_mode + 0.5);\n"
            + "  if (mode == 1) {\n"
            + "    vec3 rich = clamp(mix(vec3(luma(src)), src, 1.4) * 1.05, 0.0, 1.0);\n"
            + "    float r = length(fract(p) - 0.5);\n"
            + "    fx = rich * (1.0 - smoothstep(u_intensity * 0.5, u_intensity * 0.5 + 0.4, r));\n"
            + "  } else if (mode == 4) {\n"
            + "    fx = vec3(clamp((luma(src) - 0.5) * (1.0 + u_intensity * 4.0) + 0.5, 0.0, 1.0));\n"
            + "  } else if (mode == 5) {\n"
            + "    float a = u_intensity * 3.14159;\n"
            + "    vec3 k = vec3(0.57735);\n"
            + "    fx = clamp(src * cos(a) + cross(k, src) * sin(a) + k * dot(k, src) * (1.0 - cos(a)), 0.0, 1.0);\n"
            + "  } else if (mode == 11) {\n"
            + "    float l = luma(src);\n"
            + "    float q = (floor(l * 4.0) + 0.5) / 4.0;\n"
            + "    vec3 cel = src * (q / max(l, 0.01)) * (1.0 - step(0.25, edge(p, 1.5)));\n"
            + "    fx = mix(src, clamp(cel, 0.0, 1.0), u_intensity);\n"
            + "  } else if (mode == 12) {\n"
            + "    fx = vec3(1.0 - clamp(edge(p, u_intensity) * 3.0, 0.0, 1.0));\n"
            + "  } else if (mode == 22) {\n"
            + "    float s = max(u_intensity, 0.01);\n"
            + "    vec2 cell = (floor(p / s) + 0.5) * s;\n"
            + "    vec3 c = sampleAt(cell).rgb;\n"
            + "    float dotR = sqrt(1.0 - luma(c)) * 0.6;\n"
            + "    fx = mix(vec3(1.0), c, step(length(fract(p / s) - 0.5), dotR));\n"
            + "  }\n"
            + "  int blend = int(u_blend + 0.5);\n"
            + "  vec3 outc = fx;\n"
            + "  if (blend == 2) outc = mix(src, fx, 0.5);\n"
            + "  else if (blend == 3) outc = src * fx;\n"
            + "  else if (blend == 4) outc = 1.0 - (1.0 - src) * (1.0 - fx);\n"
            + "  gl_FragColor = v_color * vec4(clamp(outc * u_brightness, 0.0, 1.0), texel.a);\n"
            + "}\n";

    /**
     * Null until the first get(); after that the same program serves every BackgroundImage.
     */
    private static ShaderProgram program;

    private EffectShader() {
    }

    public static ShaderProgram get() {
        if (program == null) {
            program = new ShaderProgram(VERTEX, FRAGMENT);
            if (!program.isCompiled()) {
                // A failed compile throws with the GLSL log, so a broken shader shows up at the
                // first draw.
                throw new IllegalStateException(program.getLog());
            }
        }
        return program;
    }

    /**
     * Switches the batch to the effect program with these values. The caller draws, then puts the
     * batch's previous program back, which flushes the drawing with these values.
     */
    static void begin(Batch batch, TextureRegion region, int mode, float intensity, int blend,
                      float brightness, float tilesX, float tilesY) {
        // On a SpriteBatch that is drawing, setShader flushes whatever was batched under the old
        // program and binds this one, which the setUniformf calls below need.
        ShaderProgram shader = get();
        batch.setShader(shader);
        // Mode and blend are sent as floats because their uniforms are floats; the shader rounds
        // them back by adding 0.5.
        shader.setUniformf(shader.fetchUniformLocation("u_mode", false), mode);
        shader.setUniformf(shader.fetchUniformLocation("u_intensity", false), intensity);
        shader.setUniformf(shader.fetchUniformLocation("u_blend", false), blend);
        shader.setUniformf(shader.fetchUniformLocation("u_brightness", false), brightness);
        shader.setUniformf(shader.fetchUniformLocation("u_tiles", false), tilesX, tilesY);
        // Region origin and size in texture coordinates, so the shader can map into the region and
        // wrap within it. A region that BackgroundImage has flipped gives a negative width, and
        // the shader's divide and multiply cancel that sign out.
        shader.setUniformf(shader.fetchUniformLocation("u_region", false), region.getU(), region.getV(),
                region.getU2() - region.getU(), region.getV2() - region.getV());
        // One pixel of the region as a fraction of it, which is the step that edge() scales by its
        // width; for a 200-pixel-wide region the step is 0.005. Math.max keeps an empty region
        // from dividing by zero.
        shader.setUniformf(shader.fetchUniformLocation("u_texel", false),
                1f / Math.max(1, region.getRegionWidth()), 1f / Math.max(1, region.getRegionHeight()));
    }
}
