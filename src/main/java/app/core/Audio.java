package app.core;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.utils.Timer;

/**
 * The audio role on AppContext: short plays of the shared music while sound is enabled.
 */
public class Audio {
    private final Music music;
    private boolean enabled = true;

    public Audio(Music music) {
        this.music = music;
    }

    public boolean isPlaying() {
        return music.isPlaying();
    }

    /** Plays for the given milliseconds, then stops. */
    public void play(int millis) {
        if (!enabled) return;
        music.play();
        Timer.schedule(new Timer.Task() {
            @Override
            public void run() {
                music.stop();
            }
        }, millis / 1000f);
    }

    public void playClick() {
        play(100);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) music.stop();
    }
}
