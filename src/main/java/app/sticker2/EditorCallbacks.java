/*
 * Declares the edit commands a sticker editor accepts: choose a layer, set alpha, colour, text,
 * shadow offset and flip, prompt for text, reset, and hide loading.
 */
package app.sticker2;

public interface EditorCallbacks {
    void selectLayer(int index);
    void setItemAlpha(int value);
    void promptStickerText();
    void resetSticker();
    void hideLoading();
    void setShadowOffset(int dx, int dy);
    void setFlipped(boolean enabled, int dx, int dy);
    void setStickerTextValue(String text);
    void setStickerAlpha(float value);
    void setStickerColor(float r, float g, float b);
}
