/*
 * Builds the home screen and switches the main window between the home, decoder and encoder menus.
 * The constructor creates the main frame, menu panel and menu bar views under this controller's
 * name and registers them. It then attaches the bar and the panel to the frame and refreshes it.
 * The frame is always reached by its registered name through MVCReflexion or the register, never
 * through a field. Launching the decoder or encoder drops all four decoder and encoder controllers
 * from the register before building a fresh menu controller. Help opens a page in the desktop
 * browser, and About shows a modal dialog over the frame.
 */
package application.controller.home;

import application.util.Repository;
import application.view.common.AboutView;
import application.view.common.MainFrameView;
import application.view.common.MenuBarView;
import application.view.common.MessageDialogView;
import application.view.home.MenuPanelView;

import java.awt.Desktop;
import java.net.URI;

import utils.localisation.Localisation;
import utils.mvc.MVCController;
import utils.mvc.MVCObjectRegister;
import utils.mvc.MVCReflexion;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;
import utils.mvc.exceptions.MVCObjectNotFouldException;

public class MenuController implements MVCController {

	public MenuController() {
		MVCObjectRegister register = MVCObjectRegister.getInstance();

		MVCView commonMainFrameView = new MainFrameView(getComponentName());
		MVCView commonMenuView = new MenuPanelView(getComponentName());
		MVCView commonMenuBarView = new MenuBarView(getComponentName());

		register.registerObject(commonMainFrameView);
		register.registerObject(commonMenuView);
		register.registerObject(commonMenuBarView);

		// The frame is addressed by its registered name rather than the local reference, so the
		// three registerObject calls must come first.
		MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "addMenuBar", new Class[] { MVCView.class }, new Object[] { commonMenuBarView });
		MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "setPanel", new Class[] { MVCView.class }, new Object[] { commonMenuView });
		// Refresh runs last so the frame shows the menu bar and panel installed just above.
		MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "refresh", new Class[] {}, new Object[] {});
	}

	@Override
	public void destroy() {
	}

	@Override
	public String getComponentName() {
		return Repository.HOME_MENU_CONTROLLER;
	}

	public void onLaunchDecoder(Object event) {
		try {
			MVCObjectRegister register = MVCObjectRegister.getInstance();

			// Clearing both modes' controllers means switching between decoder and encoder never
			// leaves an older controller registered next to the new one.
			register.removeObject(Repository.DECODER_MENU_CONTROLLER);
			register.removeObject(Repository.DECODER_RESULT_CONTROLLER);
			register.removeObject(Repository.ENCODER_MENU_CONTROLLER);
			register.removeObject(Repository.ENCODER_RESULT_CONTROLLER);

			MVCController decoderMenuController = new application.controller.decoder.MenuController();
			register.registerObject(decoderMenuController);

			// The decoder menu view is read from the register after the new controller is built
			// and registered. If lookup or the call fails, the trace is printed and the current
			// panel stays.
			MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "setPanel", new Class[] { MVCView.class }, new Object[] { MVCObjectRegister.getInstance().getView(Repository.DECODER_MENU_VIEW) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onLaunchEncoder(Object event) {
		try {
			MVCObjectRegister register = MVCObjectRegister.getInstance();

			register.removeObject(Repository.DECODER_MENU_CONTROLLER);
			register.removeObject(Repository.DECODER_RESULT_CONTROLLER);
			register.removeObject(Repository.ENCODER_MENU_CONTROLLER);
			register.removeObject(Repository.ENCODER_RESULT_CONTROLLER);

			MVCController encoderMenuController = new application.controller.encoder.MenuController();
			register.registerObject(encoderMenuController);

			// Same sequence as the decoder launch, with the encoder menu view swapped in.
			MVCReflexion.call(Repository.COMMON_MAIN_FRAME_VIEW, "setPanel", new Class[] { MVCView.class }, new Object[] { MVCObjectRegister.getInstance().getView(Repository.ENCODER_MENU_VIEW) });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onExit(Object event) {
		System.exit(0);
	}

	public void onHelp(Object event) {
		// Without desktop support the click does nothing. If a supported desktop fails to browse,
		// a localised error dialog is shown over the main frame instead.
		if (Desktop.isDesktopSupported()) {
			try {
				Desktop.getDesktop().browse(new URI("http://www.help-site.example/FreeQRCodeForPC-help-encoder-decoder-QR-code-gratuit.html"));
			} catch (Exception e) {
				MVCObjectRegister register = MVCObjectRegister.getInstance();

				try {
					new MessageDialogView(register.getView(Repository.COMMON_MAIN_FRAME_VIEW), MessageDialogView.Type.ERROR, Localisation.get("Error"), Localisation.get("CannotReachHelp"));
				} catch (MVCObjectNotFouldException e1) {
					// Reached only when the main frame is not in the register, so not even the
					// error dialog can be shown.
					e1.printStackTrace();
				}
			}
		}
	}

	public void onAbout(Object event) {
		MVCObjectRegister register = MVCObjectRegister.getInstance();

		try {
			// The About content is built anew on each call and shown with a single OK button.
			MVCViewTools.showDialog(register.getView(Repository.COMMON_MAIN_FRAME_VIEW), new AboutView(), Localisation.get("About"), MVCViewTools.DialogType.PLAIN, MVCViewTools.DialogOptions.OK);
		} catch (MVCObjectNotFouldException e1) {
			e1.printStackTrace();
		}
	}
}
