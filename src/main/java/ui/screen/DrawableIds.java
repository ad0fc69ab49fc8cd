/*
 * Holds fixed integer ids for drawable resources in public static fields set from literals.
 * Because the fields are not final, code elsewhere can read them and can also reassign them.
 */
package ui.screen;

public final class DrawableIds {
    //Drawables

    public static int emotion_sleep = 2131230830;

    public static int emotion_wow = 2131230831;

    public static int ic_launcher_background = 2131230849;

    public static int linish = 2131230903;

    public static int no_line = 2131230919;

    public static int no_line1 = 2131230920;

    public static int preview_fox = 2131230946;

    public static int preview_horse = 2131230948;

    public static int quote_bg = 2131230953;

    public static int sticker_image = 2131230982;

    public static int sticker_part = 2131230983;

    public static int stk_line = 2131230998;

    public static int toast_logo = 2131231063;

    public static int tx_apply = 2131231064;

    public static int tx_cancel = 2131231065;

    public static int tx_cancel1 = 2131231066;

    public static int tx_delete = 2131231067;
}
