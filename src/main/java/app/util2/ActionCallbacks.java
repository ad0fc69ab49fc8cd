/*
 * Declares the operations shared UI code calls on the host platform, covering sound, camera and
 * photo permission checks, sharing, the store, a banner, frame export, dialogs, text input and the
 * storage path. It holds no code, so every behaviour depends on the implementing class.
 */
package app.util2;

import com.badlogic.gdx.Input;

public interface ActionCallbacks {
    boolean toggleSound(boolean enabled);
    boolean hasCamera();
    boolean isReady();
    boolean hasPhotoPermission(int requestCode);
    int getPlatformVersion();
    void shareApp(boolean enabled);
    int getSelectedIndex();
    void clearSelection();
    void openStore(boolean saving);
    void setBannerVisible(boolean show);
    void setTitle(String title);
    void exportFrame(int x, int y, int width, int height, boolean share, boolean smooth);
    void pickPhoto(int source);
    void showHelp(int page);
    int getBannerHeight();
    void showMessage(String message);
    void showConfirmDialog(int x, int y, int width, int height, String message, boolean cancellable, Runnable action);
    void dismiss();
    void askForText(Input.TextInputListener listener, String initialText);
    boolean isActive();
    void exitFromHome();
    int getScreenWidth();
    String getStoragePath();
}
