/*
 * Builds the decoder's input panel, where the user picks an image from a local file, a URL or the
 * clipboard, and then goes back or starts decoding. Each button, radio and key event is passed to
 * the controller named by the constructor string, along with the name of the controller method to
 * call. That controller calls back into setToLocal, setToRemote, setToClipboard, setLocalPath and
 * chooseLocalFile to switch the source. Every switch ends in reloadEncodeButton, which enables
 * Decode only when the active source has text.
 */
package application.view.decoder;

import application.controller.common.CopyPasteController;
import application.controller.common.DragAndDropController;
import application.util.Images;
import application.util.Repository;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

import utils.localisation.Localisation;
import utils.mvc.MVCController;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;
import utils.mvc.listeners.MVCActionListener;
import utils.mvc.listeners.MVCKeyListener;
import utils.mvc.listeners.MVCMouseListenerAdapter;

public class MenuPanelView extends JPanel implements MVCView {

	/**
	 * Panel components are built once in the constructor, and every method below reads them.
	 */
	private static final long serialVersionUID = 1L;

	private CopyPasteController cpm;

	private JRadioButton radioLocalFile, radioUrlFile, radioClipboardFile;
	private JTextField textFieldLocalFile;
	private JTextField textFieldUrlFile;
	private JLabel labelClipboardFile;
	private JLabel tipLabel;
	private JButton buttonBrowse, buttonBack, buttonDecode;

	/**
	 * The controller is stored by name, not by reference; the MVC listener classes resolve it from
	 * this string.
	 */
	private String controller;

	
	/**
	 * Constructeur panel du menu de l'interface de decoding
	 * 
	 * @param controller
	 */
	public MenuPanelView(String controller) {
		this.controller = controller;
		// The order matters: layout and listeners both read the fields created here, so a
		// different order would fail with a NullPointerException.
		this.initComonents();
		this.initLayout();
		this.addListeners();
	}

	private void initComonents() {

		// Radio bouton
		this.radioLocalFile = new JRadioButton(Localisation.get("LocalFile"));
		this.radioUrlFile = new JRadioButton(Localisation.get("RemoteFile"));
		this.radioClipboardFile = new JRadioButton(Localisation.get("ClipboardFile"));
		// The ButtonGroup keeps at most one of the three source radios selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(this.radioLocalFile);
		group.add(this.radioUrlFile);
		group.add(this.radioClipboardFile);

		// Textfields
		this.textFieldLocalFile = new JTextField();
		this.textFieldUrlFile = new JTextField();
		this.labelClipboardFile = new JLabel(Localisation.get("ClipboardHint"));
		
		//Tip Label
		this.tipLabel = new JLabel(Localisation.get("DaDHint"));
		this.tipLabel.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/help-hint.png")));

		// boutons
		this.buttonBrowse = new JButton(Localisation.get("Browse"));
		this.buttonBrowse.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/open.png")));
		this.buttonBack = new JButton(Localisation.get("BackToMenu"));
		this.buttonBack.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/go-home-3.png")));
		this.buttonDecode = new JButton(Localisation.get("Decode"));
		this.buttonDecode.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/go-next-3.png")));

		// Copy and paste is enabled only on the two path fields, not on the clipboard label.
		this.cpm = new CopyPasteController(this);
		this.cpm.addCopyPasteComponent(this.textFieldLocalFile);
		this.cpm.addCopyPasteComponent(this.textFieldUrlFile);
	}

