package app.sticker2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import app.util2.UiStrings;

/**
 * A text label with its shadow. The group is as large as the label and sits centred on its
 * parent's origin, so it scales and rotates about the middle of the text. The font is made from a
 * .ttf file through FreeType; the round size is the width of the rounded outline of the glyphs.
 */
public class Sticker extends Group {

    public final Label label;
    public final Label shadow;
    private BitmapFont font;
    private String fontPath = "font/Roboto-Bold.ttf";
    private int roundSize = 5;
    private int offsetX = 5;
    private int offsetY = 5;

    public Sticker(Stage stage) {
        font = makeFont();
        shadow = new Label(UiStrings.textTab, new Label.LabelStyle(font, Color.WHITE));
        shadow.setColor(0, 0, 0, 0.6f);
        shadow.setVisible(false);
        label = new Label(UiStrings.textTab, new Label.LabelStyle(font, Color.WHITE));
        addActor(shadow);
        addActor(label);
        layoutText();
    }

    private BitmapFont makeFont() {
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(fontPath));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 64;
        parameter.borderWidth = roundSize;
        parameter.borderStraight = false;
        parameter.borderColor = Color.BLACK;
        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        BitmapFont made = generator.generateFont(parameter);
        generator.dispose();
        return made;
    }

    private void rebuildFont() {
        BitmapFont old = font;
        font = makeFont();
        label.setStyle(new Label.LabelStyle(font, Color.WHITE));
        shadow.setStyle(new Label.LabelStyle(font, Color.WHITE));
        old.dispose();
        layoutText();
    }

    // Sizes both labels to the text and keeps the group centred on its parent's origin.
    private void layoutText() {
        label.setSize(label.getPrefWidth(), label.getPrefHeight());
        shadow.setSize(label.getWidth(), label.getHeight());
        label.setPosition(0, 0);
        shadow.setPosition(offsetX, -offsetY);
        setSize(label.getWidth(), label.getHeight());
        setOrigin(getWidth() / 2, getHeight() / 2);
        setPosition(-getWidth() / 2, -getHeight() / 2);
    }

    public Label getLabel() {
        return label;
    }

    public Label getShadow() {
        return shadow;
    }

    public void setText(String text) {
        label.setText(text);
        shadow.setText(text);
        layoutText();
    }

    public void setOffset(int dx, int dy) {
        offsetX = dx;
        offsetY = dy;
        shadow.setPosition(offsetX, -offsetY);
    }

    public void load(String path) {
        fontPath = path;
        rebuildFont();
    }

    public void setRoundSize(int size) {
        roundSize = size;
        rebuildFont();
    }

    public void setShadow(boolean enabled) {
        shadow.setVisible(enabled);
    }

    public void setStickerName(String name) {
        setName(name);
    }

    public void setIndex(int index) {
        setZIndex(index);
    }

    public void setFlipped(boolean flipped) {
        setScaleX(flipped ? -Math.abs(getScaleX()) : Math.abs(getScaleX()));
    }

    /**
     * alpha is 0..255. The shadow keeps 0.6 of the label's alpha.
     */
    public void setAlpha(int alpha) {
        label.getColor().a = alpha / 255f;
        shadow.getColor().a = label.getColor().a * 0.6f;
    }
}
