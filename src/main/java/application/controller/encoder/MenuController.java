package application.controller.encoder;

import application.controller.common.DragAndDropController;
import application.model.Model;
import application.util.Repository;
import application.view.common.MessageDialogView;
import application.view.encoder.ColorChooserView;
import application.view.encoder.MenuPanelView;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import utils.localisation.Localisation;
import utils.mvc.MVCController;
import utils.mvc.MVCModel;
import utils.mvc.MVCObjectRegister;
import utils.mvc.MVCReflexion;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;

/**
 * Contrôleur du panneau Encoder (création du code QR)
 *
 */
public class MenuController implements MVCController {

	/**
	 * Taille minimum de création d'un code QR (en pixels)
	 */
	public static Integer CUSTOM_MIN_SIZE = 50;

	/**
	 * Petite taille de création d'un code QR (en pixels)
	 */
	public static Integer CUSTOM_SMALL_SIZE = 100;

	/**
	 * Taille moyenne de création d'un code QR (en pixels)
	 */
	public static Integer CUSTOM_MEDIUM_SIZE = 200;

	/**
	 * Taille large de création d'un code QR (en pixels)
	 */
	public static Integer CUSTOM_BIG_SIZE = 500;

	/**
	 * Taille maximum de création d'un code QR (en pixels)
	 */
	public static Integer CUSTOM_MAX_SIZE = 2000;

	/**
	 * Constructeur de la classe
	 */
	public MenuController() {
		// Views and models are registered first so the named reflective calls below can reach
		// them; destroy() removes both again.
		super();

		MVCObjectRegister register = MVCObjectRegister.getInstance();

		MVCView menuView = new MenuPanelView(getComponentName());
		MVCModel encoderModel = new Model();

		register.registerObject(menuView);
		register.registerObject(encoderModel);

		// On configure les couleurs de base
		MVCReflexion.call(Repository.MODEL, "setBackgroundColor", new Class[] { Color.class }, new Object[] { Color.white });

		// Model and view receive the same default colours so the preview matches what onEncode
		// will read from the model.
		MVCReflexion.call(Repository.MODEL, "setForegroundColor", new Class[] { Color.class }, new Object[] { Color.black });

		// On désactive le bouton "Encoder" en l'absence de saisie
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setEncodeButtonEnabled", new Class[] { Boolean.class }, new Object[] { false });

		// On configure les couleurs de base
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setBackgroundColor", new Class[] { Color.class }, new Object[] { Color.white });

		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setForegroundColor", new Class[] { Color.class }, new Object[] { Color.black });

		// On installe le drag and drop sur la zone de saisie de texte
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "addDragAndDropController", new Class[] { MVCController.class },
				new Object[] { new DragAndDropController(getComponentName()) });

