package app.photo;

/**
 * What a stroke does on the drawing layer.
 */
public enum ToolMode {
    DEFAULT,
    ERASE
}
