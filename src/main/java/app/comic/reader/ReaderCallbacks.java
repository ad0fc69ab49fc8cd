package app.comic.reader;

/**
 * Reader actions; capturePage arguments go unchanged to ComicPageView.capturePage.
 */
public interface ReaderCallbacks {

	void openFx();
	
	void openOverlay();

	void capturePage(boolean keepPage, boolean share,
			boolean smooth, boolean export);

	void openEyes();

	void openStickers();

	void openDraw();

	void openText();

	void openCrop();
}
