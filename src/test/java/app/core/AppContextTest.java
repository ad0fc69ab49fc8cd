package app.core;

import static org.junit.Assert.*;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.junit.BeforeClass;
import org.junit.Test;

import app.screens.GameScreen;
import harness.GameHarness;
import photo.smile.comic.pirate.Anime;

public class AppContextTest {
    @BeforeClass
    public static void boot() throws Exception {
        GameHarness.start();
    }

    @Test
    public void initHandsTheRunningGameToEveryRole() throws Exception {
        GameHarness.onGl(() -> {
            AppContext c = AppContext.getInstance();
            Anime anime = GameHarness.anime();
            GameScreen game = anime.getPhotoScreen();
            assertSame(GameHarness.host(), c.callbacks);
            assertSame(anime, c.anime);
            assertSame(game, c.gameScreen);
            assertSame(game, c.panelListener);
            assertSame(game.getMainMenu(), c.reader);
            assertSame(game.getCardMenu(), c.mainView);
            assertSame(game.getHelpMenu(), c.editor);
            assertSame(game.getOptionsMenu(), c.overlayView);
            assertTrue(c.assets.manager.isLoaded(c.assets.skinPath));
        });
    }

    @Test
    public void photoSlotKeepsItsRegionAndDisposesTheReplacedTexture() throws Exception {
        GameHarness.openPhoto();
        GameHarness.onGl(() -> {
            AppContext c = AppContext.getInstance();
            TextureRegion region = c.currentRegion;
            Texture old = region.getTexture();
            assertNotNull(old);
            Texture next = new Texture(new Pixmap(3, 2, Pixmap.Format.RGBA8888));
            c.reset();
            c.setTexture(next);
            assertSame(region, c.currentRegion);
            assertSame(next, region.getTexture());
            assertEquals(3, region.getRegionWidth());
            assertEquals(0, old.getTextureObjectHandle());
        });
    }
}
