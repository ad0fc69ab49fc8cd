package file.decode;

import java.io.File;

import fetch.DataFetcher;

/**
 * Hands on the file it was built with.
 */
public class FileDataFetcher implements DataFetcher<File> {
    private final File file;

    public FileDataFetcher(File file) {
        this.file = file;
    }

    @Override
    public File loadData() {
        return file;
    }
}
