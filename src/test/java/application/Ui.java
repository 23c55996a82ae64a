/*
 * Starts the program once per JVM through its main, then lets tests reach its screens by the names
 * they are registered under in MVCObjectRegister, and their private fields by reflection. Actions
 * that may open a modal dialog, such as clicks and drops, are queued with invokeLater and not
 * waited for; reads and field changes run through edt, which waits. Between the two, until and
 * await poll a condition every 20 ms for up to 20 seconds, so a test waits on what it expects to
 * see next.
 */
package application;

import application.util.Repository;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.BeforeClass;

import utils.mvc.MVCObjectRegister;
import utils.mvc.MVCReflexion;
import utils.mvc.exceptions.MVCObjectNotFouldException;
import utils.mvc.listeners.MVCKeyListener;

/**
 * Drives the program started by its main as a user would: buttons clicked, fields typed,
 * modal dialogs found among the open windows and answered. The tests extend it.
 */
public class Ui {

	/**
	 * Shared by every test class in the JVM, so main runs only once however many classes start.
	 */
	private static boolean started;

	@BeforeClass
	public static void startProgram() {
		start();
	}

	/**
	 * Runs after each test so that a dialog left open cannot block the next test.
	 */
	@After
	public void close() {
		closeDialogs();
	}

	public static void start() {
		if (!started) {
			FreeQRCodeForPC.main(new String[0]);
			started = true;
		}
		// Waits even when the program was already started, until the main window is showing.
		until("the main window", () -> frame().isShowing());
	}

	public static JFrame frame() {
		return (JFrame) object(Repository.COMMON_MAIN_FRAME_VIEW);
	}

	/** The registered MVC object, or null */
	public static Object object(String name) {
		try {
			return MVCObjectRegister.getInstance().getMVCObject(name);
		} catch (MVCObjectNotFouldException e) {
			// An unregistered name gives null instead of the exception.
			return null;
		}
	}

	/** The panel the main window shows */
	public static Object panel() {
		// Reads the frame's private previousPanel field.
		return get(frame(), "previousPanel");
	}

	public static void shows(String view) {
		// Compares by identity with the registered view.
		until(view + " shown", () -> panel() != null && panel() == object(view));
		settle();
	}

	/** Lets the event thread end what it is doing */
	public static void settle() {
		// invokeAndWait with an empty call returns only after the events queued before it have
		// run.
		edt(() -> null);
	}

	/** Clicks a File menu item and waits for the new screen */
	public static void open(String item, String view) {
		open(Repository.COMMON_MENU_BAR_VIEW, item, view);
	}

	/** Clicks a button that opens a new screen, and waits for it */
	public static void open(String owner, String button, String view) {
		// The view registered before the click is remembered, so a screen of the same name counts
		// as opened only once a new instance has replaced it.
		Object old = object(view);
		click(owner, button);
		until(view + " opened", () -> panel() != old && panel() == object(view));
		settle();
	}

	/** Encodes a text from a new encoder screen; returns the result image */
	public static BufferedImage encode(String text) {
		open("encodeItem", Repository.ENCODER_MENU_VIEW);
		type(Repository.ENCODER_MENU_VIEW, "contentField", text);
		until("Encode enabled", () -> ((AbstractButton) get(object(Repository.ENCODER_MENU_VIEW), "buttonEncode")).isEnabled());
		return encodeShown();
	}

	/** Clicks Encode and waits for the result screen; returns its image */
	public static BufferedImage encodeShown() {
		click(Repository.ENCODER_MENU_VIEW, "buttonEncode");
		shows(Repository.ENCODER_RESULT_VIEW);
		// The image is taken from the shared model, not from the screen.
		return MVCReflexion.call(Repository.MODEL, "getImage", new Class[] {}, new Object[] {});
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) {
		// Walks up from the object's class so private fields declared in a superclass are found
		// too; a class without the field passes on to its superclass, and the name is refused only
		// when none has it.
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				// Unchecked cast: the caller's target type decides, and a wrong one fails at the
				// caller.
				return (T) field.get(owner);
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException(name);
	}

	public static void click(String view, String button) {
		click((AbstractButton) get(object(view), button));
	}

