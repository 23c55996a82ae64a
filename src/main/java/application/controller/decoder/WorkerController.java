/*
 * Loads an image from a given BufferedImage, a local file, a URL or the system clipboard, and
 * reads a QR code from it with ZXing, all inside a SwingWorker. Meanwhile a toolkit-modal dialog
 * with an indeterminate progress bar blocks the user. Because the dialog is modal,
 * setVisible(true) in each constructor does not return until done() hides it. So once the
 * constructor returns, the caller can read getImage, isDecodeOk and getMessage. On failure the
 * message holds a localisation key such as "ImageNotFound" instead of decoded text. The caller
 * must read the results before calling dispose(), which drops the model.
 */
package application.controller.decoder;

import application.model.Model.SourceType;
import application.model.WorkerModel;
import application.util.Repository;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;

import utils.localisation.Localisation;
import utils.mvc.MVCController;
import utils.mvc.MVCView;

/**
 * This controler launch the image decoding process in a JDialog and a 
 * SwingWorker to prevent an interface freezing.
 * The JDialog block the user interactions 
 */
public class WorkerController extends JDialog implements MVCController, WindowListener {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Modèle
	 */
	private WorkerModel model;
	/**
	 * SwingWorker that calls the decoding process
	 */
	private SwingWorker<WorkerModel, Void> worker;
	/**
	 * Source path
	 */
	private String path;
	/**
	 * Source type
	 */
	private SourceType sourceType;
	/**
	 * Source image
	 */
	private BufferedImage image;
	
	/*************************************************
	 *				MVC							  	 *
	 *************************************************/
	
	/**
	 * Progress bar
	 */
	private JProgressBar progressBar;
	/**
	 * Cancel button
	 */
	private JButton cancel;
	
	/**
	 * Constructor
	 * @param parent			parent frame
	 * @param path				source path
	 * @param sourceType		source type
	 */
	public WorkerController(MVCView parent, String path, SourceType sourceType) {
		// The parent view must be a Window, or this cast throws ClassCastException before the
		// dialog exists.
		super((Window) parent);
		this.path = path;
		this.sourceType = sourceType;
		model = new WorkerModel();
		initComponents();
		initLayout();
		initDialog((Window) parent);
		// The worker starts before the modal setVisible(true) blocks, so done() has a task to
		// finish and can hide the dialog and release the constructor.
		run();
		setVisible(true);
	}
	
	/**
	 * Constructor with a source image
	 * @param parent			parent frame
	 * @param image				source image
	 * @param sourceType		source type
	 */
	public WorkerController(MVCView parent, BufferedImage image, SourceType sourceType) {
		// Here the image is given directly and path stays null; doInBackground checks image first,
		// so sourceType is not used to load it.
		super((Window) parent);
		this.image = image;
		this.sourceType = sourceType;
		model = new WorkerModel();
		initComponents();
		initLayout();
		initDialog((Window) parent);
		run();
		setVisible(true);
	}

	@Override
	public void destroy() {
		// nothing
	}
	
	@Override
	public String getComponentName() {
		return Repository.DECODER_WORKER_CONTROLLER;
	}
	
