package app.sticker2;

/**
 * The colorTarget role on AppContext: the colour picker hands the picked colour here.
 */
public interface ColorTarget {
    void applyColor(float r, float g, float b, boolean keepAlpha);
}
