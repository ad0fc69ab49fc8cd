package app.sticker;

/**
 * Static layout and state values shared by the panels. Anime.configureLayout writes the canvas
 * size and the sticker margin from the screen size.
 */
public class AppSettings {
    public static int canvasWidth;
    public static int canvasHeight;
    public static int stickerMargin;
    /** Height of the bottom bar that the tool panels sit on. */
    public static float bottomOffset = 70;
    /** Second input lock beside AppConfig.isLocked. */
    public static boolean isBlocked;
    public static boolean isBusy;
    /** A new sticker's colour adjustments (StickerTransformActor): the picture as it is. */
    public static float defaultBrightness = 0, defaultContrast = 1, defaultSaturation = 1,
            defaultHue = 0, defaultExposure = 0, defaultWarmth = 0, defaultTint = 0,
            defaultHighlights = 0, defaultShadows = 0, defaultVignette = 0;
    public static int defaultStyle = 0;
}
