package app.sticker2;

/**
 * The renderer role on AppContext: the text style controls send their values here.
 */
public interface TextRenderer {
    void setRoundSize(int size);
    void setShadow(boolean enabled, int dx, int dy);
    void setOffset(int dx, int dy);
    void setFont(String path);
}
