/*
 * Drives the decoder screen through each source it offers: a local file picked with Browse or
 * typed, a link served by a local HTTP server, an image on the system clipboard, and files or
 * links dropped on the screen. Each path ends either on the result screen, whose content is read
 * back, or on an Error message box, whose text is compared. The helpers read the screen's private
 * fields through Ui.get, so the names used here must match the view's own field names.
 */
package application;

import static org.junit.Assert.*;

import application.controller.decoder.WorkerController;
import application.model.Model.SourceType;
import application.util.Repository;

import com.sun.net.httpserver.HttpServer;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import org.junit.Test;

import utils.mvc.MVCReflexion;
import utils.mvc.MVCView;

public class DecoderTest extends Ui {

	private static final String VIEW = Repository.DECODER_MENU_VIEW;

	/**
	 * True if the named radio button of the decoder screen is selected.
	 */
	private static boolean selected(String radio) {
		return ((AbstractButton) get(object(VIEW), radio)).isSelected();
	}

	private static boolean decodeEnabled() {
		return ((AbstractButton) get(object(VIEW), "buttonDecode")).isEnabled();
	}

	private static String field(String name) {
		return ((JTextField) get(object(VIEW), name)).getText();
	}

	/**
	 * A temporary file with the given suffix, removed when the JVM exits.
	 */
	private static File file(String suffix) throws Exception {
		File file = File.createTempFile("decoder", suffix);
		file.deleteOnExit();
		return file;
	}

	private static File qrFile(String text) throws Exception {
		// Writes a 200 by 200 QR code of the text as a PNG file.
		File file = file(".png");
		ImageIO.write(qr(text), "png", file);
		return file;
	}

	/** Decodes and returns the content of the result screen */
	private static String decodeShown() {
		// Selections and typed text are handled later on the event thread, so Decode is waited for
		// before the queued click; the result screen's content then comes back through
		// MVCReflexion.
		until("Decode enabled", () -> decodeEnabled());
		click(VIEW, "buttonDecode");
		shows(Repository.DECODER_RESULT_VIEW);
		return MVCReflexion.call(Repository.DECODER_RESULT_VIEW, "getContent", new Class[] {}, new Object[] {});
	}

	private static String decodeError() {
		// Same path as decodeShown, but the decode is expected to fail with an Error box, whose
		// message is returned once it is closed.
		until("Decode enabled", () -> decodeEnabled());
		click(VIEW, "buttonDecode");
		return answer("Error");
	}

	@Test
	public void decodeLocalFileChosenWithBrowse() throws Exception {
		File qr = qrFile("from a file");
		open(Repository.HOME_MENU_VIEW, "buttonDecode", VIEW);
		// Local file is the default source, and Decode stays disabled while no path is given.
		assertTrue(selected("radioLocalFile"));
		assertFalse(decodeEnabled());

		click(VIEW, "buttonBrowse");
		JFileChooser chooser = chooser();
		// The chooser's filter accepts the PNG and refuses a .txt file.
		assertTrue(chooser.getFileFilter().accept(qr));
		assertFalse(chooser.getFileFilter().accept(file(".txt")));
		// Choosing by the current filter's own description leaves that filter in place.
		choose(chooser.getFileFilter().getDescription(), qr);
		// The path reaches the field only after the approval is handled on the event thread.
		until("the path filled", () -> field("textFieldLocalFile").equals(qr.getAbsolutePath()));
		assertTrue(decodeShown().contains("from a file"));

		// Going back keeps the chosen path and unregisters the result controller.
		click(Repository.DECODER_RESULT_VIEW, "backToPreviousMenu");
		shows(VIEW);
		assertEquals(qr.getAbsolutePath(), field("textFieldLocalFile"));
		assertNull(object(Repository.DECODER_RESULT_CONTROLLER));
	}

