/*
 * Checks the program as a whole from its main window: the home screen and its menu bar, moving
 * between the home, encoder and decoder screens by buttons and by the File menu, the strings
 * returned by a Localisation class loaded from an archive, and the About dialog. Its own
 * startProgram sets the default locale first, then calls Ui.start, which runs main at most once
 * per JVM.
 */
package application;

import static org.junit.Assert.*;

import application.util.Repository;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.Locale;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JMenuBar;

import org.junit.BeforeClass;
import org.junit.Test;

import utils.localisation.Localisation;

public class AppTest extends Ui {

	/** Shadows the start of Ui: the program starts after the language is set */
	@BeforeClass
	public static void startProgram() {
		// No localisation/eo.txt: the strings come from en.txt
		Locale.setDefault(new Locale("eo"));
		start();
	}

	@Test
	public void startShowsHomeWithMenuBar() {
		shows(Repository.HOME_MENU_VIEW);
		assertEquals("FreeQRCodeForPC", Localisation.get("AppTitle"));
		// An unknown key comes back unchanged, not as null or an error.
		assertEquals("NoSuchKey", Localisation.get("NoSuchKey"));
		assertEquals("FreeQRCodeForPC - Home", frame().getTitle());

		JMenuBar bar = frame().getJMenuBar();
		assertEquals("File", bar.getMenu(0).getText());
		// The File menu holds three items, the first being New encoding; the About menu holds two.
		assertEquals(3, bar.getMenu(0).getItemCount());
		assertEquals("New encoding", bar.getMenu(0).getItem(0).getText());
		assertEquals("About", bar.getMenu(1).getText());
		assertEquals(2, bar.getMenu(1).getItemCount());
	}

	@Test
	public void encoderAndDecoderOpenFromHomeAndFileMenu() {
		open(Repository.HOME_MENU_VIEW, "buttonEncode", Repository.ENCODER_MENU_VIEW);
		assertEquals("FreeQRCodeForPC - Encoder", frame().getTitle());
		click(Repository.ENCODER_MENU_VIEW, "buttonBack");
		shows(Repository.HOME_MENU_VIEW);
		// Going back unregisters the encoder controller and view, so Ui.object finds neither.
		assertNull(object(Repository.ENCODER_MENU_CONTROLLER));
		assertNull(object(Repository.ENCODER_MENU_VIEW));

		open(Repository.HOME_MENU_VIEW, "buttonDecode", Repository.DECODER_MENU_VIEW);
		assertEquals("FreeQRCodeForPC - Decoder", frame().getTitle());

		// Opening the encoder from the File menu while the decoder shows also drops the decoder's
		// controller.
		open("encodeItem", Repository.ENCODER_MENU_VIEW);
		assertNull(object(Repository.DECODER_MENU_CONTROLLER));
		open("decodeItem", Repository.DECODER_MENU_VIEW);
		click(Repository.DECODER_MENU_VIEW, "buttonBack");
		shows(Repository.HOME_MENU_VIEW);
		assertNull(object(Repository.DECODER_MENU_CONTROLLER));
		// Once home is shown again, the shared model is unregistered as well.
		assertNull(object(Repository.MODEL));
	}

	@Test
	public void packagedInAnArchiveAKeyShowsItself() throws Exception {
		File jar = File.createTempFile("packaged", ".jar");
		jar.deleteOnExit();
		Path classes = Paths.get(Localisation.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		// Copies every regular file under the utils directory of the compiled classes into a
		// temporary archive; both the jar stream and the walk close when the block ends.
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)); Stream<Path> files = Files.walk(classes.resolve("utils"))) {
			for (Iterator<Path> it = files.filter(Files::isRegularFile).iterator(); it.hasNext();) {
				Path file = it.next();
				// Entry names are taken relative to the classes root, so they keep their package
				// path.
				out.putNextEntry(new JarEntry(classes.relativize(file).toString()));
				Files.copy(file, out);
			}
		}
		// A null parent leaves only the bootstrap classes, so Localisation is loaded again from
		// the archive and not from the test classpath; only files under utils were copied, and the
		// key itself is expected back, as for an unknown key.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, null)) {
			assertEquals("AppTitle", loader.loadClass(Localisation.class.getName()).getMethod("get", String.class).invoke(null, "AppTitle"));
		}
	}

	@Test
	public void aboutShowsThePageOfAboutFile() {
		click(Repository.COMMON_MENU_BAR_VIEW, "aboutItem");
		JDialog about = dialog("About");
		// The page is set on the editor pane after the dialog shows, so the search is retried
		// until a pane with a page exists.
		JEditorPane page = await("the about page", () -> find(about, JEditorPane.class, p -> p.getPage() != null));
		assertTrue(page.getPage().toString().endsWith("/localisation/about_en.html"));
		// JEditorPane may load a page asynchronously, so the text is polled until it holds the
		// about wording.
		until("the page loaded", () -> page.getText().contains("encodes a text into a QR code"));
		// Closes the About dialog with its OK button.
		answer("About");
	}
}
