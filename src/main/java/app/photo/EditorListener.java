package app.photo;

/**
 * The drawing sub-screen's tool panel, as its stages reach it through AppContext.toolPanel.
 */
public interface EditorListener {
    /** Back on the reader: closes the panels and clears the drawing. */
    void reload();

    /** Captures the photo with the drawing and hands it to the reader. */
    void finish();

    /** Opens tool 1 (colour), 2 (brush size and blend mode) or 3 (reset and erase); again closes it. */
    void selectTool(int tool);

    void setActive(boolean active);

    void setExpanded(boolean expanded);
}