	@Test
	public void decodeLinkWithoutScheme() throws Exception {
		final byte[] png = Files.readAllBytes(qrFile("from a link").toPath());
		// Port 0 lets the system pick a free port; the second 0 asks for the default backlog.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Only /qr.png has a handler, so any other path gets the server's not-found answer.
		server.createContext("/qr.png", exchange -> {
			exchange.sendResponseHeaders(200, png.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png);
			}
		});
		server.start();
		try {
			open("decodeItem", VIEW);
			click(VIEW, "radioUrlFile");
			until("Link selected", () -> selected("radioUrlFile"));
			assertFalse(decodeEnabled());
			// The link has no scheme, which the decoder is expected to accept.
			String address = "127.0.0.1:" + server.getAddress().getPort();
			type(VIEW, "textFieldUrlFile", address + "/missing.png");
			// A missing image at the link gives the same read error as a missing local file.
			assertEquals("The image could not be read.", decodeError());
			type(VIEW, "textFieldUrlFile", address + "/qr.png");
			assertTrue(decodeShown().contains("from a link"));
		} finally {
			// Stops the server at once, even when the test failed.
			server.stop(0);
		}
	}

	@Test
	public void decodeClipboardImage() throws Exception {
		open("decodeItem", VIEW);
		// Puts the QR image on the system clipboard under the image flavor only.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(transferable(DataFlavor.imageFlavor, qr("from the clipboard")), null);
		// Clicking the label, not the radio, is enough to select the clipboard source.
		mouse((JComponent) get(object(VIEW), "labelClipboardFile"), MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
		until("Clipboard selected", () -> selected("radioClipboardFile"));
		assertTrue(decodeShown().contains("from the clipboard"));

		// The clipboard image has an alpha channel, which jpg cannot hold
		click(Repository.DECODER_RESULT_VIEW, "saveImage");
		// Saves as jpg under a fresh directory; the error box is expected.
		choose("jpg", new File(Files.createTempDirectory("result").toFile(), "saved"));
		assertEquals("The image could not be saved.", answer("Error"));
	}

	@Test
	public void decodeAGivenImage() throws Exception {
		BufferedImage image = qr("given image");
		// The worker is built on the event thread, and its result is read right after
		// construction.
		WorkerController worker = edt(() -> new WorkerController((MVCView) frame(), image, SourceType.LOCAL));
		assertTrue(worker.isDecodeOk());
		assertEquals("given image", worker.getMessage());
	}

	@Test
	public void decodeErrors() throws Exception {
		open("decodeItem", VIEW);
		type(VIEW, "textFieldLocalFile", new File("no-such-image.png").getAbsolutePath());
		assertEquals("The image could not be read.", decodeError());

		File blank = file(".png");
		// A new TYPE_INT_RGB image starts with every pixel zero, so it is plain black and holds no
		// code.
		ImageIO.write(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB), "png", blank);
		type(VIEW, "textFieldLocalFile", blank.getAbsolutePath());
		assertEquals("No QR code could be read in this image.", decodeError());

		// Text on the clipboard, with the clipboard source selected, gives the no-image error.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("no image"), null);
		click(VIEW, "radioClipboardFile");
		assertEquals("There is no image in the clipboard.", decodeError());
	}

	@Test
	public void droppedImageSelectsItsSourceAndOtherFormatsAreRefused() throws Exception {
		open("decodeItem", VIEW);
		File png = qrFile("dropped");
		// The drop is queued on the event thread; settle waits for it before the field is read.
		drop(VIEW, DataFlavor.javaFileListFlavor, Arrays.asList(png));
		settle();
		assertEquals(png.getAbsolutePath(), field("textFieldLocalFile"));
		assertTrue(selected("radioLocalFile"));

		// A link dropped with a URL flavor fills the link field and switches the source to it.
		drop(VIEW, new DataFlavor(URL.class, "URL"), new URL("http://example.com/qr.png"));
		settle();
		assertEquals("http://example.com/qr.png", field("textFieldUrlFile"));
		assertTrue(selected("radioUrlFile"));

		// A .txt file is refused with the list of accepted formats, and the source stays on the
		// link.
		drop(VIEW, DataFlavor.javaFileListFlavor, Arrays.asList(file(".txt")));
		assertTrue(answer("Error").contains("Wrong format, the accepted formats are: [bmp, gif, jpg, png, pnm, tiff, wbmp]"));
		assertTrue(selected("radioUrlFile"));
	}
}