	public static void click(AbstractButton button) {
		// Queued rather than waited for, since a button that opens a modal dialog would block the
		// caller until it closes; callers wait on the outcome with until, shows or dialog.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** Types a text in a field: the text, then the key event the field listens to */
	public static void type(String view, String field, String text) {
		JTextComponent component = get(object(view), field);
		edt(() -> {
			component.setText(text);
			// setText alone raises no key event, so the event the screen listens to is fired by
			// hand.
			MVCKeyListener.fireKeyEvent(component);
			return null;
		});
	}

	public static void mouse(JComponent component, int id, int button) {
		edt(() -> {
			// Clicked at (5, 5) with a click count of one; only the right button marks the event
			// as a popup trigger.
			component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, 5, 5, 1, button == MouseEvent.BUTTON3, button));
			return null;
		});
	}

	/** Right-clicks a text field and returns the menu shown */
	public static JPopupMenu popup(JComponent field) {
		// The menu opens on the release of the right button.
		mouse(field, MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
		return await("the right-click menu", () -> inWindows(JPopupMenu.class, JPopupMenu::isShowing));
	}

	public static <T> T edt(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<T>();
		try {
			// Runs the call on the event thread and waits; any exception, from the call or the
			// wait, comes back as IllegalStateException. It cannot be used from the event thread
			// itself, where invokeAndWait refuses to run.
			SwingUtilities.invokeAndWait(() -> {
				try {
					result.set(call.call());
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return result.get();
	}

	public static void until(String what, Supplier<Boolean> ok) {
		// false maps to null so that await keeps polling.
		await(what, () -> ok.get() ? Boolean.TRUE : null);
	}

	public static <T> T await(String what, Supplier<T> found) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			try {
				// A RuntimeException counts as not there yet: for instance get on a screen not yet
				// registered fails on its null owner and is retried.
				T t = found.get();
				if (t != null) {
					return t;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			// After 20 seconds the wait fails the test with the description given.
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("waited in vain for " + what);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static JDialog dialog(String title) {
		return await("the dialog " + title, () -> {
			for (Window w : Window.getWindows()) {
				// Matches only a showing JDialog with exactly this title.
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			return null;
		});
	}

	/** Reads the message of an open message box, and closes it with OK */
	public static String answer(String title) {
		JDialog dialog = dialog(title);
		// The message is taken from the first option pane found in the dialog; String.valueOf
		// turns a null message into the text null.
		String message = String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage());
		press(dialog, UIManager.getString("OptionPane.okButtonText"));
		// Waits for the dialog to close so the next step sees the screen behind it.
		until("the dialog closed", () -> !dialog.isShowing());
		return message;
	}

	public static void press(Container container, String text) {
		// Takes the first button, depth first, whose text matches exactly.
		click(find(container, AbstractButton.class, b -> text.equals(b.getText())));
	}

	public static JFileChooser chooser() {
		return await("a file chooser", () -> inWindows(JFileChooser.class, c -> c.isShowing()));
	}

	/** Chooses a file (and the filter of that description) in an open file chooser */
	public static void choose(String filter, File file) {
		JFileChooser chooser = chooser();
		edt(() -> {
			// Selects the filter whose description matches; if none does, the current filter
			// stays.
			for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters()) {
				if (f.getDescription().equals(filter)) {
					chooser.setFileFilter(f);
				}
			}
			chooser.setSelectedFile(file);
			// approveSelection closes the chooser as if its approve button had been pressed.
			chooser.approveSelection();
			return null;
		});
	}

	public static <T extends Component> T inWindows(Class<T> type, Predicate<T> test) {
		// Searches every window the application has, showing or not; the test decides which one
		// matches.
		for (Window w : Window.getWindows()) {
			T found = find(w, type, test);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public static <T extends Component> T find(Container container, Class<T> type, Predicate<T> test) {
		for (Component child : container.getComponents()) {
			// Depth first, a parent before its children, so the first match in that order is
			// returned.
			if (type.isInstance(child) && test.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Closes what a failed test left open */
	public static void closeDialogs() {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				// Disposes every showing dialog, modal or not; the main frame is not a Dialog and
				// stays open.
				if (w instanceof Dialog && w.isShowing()) {
					w.dispose();
				}
			}
			return null;
		});
	}

	/** Drops data on a screen, through the transfer handler it was given */
	public static void drop(String view, DataFlavor flavor, Object data) {
		JComponent target = (JComponent) object(view);
		// Goes straight to the screen's transfer handler with no drag gesture, and is queued since
		// an import may open an Error box.
		SwingUtilities.invokeLater(() -> target.getTransferHandler().importData(target, transferable(flavor, data)));
	}

	public static Transferable transferable(DataFlavor flavor, Object data) {
		return new Transferable() {
			@Override
			public DataFlavor[] getTransferDataFlavors() {
				// Offers a single flavor, and refuses any other with UnsupportedFlavorException.
				return new DataFlavor[] { flavor };
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor f) {
				return flavor.equals(f);
			}

			@Override
			public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(f)) {
					throw new UnsupportedFlavorException(f);
				}
				return data;
			}
		};
	}

	public static BufferedImage qr(String text) throws Exception {
		// A 200 by 200 black and white QR code made with ZXing, apart from the program's own
		// encoder.
		return MatrixToImageWriter.toBufferedImage(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200));
	}

	public static String read(BufferedImage image) throws Exception {
		// Decodes with ZXing; an image with no readable code throws.
		return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
	}
}
