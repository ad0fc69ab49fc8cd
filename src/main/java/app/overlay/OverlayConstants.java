package app.overlay;

/**
 * Mutable statics; any class can change them while the app runs.
 */
public class OverlayConstants {
    public static int fadeStep = 2;
    public static int fadeFrames = 49;

    public static String framePath = "dohoa/overlay/frame/a(";
    public static String overPath = "dohoa/overlay/over/b(";
}
