/*
 * Drives the encoder screen: the limits on the content length and on the custom size, the
 * background and foreground colours picked in a colour chooser, and a text file dropped on the
 * screen. Each encoding is checked on the image the shared model holds, decoded back with ZXing
 * through Ui.read, so a failure points at the program's encoder and not at the reader.
 */
package application;

import static org.junit.Assert.*;

import application.util.Repository;

import java.awt.Color;
import java.awt.datatransfer.DataFlavor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.Test;

import utils.mvc.MVCReflexion;

public class EncoderTest extends Ui {

	private static final String VIEW = Repository.ENCODER_MENU_VIEW;

	private static boolean encodeEnabled() {
		return ((AbstractButton) get(object(VIEW), "buttonEncode")).isEnabled();
	}

	private static String customValue() {
		return ((JTextField) get(object(VIEW), "customField")).getText();
	}

	@Test
	public void encodeTypedTextAtMediumSize() throws Exception {
		open(Repository.HOME_MENU_VIEW, "buttonEncode", VIEW);
		assertFalse(encodeEnabled());
		// 2500 single-byte characters is the largest content Encode accepts; one more character
		// disables it, and so does an empty field.
		String max = String.join("", Collections.nCopies(2500, "a"));
		type(VIEW, "contentField", max + "a");
		until("Encode disabled over 2500 bytes", () -> !encodeEnabled());
		type(VIEW, "contentField", max);
		until("Encode enabled at 2500 bytes", () -> encodeEnabled());
		type(VIEW, "contentField", "");
		until("Encode disabled when empty", () -> !encodeEnabled());

		type(VIEW, "contentField", "Hello QR");
		until("Encode enabled", () -> encodeEnabled());
		click(VIEW, "buttonEncode");
		// A Please wait dialog shows while the code is made; it is only waited for, not closed.
		dialog("Please wait...");
		shows(Repository.ENCODER_RESULT_VIEW);
		BufferedImage image = MVCReflexion.call(Repository.MODEL, "getImage", new Class[] {}, new Object[] {});
		// With no size chosen, the image is 200 by 200.
		assertEquals(200, image.getWidth());
		assertEquals(200, image.getHeight());
		assertEquals("Hello QR", read(image));
		assertTrue(MVCReflexion.<String> call(Repository.ENCODER_RESULT_VIEW, "getContent", new Class[] {}, new Object[] {}).contains("Hello QR"));
	}

	@Test
	public void customSizeIsClampedOrRevertedThenUsed() throws Exception {
		open("encodeItem", VIEW);
		click(VIEW, "customRadio");
		// The custom size field becomes editable only once its radio is selected.
		until("custom field editable", () -> ((JTextField) get(object(VIEW), "customField")).isEditable());
		type(VIEW, "customField", "3000");
		// A size over 2000 is clamped to 2000; text that is not a number, or zero, puts back the
		// last value, here 2000.
		until("over 2000 becomes 2000", () -> customValue().equals("2000"));
		type(VIEW, "customField", "abc");
		until("a non-number reverts", () -> customValue().equals("2000"));
		type(VIEW, "customField", "0");
		until("zero reverts", () -> customValue().equals("2000"));
		// A valid size of 150 is kept and gives a 150 pixel wide image.
		type(VIEW, "customField", "150");
		type(VIEW, "contentField", "custom");
		until("Encode enabled", () -> encodeEnabled());
		BufferedImage image = encodeShown();
		assertEquals(150, image.getWidth());
		assertEquals("custom", read(image));
	}

	/**
	 * Opens the colour chooser from a button, sets its colour on the event thread, then presses
	 * the button whose text is the look and feel's OK or Cancel label.
	 */
	private static void chooseColour(String button, Color color, String answer) {
		click(VIEW, button);
		JDialog dialog = dialog("Choose a colour");
		JColorChooser chooser = find(dialog, JColorChooser.class, c -> true);
		edt(() -> {
			chooser.setColor(color);
			return null;
		});
		press(dialog, UIManager.getString(answer));
		// The chooser must be closed before the next button is clicked.
		until("the colour chooser closed", () -> !dialog.isShowing());
	}

	@Test
	public void coloursFromTheChooserColourTheImage() throws Exception {
		open("encodeItem", VIEW);
		// Yellow is kept, red is cancelled and blue replaces it, so red must appear nowhere in the
		// image.
		chooseColour("backgroundButton", Color.yellow, "OptionPane.okButtonText");
		chooseColour("foregroundButton", Color.red, "OptionPane.cancelButtonText");
		chooseColour("foregroundButton", Color.blue, "OptionPane.okButtonText");
		// The background button shows its chosen colour as its text colour.
		assertEquals(Color.yellow, ((AbstractButton) get(object(VIEW), "backgroundButton")).getForeground());
		type(VIEW, "contentField", "colours");
		until("Encode enabled", () -> encodeEnabled());
		BufferedImage image = encodeShown();

		// Every pixel's colour is collected; the set must be exactly yellow and blue.
		Set<Integer> colours = new HashSet<Integer>();
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				colours.add(image.getRGB(x, y));
			}
		}
		assertEquals(new HashSet<Integer>(Arrays.asList(Color.yellow.getRGB(), Color.blue.getRGB())), colours);
		// The corner lies in the margin, which takes the background colour.
		assertEquals(Color.yellow.getRGB(), image.getRGB(0, 0));
	}

	@Test
	public void droppedTextFileFillsTheContentAndEnablesEncode() throws Exception {
		open("encodeItem", VIEW);
		File file = File.createTempFile("dropped", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "dropped text".getBytes());
		drop(VIEW, DataFlavor.javaFileListFlavor, Arrays.asList(file));
		// Only the start of the content is compared with the file's text.
		until("content filled", () -> MVCReflexion.<String> call(VIEW, "getContent", new Class[] {}, new Object[] {}).startsWith("dropped text"));
		until("Encode enabled", () -> encodeEnabled());
	}
}
