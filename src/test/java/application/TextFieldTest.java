/*
 * Checks the editing help of the encoder's content field: undo and redo from the keyboard, and
 * copy, paste and undo from the right-click menu.
 */
package application;

import static org.junit.Assert.*;

import application.util.Repository;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;

import org.junit.Test;

public class TextFieldTest extends Ui {

	private static JTextArea content() {
		open("encodeItem", Repository.ENCODER_MENU_VIEW);
		return get(object(Repository.ENCODER_MENU_VIEW), "contentField");
	}

	/**
	 * Sends a typed key with Ctrl held; 26 and 25 are the control codes of Ctrl+Z and Ctrl+Y.
	 */
	private static void ctrl(JTextArea field, char key) {
		edt(() -> {
			field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_TYPED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_UNDEFINED, key));
			return null;
		});
	}

	/**
	 * Picks the named item of the field's right-click menu, which must be enabled, then hides the
	 * menu.
	 */
	private static void choose(JTextArea field, String item) {
		JPopupMenu menu = popup(field);
		JMenuItem found = find(menu, JMenuItem.class, i -> i.getText().equals(item));
		assertTrue(item + " enabled", found.isEnabled());
		edt(() -> {
			found.doClick();
			menu.setVisible(false);
			return null;
		});
	}

	@Test
	public void undoAndRedoWithCtrlZAndCtrlY() {
		JTextArea field = content();
		type(Repository.ENCODER_MENU_VIEW, "contentField", "typed");
		ctrl(field, (char) 26);
		assertEquals("", field.getText());
		ctrl(field, (char) 25);
		assertEquals("typed", field.getText());
	}

	@Test
	public void rightClickMenuCopiesAndPastes() {
		JTextArea field = content();
		type(Repository.ENCODER_MENU_VIEW, "contentField", "copy me");
		edt(() -> {
			field.select(0, 4);
			return null;
		});
		// With text selected the menu holds six items.
		assertEquals(6, popup(field).getComponentCount());
		choose(field, "Copy");
		edt(() -> {
			field.setCaretPosition(field.getText().length());
			return null;
		});
		choose(field, "Paste");
		// The copied "copy" is pasted at the end, and a single Undo removes only the paste.
		assertEquals("copy mecopy", field.getText());
		choose(field, "Undo");
		assertEquals("copy me", field.getText());
	}
}
