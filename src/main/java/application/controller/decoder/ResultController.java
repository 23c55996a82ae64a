/*
 * Drives the decoder's result screen: the constructor builds a result panel view and registers it
 * in the shared MVC register, destroy removes the decoder result view from that register, and the
 * getters return Repository keys for this screen and for the decoder menu it returns to.
 */
package application.controller.decoder;

import application.controller.common.AbstractResultController;
import application.util.Repository;
import application.view.decoder.ResultPanelView;

import utils.mvc.MVCObjectRegister;
import utils.mvc.MVCView;

public class ResultController extends AbstractResultController {
	
	
	/**
	 * Build the object at construction
	 */
	public ResultController() {
		MVCObjectRegister register = MVCObjectRegister.getInstance();
		// The view is built with this controller's component name.
		MVCView resultView = new ResultPanelView(getComponentName());
		register.registerObject(resultView);
	}

	@Override
	public void destroy() {
		MVCObjectRegister register = MVCObjectRegister.getInstance();
		register.removeObject(Repository.DECODER_RESULT_VIEW);
	}

	@Override
	public String getPreviousView() {
		// Going back leads to the decoder menu, paired with the controller key below.
		return Repository.DECODER_MENU_VIEW;
	}

	@Override
	public String getPreviousController() {
		return Repository.DECODER_MENU_CONTROLLER;
	}
	
	@Override
	public String getView() {
		return Repository.DECODER_RESULT_VIEW;
	}

	@Override
	public String getComponentName() {
		return Repository.DECODER_RESULT_CONTROLLER;
	}

}