	private void initLayout() {
		JPanel p = new JPanel();
		GroupLayout l = new GroupLayout(p);
		l.setAutoCreateGaps(true);
		l.setAutoCreateContainerGaps(true);
		p.setLayout(l);

		l.setHorizontalGroup(
				l.createSequentialGroup()
					.addGroup(
							l.createParallelGroup()
								.addComponent(this.radioLocalFile)
								.addComponent(this.radioUrlFile)
								.addComponent(this.radioClipboardFile)
							)
					.addGroup(
							l.createParallelGroup()
								.addComponent(this.textFieldLocalFile)
								.addComponent(this.textFieldUrlFile)
								.addComponent(this.labelClipboardFile)
							)
					.addGroup(
							l.createParallelGroup()
								.addComponent(this.buttonBrowse)
							)
					);

		l.setVerticalGroup(
				l.createSequentialGroup()
					.addGroup(
							l.createParallelGroup()
								.addComponent(this.radioLocalFile, 25, 25, 25)
								.addComponent(this.textFieldLocalFile)
								.addComponent(this.buttonBrowse)
							)
					.addGroup(
							l.createParallelGroup()
								.addComponent(this.radioUrlFile, 25, 25, 25)
								.addComponent(this.textFieldUrlFile)
							)
					.addGroup(
							l.createParallelGroup()
								.addComponent(this.radioClipboardFile, 25, 25, 25)
								.addComponent(this.labelClipboardFile, 25, 25, 25)
							)
					);

		JPanel footer = new JPanel(new BorderLayout());
		footer.add(this.buttonBack, BorderLayout.WEST);
		footer.add(this.buttonDecode, BorderLayout.EAST);
		// The line border is painted in the panel's own background colour, so it shows only as a
		// 10-pixel margin around Back and Decode.
		footer.setBorder(BorderFactory.createLineBorder(this.getBackground(), 10));
		
		JPanel tipPanel = new JPanel(new FlowLayout());
		tipPanel.add(this.tipLabel);

		JPanel borderPanel = new JPanel(new BorderLayout());
		borderPanel.add(p, BorderLayout.NORTH);
		borderPanel.add(tipPanel, BorderLayout.CENTER);

		this.setLayout(new BorderLayout());
		this.add(borderPanel, BorderLayout.CENTER);
		this.add(footer, BorderLayout.SOUTH);
	}

