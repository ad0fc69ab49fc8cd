package sticker;

/**
 * Sticker size chosen by Anime.configureLayout from the screen width.
 */
public class StickerSizes {
    public static int stickerSize;
}
