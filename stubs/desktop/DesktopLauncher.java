// Stands in for the phone: opens the real game in an LWJGL3 window on this machine.
package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import photo.smile.comic.pirate.Anime;

/**
 * Stands in for the phone. Usage: DesktopLauncher [photo file]; the gallery button opens that
 * photo in the editor.
 */
public class DesktopLauncher {
    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Anime (desktop stand-in)");
        config.setWindowedMode(480, 800);
        return config;
    }

    public static void main(String[] args) {
        DesktopHost host = new DesktopHost(args.length > 0 ? new java.io.File(args[0]).getAbsolutePath() : null);
        host.interactive = true;
        host.anime = new Anime(host);
        new Lwjgl3Application(host.anime, config());
    }
}
