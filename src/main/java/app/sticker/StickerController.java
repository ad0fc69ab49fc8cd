package app.sticker;

/**
 * The stickerController role on AppContext, played by CreditsMenu.
 */
public interface StickerController {
    /** false opens the sticker picker, true closes it. */
    void setPickerHidden(boolean hidden);

    /** Runs once the reader has taken over: leaves the sticker sub-screen. */
    void onTransitionDone();

    void resetAll();

    /** Merges the stickers into the photo and returns to the reader. */
    void exit();
}
