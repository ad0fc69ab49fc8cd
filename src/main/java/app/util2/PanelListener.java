/*
 * Callbacks a panel uses to switch interaction and visibility, post work, and report closing.
 */
package app.util2;

public interface PanelListener {
    void setInteractive(boolean interactive);
    void onClose();
    void post(Runnable runnable);
    void setVisible(boolean visible);
}
