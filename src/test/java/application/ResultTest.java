/*
 * Checks the result screen shown after an encoding: saving the image and the content in a chosen
 * format, the links made in the HTML content, print errors, the two back buttons and what each
 * unregisters, the full-size image toggle and the result text's menu. Every test first encodes a
 * text through Ui.encode, which opens a new encoder screen each time.
 */
package application;

import static org.junit.Assert.*;
import static org.junit.Assume.assumeFalse;

import application.util.Repository;

import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import org.junit.Test;

import utils.mvc.MVCReflexion;

public class ResultTest extends Ui {

	private static final String VIEW = Repository.ENCODER_RESULT_VIEW;

	/**
	 * Picks a file named saved with no extension; the program adds the format's extension, so the
	 * written file is that name plus a dot and the format.
	 */
	private static File saved(String button, String format) throws Exception {
		File file = new File(Files.createTempDirectory("result").toFile(), "saved");
		click(VIEW, button);
		choose(format, file);
		// The Success message differs between image and content.
		assertEquals(button.equals("saveImage") ? "The image has been saved." : "The content has been saved.", answer("Success"));
		File written = new File(file.getPath() + "." + format);
		written.deleteOnExit();
		return written;
	}

	@Test
	public void saveImageInTheChosenFormat() throws Exception {
		encode("saved image");
		BufferedImage image = ImageIO.read(saved("saveImage", "bmp"));
		// The saved bitmap keeps the default 200 pixel size and still decodes to the text.
		assertEquals(200, image.getWidth());
		assertEquals("saved image", read(image));
	}

	@Test
	public void saveContentAsTextOrPage() throws Exception {
		String text = "see http://example.com/page ftp://example.org/two\nhttp://example.com/page";
		encode(text);
		assertEquals(text, new String(Files.readAllBytes(saved("saveContent", "txt").toPath())));
		String page = new String(Files.readAllBytes(saved("saveContent", "html").toPath()));
		assertTrue(page.contains("<html>"));
		// Three anchors: the repeated http link is linked at both places and the ftp link once,
		// each with rel nofollow and showing its own address.
		assertEquals(3, page.split("<a ", -1).length - 1);
		assertEquals(2, page.split("<a rel=\"nofollow\" href=\"http://example.com/page\">http://example.com/page</a>", -1).length - 1);
		assertEquals(1, page.split("<a rel=\"nofollow\" href=\"ftp://example.org/two\">ftp://example.org/two</a>", -1).length - 1);
	}

	@Test
	public void contentThatCannotBeWrittenIsNotSaved() throws Exception {
		// Over the writer's buffer once escaped: the full device fails on write, not on close
		encode(String.join("", Collections.nCopies(2500, "<")));
		// Writes to /dev/full fail for lack of space, and the symbolic link sends the save there.
		File full = Files.createSymbolicLink(Files.createTempDirectory("result").resolve("full.html"), Paths.get("/dev/full")).toFile();
		full.deleteOnExit();
		click(VIEW, "saveContent");
		choose("html", full);
		assertEquals("The content could not be saved.", answer("Error"));
	}

	@Test
	public void linkWithADollarSignIsMade() {
		encode("pay http://example.com/a$b");
		// The dollar sign stays in the href as typed.
		assertTrue(MVCReflexion.<String> call(VIEW, "getContent", new Class[] {}, new Object[] {}).contains("href=\"http://example.com/a$b\""));
	}

	@Test
	public void printWithoutADesktopPrintActionShowsItsError() {
		// Runs only where desktop printing is not supported, so both print buttons must fail.
		assumeFalse(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT));
		encode("print");
		click(VIEW, "printImage");
		assertEquals("The image could not be printed.", answer("Error"));
		click(VIEW, "printContent");
		assertEquals("The content could not be printed.", answer("Error"));
	}

	@Test
	public void backKeepsTheInputAndBackToMenuUnregisters() {
		encode("keep me");
		// Back to the previous menu keeps the typed text and unregisters only the result screen.
		click(VIEW, "backToPreviousMenu");
		shows(Repository.ENCODER_MENU_VIEW);
		assertEquals("keep me", MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "getContent", new Class[] {}, new Object[] {}));
		assertNull(object(Repository.ENCODER_RESULT_CONTROLLER));
		assertNull(object(VIEW));

		encode("home");
		// Back to the menu unregisters both screens, both controllers and the model.
		click(VIEW, "backToMenu");
		shows(Repository.HOME_MENU_VIEW);
		for (String name : new String[] { Repository.ENCODER_RESULT_CONTROLLER, VIEW, Repository.ENCODER_MENU_CONTROLLER, Repository.ENCODER_MENU_VIEW, Repository.MODEL }) {
			// The name is the failure message, telling which object stayed registered.
			assertNull(name, object(name));
		}
	}

	@Test
	public void imageClickTogglesFullSize() {
		encode("toggle");
		// The image component holds a fitted view and a scroll pane, and a click swaps which of
		// the two is its child.
		JComponent image = get(object(VIEW), "image");
		JComponent fitted = get(image, "content");
		mouse(fitted, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
		JScrollPane full = get(image, "pane");
		until("full size", () -> full.getParent() == image && fitted.getParent() == null);
		mouse(full, MouseEvent.MOUSE_CLICKED, MouseEvent.BUTTON1);
		until("fitted", () -> fitted.getParent() == image && full.getParent() == null);
	}

	@Test
	public void resultTextOffersCopyOnly() {
		encode("copy only");
		// The result text's right-click menu holds a single Copy item.
		JPopupMenu menu = popup((JEditorPane) get(object(VIEW), "message"));
		assertEquals(1, menu.getComponentCount());
		assertEquals("Copy", ((javax.swing.JMenuItem) menu.getComponent(0)).getText());
	}
}
