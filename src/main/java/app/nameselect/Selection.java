package app.nameselect;

/**
 * AppContext's selection role: receives the triple of the name chosen in NamePanel.
 */
public interface Selection {
    void set(int xOffset, int yOffset, int angle);
}
