/*
 * Two image counts and two asset path prefixes, kept as public static fields that any code may
 * reassign.
 */
package app.overlay;

public class OverlayConstants {
    public static int jpgCount = 2;
    public static int pngCount = 49;

    public static String pngPrefix = "dohoa/overlay/frame/a(";
    public static String jpgPrefix = "dohoa/overlay/over/b(";
}
