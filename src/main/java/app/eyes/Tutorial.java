package app.eyes;

/**
 * AppContext's tutorial role: shows one step of the eye editor's help.
 */
public interface Tutorial {
    void showStep(int step);
}
