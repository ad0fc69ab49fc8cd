/*
 * Hosts an Anime libGDX application inside an Android fragment in immersive mode, passing it the
 * callbacks given to newInstance or setHost.
 */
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
 * The host must be set before the view is created, because onCreateView hands it to a new Anime.
 */
public class AnimeFragment extends AndroidFragmentApplication {
    public static AnimeFragment newInstance(ActionCallbacks host) {
        AnimeFragment fragment = new AnimeFragment();
        fragment.setHost(host);
        return fragment;
    }

    private Anime anime;

    public Anime getAnime() {
        return anime;
    }

    public void setHost(ActionCallbacks host) {
        this.host = host;
    }

    ActionCallbacks host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AndroidApplicationConfiguration cfg = new AndroidApplicationConfiguration();
        cfg.useImmersiveMode = true;
        // A new Anime is built on every onCreateView and replaces the one getAnime returns, so
        // getAnime gives null until the first view is created.
        anime = new Anime(host);
        return initializeForView(anime, cfg);
    }
}
