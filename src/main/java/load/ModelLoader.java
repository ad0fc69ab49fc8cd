package load;

import fetch.DataFetcher;

/**
 * Turns a model into a fetcher of its data.
 */
public interface ModelLoader<Model, Data> {
    boolean handles(Model model, PhotoActor photoActor);

    DataFetcher<Data> buildLoadData(Model model, int width, int height, PhotoActor photoActor);
}
