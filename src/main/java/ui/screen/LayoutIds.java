package ui.screen;

/**
 * Holds integer ids for layout resources in public static fields that are set from literals and
 * are not final.
 */
public final class LayoutIds {
    //Layouts

    public static int horizontal_item_box = 2131427357;

    public static int item_decoration_animation = 2131427361;

    public static int kurozora_notify = 2131427363;

    public static int media_preview = 2131427368;

    public static int mirror_item = 2131427369;

    public static int notification_media = 2131427370;

    public static int notification_media_cancel = 2131427371;

    public static int notification_template_lines_media = 2131427372;

    public static int third_item_box = 2131427380;
}
