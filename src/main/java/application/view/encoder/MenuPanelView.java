/*
 * Builds the encoder's input screen: a text area for the content, four mutually exclusive size
 * options with a pixel field for the custom size, two color selector buttons, and back and encode
 * buttons. The constructor creates the widgets, arranges them in nested panels, then wires the
 * listeners. Each listener is an MVCActionListener or MVCKeyListener built from the controller
 * name and a handler method name such as onEncode. The public setters let the controller drive the
 * widgets: the radio setters click their button, and the text setters call
 * MVCKeyListener.fireKeyEvent on the field after changing its text.
 */
package application.view.encoder;

import application.controller.common.CopyPasteController;
import application.controller.common.DragAndDropController;
import application.util.Repository;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import utils.localisation.Localisation;
import utils.mvc.MVCController;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;
import utils.mvc.listeners.MVCActionListener;
import utils.mvc.listeners.MVCKeyListener;

public class MenuPanelView extends JPanel implements MVCView {
	private static final long serialVersionUID = 1L;
	/**
	 * Copy and paste helper created for this panel; only the content text area is registered with
	 * it.
	 */
	private CopyPasteController cpm;

	private JScrollPane scroll;
	private JLabel contentLabel;
	private JLabel sizeLabel;
	private JLabel customLabel;
	private JLabel backgroundLabel;
	private JLabel foregroundLabel;
	private JRadioButton smallRadio;
	private JRadioButton mediumRadio;
	private JRadioButton bigRadio;
	private JRadioButton customRadio;
	private JTextField customField;
	private JButton backgroundButton;
	private JButton foregroundButton;
	private JTextArea contentField;
	private JButton buttonBack;
	private JButton buttonEncode;

	/**
	 * The controller is held by name, not by reference, and every listener is built from this
	 * name.
	 */
	private String controller;

	public MenuPanelView(String controller) {
		this.controller = controller;
		// This must run before initLayout and addListeners, because both use the fields it assigns
		// and would otherwise hit null.
		initComonents();
		initLayout();
		addListeners();
	}

	private void initComonents() {
		contentField = new JTextArea();
		scroll = new JScrollPane(contentField);
		contentLabel = new JLabel(Localisation.get("ContentMax"),
				SwingConstants.CENTER);
		sizeLabel = new JLabel(Localisation.get("QRCodeSize"),
				SwingConstants.CENTER);
		customLabel = new JLabel(Localisation.get("px"));
		smallRadio = new JRadioButton(Localisation.get("Small"));
		mediumRadio = new JRadioButton(Localisation.get("Medium"));
		bigRadio = new JRadioButton(Localisation.get("Big"));
		customRadio = new JRadioButton(Localisation.get("Custom"));
		// Grouping makes the four size options mutually exclusive; none is selected until one is
		// clicked or a setTo method runs.
		ButtonGroup group = new ButtonGroup();
		group.add(smallRadio);
		group.add(mediumRadio);
		group.add(bigRadio);
		group.add(customRadio);
		// Four columns wide and right-aligned, next to the label that follows it on the custom
		// row.
		customField = new JTextField(4);
		customField.setHorizontalAlignment(SwingConstants.RIGHT);
		backgroundLabel = new JLabel(Localisation.get("BackgoundColor"));
		foregroundLabel = new JLabel(Localisation.get("ForegoundColor"));
		backgroundButton = MVCViewTools.createColorSelectorButton();
		foregroundButton = MVCViewTools.createColorSelectorButton();
		buttonBack = new JButton(Localisation.get("BackToMenu"));
		buttonBack.setIcon(new ImageIcon(MVCViewTools
				.getResource("imgs/go-home-3.png")));
		buttonEncode = new JButton(Localisation.get("Encode"));
		buttonEncode.setIcon(new ImageIcon(MVCViewTools
				.getResource("imgs/go-next-3.png")));
		cpm = new CopyPasteController(this);
		cpm.addCopyPasteComponent(contentField);
	}

