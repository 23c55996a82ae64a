/*
 * Lists image format names and checks file names against a set of image suffixes.
 */
package application.util;

import java.util.Arrays;
import java.util.List;

public class Images {

	public static List<String> getImageAccepeted() {
		return Arrays.asList("bmp", "gif", "jpg", "png", "pnm", "tiff", "wbmp");
	}

	public static boolean isImageFormatAccepted(String filename) {
		// Upper-casing first makes the check case-insensitive; only the ending is compared, so
		// "a.Png" and even "xpng" pass.
		filename = filename.toUpperCase();
		if (filename.endsWith("JPG") || filename.endsWith("BMP") || filename.endsWith("GIF") || filename.endsWith("PNG") || filename.endsWith("JPEG") || filename.endsWith("PNM") || filename.endsWith("TIFF") || filename.endsWith("WBMP")) {
			return true;
		}
		return false;
	}

}
