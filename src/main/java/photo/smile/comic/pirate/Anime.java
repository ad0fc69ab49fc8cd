/*
 * Runs the app as a libGDX Game. create loads assets and shows a splash screen; when its animation
 * ends, initialize computes the shared AppConfig and AppSettings layout values, creates the audio,
 * builds the loading, home and photo screens and shows home. After that, the public show methods
 * switch among those screens: transitions go through the loading screen, and the non-animated
 * photo path goes through a short timer. A phase field holds the current Ty constant and is set in
 * create, showHome and showTransitionScreen. The screen fields stay null until the splash
 * animation ends, so the show methods need initialize to have run.
 */
package photo.smile.comic.pirate;

import com.badlogic.gdx.graphics.Texture;

import app.sticker.AppSettings;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

import com.badlogic.gdx.utils.Timer;

import sticker.StickerSizes;

import app.screens.GameScreen;
import app.screens.HomeScreen;
import app.screens.LoadingScreen;
import app.screens.SplashScreen;

import app.core.AppContext;
import app.core.Audio;
import app.core.GameAssets;

import app.util2.ActionCallbacks;
import app.util2.AppConfig;

public class Anime extends Game {

    private final ActionCallbacks host;
    private Ty phase = Ty.F;
    /**
     * Lets showHome dispose the splash screen only the first time it runs.
     */
    private boolean firstRun = true;


    private SplashScreen splashScreen;
    private LoadingScreen loadingScreen;
    private GameScreen photoScreen;
    private HomeScreen homeScreen;
    private GameAssets assets = new GameAssets();
    public Anime(ActionCallbacks host) {
        this.host = host;
    }

    private void configureLayout() {
        // Scales to a virtual height of 800: a 1080 x 1920 screen gives 1080*800/1920 = 450.
        AppConfig.panelWidth = Gdx.graphics.getWidth()*800/Gdx.graphics.getHeight();
        // Banner height is scaled the same way plus 5: a 168-pixel banner on a 1920-high screen
        // gives 168*800/1920 + 5 = 75.
        AppConfig.bottomBarHeight=host.getBannerHeight()*800/Gdx.graphics.getHeight()+5;
        AppConfig.screenWidth=host.getScreenWidth();
        AppConfig.maxImageHeight=AppConfig.screenWidth/2;
        // True only when the host reports a platform version above 22.
        AppConfig.askPermission=(host.getPlatformVersion()>22);
        // buttonSize is a float, so an odd sum keeps its half. For example, 75 gives 37.5.
        AppConfig.dragStart=(AppConfig.bottomBarHeight+70-AppConfig.buttonSize)/2;
        // With bottomBarHeight 75 this is -325, the same bottomBarHeight - 400 term that
        // ColorDialog's y position uses.
        AppConfig.dragOffset=AppConfig.bottomBarHeight-400;
        // Canvas size is twice the panel width by twice the bottom bar height, so 900 by 150 with
        // the values above.
        AppSettings.canvasWidth=AppConfig.panelWidth*2;
        AppSettings.canvasHeight=AppConfig.bottomBarHeight*2;


        // Bands are checked from the smallest up with inclusive bounds. A 1080-wide screen passes
        // 750 and 1024 and lands in the 1280 band, giving size 50 and margin 15; a width of
        // exactly 1024 gets 40 and 12.
        if (AppConfig.screenWidth<=750) {
            StickerSizes.stickerSize=35;
            AppSettings.stickerMargin=9;

        } else if (AppConfig.screenWidth<=1024) {
            StickerSizes.stickerSize=40;
            AppSettings.stickerMargin=12;

        } else if (AppConfig.screenWidth<=1280){
            StickerSizes.stickerSize=50;
            AppSettings.stickerMargin=15;
        } else if (AppConfig.screenWidth<=1756){
            StickerSizes.stickerSize=60;
            AppSettings.stickerMargin=20;
        } else {
            StickerSizes.stickerSize=70;
            AppSettings.stickerMargin=25;
        }

    }

    private void initialize() {
        // Lists are cleared and the layout recomputed before the screens are built, because all
        // three share these assets and read AppConfig.
        assets.getQueuedJpgs().clear();
        assets.getQueuedPngs().clear();

        // Cập nhật kích thước panel dựa trên linh kiện
        configureLayout();

        // Audio is set on AppContext before any screen is constructed.
        AppContext.getInstance().audio = new Audio(assets.music);
        // Khởi tạo các màn hình
        loadingScreen = new LoadingScreen(this, host, assets);
        homeScreen = new HomeScreen(this, host, assets);
        photoScreen = new GameScreen(this, host, assets);

        // Hiển thị màn hình chính
        showHome();
    }
    @Override
    public void create() {
        // A fresh GameAssets is initialized here, before the splash is set, and replaces the one
        // from the field initializer.
        assets = new GameAssets();
        assets.initialize();
        setScreen(splashScreen = new SplashScreen() {
            @Override
            public void onAnimationEnd() {
                // Runs once the splash animation finishes, so the loading, home and photo screens
                // do not exist until then.
                initialize();
            }
        });
        setPhase(Ty.F);
    }

