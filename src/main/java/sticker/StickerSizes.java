package sticker;

/**
 * Sticker size chosen by Anime.configureLayout from the device's image width.
 */
public class StickerSizes {
    public static int stickerSize;
}
