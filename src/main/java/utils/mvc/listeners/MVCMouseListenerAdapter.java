package utils.mvc.listeners;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import utils.mvc.MVCReflexion;

/** 
 * A default Mouse listener. If used as a listener, the controller's method <i>method</i> will be executed on a click.
 * The parameter passed is the event object ({@link MouseEvent}).
 * 
 * The method is invoked later on the Swing event dispatch thread.
 */
public class MVCMouseListenerAdapter extends MouseAdapter{
	private String controller;
	private String method;
	
	/**
	 * Create a new Listener
	 * 
	 * @param controller The name of the associated controller
	 * @param method The method to be executed
	 */
	public MVCMouseListenerAdapter(String controller, String method) {
		super();
		this.controller = controller;
		this.method = method;
	}

	@Override
	public void mouseClicked(final MouseEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MVCReflexion.call(controller, method, new Class[] { Object.class }, new Object[] { e });
			}
		});
	}
}
