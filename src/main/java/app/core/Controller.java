package app.core;

/**
 * The controller role on AppContext: the sub-screen that shows assigns its own implementation.
 * Every method is a default no-op, so each sub-screen overrides only its own calls.
 */
public interface Controller {
    /** Effects sub-screen (SettingsDialog): photo brightness, 10 to 100 with 50 as is. */
    default void setBrightness(int brightness) {
    }

    /** Effects sub-screen (SettingsDialog): music volume, 0 to 1. */
    default void setVolume(float volume) {
    }

    /** Sticker sub-screen (CustomizeDialog): adds the sticker image at this path to the photo. */
    default void selectItem(String path) {
    }

    /** Sticker sub-screen (CustomizeDialog): false while the sticker picker is open. */
    default void setInputEnabled(boolean enabled) {
    }

    /** Drawing sub-screen (OverlaySelectorPanel): the stroke layer's blend mode, 1 to 5. */
    default void setOverlay(int mode) {
    }

    /** Drawing sub-screen (ResetPanel): clears the drawing. */
    default void reset() {
    }

    /** Drawing sub-screen (ResetPanel): the brush erases. */
    default void erase() {
    }

    /** Drawing sub-screen (SliderPanel): the brush size, 10 to 100. */
    default void setSliderValue(int value) {
    }
}
