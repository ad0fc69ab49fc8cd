package load;

import com.bumptech.glide.load.Options;

import fetch.DataFetcher;

/**
 * Turns a model into a fetcher of its data.
 */
public interface ModelLoader<Model, Data> {
    boolean handles(Model model, Options options);

    DataFetcher<Data> buildLoadData(Model model, int width, int height, Options options);
}
