/*
 * Checks that every asset name the main source asks for exists in the loaded skin, atlas and
 * internal files. Static setup scans each .java file under src/main/java with two regexes after
 * stripping comments, then boots the game. The test looks each name up on the GL thread and
 * gathers all misses into one failure message, so a single run lists every missing name.
 */
package app.core;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

import harness.GameHarness;

/** Every asset name the code asks for resolves in the loaded skin, atlas and files. */
public class GameAssetsTest {
    private static final TreeSet<String> regions = new TreeSet<>(), files = new TreeSet<>();

    @BeforeClass
    public static void scanAndBoot() throws Exception {
        // Group 2 is a string literal passed as the first argument to a call named l, findRegion,
        // getDrawable, v or newDrawable.
        Pattern region = Pattern.compile("\\.(l|findRegion|getDrawable|v|newDrawable)\\(\\s*\"([^\"]+)\"");
        // Group 1 is a quoted path starting with a letter and ending in one of the listed
        // extensions; group 2 is the extension.
        Pattern file = Pattern.compile("\"([A-Za-z][\\w/ ()-]*\\.(png|jpg|ttf|wav|ogg|mp3))\"");
        try (Stream<Path> s = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : (Iterable<Path>) s.filter(p -> p.toString().endsWith(".java"))::iterator) {
                // Block comments are stripped before line comments, so names that appear only in
                // comments are not collected.
                String code = Files.readString(f).replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("//[^\n]*", "");
                for (Matcher m = region.matcher(code); m.find(); ) regions.add(m.group(2));
                // A bare font name is looked up under font/, for example "a.ttf" becomes
                // "font/a.ttf", while "x/a.ttf" and every other extension are kept as written.
                for (Matcher m = file.matcher(code); m.find(); ) files.add(m.group(2).equals("ttf") && !m.group(1).contains("/") ? "font/" + m.group(1) : m.group(1));
            }
        }
        regions.remove("FactoryPools"); // a log tag (Log.v), not a drawable
        GameHarness.start();
    }

    @Test
    public void everyNameTheCodeUsesResolves() throws Exception {
        GameHarness.onGl(() -> {
            GameAssets a = AppContext.getInstance().assets;
            Skin skin = a.manager.get(a.skinPath, Skin.class);
            TextureAtlas atlas = a.manager.get(a.atlasPath, TextureAtlas.class);
            List<String> missing = new ArrayList<>();
            // A region counts as found only if the atlas has it and the skin also holds it as a
            // TextureRegion.
            for (String n : regions) if (atlas.findRegion(n) == null || !skin.has(n, com.badlogic.gdx.graphics.g2d.TextureRegion.class)) missing.add(n);
            for (Class<?> style : new Class<?>[] {Label.LabelStyle.class, TextButton.TextButtonStyle.class, CheckBox.CheckBoxStyle.class,
                    Window.WindowStyle.class, ScrollPane.ScrollPaneStyle.class, SelectBox.SelectBoxStyle.class, com.badlogic.gdx.scenes.scene2d.ui.List.ListStyle.class})
                if (!skin.has("default", style)) missing.add(style.getSimpleName());
            // Slider style is looked up under default-horizontal, not default.
            if (!skin.has("default-horizontal", Slider.SliderStyle.class)) missing.add("SliderStyle");
            List<String> paths = new ArrayList<>(files);
            paths.addAll(List.of(a.jpgPaths));
            paths.addAll(List.of(a.pngPaths));
            for (String p : paths) if (!Gdx.files.internal(p).exists()) missing.add(p);
            assertTrue("missing: " + missing, missing.isEmpty());
            // Guards the scan itself: if the patterns matched nothing, the missing list would be
            // empty and pass, so two known names must have been collected.
            assertTrue(regions.contains("dialogmoi") && files.contains("splash.png"));
        });
    }
}
