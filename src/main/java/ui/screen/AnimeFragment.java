package ui.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidFragmentApplication;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import photo.smile.comic.pirate.Anime;

import app.util2.ActionCallbacks;

/**
 * The model must be set before the view is created, because onCreateView hands it to a new Anime.
 */
public class AnimeFragment extends AndroidFragmentApplication {
    public static AnimeFragment newInstance(ActionCallbacks model) {
        AnimeFragment fm = new AnimeFragment();
        fm.setModel(model);
        return fm;
    }

    private Anime anime;

    /**
     * Null until onCreateView has run; each new view replaces it with a new Anime.
     */
    public Anime getAnime() {
        return anime;
    }

    public void setModel(ActionCallbacks model) {
        // Later calls do not reach an Anime that already exists.
        this.model = model;
    }

    ActionCallbacks model;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useImmersiveMode = true;
        anime = new Anime(model);
        return initializeForView(anime, cfg);
    }
}