	private void initLayout() {
		// The custom option takes one row: radio button on the left, the field stretched in the
		// center, and the unit label on the right.
		JPanel customPanel = new JPanel(new BorderLayout(5, 5));
		customPanel.add(customRadio, BorderLayout.WEST);
		customPanel.add(customField);
		customPanel.add(customLabel, BorderLayout.EAST);

		// Four equal rows with 5 pixel gaps, one per size option; the last row holds the custom
		// panel.
		JPanel sizeSelectionPanel = new JPanel(new GridLayout(4, 1, 5, 5));
		sizeSelectionPanel.add(smallRadio);
		sizeSelectionPanel.add(mediumRadio);
		sizeSelectionPanel.add(bigRadio);
		sizeSelectionPanel.add(customPanel);

		JPanel sizePanel = new JPanel(new BorderLayout(5, 5));
		// A line border in the panel's own background color adds 5 pixels of padding and shows no
		// visible line; the same trick gives the 10 pixel and 5 pixel margins below.
		sizePanel.setBorder(BorderFactory.createLineBorder(getBackground(), 5));
		sizePanel.add(sizeLabel, BorderLayout.NORTH);
		sizePanel.add(sizeSelectionPanel, BorderLayout.CENTER);

		JPanel northRightPanel = new JPanel(new BorderLayout(5, 5));
		northRightPanel.add(sizePanel, BorderLayout.NORTH);
		northRightPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel backgroundPanel = new JPanel();
		backgroundPanel.add(backgroundLabel);
		backgroundPanel.add(backgroundButton);

		JPanel foregroundPanel = new JPanel();
		foregroundPanel.add(foregroundLabel);
		foregroundPanel.add(foregroundButton);

		JPanel colorSelectionPanel = new JPanel(new GridLayout(2, 1, 5, 5));
		colorSelectionPanel.add(backgroundPanel);
		colorSelectionPanel.add(foregroundPanel);

		JPanel colorPanel = new JPanel(new BorderLayout(5, 5));
		colorPanel.setBorder(BorderFactory.createLineBorder(getBackground(), 10));
		colorPanel.add(colorSelectionPanel, BorderLayout.CENTER);

		JPanel southRigthPanel = new JPanel(new BorderLayout(5, 5));
		southRigthPanel.add(colorPanel, BorderLayout.CENTER);
		southRigthPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
		contentPanel.setBorder(BorderFactory.createLineBorder(getBackground(), 10));
		contentPanel.add(contentLabel, BorderLayout.NORTH);
		contentPanel.add(scroll, BorderLayout.CENTER);

		JPanel leftPanel = new JPanel(new BorderLayout(5, 5));
		leftPanel.add(contentPanel, BorderLayout.CENTER);
		leftPanel.setBorder(BorderFactory.createEtchedBorder());

		JPanel footer = new JPanel(new BorderLayout());
		footer.add(buttonBack, BorderLayout.WEST);
		footer.add(buttonEncode, BorderLayout.EAST);
		footer.setBorder(BorderFactory.createLineBorder(getBackground(), 5));

		// Right column: the size options take the center, and the color selectors are pinned to
		// the bottom.
		JPanel rightPanel = new JPanel(new BorderLayout(5, 5));
		rightPanel.add(northRightPanel, BorderLayout.CENTER);
		rightPanel.add(southRigthPanel, BorderLayout.SOUTH);

		// The content area sits in the center, so it takes any extra space when the window grows,
		// while the right column keeps its preferred width in the east.
		JPanel borderPanel = new JPanel(new BorderLayout(5, 5));
		borderPanel.add(leftPanel, BorderLayout.CENTER);
		borderPanel.add(rightPanel, BorderLayout.EAST);

		setLayout(new BorderLayout());
		add(borderPanel, BorderLayout.CENTER);
		add(footer, BorderLayout.SOUTH);
		setBorder(BorderFactory.createLineBorder(getBackground(), 5));
	}

	private void addListeners() {
		// An exception while building a listener is only printed. Listeners after the failing one
		// stay unattached, and construction still completes.
		try {
			buttonBack.addActionListener(new MVCActionListener(controller,
					"onBackToMenu"));
			buttonEncode.addActionListener(new MVCActionListener(controller,
					"onEncode"));
			smallRadio.addActionListener(new MVCActionListener(controller,
					"onSmallRadio"));
			mediumRadio.addActionListener(new MVCActionListener(controller,
					"onMediumRadio"));
			bigRadio.addActionListener(new MVCActionListener(controller,
					"onBigRadio"));
			customRadio.addActionListener(new MVCActionListener(controller,
					"onCustomRadio"));
			// Key listeners let the controller react to each keystroke in the custom field and the
			// content area, rather than only when Enter is pressed.
			customField.addKeyListener(new MVCKeyListener(controller,
					"onCustomField"));
			backgroundButton.addActionListener(new MVCActionListener(
					controller, "onBackgroundColor"));
			foregroundButton.addActionListener(new MVCActionListener(
					controller, "onForegroundColor"));
			contentField.addKeyListener(new MVCKeyListener(controller,
					"onContentChanged"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * doClick selects the radio button and fires its action listeners, so onSmallRadio runs just
	 * as it does on a user click; the other three setters work the same way.
	 */
	public void setToSmall() {
		smallRadio.doClick();
	}

	public void setToMedium() {
		mediumRadio.doClick();
	}

	public void setToBig() {
		bigRadio.doClick();
	}

	public void setToCustom() {
		customRadio.doClick();
	}

	/**
	 * setEditable keeps the field visible but blocks typing when b is false; a null b throws when
	 * it is unboxed.
	 */
	public void enableCustom(Boolean b) {
		customField.setEditable(b);
	}

	/**
	 * pixels must be non-null, since toString is called on it. The text is set before
	 * fireKeyEvent, so the field already holds the new value by then.
	 */
	public void setCustomValue(Integer pixels) {
		customField.setText(pixels.toString());
		MVCKeyListener.fireKeyEvent(customField);
	}

	/**
	 * Returns the raw text, which may be empty or not a number; any parsing is left to the caller.
	 */
	public String getCustomValue() {
		return customField.getText();
	}

	/**
	 * The text is replaced first and fireKeyEvent is called after it, in the same order as
	 * setCustomValue.
	 */
	public void setContent(String content) {
		contentField.setText(content);
		MVCKeyListener.fireKeyEvent(contentField);
	}

	public String getContent() {
		return contentField.getText();
	}

	/**
	 * The chosen color is shown as the button's foreground. This view keeps no color field of its
	 * own, so the button is the only place the color is held here.
	 */
	public void setBackgroundColor(Color color) {
		backgroundButton.setForeground(color);
		backgroundButton.validate();
	}

	public void setForegroundColor(Color color) {
		foregroundButton.setForeground(color);
		foregroundButton.validate();
	}

	public void setEncodeButtonEnabled(Boolean enable) {
		buttonEncode.setEnabled(enable);
	}

	/**
	 * Any MVCController is accepted, but it is installed as this panel's TransferHandler only if
	 * it is a DragAndDropController. Otherwise a message is printed to stderr and the current
	 * handler is left unchanged.
	 */
	public void addDragAndDropController(MVCController dadc) {
		if (dadc instanceof DragAndDropController) {
			setTransferHandler((DragAndDropController) dadc);
		} else {
			System.err
					.println("Error, the controller is not an instance of DragAndDropController");
		}
	}

	@Override
	public String getComponentName() {
		return Repository.ENCODER_MENU_VIEW;
	}
}