	/**
	 * Initialize the components
	 */
	private void initComponents() {
		// effet "attente"
		progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		progressBar.setPreferredSize(new Dimension(270, 15));
		// Bouton Annuler
		cancel = new JButton(Localisation.get("Cancel"));
		cancel.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Interrupts the background thread; done() then gets a CancellationException from
				// get() and records "Canceled".
				worker.cancel(true);
			}
		});
	}
	
	/**
	 * Initialize the layout
	 */
	private void initLayout(){
		JPanel center = new JPanel(new FlowLayout(FlowLayout.CENTER));
		center.add(progressBar);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		south.add(cancel);
		setLayout(new BorderLayout());
		add(center, BorderLayout.CENTER);
		add(south, BorderLayout.SOUTH);
	}
	
	/**
	 * Initialize the dialog parameters
	 * @param parent			parent frame
	 */
	private void initDialog(Window parent) {
		// TOOLKIT_MODAL blocks input to every window of the application, not only the parent,
		// until the dialog is hidden.
		setModalityType(ModalityType.TOOLKIT_MODAL);
		setTitle(Localisation.get("PleaseWait"));
		setAlwaysOnTop(true);
		setSize(new Dimension(300, 90));
		setResizable(false);
		setLocationRelativeTo(parent);
		// Closing the window does not hide it; windowClosing cancels the worker instead, and
		// done() hides the dialog.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	    addWindowListener(this) ;
	}
	
	/**
	 * Executes a SwingWorker with the generation process
	 */
	private void run() {
		worker = new SwingWorker<WorkerModel, Void>() {

			@Override
			public WorkerModel doInBackground() {
				// This local model shadows the field; the field is replaced only in done(), on the
				// event dispatch thread.
				WorkerModel model = new WorkerModel();
				BinaryBitmap bitmap;
				QRCodeReader reader;
				Result result;
				try{
					if(image != null) {
						model.setImage(image);
					}
					else if(sourceType.equals(SourceType.LOCAL)) {
						model.setImage(ImageIO.read(new File(path)));
					}
					else if(sourceType.equals(SourceType.REMOTE)) {
						if(!path.contains("//"))
							path = "http://"+path;
						model.setImage(ImageIO.read(new URL(path)));
					} else {
						// An empty clipboard is handled like non-image contents, and
						// getTransferData throws the same exception for those.
						Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
						if(t == null)
							throw new UnsupportedFlavorException(DataFlavor.imageFlavor);
						ImageIcon image = new ImageIcon((Image) t.getTransferData(DataFlavor.imageFlavor));
						// The clipboard Image is copied into an ARGB BufferedImage because the
						// ZXing luminance source needs a BufferedImage; ImageIcon loads the image
						// fully so its width and height are known.
						BufferedImage buff = new BufferedImage(image.getIconWidth(), image.getIconHeight(),BufferedImage.TYPE_INT_ARGB);
						Graphics g= buff.getGraphics();
						g.drawImage(image.getImage(), 0, 0, image.getIconWidth(), image.getIconHeight(), 0, 0, image.getIconWidth(), image.getIconHeight(), null);
						g.dispose();
						model.setImage(buff);
					}
					model.setResultOk(true);
				}
				catch(IOException e) {
					model.setResultOk(false);
					model.setMessage("ImageNotFound");
				}
				catch (UnsupportedFlavorException e) {
					model.setResultOk(false);
					model.setMessage("NoImageInTheClipboard");
				}

				try {
					// An interrupt from cancel is swallowed here, but cancellation still reaches
					// done(), because get() throws once the worker is cancelled.
					Thread.sleep(500);
				} catch (InterruptedException e1) {}
				
				if(model.isResultOk()) {
					try{
						// Decoding runs only if loading succeeded; any exception from ZXing (no
						// code found, checksum or format errors) ends as "DecodingFailed".
						LuminanceSource source = new BufferedImageLuminanceSource(model.getImage());
						bitmap = new BinaryBitmap(new HybridBinarizer(source));
						reader = new QRCodeReader();
						result = reader.decode(bitmap);
						model.setMessage(result.getText());
					}
					catch(Exception e) {
						model.setResultOk(false);
						model.setMessage("DecodingFailed");
					}
				}
				
				return model;
			}

			@Override
			public void done() {
				try {
					// On cancellation or an exception from the task, the constructor's empty model
					// is kept and marked as failed with the "Canceled" key.
					model = get();
				} catch (Exception ex) {
					model.setResultOk(false);
					model.setMessage("Canceled");
				}
				// Hiding the modal dialog ends the blocking setVisible(true) in the constructor.
				setVisible(false);
			}
		};
		worker.execute();
	}
	
	/*************************************************
	 *				MODEL UPDATES					 *
	 *************************************************/
	
	/**
	 * Gets the QRcode image that will be saved
	 * @return		QRcode image
	 */
	public BufferedImage getImage() {
		// model is null after dispose(), so the getters return null or false instead of throwing.
		return model != null ? model.getImage() : null;
	}
	
	/**
	 * Return true if the decoding is OK
	 * @return opération réussie
	 */
	public boolean isDecodeOk() {
		return model != null ? model.isResultOk() : false;
	}
	
	/**
	 * Gets the decoded message to save
	 * @return		message to save
	 */
	public String getMessage() {
		return model != null ? model.getMessage() : null;
	}
	
	/*************************************************
	 *				INTERACTIONS WITH THE VIEW		 *
	 *************************************************/

	@Override
	public void windowClosing(WindowEvent e) {
		worker.cancel(true);
	}
	
	/*************************************************
	 *				MVC METHODS						 *
	 *************************************************/

	@Override
	public void windowActivated(WindowEvent arg0) {}
	@Override
	public void windowClosed(WindowEvent arg0) {}
	@Override
	public void windowDeactivated(WindowEvent arg0) {}
	@Override
	public void windowDeiconified(WindowEvent arg0) {}
	@Override
	public void windowIconified(WindowEvent arg0) {}
	@Override
	public void windowOpened(WindowEvent arg0) {}

	@Override
	public void dispose() {
		// The image is cleared before the model is dropped, so nothing here keeps it alive; every
		// getter returns its default afterwards.
		model.setImage(null);
		model = null;
		System.gc();
		super.dispose();
	}
}