    @Override
    public void setScreen(Screen screen) {

        // Passes straight to Game.setScreen, which hides the previous screen and shows the new
        // one.
        super.setScreen(screen);
    }

    @Override
    public void dispose() {
        // The host is dismissed after the game's own disposal, which hides the current screen.
        super.dispose();
        host.dismiss();
    }


    public void setPhase(Ty phase) {
        this.phase = phase;
    }

    public Ty getPhase() {
        return phase;
    }

    public GameScreen getPhotoScreen() {
        return photoScreen;
    }

    public HomeScreen getHomeScreen() {
        return homeScreen;
    }

    /**
     * The loading screen becomes current before the queued action is handed to it.
     */
    public void showTransitionThen(Runnable action) {
        setScreen(loadingScreen);
        loadingScreen.runAfterDelay(action);
    }

    /**
     * Uses the same loading screen as showTransitionThen but hands over both an exit action and an
     * entry action.
     */
    public void showTransitionBetween(Runnable exit, Runnable entry) {
        setScreen(loadingScreen);
        loadingScreen.playLoadingSequence(exit, entry);
    }

    public void showPhotoScreen() {
        setScreen(photoScreen);
    }

    public void showPhoto(final Texture texture, boolean animate) {
        // Input is cut off at once on both paths.
        Gdx.input.setInputProcessor(null);
        // The animated path mutes sound through the host and switches at once. The other path
        // repeats the same reset, texture and screen steps after 0.3 seconds and leaves sound
        // alone.
        if (animate){
            host.toggleSound(false);
            AppContext.getInstance().reset();
            AppContext.getInstance().setTexture(texture);
            // Đặt màn hình hiện tại là photoScreen
            setScreen(photoScreen);
            photoScreen.fadeIn();
            photoScreen.getReaderScreen().showTexture(texture, true);
        }else {
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    AppContext.getInstance().reset();
                    AppContext.getInstance().setTexture(texture);
                    // Đặt màn hình hiện tại là photoScreen
                    Anime.this.setScreen(photoScreen);
                    photoScreen.fadeIn();
                    photoScreen.getReaderScreen().showTexture(texture, true);
                }
            }, 0.3F);
        }

        // Runs at once on both paths, so on the non-animated path it comes before the delayed
        // switch.
        homeScreen.stopMusic();

    }

    public void showHome() {
        host.setBannerVisible(false);
        setScreen(homeScreen);
        phase = Ty.H;
        // host.isActive chooses between a transition into the host's selected index and a plain
        // fade.
        if(host.isActive()) homeScreen.transitionIn(host.getSelectedIndex());
        else homeScreen.fadeIn();
        if (firstRun) {
            firstRun = false;
            // The splash is disposed only after home is current, so it is no longer the active
            // screen.
            splashScreen.dispose();
        }
    }

    public void showTransitionScreen() {
        setScreen(loadingScreen);
        // Phase LO is set before the exit sequence starts.
        phase = Ty.LO;
        loadingScreen.playExitSequence();
    }
    /**
     * Constants for the phase field; within this class only F, H and LO are assigned.
     */
    public enum Ty {
        KHONG_DC_LAMGI_HET_NHO_CHUA,

        BANDAU_MENU,

        BANDAU_SAVEDIALOG,

        BANDAU_SURETHOAI1,

        BANDAU_SURETHOAI2,


        H,

        A,

        C1,

        C2,

        AB,

        E,

        B,

        FINAL,

        F,

        LO,

        THOAI1,

        THOAI2,

        THOAIS,

        THOAICHON3,

        CBA1,

        CBA2,

        TOC_DRAW,

        TOC_SURETHOAI1,

        TOC_SURETHOAI2,

        MENUCATBANDAU,

        MENUCAT,

        MENUXOAY,

        MENUFLIP,

        CATANH_SURETHOAI1,

        CATANH_SURETHOAI2,

        OVERLAY_MENU,

        OVERLAY_SURETHOAI1,

        OVERLAY_SURETHOAI2,


        TEXT_MENU,

        TEXT_THOAIBACK,

        TEXT_THOAIOK,

        TEXT_SURETHOAI1,

        TEXT_SURETHOAI2,

        STICKER_MENU,

        STICKER_DRAW,

        STICKER_BLUR,

        STICKER_SURETHOAI1,

        STICKER_SURETHOAI2,

        STICKER_SURERESET,

        STICKER_TABLE,

        SHADER_MENU,

        SHADER_SURETHOAI1,

        SHADER_SURETHOAI2

    }
}