		// On configure le bouton custom 'Moyen' par défaut
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setToMedium", new Class[] {}, new Object[] {});
	}

	/**
	 * @see utils.mvc.MVCController#destroy()
	 */
	@Override
	public void destroy() {
		MVCObjectRegister register = MVCObjectRegister.getInstance();
		register.removeObject(Repository.MODEL);
		register.removeObject(Repository.ENCODER_MENU_VIEW);
	}

	/**
	 * Retour au menu principal
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onBackToMenu(Object event) {
		try {
			// The panel is switched before this controller is unregistered, because the lookup of
			// the home view goes through the same register.
			MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "setPanel", new Class[] { MVCView.class },
					new Object[] { MVCObjectRegister.getInstance().getView(Repository.HOME_MENU_VIEW) });

			MVCObjectRegister register = MVCObjectRegister.getInstance();
			register.removeObject(getComponentName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sélection d'une petite taille d'image
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onSmallRadio(Object event) {
		// Preset sizes lock the custom field and write the preset value into it.
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "enableCustom", new Class[] { Boolean.class }, new Object[] { false });

		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setCustomValue", new Class[] { Integer.class }, new Object[] { CUSTOM_SMALL_SIZE });
	}

	/**
	 * Sélection d'une taille moyenne d'image
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onMediumRadio(Object event) {
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "enableCustom", new Class[] { Boolean.class }, new Object[] { false });

		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setCustomValue", new Class[] { Integer.class }, new Object[] { CUSTOM_MEDIUM_SIZE });
	}

	/**
	 * Sélection d'une taille large d'image
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onBigRadio(Object event) {
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "enableCustom", new Class[] { Boolean.class }, new Object[] { false });

		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setCustomValue", new Class[] { Integer.class }, new Object[] { CUSTOM_BIG_SIZE });
	}

	/**
	 * Sélection d'une taille custom d'image
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onCustomRadio(Object event) {
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "enableCustom", new Class[] { Boolean.class }, new Object[] { true });
	}

	/**
	 * Choix d'une valeur custom pour la création du QR CODE
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onCustomField(Object event) {
		String value = MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "getCustomValue", new Class[] {}, new Object[] {});

		try {
			Integer newSize = Integer.parseInt(value);

			// Zero and negatives take the same path as unparsable text: the field is reset to the
			// size last accepted by the model.
			if (newSize <= 0) {
				throw new Exception();
			}

			// A value above the maximum, e.g. "3000", is rewritten in the field to 2000 so the
			// field and the model agree.
			if (newSize > CUSTOM_MAX_SIZE) {
				newSize = CUSTOM_MAX_SIZE;

				MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setCustomValue", new Class[] { Integer.class }, new Object[] { newSize });
			}

			// Le champ est lu à chaque touche : il n'est pas corrigé, seule la taille de création est relevée au minimum
			if (newSize < CUSTOM_MIN_SIZE) {
				newSize = CUSTOM_MIN_SIZE;
			}

			MVCReflexion.call(Repository.MODEL, "setCustomSize", new Class[] { Integer.class }, new Object[] { newSize });

		} catch (Exception e) {
			// Any failure, including a null or empty field, restores the model's current size into
			// the field, so the model keeps the last valid size.
			Integer oldValue = MVCReflexion.call(Repository.MODEL, "getCustomSize", new Class[] {}, new Object[] {});
			MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setCustomValue", new Class[] { Integer.class }, new Object[] { oldValue });
		}
	}

	/**
	 * Changement de la couleur de fond
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onBackgroundColor(Object event) {
		try {
			Color color = MVCReflexion.call(Repository.MODEL, "getBackgroundColor", new Class[] {}, new Object[] {});

			MVCView parent = MVCObjectRegister.getInstance().getView(Repository.COMMON_MAIN_FRAME_VIEW);

			ColorChooserView view = new ColorChooserView(color);

			boolean res = MVCViewTools.showDialog(parent, view, Localisation.get("ColorChooser"), MVCViewTools.DialogType.PLAIN,
					MVCViewTools.DialogOptions.OK_CANCEL);

			if (res) {
				// Model and view are updated only on OK; Cancel leaves both colours unchanged.
				MVCReflexion.call(Repository.MODEL, "setBackgroundColor", new Class[] { Color.class }, new Object[] { view.getColor() });
				MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setBackgroundColor", new Class[] { Color.class }, new Object[] { view.getColor() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changement de la couleur de premier plan
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onForegroundColor(Object event) {
		try {
			Color color = MVCReflexion.call(Repository.MODEL, "getForegroundColor", new Class[] {}, new Object[] {});

			MVCView parent = MVCObjectRegister.getInstance().getView(Repository.COMMON_MAIN_FRAME_VIEW);

			ColorChooserView view = new ColorChooserView(color);

			boolean res = MVCViewTools.showDialog(parent, view, Localisation.get("ColorChooser"), MVCViewTools.DialogType.PLAIN,
					MVCViewTools.DialogOptions.OK_CANCEL);

			if (res) {
				MVCReflexion.call(Repository.MODEL, "setForegroundColor", new Class[] { Color.class }, new Object[] { view.getColor() });
				MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setForegroundColor", new Class[] { Color.class }, new Object[] { view.getColor() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changement de la zone de saisie du texte à transformer en QR CODE
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onContentChanged(Object event) {
		String content = MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "getContent", new Class[] {}, new Object[] {});

		// On n'accepte que jusqu'à 2500 octets
		if (content.isEmpty()) {
			// Empty content keeps Encode disabled; content at exactly 2500 bytes is still
			// accepted.
			MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setEncodeButtonEnabled", new Class[] { Boolean.class }, new Object[] { false });
		} else if (content.getBytes().length > 2500) {
			// The byte count uses the platform default charset, so under UTF-8 a character like
			// "é" counts as 2 bytes toward the 2500 limit.
			MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setEncodeButtonEnabled", new Class[] { Boolean.class }, new Object[] { false });
		} else {
			MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setEncodeButtonEnabled", new Class[] { Boolean.class }, new Object[] { true });
		}
	}

	/**
	 * Drag and drop d'un tableau d'octets
	 * 
	 * @param text
	 *            Tableau d'octets
	 */
	public void onDragAndDrop(byte[] text) {
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setContent", new Class[] { byte[].class }, new Object[] { text });
	}

	/**
	 * Drag and drop d'une chaine de caractères
	 * 
	 * @param text
	 *            Chaine de caractères
	 */
	public void onDragAndDrop(String text) {
		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setContent", new Class[] { String.class }, new Object[] { text });
	}

	/**
	 * Drag and drop d'un fichier
	 * 
	 * @param file
	 *            Fichier
	 */
	public void onDragAndDrop(File file) {
		StringBuilder content = new StringBuilder();
		BufferedReader reader = null;

		try {
			String line = null;

			// FileReader decodes with the platform default charset.
			reader = new BufferedReader(new FileReader(file));

			while ((line = reader.readLine()) != null) {
				// Every line, including the last, ends with "\n", so CRLF files are normalised and
				// gain a trailing newline.
				content.append(line + "\n");
			}

		} catch (Exception e) {
			// Fichier illisible : le contenu saisi est conservé
			return;
		} finally {
			try {
				// If the file cannot be opened, reader is still null here; the resulting exception
				// is swallowed, and the earlier return still applies.
				reader.close();
			} catch (Exception e) {

			}
		}

		MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "setContent", new Class[] { String.class }, new Object[] { content.toString() });
	}

	/**
	 * Création de l'image
	 * 
	 * @param event
	 *            Evénement
	 */
	public void onEncode(Object event) {
		try {
			MVCObjectRegister register = MVCObjectRegister.getInstance();

			String content = MVCReflexion.call(Repository.ENCODER_MENU_VIEW, "getContent", new Class[] {}, new Object[] {});

			Integer size = MVCReflexion.call(Repository.MODEL, "getCustomSize", new Class[] {}, new Object[] {});

			Color background = MVCReflexion.call(Repository.MODEL, "getBackgroundColor", new Class[] {}, new Object[] {});

			Color foreground = MVCReflexion.call(Repository.MODEL, "getForegroundColor", new Class[] {}, new Object[] {});

			// The model holds the raw input even when encoding fails or is cancelled.
			MVCReflexion.call(Repository.MODEL, "setMessage", new Class[] { String.class }, new Object[] { content });

			// The worker's constructor blocks on its modal dialog until encoding finishes or is
			// cancelled, so its result can be read right after.
			WorkerController worker = new WorkerController(register.getView(Repository.COMMON_MAIN_FRAME_VIEW), content, size, background, foreground);

			if (worker.isEncodeOk()) {
				MVCReflexion.call(Repository.MODEL, "setImage", new Class[] { BufferedImage.class }, new Object[] { worker.getImage() });

				// On success, the worker's message is the encoded content; on failure it is a
				// localisation key ("EncodingFailed" or "Canceled").
				MVCReflexion.call(Repository.MODEL, "setMessage", new Class[] { String.class }, new Object[] { worker.getMessage() });

				// On crée le contrôleur s'il n'existe pas
				try {
					// A failed lookup is taken to mean the controller does not exist yet, so only
					// one ResultController is ever registered across successive encodes.
					register.getMVCObject(Repository.ENCODER_RESULT_CONTROLLER);
				} catch (Exception e) {
					MVCController encoderResultController = new ResultController();
					register.registerObject(encoderResultController);
				}

				MVCReflexion.call(Repository.ENCODER_RESULT_VIEW, "setImage", new Class[] { BufferedImage.class }, new Object[] { worker.getImage() });

				MVCReflexion.call(Repository.ENCODER_RESULT_VIEW, "setContent", new Class[] { String.class }, new Object[] { worker.getMessage() });

				MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "setPanel", new Class[] { MVCView.class },
						new Object[] { register.getView(Repository.ENCODER_RESULT_VIEW) });
			} else {
				new MessageDialogView(register.getView(Repository.COMMON_MAIN_FRAME_VIEW), MessageDialogView.Type.ERROR, Localisation.get("Error"),
						Localisation.get(worker.getMessage()));
			}

			// On essaye de libérer de la mémoire et on appelle le garbage
			worker.dispose();
			// Image and message must be read before dispose(), since the worker's getters return
			// null or false afterward.
			worker = null;

			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @see utils.mvc.MVCController#getComponentName()
	 */
	@Override
	public String getComponentName() {
		return Repository.ENCODER_MENU_CONTROLLER;
	}

}
