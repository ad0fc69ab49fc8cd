package file.decode;

import java.io.File;

import com.bumptech.glide.load.Options;
import load.ModelLoader;

import fetch.DataFetcher;

public class FileModelLoader implements ModelLoader<File, File> {
    @Override
    public boolean handles(File file, Options options) {
        // Every file is accepted, with no check that it exists.
        return true;
    }

    @Override
    public DataFetcher<File> buildLoadData(File file, int width, int height, Options options) {
        // Width, height and the options are ignored; the fetcher wraps the file as given.
        return new FileDataFetcher(file);
    }
}
