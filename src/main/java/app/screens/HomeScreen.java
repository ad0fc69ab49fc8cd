package app.screens;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.f_2;
import com.badlogic.gdx.graphics.g2d.h_2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.a_2;
import com.badlogic.gdx.scenes.scene2d.g_2;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.c_2;

import k1.o_2;

import k2.r_2;

import photo.smile.comic.pirate.Anime;

import app.util2.ActionCallbacks;
import app.util2.AppConfig;
import app.util2.UiStrings;

import app.core.GameAssets;

/**
 * Start screen: a logo plus two rows of two buttons, on its own stage and viewport.
 */
public class HomeScreen implements o_2 {

	private final ActionCallbacks game;
    /**
     * False until fadeIn or transitionIn completes. Each click clears it, and a follow-up sequence
     * queued on the stage sets it back, so double taps are dropped.
     */
    private boolean buttonsEnabled = false;
	private final Anime anime;

	private final n2.c_2 viewport;
    private final g_2 stage;
    private final f_2 logoTexture;
    private final c_2 logoImage;

    private final f_2 galleryTexture;
    private final c_2 galleryButton;
    private final f_2 cameraTexture;
    private final c_2 cameraButton;

    private final f_2 smileTexture;
    private final c_2 smileButton;
    private final f_2 contTexture;
    private final c_2 contButton;


	private final GameAssets assets;
    public HomeScreen(Anime m, ActionCallbacks g, GameAssets a) {
    	game = g;
    	anime = m;
    	assets = a;
        viewport = new n2.a_2(AppConfig.panelWidth, 800);

        stage = new g_2() {
            // 4 is the back key
            public boolean E(int keycode) { if (keycode == 4) { game.refresh(); } return super.E(keycode); }
        };
        stage.C0(viewport);

        logoTexture = new f_2(assets.getImageManager().w(assets.iconPath, Texture.class));
        logoImage = new c_2(logoTexture);
        logoTexture.f().D(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        logoImage.setSize(300.0f, 300.0f);
        // 300 x 300 logo, centred horizontally. Its y is -150 - 200 = -350, so it spans y
        // -350..-50.
        logoImage.setPosition(-logoImage.getWidth()/2.0f, -logoImage.getHeight()/2.0f-200.0f);
        logoImage.setOrigin(logoImage.getWidth()/2.0f, logoImage.getHeight()/2.0f);

        Table buttons1 = new Table(assets.getSkinManager().w(assets.skinPath, Skin.class));
        buttons1.z(assets.getSkinManager().w(assets.skinPath, Skin.class).v("den"));
        buttons1.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        // Row height is cellPadding * 4 - 5; with cellPadding 30 that is 115. buttons1's top edge
        // sits at y = 400.
        buttons1.setSize((float)AppConfig.panelWidth, AppConfig.cellPadding*4 - 5);
        buttons1.setPosition(-buttons1.getWidth() / 2.0f, 400.0f - buttons1.getHeight());

        Table buttons2 = new Table(assets.getSkinManager().w(assets.skinPath, Skin.class));
        buttons2.z(assets.getSkinManager().w(assets.skinPath, Skin.class).v("den"));
        buttons2.setColor(1.0f, 1.0f, 1.0f, 0.8f);
        buttons2.setSize((float)AppConfig.panelWidth, AppConfig.cellPadding*4 - 5);
        // Placed directly under buttons1. This uses buttons1's height, which equals buttons2's
        // because both are set from the same formula.
        buttons2.setPosition(-buttons2.getWidth() / 2.0f, 400.0f - buttons1.getHeight() -  buttons2.getHeight());

        galleryTexture = new f_2(assets.getImageManager().w(assets.buttonAtlasPath, h_2.class).l("getgalery"));
        galleryButton = new c_2(galleryTexture);
        galleryButton.d(r_2.b);
        cameraTexture = new f_2(assets.getImageManager().w(assets.buttonAtlasPath, h_2.class).l("getcamera"));
        cameraButton = new c_2(cameraTexture);
        cameraButton.d(r_2.b);

        smileTexture = new f_2(assets.getImageManager().w(assets.buttonAtlasPath, h_2.class).l("smile"));
        smileButton = new c_2(smileTexture);
        smileButton.d(r_2.b);
        contTexture = new f_2(assets.getImageManager().w(assets.buttonAtlasPath, h_2.class).l("cont"));
        contButton = new c_2(contTexture);
        contButton.d(r_2.b);

        cameraButton.addListener(new j2.e_2() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(buttonsEnabled) {
                    buttonsEnabled = false;
                    // When AppConfig.loading is false no permission check is made. Otherwise the
                    // action runs only if checkPermission(7) passes. Either way, if isLoading() is
                    // false the cameraUnavailableMessage title is shown instead of progress 2.
                    if(!AppConfig.loading) {
                        if(game.isLoading()) game.setProgress(2);
                        else game.setTitle(UiStrings.cameraUnavailableMessage);
                    }
                    else if(game.checkPermission(7)) {
                        if(game.isLoading()) game.setProgress(2);
                        else game.setTitle(UiStrings.cameraUnavailableMessage);
                    }
                    // Queued even when the permission check fails, so the buttons always come back
                    // on.
                    stage.M(
                        i2.a_2.w(
                            i2.a_2.f(0.4f),
                            new a_2() {
                                public boolean a(float delta) {
                                    buttonsEnabled = true;
                                    return true;
                                }
                            }));
                }
            }
        });