	private void addListeners() {
		// Each listener is built from a controller name and a method name; if one cannot be built,
		// the stack trace is printed and the remaining listeners are not added.
		try {
			this.radioLocalFile.addActionListener(new MVCActionListener(this.controller, "onSelectLocal"));
			this.radioUrlFile.addActionListener(new MVCActionListener(this.controller, "onSelectRemote"));
			this.radioClipboardFile.addActionListener(new MVCActionListener(this.controller, "onSelectClipboard"));
			// Clicking the clipboard hint label calls the same controller method as its radio, so
			// the label acts as a larger click target.
			this.labelClipboardFile.addMouseListener(new MVCMouseListenerAdapter(this.controller, "onSelectClipboard"));

			this.buttonBrowse.addActionListener(new MVCActionListener(this.controller, "onBrowse"));
			this.buttonBack.addActionListener(new MVCActionListener(this.controller, "onBackToMenu"));
			this.buttonDecode.addActionListener(new MVCActionListener(this.controller, "onDecode"));
			
			// Both path fields report each key event as onPathChanged, so the controller can
			// refresh the Decode button while the user types.
			this.textFieldLocalFile.addKeyListener(new MVCKeyListener(this.controller, "onPathChanged"));
			this.textFieldUrlFile.addKeyListener(new MVCKeyListener(this.controller, "onPathChanged"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * If the local radio is not selected, whether the URL or clipboard is selected or none is, the
	 * URL field's text is returned.
	 */
	public String getPath() {
		if (this.isLocal()) {
			return this.textFieldLocalFile.getText();
		} else {
			return this.textFieldUrlFile.getText();
		}
	}

	public boolean isLocal() {
		return this.radioLocalFile.isSelected();
	}
	
	public boolean isClipboard () {
		return this.radioClipboardFile.isSelected();
	}

	public void addDragAndDropController(MVCController dadc) {
		// Only a DragAndDropController can become the transfer handler; any other controller is
		// reported on stderr and the panel is left as it was.
		if (dadc instanceof DragAndDropController)
			this.setTransferHandler((DragAndDropController) dadc);
		else
			System.err.println("Error, the controller is not an instance of DragAndDropController");
	}

	public void setLocalPath(String file) {
		// A rejected name leaves both the text field and the selected source unchanged and only
		// shows the error dialog.
		if (Images.isImageFormatAccepted(file)) {
			this.textFieldLocalFile.setText(file);
			this.setToLocal();
		} else {
			this.wrongFormatErrorMessage(file);
		}
	}

	public void setRemotePath(String file) {
		if (Images.isImageFormatAccepted(file)) {
			this.textFieldUrlFile.setText(file);
			this.setToRemote();
		} else {
			this.wrongFormatErrorMessage(file);
		}
	}
	
	private void wrongFormatErrorMessage(String file) {
		// For example, a 200-character path is shown as its first 150 characters plus "...", which
		// is 153 characters.
		if (file.length() > 150) // Tronque les chemins trop longs pour le message
			file = file.substring(0, 150) + "...";
		
		JOptionPane.showMessageDialog(this, 
				Localisation.get("CannotAdd") + file + "\n" + Localisation.get("WrongFormat") + Images.getImageAccepeted(), 
				Localisation.get("Error"), 
				JOptionPane.ERROR_MESSAGE);
	}

	public void setToLocal() {
		this.radioLocalFile.setSelected(true);
		this.textFieldLocalFile.setEnabled(true);
		this.buttonBrowse.setEnabled(true);
		this.textFieldUrlFile.setEnabled(false);
		// The Decode button is recomputed after the switch, because its state depends on which
		// radio is now selected.
		this.reloadEncodeButton();
	}

	public void setToRemote() {
		this.radioUrlFile.setSelected(true);
		this.textFieldUrlFile.setEnabled(true);
		this.textFieldLocalFile.setEnabled(false);
		this.buttonBrowse.setEnabled(false);
		this.reloadEncodeButton();
	}
	
	public void setToClipboard() {
		this.radioClipboardFile.setSelected(true);
		this.radioUrlFile.setSelected(false);
		this.textFieldUrlFile.setEnabled(false);
		// Neither text field applies in clipboard mode, so both are disabled along with Browse.
		this.textFieldLocalFile.setEnabled(false);
		this.buttonBrowse.setEnabled(false);
		this.reloadEncodeButton();
	}
	
	public void setToDevices() {
		this.radioClipboardFile.setSelected(false);
		this.radioUrlFile.setSelected(false);
		this.textFieldUrlFile.setEnabled(false);
		this.textFieldLocalFile.setEnabled(false);
		this.buttonBrowse.setEnabled(false);
		this.reloadEncodeButton();
	}

	class ImageFileFilter extends FileFilter {
		@Override
		public boolean accept(File f) {
			// Directories are accepted so the chooser can still navigate into folders; ordinary
			// files pass only if their name has an accepted image format.
			if (f.isDirectory())
				return true;

			return Images.isImageFormatAccepted(f.getName());
		}

		@Override
		public String getDescription() {
			return Localisation.get("ImageFiles") + " " + Images.getImageAccepeted();
		}

	}

	public void chooseLocalFile() {
		JFileChooser chooser = new JFileChooser();
		// Without this call, the chooser would also offer an "All files" filter that bypasses
		// ImageFileFilter.
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setFileFilter(new ImageFileFilter());
		chooser.showOpenDialog(this);

		// The dialog's return value is not checked; a non-null selected file alone switches the
		// panel to local mode.
		if (chooser.getSelectedFile() != null) {
			this.setToLocal();
			this.textFieldLocalFile.setText(chooser.getSelectedFile().getAbsolutePath());
		}
		// setToLocal ran before the new text was set, so its own recompute saw the old path; this
		// call recomputes the button with the chosen path.
		this.reloadEncodeButton();
	}
	
	public void reloadEncodeButton() {
		// The button stays enabled when neither local nor URL is selected, so clipboard mode needs
		// no text.
		boolean enable = true;
		
		if (this.radioLocalFile.isSelected())
			enable = !this.textFieldLocalFile.getText().trim().equals("");
		else if (this.radioUrlFile.isSelected())
			enable = !this.textFieldUrlFile.getText().trim().equals("");
		
		this.buttonDecode.setEnabled(enable);
	}

	@Override
	public String getComponentName() {
		// This name identifies the panel to the MVC framework.
		return Repository.DECODER_MENU_VIEW;
	}

}
