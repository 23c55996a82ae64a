/*
 * Base result screen for a QR code: the image on the left, the decoded or encoded text in an HTML
 * pane on the right, and save, print and navigation buttons. The constructor runs component
 * creation, layout and listener wiring in that order. Each button forwards to a named method of
 * the controller registered under the given name. setContent escapes the plain text, turns URLs
 * into links and wraps it in an HTML page. getFileToSave asks the user for a file in one of the
 * given formats.
 */
package application.view.common;

import application.controller.common.CopyPasteController;
import application.util.PrintUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import utils.localisation.Localisation;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;
import utils.mvc.listeners.MVCActionListener;
import utils.mvc.listeners.MVCHyperlinkListener;

public abstract class AbstractResultPanelView extends JPanel implements MVCView {

	protected static final long serialVersionUID = 1L;

	/**
	 * Gives the content pane copy and paste support.
	 */
	protected CopyPasteController cpm;

	protected ImageQRPanelView image;
	protected JLabel content;
	protected JScrollPane scroll;
	protected JEditorPane message;
	protected JButton saveImage, saveContent;
	protected JButton printImage, printContent;
	protected JButton backToPreviousMenu;
	protected JButton backToMenu;

	/**
	 * Register name of the controller whose methods receive the button and hyperlink events.
	 */
	protected String controller;

	public AbstractResultPanelView(String controller) {
		this.controller = controller;

		// Layout and listeners use the fields created here, so an override must keep this order.
		initComonents();
		initLayout();
		addListeners();
	}

	protected void initComonents() {
		image = new ImageQRPanelView();
		image.setBorder(BorderFactory.createEtchedBorder());

		content = new JLabel(Localisation.get("Content"));
		content.setHorizontalAlignment(SwingConstants.CENTER);

		// HTML content type so setContent's markup renders and links raise hyperlink events.
		message = new JEditorPane("text/html", "");
		message.setEditable(false);

		scroll = new JScrollPane(message);
		scroll.setPreferredSize(new Dimension(300, 125));

		saveImage = new JButton(Localisation.get("SaveImage"));
		saveImage.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/image.png")));

		saveContent = new JButton(Localisation.get("SaveContent"));
		saveContent.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/text-plain.png")));

		printImage = new JButton(Localisation.get("PrintImage"));
		printImage.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/preferences-desktop-printer-2.png")));

		printContent = new JButton(Localisation.get("PrintContent"));
		printContent.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/preferences-desktop-printer-2.png")));

		backToMenu = new JButton(Localisation.get("BackToMenu"));
		backToMenu.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/go-home-3.png")));

		backToPreviousMenu = new JButton(Localisation.get("Back"));
		backToPreviousMenu.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/go-previous-3.png")));

		cpm = new CopyPasteController(this, false);
		cpm.addCopyPasteComponent(message);
	}

	protected void initLayout() {
		// Two by two grid with the save buttons on the upper row and the print buttons below.
		JPanel actionsPanel = new JPanel(new GridLayout(2, 2, 5, 5));
		actionsPanel.add(saveImage);
		actionsPanel.add(saveContent);
		actionsPanel.add(printImage);
		actionsPanel.add(printContent);

		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.add(content, BorderLayout.NORTH);
		rightPanel.add(scroll, BorderLayout.CENTER);
		rightPanel.add(actionsPanel, BorderLayout.SOUTH);
		// A border in the background colour acts as five pixels of padding.
		rightPanel.setBorder(BorderFactory.createLineBorder(getBackground(), 5));

		JPanel rightPanelMaxWidth = new JPanel(new BorderLayout());
		rightPanelMaxWidth.add(rightPanel, BorderLayout.CENTER);
		rightPanelMaxWidth.setBorder(BorderFactory.createEtchedBorder());

		JPanel navigationPanel = new JPanel(new GridLayout(1, 2, 5, 5));
		navigationPanel.add(backToMenu);
		navigationPanel.add(backToPreviousMenu);

		JPanel footer = new JPanel(new BorderLayout());
		footer.add(navigationPanel, BorderLayout.WEST);
		footer.setBorder(BorderFactory.createLineBorder(getBackground(), 5));

		JPanel internal = new JPanel(new BorderLayout(5, 5));
		internal.add(image, BorderLayout.CENTER);
		// EAST keeps the text column at its preferred width, about 300 px from the scroll pane,
		// and the image takes the rest.
		internal.add(rightPanelMaxWidth, BorderLayout.EAST);

		setLayout(new BorderLayout());
		add(internal, BorderLayout.CENTER);
		add(footer, BorderLayout.SOUTH);
		setBorder(BorderFactory.createLineBorder(getBackground(), 5));
	}

