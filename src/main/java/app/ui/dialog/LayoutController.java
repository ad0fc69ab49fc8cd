package app.ui.dialog;

/**
 * AppContext's layoutController role: LayoutDialog posts the chosen directions and count here.
 */
public interface LayoutController {
    void applyLayout(boolean vertical, boolean horizontal, int count);
}
