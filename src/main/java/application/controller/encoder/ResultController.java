/*
 * Controller for the encoder's QR-code result panel. Constructing it creates a ResultPanelView and
 * registers it in the shared MVCObjectRegister singleton, and destroy removes that view from the
 * register again by its Repository key. The other overrides return fixed Repository keys that name
 * this view and controller, and the encoder menu view and controller as the previous ones.
 */
package application.controller.encoder;

import application.controller.common.AbstractResultController;
import application.util.Repository;
import application.view.encoder.ResultPanelView;

import utils.mvc.MVCObjectRegister;
import utils.mvc.MVCView;

/**
 * Contrôleur du panneau ResultPanelView (résultat de création du code QR)
 *
 */
public class ResultController extends AbstractResultController {

	/**
	 * Constructeur de la classe
	 */
	public ResultController() {
		super();

		MVCObjectRegister register = MVCObjectRegister.getInstance();

		// The view is given this controller's component name, ENCODER_RESULT_CONTROLLER, as its
		// constructor argument.
		MVCView resultView = new ResultPanelView(getComponentName());
		register.registerObject(resultView);
	}

	/**
	 * @see utils.mvc.MVCController#destroy()
	 */
	@Override
	public void destroy() {
		MVCObjectRegister register = MVCObjectRegister.getInstance();
		// Removal goes by ENCODER_RESULT_VIEW, so this key must match the key the register holds
		// for the view created in the constructor.
		register.removeObject(Repository.ENCODER_RESULT_VIEW);
	}

	/**
	 * @see application.controller.common.AbstractResultController#getPreviousView()
	 */
	@Override
	public String getPreviousView() {
		return Repository.ENCODER_MENU_VIEW;
	}

	/**
	 * @see application.controller.common.AbstractResultController#getPreviousController()
	 */
	@Override
	public String getPreviousController() {
		return Repository.ENCODER_MENU_CONTROLLER;
	}

	/**
	 * @see application.controller.common.AbstractResultController#getView()
	 */
	@Override
	public String getView() {
		return Repository.ENCODER_RESULT_VIEW;
	}

	/**
	 * @see utils.mvc.MVCController#getComponentName()
	 */
	@Override
	public String getComponentName() {
		return Repository.ENCODER_RESULT_CONTROLLER;
	}

}
