package app.editor;

/**
 * The editor calls the crop/rotate panels make: MainView forwards them to its EditorContent.
 */
public interface ImageEditor {
    void setImageRotation(float degrees);

    /**
     * 0 reverts the edit in progress, 1 crops to the chosen ratio, 2 applies mirror and rotation,
     * 3 applies the free angle. False means the result would be too small and nothing changed.
     */
    boolean applyEdit(int edit);

    void setEditMode(boolean editMode);

    void flipImage(boolean flipX, boolean flipY);

    void setOption(int option);
}
