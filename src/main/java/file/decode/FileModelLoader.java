package file.decode;

import java.io.File;

import load.PhotoActor;
import load.ModelLoader;

import fetch.DataFetcher;

public class FileModelLoader implements ModelLoader<File, File> {
    @Override
    public boolean handles(File file, PhotoActor photoActor) {
        // Every file is accepted, with no check that it exists.
        return true;
    }

    @Override
    public DataFetcher<File> buildLoadData(File file, int width, int height, PhotoActor photoActor) {
        // Width, height and the actor are ignored; the fetcher wraps the file as given.
        return new FileDataFetcher(file);
    }
}
