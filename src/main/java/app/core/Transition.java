package app.core;

import com.badlogic.gdx.graphics.Texture;

/**
 * The way back from a sub-screen to the reader: getFade().start shows the given photo on the
 * reader, setOnComplete runs the swap to the reader and then the given Runnable. Filled by
 * app.sticker.CreditsMenu.
 */
public interface Transition {
    Fade getFade();

    void setOnComplete(Runnable onComplete);

    interface Fade {
        void start(Texture texture, boolean currentFile);
    }
}
