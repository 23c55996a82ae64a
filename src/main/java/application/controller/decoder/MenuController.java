package application.controller.decoder;

import application.controller.common.DragAndDropController;
import application.model.Model;
import application.model.Model.SourceType;
import application.util.Repository;
import application.view.common.MessageDialogView;
import application.view.decoder.MenuPanelView;

import java.awt.image.BufferedImage;
import java.io.File;

import utils.localisation.Localisation;
import utils.mvc.MVCController;
import utils.mvc.MVCModel;
import utils.mvc.MVCObjectRegister;
import utils.mvc.MVCReflexion;
import utils.mvc.MVCView;

/**
 * Controler of the menu for the decoding.
 * Set the source of the image to decode and launch the decoding
 */
public class MenuController implements MVCController {

	/**
	 * Build the MVC object's and register it
	 */
	public MenuController() {
		// The view and model are registered before the reflective calls below, because those calls
		// reach them through their repository names.
		MVCObjectRegister register = MVCObjectRegister.getInstance();
		MVCView menuView = new MenuPanelView(getComponentName());
		MVCModel decoderModel = new Model();
		register.registerObject(menuView);
		register.registerObject(decoderModel);
		
		// The menu always opens with the local source selected.
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "setToLocal", new Class[] {}, new Object[] {});
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "addDragAndDropController", new Class[] {MVCController.class}, new Object[] {new DragAndDropController(getComponentName())});
	}
	
	@Override
	public void destroy() {
		MVCObjectRegister register = MVCObjectRegister.getInstance();
		// Only the model and the menu view are removed; this controller's own registration is not
		// touched here.
		register.removeObject(Repository.MODEL);
		register.removeObject(Repository.DECODER_MENU_VIEW);
	}

	@Override
	public String getComponentName() {
		return Repository.DECODER_MENU_CONTROLLER;
	}
	
	/*************************************************
	 *				INTERACTIONS WITH THE VIEW		 *
	 *************************************************/
	
	/**
	 * Sets the drag & drop file as source
	 * @param file			dropped file
	 */
	public void onDragAndDrop(File file) {
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "setLocalPath", new Class[] {String.class}, new Object[] {file.getAbsolutePath()});
	}
	
	/**
	 * Sets the drag & drop URL as source
	 * @param url			dropped URL
	 */
	public void onDragAndDrop(String url) {
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "setRemotePath", new Class[] {String.class}, new Object[] {url});
	}
	
	/**
	 * Go back to MainMenuControler
	 * @param event			click 		
	 */
	public void onBackToMenu(Object event) {
		try {
			// The home view is shown before this controller unregisters itself. A failure in
			// either step is only printed, so the panel may change while the registration stays.
			MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "setPanel", new Class[] {MVCView.class}, new Object[] {MVCObjectRegister.getInstance().getView(Repository.HOME_MENU_VIEW)});
			MVCObjectRegister register = MVCObjectRegister.getInstance();
			register.removeObject(getComponentName());
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets local source
	 * @param event			click
	 */
	public void onSelectLocal(Object event) {
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "setToLocal", new Class[] {}, new Object[] {});
	}

	/**
	 * Sets remote source
	 * @param event			click
	 */
	public void onSelectRemote(Object event) {
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "setToRemote", new Class[] {}, new Object[] {});
	}

	public void onSelectClipboard(Object event) {
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "setToClipboard", new Class[] {}, new Object[] {});
	}	
	
	/**
	 * Calls the file chooser to select a file
	 * @param event			click
	 */
	public void onBrowse(Object event) {
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "chooseLocalFile", new Class[] {}, new Object[] {});
	}
	
	/**
	 * Test if the decode button can be valid
	 * @param event			saisie
	 */
	public void onPathChanged(Object event) {
		MVCReflexion.call(Repository.DECODER_MENU_VIEW, "reloadEncodeButton", new Class[] {}, new Object[] {});
	}
	
	/**
	 * Call the WorkerController to decode the selected image and generates the Decoder->ResultControler
	 * @param event			click
	 */
	public void onDecode(Object event) {
		try {
			MVCObjectRegister register = MVCObjectRegister.getInstance();
			String path = MVCReflexion.call(Repository.DECODER_MENU_VIEW, "getPath", new Class[] {}, new Object[] {});
			Boolean local = MVCReflexion.call(Repository.DECODER_MENU_VIEW, "isLocal", new Class[] {}, new Object[] {});
			Boolean clipboard = MVCReflexion.call(Repository.DECODER_MENU_VIEW, "isClipboard", new Class[] {}, new Object[] {});
			// Remote is the default. Local takes precedence over clipboard if both flags are set.
			// A null flag fails on unboxing and ends in the outer catch.
			SourceType sourceType = SourceType.REMOTE;
			
			if(local)
				sourceType = SourceType.LOCAL;
			else if(clipboard)
				sourceType = SourceType.CLIPBOARD;
			
			// Decode
			MVCReflexion.call(Repository.MODEL, "setPath", new Class[] {String.class}, new Object[] {path});
			MVCReflexion.call(Repository.MODEL, "setSourceType", new Class[] {SourceType.class}, new Object[] {sourceType});
			
			// The constructor shows a modal dialog and blocks until the worker's done() hides it.
			// By the next line the result is therefore final, or the decode was cancelled.
			WorkerController worker = new WorkerController(register.getView(Repository.COMMON_MAIN_FRAME_VIEW), path, sourceType);

			// On failure, the worker's message is a localisation key, such as "ImageNotFound" or
			// "Canceled". On success, it is the decoded text.
			if(worker.isDecodeOk()) {
				MVCReflexion.call(Repository.MODEL, "setImage", new Class[] {BufferedImage.class}, new Object[] {worker.getImage()});
				MVCReflexion.call(Repository.MODEL, "setMessage", new Class[] {String.class}, new Object[] {worker.getMessage()});
				
				// Create the Decoder->ResultControler if it doesn't exists
				try{
	 				// An exception here means no result controller is registered yet. One is
	 				// created on the first successful decode and reused afterwards.
	 				register.getMVCObject(Repository.DECODER_RESULT_CONTROLLER);
	 			}
	 			catch (Exception e) {
	 				MVCController decoderResultController = new ResultController();
	 				register.registerObject(decoderResultController);
	 			}
				
				// Set the result view with the image and decoded message
				MVCReflexion.call(Repository.DECODER_RESULT_VIEW, "setImage", new Class[] {BufferedImage.class}, new Object[] {worker.getImage()});
				// The decoded text is shown as-is, without localisation.
				MVCReflexion.call(Repository.DECODER_RESULT_VIEW, "setContent", new Class[] {String.class}, new Object[] {worker.getMessage()});
				
				// Change the main frame panel to Decoder->ResultView
				MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "setPanel", new Class[] {MVCView.class}, new Object[] {register.getView(Repository.DECODER_RESULT_VIEW)});
			}
			else {
				new MessageDialogView(register.getView(Repository.COMMON_MAIN_FRAME_VIEW), MessageDialogView.Type.ERROR, Localisation.get("Error"), Localisation.get(worker.getMessage()));
			}
			
			// This drops only the worker's own reference to the image. The model and the result
			// view were given the image above and keep it.
			worker.dispose();
			worker = null;
			System.gc();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
}
