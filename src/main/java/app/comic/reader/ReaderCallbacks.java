package app.comic.reader;

/**
 * Reader actions; openPages arguments go unchanged to ComicPageView.openPages.
 */
public interface ReaderCallbacks {

	void openFx();
	
	void openOverlay();

	void openPages(boolean keepPage, boolean share,
			boolean smooth, boolean export);

	void openEyes();

	void openStickers();

	void openDraw();

	void openText();

	void openCrop();
}
