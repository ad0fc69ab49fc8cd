package fetch;

/**
 * Fetches the data a loader stands for.
 */
public interface DataFetcher<T> {
    T loadData();
}
