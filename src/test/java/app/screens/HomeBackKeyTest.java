package app.screens;

import static org.junit.Assert.assertTrue;
import static harness.GameHarness.field;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Graphics;
import com.badlogic.gdx.scenes.scene2d.Stage;

import org.junit.Test;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWKeyCallback;

import harness.GameHarness;

/**
 * The home screen's back key through the desktop stand-in, where Escape is that key. A class of its
 * own, since the game ends with it.
 */
public class HomeBackKeyTest {

    @Test
    public void escapeOnHomeEndsTheProgram() throws Exception {
        GameHarness.start();
        Stage stage = field(GameHarness.anime().getHomeScreen(), "stage");
        GameHarness.waitUntil(() -> Gdx.input.getInputProcessor() == stage);
        GLFWKeyCallback keys = field(Gdx.input, "keyCallback");
        GameHarness.onGl(() -> keys.invoke(((Lwjgl3Graphics) Gdx.graphics).getWindow().getWindowHandle(),
                GLFW.GLFW_KEY_ESCAPE, 0, GLFW.GLFW_PRESS, 0));
        assertTrue(GameHarness.ended());
        assertTrue(GameHarness.host().calls.contains("exitFromHome"));
    }
}
