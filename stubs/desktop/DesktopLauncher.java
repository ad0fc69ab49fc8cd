// Stands in for the phone: opens the real game in an LWJGL3 window on this machine.
package desktop;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;

import org.lwjgl.glfw.GLFW;

import photo.smile.comic.pirate.Anime;

/**
 * Stands in for the phone. Usage: DesktopLauncher [photo file]; the gallery button opens that
 * photo in the editor, and Escape is the phone's back key.
 */
public class DesktopLauncher {
    public static Lwjgl3ApplicationConfiguration config() {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Anime (desktop stand-in)");
        config.setWindowedMode(480, 800);
        return config;
    }

    /** Runs the game in its window until the window closes; Escape arrives as the back key (4). */
    public static void open(Anime anime, Lwjgl3ApplicationConfiguration config) {
        new Lwjgl3Application(anime, config) {
            @Override
            public Lwjgl3Input createInput(Lwjgl3Window window) {
                return new DefaultLwjgl3Input(window) {
                    @Override
                    public int getGdxKeyCode(int key) {
                        return key == GLFW.GLFW_KEY_ESCAPE ? Input.Keys.BACK : super.getGdxKeyCode(key);
                    }
                };
            }
        };
    }

    public static void main(String[] args) {
        DesktopHost host = new DesktopHost(args.length > 0 ? new java.io.File(args[0]).getAbsolutePath() : null);
        host.interactive = true;
        host.anime = new Anime(host);
        open(host.anime, config());
    }
}
