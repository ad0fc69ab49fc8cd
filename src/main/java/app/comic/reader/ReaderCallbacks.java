package app.comic.reader;

/**
 * Reader actions; openPages arguments go unchanged to ComicPageView.openPages.
 */
public interface ReaderCallbacks {

	void showOptions();
	
	void showCredits();

	void openPages(boolean reverse, boolean horizontalFlip,
			boolean doInterpolation, boolean crop);

	void showGallery();

	void showChapters();

	void showHelp();

	void showSave();

	void showTitle();
}