	protected void addListeners() {
		// All listeners share one try block, so a failure leaves the later buttons unwired.
		try {
			saveImage.addActionListener(new MVCActionListener(controller, "onSaveImage"));
			saveContent.addActionListener(new MVCActionListener(controller, "onSaveContent"));
			printImage.addActionListener(new MVCActionListener(controller, "onPrintImage"));
			printContent.addActionListener(new MVCActionListener(controller, "onPrintContent"));
			backToPreviousMenu.addActionListener(new MVCActionListener(controller, "onBackToPreviousMenu"));
			backToMenu.addActionListener(new MVCActionListener(controller, "onBackToCommonMenu"));
			message.addHyperlinkListener(new MVCHyperlinkListener(controller, "onHyperlink"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setImage(BufferedImage image) {
		this.image.setImage(image);
		this.image.validate();
	}

	public void setContent(String message) {
		// The ampersand is escaped first so the entities added after it are not escaped again. For
		// example, "a<b & c" becomes "a&lt;b &amp; c". Newlines become <br> before link detection.
		String content = "<!DOCTYPE HTML>" + "<html>" + "	<head>" + "		<meta charset=\"utf-8\" />" + "		<title>" + Localisation.get("HtmlTitle") + "</title>" + "	</head>" + "	<body>" + "		" + detectAndConvertURLs(message.replaceAll("&", "&amp;").replaceAll("\"", "&quot;").replaceAll("\\<", "&lt;").replaceAll("\n", "<br>")) + "	</body>" + "</html>";
		this.message.setText(content);
	}

	public String getContent() {
		return this.message.getText();
	}

	public void printImage() {
		new PrintUtilities(this.image.getContent()).print();
	}

	public void printContent() {
		new PrintUtilities(this.message).print();
	}

	protected String detectAndConvertURLs(String text) {
		// <br> is turned back into newlines so tokens split at line breaks too. The set removes
		// duplicates while keeping order, because each replaceAll below already rewrites every
		// occurrence.
		String[] parts = text.replaceAll("\\<br\\>", "\n").split("\\s");
		String rtn = text;

		for (String item : new LinkedHashSet<String>(Arrays.asList(parts))) {
			try {
				Pattern p = Pattern.compile("((mailto\\:|(news|(ht|f)tp(s?))\\://){1}\\S+)");
				Matcher m = p.matcher(item);

				// The group spans the whole pattern, so a match leaves the token unchanged.
				// Whether the token becomes a link depends only on the URL constructor below.
				if (m.matches()) {
					item = m.group(1);
				}

				// See if it can construct a URL.
				new URL(item);

				rtn = rtn.replaceAll("(?<=^|\\s|<br>)" + Pattern.quote(item) + "(?=\\s|<br>|$)", Matcher.quoteReplacement("<a rel=\"nofollow\" href=\"" + item + "\">" + item + "</a> "));
			} catch (MalformedURLException e) {
			}
		}

		return rtn;
	}

	public File getFileToSave(String[] formats) {
		JFileChooser chooser = new JFileChooser();

		// Only the given formats are offered. Each filter's description is its bare extension.
		chooser.setAcceptAllFileFilterUsed(false);
		for (String format : formats) {
			chooser.addChoosableFileFilter(new ImageFileFilter(format));
		}

		chooser.showSaveDialog(this);

		// The chosen filter's extension is appended when the name lacks it, so "qr" with the "png"
		// filter becomes "qr.png". When no file is selected, null is returned.
		String format = chooser.getFileFilter().getDescription();
		File file = chooser.getSelectedFile();

		if (file != null && !file.getName().endsWith(format)) {
			file = new File(file.getAbsolutePath() + "." + format);
		}

		return file;
	}

	/**
	 * Directories are always accepted so the user can browse into them. Files are matched by their
	 * ".extension" suffix.
	 */
	class ImageFileFilter extends FileFilter {

		private String extension;

		public ImageFileFilter(String extension) {
			this.extension = extension;
		}

		@Override
		public boolean accept(File f) {
			if (f.isDirectory()) {
				return true;
			}
			return f.getName().endsWith("." + extension);
		}

		@Override
		public String getDescription() {
			return extension;
		}
	};
}