        galleryButton.addListener(new j2.e_2() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(buttonsEnabled) {
                    buttonsEnabled = false;
                    // Same permission gate as the camera button, leading to progress 1; no
                    // fallback message here.
                    if(!AppConfig.loading) {
                        game.setProgress(1);
                    }
                    else if(game.checkPermission(7)) {
                        game.setProgress(1);
                    }
                    stage.M(
                        i2.a_2.w(
                            i2.a_2.f(0.4f),
                            new a_2() {
                                public boolean a(float delta) {
                                    buttonsEnabled = true;
                                    return true;
                                }
                            }));
                }
            }
        });

        smileButton.addListener(new j2.e_2() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(buttonsEnabled) {
                    buttonsEnabled = false;
                    // smile and cont differ only in the flag: smile passes false, cont passes
                    // true.
                    game.setSaving(false);
                    stage.M(
                        i2.a_2.w(
                            i2.a_2.f(0.2f),
                            new a_2() {
                                public boolean a(float delta) {
                                    buttonsEnabled = true;
                                    return true;
                                }
                            }));
                }
            }
        });

        contButton.addListener(new j2.e_2() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if(buttonsEnabled) {
                    buttonsEnabled = false;
                    game.setSaving(true);
                    stage.M(
                        i2.a_2.w(
                            i2.a_2.f(0.2f),
                            new a_2() {
                                public boolean a(float delta) {
                                    buttonsEnabled = true;
                                    return true;
                                }
                            }));
                }
            }
        });

        stage.Y(logoImage);

        stage.Y(buttons1);
        stage.Y(buttons2);

        // Each row holds two cells of panelWidth / 2. The bottom row's cells are 110 high instead
        // of 100.
        buttons1.a(smileButton).v(AppConfig.panelWidth / 2, 100.0f);
        buttons1.a(contButton).v(AppConfig.panelWidth / 2, 100.0f).r();

        buttons2.a(cameraButton).v(AppConfig.panelWidth / 2, 100.0f + 10.0f);
        buttons2.a(galleryButton).v(AppConfig.panelWidth / 2, 100.0f + 10.0f).r();

        viewport.a();
        // catch the back key
        k1.g_2.d.f(4, true);
    }

    private void updateStage(float delta) {
        stage.t(delta);
        stage.i0();
    }

    private void clearScreen() {
        k1.g_2.g.c(0, 0, 0, 1.0f);
        // color buffer bit
        k1.g_2.g.L(16384);
    }

    public void stopMusic() {
        assets.music.m();
    }

    @Override
    public void V() {}
    @Override
    public void a() {}
    @Override
    public void b() {}
    @Override
    public void c() {}

    /**
     * Disposes only the stage; textures and atlases are fetched from the GameAssets managers.
     */
    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public void e(int width, int height) {
        viewport.p(width, height);
    }

    @Override
    public void n(float delta) {
        clearScreen();
        updateStage(delta);
    }

    /**
     * Every region and the logo texture are re-fetched after reloadAssets so they use what was
     * just loaded. The Linear filter is then set again on the four button textures.
     */
    public void reload() {
        assets.reloadAssets();
        assets.music.r();
        galleryTexture.p(assets.getImageManager().w(assets.buttonAtlasPath, h_2.class).l("getgalery"));
        cameraTexture.p(assets.getImageManager().w(assets.buttonAtlasPath, h_2.class).l("getcamera"));
        smileTexture.p(assets.getImageManager().w(assets.buttonAtlasPath, h_2.class).l("smile"));
        contTexture.p(assets.getImageManager().w(assets.buttonAtlasPath, h_2.class).l("cont"));
        logoTexture.o(assets.getImageManager().w(assets.iconPath, Texture.class));

        galleryTexture.f().D(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        cameraTexture.f().D(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        smileTexture.f().D(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        contTexture.f().D(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    /**
     * Buttons stay disabled until the last step, which re-enables them and only then passes the
     * stage to k1.g_2.d.j.
     */
    public void fadeIn() {
        buttonsEnabled = false;
        stage.M(
            i2.a_2.x(
                i2.a_2.b(0.0f),
                i2.a_2.h(1.0f),
                new a_2() {
                    public boolean a(float delta) {
                        buttonsEnabled = true;
                        k1.g_2.d.j(stage);
                        return true;
                    }
                }
        ));
    }

    /**
     * Same shape as fadeIn with a shorter step. game.onTransitionEnd() runs before buttons are
     * re-enabled. capscreen is not read.
     */
    public void transitionIn(int capscreen) {
        buttonsEnabled = false;
        stage.M(
            i2.a_2.x(
                i2.a_2.b(0.0f),
                i2.a_2.h(0.5f),
                new a_2() {
                    public boolean a(float delta) {
                        game.onTransitionEnd();
                        buttonsEnabled = true;
                        k1.g_2.d.j(stage);
                        return true;
                    }
                }
            ));
    }

}
