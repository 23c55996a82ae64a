package application.view.decoder;

import application.util.Repository;
import application.view.common.AbstractResultPanelView;

public class ResultPanelView extends AbstractResultPanelView  {

    private static final long serialVersionUID = 1L;
    
    
    /**
     * Construit un panel de resultats pour le decoder
     * @param controller
     */
    public ResultPanelView(String controller) {
	super(controller);
    }
    
    @Override
    public String getComponentName() {
	return Repository.DECODER_RESULT_VIEW;
    }

}
