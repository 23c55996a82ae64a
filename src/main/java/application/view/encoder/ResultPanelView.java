/*
 * The encoder result screen takes all its behavior from AbstractResultPanelView, given the
 * controller name, and only supplies its own component name.
 */
package application.view.encoder;

import application.util.Repository;
import application.view.common.AbstractResultPanelView;

public class ResultPanelView extends AbstractResultPanelView {
	private static final long serialVersionUID = 1L;

	public ResultPanelView(String controller) {
		super(controller);
	}

	@Override
	public String getComponentName() {
		return Repository.ENCODER_RESULT_VIEW;
	}
}
