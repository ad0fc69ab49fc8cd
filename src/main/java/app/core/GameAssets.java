package app.core;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SkinLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Array;

import app.overlay.OverlayConstants;

/**
 * The assets every screen shares: one AssetManager with the skin, the atlas (the skin's drawables
 * and every icon), the logo, the gallery start image and the music; and two loaders for the
 * overlay gallery's jpg and png thumbnails, loaded while they are on screen.
 */
public class GameAssets {
    public final AssetManager manager = new AssetManager();
    public final AssetManager jpgLoader = new AssetManager();
    public final AssetManager pngLoader = new AssetManager();

    public String skinPath = "ui/skin.json";
    public String atlasPath = "ui/ui.atlas";
    /** The level and font icons live in the same atlas. */
    public String iconAtlasPath = atlasPath;
    public String iconPath = "ui/logo.png";
    public String texturePath = "ui/start.png";
    public String musicPath = "sounds/music.wav";

    public Music music;

    public final String[] jpgPaths = new String[OverlayConstants.jpgCount];
    public final String[] pngPaths = new String[OverlayConstants.pngCount];

    /** The jpg and png paths queued on the loaders. */
    private final Array<String> queuedJpgs = new Array<String>();
    private final Array<String> queuedPngs = new Array<String>();

    public GameAssets() {
        for (int i = 0; i < jpgPaths.length; i++) jpgPaths[i] = OverlayConstants.jpgPrefix + i + ").jpg";
        for (int i = 0; i < pngPaths.length; i++) pngPaths[i] = OverlayConstants.pngPrefix + i + ").png";
    }

    /**
     * Loads the shared assets and waits for them.
     */
    public void initialize() {
        manager.load(atlasPath, TextureAtlas.class);
        manager.load(skinPath, Skin.class, new SkinLoader.SkinParameter(atlasPath));
        manager.load(iconPath, Texture.class);
        manager.load(texturePath, Texture.class);
        manager.load(musicPath, Music.class);
        manager.finishLoading();
        // The skin's font page is drawn scaled too (0.8 on the effects strip), so it is filtered.
        manager.get(skinPath, Skin.class).getFont("default-font").getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        music = manager.get(musicPath, Music.class);
        music.setLooping(true);
    }

    /**
     * Loads again whatever was unloaded since initialize.
     */
    public void reloadAssets() {
        if (!manager.isLoaded(atlasPath) || !manager.isLoaded(skinPath) || !manager.isLoaded(iconPath)
                || !manager.isLoaded(texturePath) || !manager.isLoaded(musicPath)) {
            manager.clear();
            initialize();
        }
    }

    public Array<String> getQueuedJpgs() {
        return queuedJpgs;
    }

    public Array<String> getQueuedPngs() {
        return queuedPngs;
    }

    public boolean isJpgLoaded(int index) {
        return jpgLoader.isLoaded(jpgPaths[index]);
    }

    /** Queues jpg index once; repeated calls do nothing. */
    public void startJpgLoad(int index) {
        start(jpgLoader, queuedJpgs, jpgPaths[index]);
    }

    /** Steps the jpg loader. */
    public void requestJpgLoad(int index) {
        jpgLoader.update();
    }

    public void releaseJpg(int index) {
        release(jpgLoader, queuedJpgs, jpgPaths[index]);
    }

    public void resetJpgs() {
        jpgLoader.clear();
        queuedJpgs.clear();
    }

    public boolean isPngLoaded(int index) {
        return pngLoader.isLoaded(pngPaths[index]);
    }

    public void startPngLoad(int index) {
        start(pngLoader, queuedPngs, pngPaths[index]);
    }

    public void requestPngLoad(int index) {
        pngLoader.update();
    }

    public void releasePng(int index) {
        release(pngLoader, queuedPngs, pngPaths[index]);
    }

    public void resetPngs() {
        pngLoader.clear();
        queuedPngs.clear();
    }

    /** Unloads every gallery thumbnail (the overlay screen calls it when it closes). */
    public void reset() {
        resetJpgs();
        resetPngs();
    }

    private static void start(AssetManager loader, Array<String> queued, String path) {
        if (!queued.contains(path, false)) {
            queued.add(path);
            loader.load(path, Texture.class);
        }
    }

    private static void release(AssetManager loader, Array<String> queued, String path) {
        if (queued.removeValue(path, false) && loader.contains(path)) {
            loader.unload(path);
        }
    }
}
