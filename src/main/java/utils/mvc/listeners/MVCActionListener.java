package utils.mvc.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import utils.mvc.MVCReflexion;

/** 
 * A default Action listener. If used as a listener, the controller's method <i>method</i> will be executed.
 * The parameter passed is the event object ({@link ActionEvent}).
 * 
 * The method is invoked later on the Swing event dispatch thread.
 */
public class MVCActionListener implements ActionListener{
	private String controller;
	private String method;
	
	/**
	 * Create a new Listener
	 * 
	 * @param controller The name of the associated controller
	 * @param method The method to be executed
	 */
	public MVCActionListener(String controller, String method) {
		super();
		this.controller = controller;
		this.method = method;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MVCReflexion.call(controller, method, new Class[] { Object.class }, new Object[] { e });
			}
		});
	}
}
