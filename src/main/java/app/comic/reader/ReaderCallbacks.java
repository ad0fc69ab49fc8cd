package app.comic.reader;

/**
 * Reader actions; openPages arguments go unchanged to ComicPageView.openPages.
 */
public interface ReaderCallbacks {

	void openFx();
	
	void openOverlay();

	void openPages(boolean reverse, boolean horizontalFlip,
			boolean doInterpolation, boolean crop);

	void openEyes();

	void openStickers();

	void openDraw();

	void openText();

	void openCrop();
}
