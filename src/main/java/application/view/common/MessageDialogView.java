/*
 * Shows a message dialog straight from its constructor, mapping its Type values to JOptionPane
 * message codes. No dialog appears when the parent view is not an AWT Component.
 */
package application.view.common;

import application.util.Repository;

import java.awt.Component;

import javax.swing.JOptionPane;

import utils.mvc.MVCView;

public class MessageDialogView implements MVCView {

    public MessageDialogView(MVCView parent, Type type, String title, String message) {
	if(parent instanceof Component) {
	    int code = 0;
	    switch(type) {
	    case PLAIN:
		code = JOptionPane.PLAIN_MESSAGE;
		break;
	    case ERROR:
		code = JOptionPane.ERROR_MESSAGE;
		break;
	    case WARNING:
		code = JOptionPane.WARNING_MESSAGE;
		break;
	    case INFO:
		code = JOptionPane.INFORMATION_MESSAGE;
		break;
	    }
	    
	    // The dialog is modal, so the constructor returns only after the user dismisses it.
	    JOptionPane.showMessageDialog((Component)parent, message, title, code);
	}
    }

    @Override
    public String getComponentName() {
	return Repository.COMMON_MESSAGE_DIALOG_VIEW;
    }

    public enum Type {
	PLAIN,
	ERROR,
	WARNING,
	INFO
    }
}
