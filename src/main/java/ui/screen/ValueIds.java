package ui.screen;

/**
 * Holds integer ids for value resources as public static fields set from literals.
 */
public final class ValueIds {
    //Values

    public static int play_services_version = 2131558433;

    public static int max_version_code = 2131558464;

    public static int offer_remote_config_defaults = 2131558467;

    public static int remote_config_defaults = 2131558468;
}
