/*
 * Holds one mutable static spacing value, 20, shared by every caller.
 */
package app.comic.reader;

public class LayoutConstants {
	public static int margin =20;

}
