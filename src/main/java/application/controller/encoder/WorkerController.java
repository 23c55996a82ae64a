package application.controller.encoder;

import application.model.WorkerModel;
import application.util.Repository;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import utils.localisation.Localisation;
import utils.mvc.MVCController;
import utils.mvc.MVCView;

/**
 * Travaillleur (threads) pour la création du code QR
 *
 */
public class WorkerController extends JDialog implements MVCController, WindowListener {

	/**
	 * UID de sérialisation
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Modèle de données
	 */
	private WorkerModel model;

	/**
	 * Travailleur
	 */
	private SwingWorker<WorkerModel, Void> worker;

	/**
	 * Contenu à convertir en QR CODE considéré comme une seule chaine de caractère
	 */
	private String content;

	/**
	 * Taille de l'image du code QR
	 */
	private Integer size;

	/**
	 * Couleur de fond
	 */
	private Color background;

	/**
	 * Couleur de premier plan
	 */
	private Color foreground;

	/**
	 * Barre de progression
	 */
	private JProgressBar progressBar;

	/**
	 * Bouton d'annulation
	 */
	private JButton cancel;

	/**
	 * Constructeur de la classe
	 * 
	 * @param parent
	 *            Vue parente
	 * @param content
	 *            Contenu de l'image (son texte)
	 * @param size
	 *            Taille de l'image
	 * @param background
	 *            Couleur de fond
	 * @param foreground
	 *            Couleur de premier plan
	 */
	public WorkerController(MVCView parent, String content, Integer size, Color background, Color foreground) {
		// parent must be a Window, or this cast throws before any work starts.
		super((Window) parent);

		this.content = content;
		this.size = size;
		this.background = background;
		this.foreground = foreground;

		// Création du modèle
		model = new WorkerModel();

		initComponents();
		initLayout();
		initDialog((Window) parent);

		// The background task must start before setVisible(true), which blocks on this modal
		// dialog until done() hides it.
		run();

		setVisible(true);
	}

	/**
	 * @see utils.mvc.MVCController#destroy()
	 */
	@Override
	public void destroy() {

	}

	/**
	 * Initialisation des composants
	 */
	private void initComponents() {
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(270, 15));

		cancel = new JButton(Localisation.get("Cancel"));
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				worker.cancel(true);
			}
		});
	}

	/**
	 * Initilisation de l'affichage
	 */
	private void initLayout() {
		JPanel center = new JPanel(new FlowLayout(FlowLayout.CENTER));
		center.add(progressBar);

		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(cancel);

		setLayout(new BorderLayout());
		add(center, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
	}

	/**
	 * Initialisation de la boite de dialogue et de ses propriétés
	 */
	private void initDialog(Window parent) {
		// TOOLKIT_MODAL blocks every window of the application while encoding runs.
		setModalityType(Dialog.ModalityType.TOOLKIT_MODAL);
		setTitle(Localisation.get("PleaseWait"));
		setAlwaysOnTop(true);
		setSize(new Dimension(300, 90));
		setResizable(false);
		setLocationRelativeTo(parent);
		// Closing the window does not hide it. windowClosing only cancels, and done() then hides
		// the dialog.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

		addWindowListener(this);
	}

	/**
	 * Exécution du traitement de l'image en tache de fond
	 */
	private void run() {
		worker = new SwingWorker<WorkerModel, Void>() {

			@Override
			public WorkerModel doInBackground() {

				// This local model shadows the field. The field keeps the constructor's model
				// until done() replaces it with the returned one.
				WorkerModel model = new WorkerModel();

				// Courte pause avant l'encodage
				try {
					// An interrupt from cancel(true) only cuts this pause short; the result is
					// then discarded by get() in done().
					Thread.sleep(500);
				} catch (InterruptedException e1) {

				}

				Writer writer = new QRCodeWriter();

				try {
					// The dimensions are taken from the matrix rather than from size, since the
					// matrix can be larger than requested when the content needs more modules.
					BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size);
					int width = matrix.getWidth();
					int height = matrix.getHeight();
					// TYPE_INT_RGB drops alpha, so transparent colours are rendered opaque.
					BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

					for (int y = 0; y < height; y++) {
						for (int x = 0; x < width; x++) {
							int rgb = matrix.get(x, y) ? foreground.getRGB() : background.getRGB();
							image.setRGB(x, y, rgb);
						}
					}

					model.setImage(image);
					model.setResultOk(true);
					model.setMessage(content);
					return model;
				} catch (Exception e) {
					// Any encoding error, such as content too large for a QR code, is reported as
					// the "EncodingFailed" key instead of an exception.
					model.setResultOk(false);
					model.setMessage("EncodingFailed");
				}

				return model;
			}

			@Override
			public void done() {
				try {
					// After cancel(), get() throws, and the constructor's model is marked as
					// cancelled instead.
					model = get();
				} catch (Exception ex) {
					ex.printStackTrace();
					model.setResultOk(false);
					model.setMessage("Canceled");
				}
				setVisible(false);
			}
		};

		worker.execute();
	}

	/**
	 * Accesseur de l'image
	 * 
	 * @return Image
	 */
	public BufferedImage getImage() {
		return model != null ? model.getImage() : null;
	}

	/**
	 * Code QR créé
	 * 
	 * @return Vrai si le code QR peut être créé
	 */
	public boolean isEncodeOk() {
		return model != null ? model.isResultOk() : false;
	}

	/**
	 * Accesseur du statut de l'encodage du message en QR CODE
	 * 
	 * @return Message
	 */
	public String getMessage() {
		return model != null ? model.getMessage() : null;
	}

	/**
	 * @see java.awt.event.WindowListener#windowClosing(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosing(WindowEvent e) {
		worker.cancel(true);
	}

	/**
	 * @see java.awt.event.WindowListener#windowActivated(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowActivated(WindowEvent e) {

	}

	/**
	 * @see java.awt.event.WindowListener#windowClosed(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowClosed(WindowEvent e) {

	}

	/**
	 * @see java.awt.event.WindowListener#windowDeactivated(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowDeactivated(WindowEvent e) {

	}

	/**
	 * @see java.awt.event.WindowListener#windowDeiconified(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowDeiconified(WindowEvent e) {

	}

	/**
	 * @see java.awt.event.WindowListener#windowIconified(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowIconified(WindowEvent e) {

	}

	/**
	 * @see java.awt.event.WindowListener#windowOpened(java.awt.event.WindowEvent)
	 */
	@Override
	public void windowOpened(WindowEvent e) {

	}

	/**
	 * @see java.awt.Window#dispose()
	 */
	@Override
	public void dispose() {
		// After this, getImage and getMessage return null and isEncodeOk returns false.
		model.setImage(null);
		model = null;
		System.gc();
		super.dispose();
	}

	/**
	 * @see utils.mvc.MVCController#getComponentName()
	 */
	@Override
	public String getComponentName() {
		return Repository.ENCODER_WORKER_CONTROLLER;
	}

}
