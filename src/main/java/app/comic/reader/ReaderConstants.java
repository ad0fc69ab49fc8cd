package app.comic.reader;

/**
 * Number of page files the reader keeps (bad0.jpg .. bad{maxPages-1}.jpg), also shown as "i/max".
 */
public class ReaderConstants {
	public static int maxPages = 10;

}
