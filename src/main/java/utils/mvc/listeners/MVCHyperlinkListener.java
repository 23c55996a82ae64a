/*
 * On a hyperlink activation, looks up a controller by name in the MVCObjectRegister singleton and
 * reflectively calls a named method on it with the link URL as a String.
 */
package utils.mvc.listeners;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import utils.mvc.MVCController;
import utils.mvc.MVCObjectRegister;

public class MVCHyperlinkListener implements HyperlinkListener{
	private String controller;
	private String method;
	
	public MVCHyperlinkListener(String controller, String method) {
		super();
		this.controller = controller;
		this.method = method;
	}

	@Override
	public void hyperlinkUpdate(final HyperlinkEvent e) { 
		// Defers the lookup and call to the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					MVCController found=MVCObjectRegister.getInstance().getController(controller);
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
						try {
							// getMethod matches only a public method whose single parameter is
							// declared as Object; any other signature throws, and the error is
							// just printed.
							found.getClass().getMethod(method, Object.class).invoke(found, e.getURL().toExternalForm());
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}	
}
