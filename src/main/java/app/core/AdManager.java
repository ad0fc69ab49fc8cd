package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * The help-hint flag: on until the user taps the flashing hint, then off for good (kept in the
 * app's preferences).
 */
public class AdManager {
    private final Preferences prefs = Gdx.app.getPreferences("hints");

    public boolean isEnabled() {
        return prefs.getBoolean("help", true);
    }

    public void setEnabled(boolean enabled) {
        prefs.putBoolean("help", enabled);
        prefs.flush();
    }
}
