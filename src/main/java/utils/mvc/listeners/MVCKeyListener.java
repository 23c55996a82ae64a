package utils.mvc.listeners;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import utils.mvc.MVCController;
import utils.mvc.MVCObjectRegister;

/** 
 * A default Key listener. If used as a listener, the controller's method <i>method</i> will be executed.
 * The parameter passed is the event object ({@link KeyEvent}).
 * 
 * The method is invoked later on the Swing event dispatch thread.
 */
public class MVCKeyListener implements KeyListener{
	private String controller;
	private String method;
	
	/**
	 * Create a new Listener
	 * 
	 * @param controller The name of the associated controller
	 * @param method The method to be executed
	 */
	public MVCKeyListener(String controller, String method) {
		super();
		this.controller = controller;
		this.method = method;
	}
	
	@Override
	public void keyPressed(KeyEvent e) {
		run(e);
		
	}

	@Override
	public void keyReleased(KeyEvent e) {
		run(e);
	}

	@Override
	public void keyTyped(KeyEvent e) {
		run(e);
	}
	
	private void run(final KeyEvent e){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					MVCController found=MVCObjectRegister.getInstance().getController(controller);
					try {
						found.getClass().getMethod(method, Object.class).invoke(found, e);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	public static void fireKeyEvent(JComponent destination){
		destination.dispatchEvent(new KeyEvent(destination, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,KeyEvent.VK_0));
	}
	
}
