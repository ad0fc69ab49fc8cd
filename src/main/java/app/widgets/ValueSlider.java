package app.widgets;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.BaseDrawable;

/**
 * A slider laid over a coloured strip. The style switches drop the track, so the strip behind the
 * slider shows through and only the knob is drawn on it.
 */
public class ValueSlider extends Slider {

    public ValueSlider(float min, float max, float stepSize, boolean vertical, Skin skin) {
        super(min, max, stepSize, vertical, skin);
    }

    private void useStripStyle() {
        SliderStyle style = new SliderStyle(getStyle());
        // An empty track rather than none: Slider measures the touch against its background.
        style.background = new BaseDrawable();
        style.disabledBackground = null;
        style.knobBefore = null;
        style.knobAfter = null;
        setStyle(style);
    }

    public void applyHueStyle() {
        useStripStyle();
    }

    public void applyGrayStyle() {
        useStripStyle();
    }

    public void applyBrightnessStyle() {
        useStripStyle();
    }
}
