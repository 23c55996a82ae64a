package utils.mvc;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;
import java.net.URLDecoder;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class MVCViewTools {
	public static enum DialogOptions{
		OK,
		OK_CANCEL,
		YES_NO,
		YES_NO_CANCEL
	}
	
	public static enum DialogType{
		PLAIN,
		INFORMATION,
		ERROR,
		WARNING
	}
	
	/**
	 * Show a dialog with the specified title, message, options and type.
	 * {@link DialogOptions} and {@link DialogType} for more info about properties.
	 * 
	 * @param parent The parent of the dialog
	 * @param view The MVCView to show inside the dialog
	 * @param title The title of the dialog
	 * @param type The dialog type
	 * @param options The dialog options to show
	 * @return true if the user confirmed a confirm dialog, false otherwise
	 */
	public static boolean showDialog(MVCView parent, MVCView view, String title, DialogType type, DialogOptions options){
		// Both views must be Swing components, else nothing is shown and false is returned.
		if(!(view instanceof Component) || !(parent instanceof Component)){
			return false;
		}
		
		int optionsChoosed = 0;
		switch(options){
		case OK:
			optionsChoosed = JOptionPane.DEFAULT_OPTION;
			break;
		case OK_CANCEL:
			optionsChoosed = JOptionPane.OK_CANCEL_OPTION;
			break;
		case YES_NO:
			optionsChoosed = JOptionPane.YES_NO_OPTION;
			break;
		case YES_NO_CANCEL:
			optionsChoosed = JOptionPane.YES_NO_CANCEL_OPTION;
			break;
		}
		
		int typeChoosed = -1;
		switch(type){
		case ERROR:
			typeChoosed = JOptionPane.ERROR_MESSAGE;
			break;
		case INFORMATION:
			typeChoosed = JOptionPane.INFORMATION_MESSAGE;
			break;
		case PLAIN:
			typeChoosed = JOptionPane.PLAIN_MESSAGE;
			break;
		case WARNING:
			typeChoosed = JOptionPane.WARNING_MESSAGE;
			break;
		}
		
		int ret = -1;
		// A message dialog returns no choice, so ret stays -1 and OK alone yields false.
		if(optionsChoosed == JOptionPane.DEFAULT_OPTION ){
			JOptionPane.showMessageDialog((Component) parent, (Component) view, title, typeChoosed);
		}else{
			ret = JOptionPane.showConfirmDialog((Component) parent, (Component) view, title, optionsChoosed, typeChoosed);					
		}
		
		// JOptionPane gives OK_OPTION and YES_OPTION the same value, 0.
		if(ret==JOptionPane.OK_OPTION || ret==JOptionPane.YES_OPTION){
			return true;
		}
		
		return false;
	}

	public static JButton createColorSelectorButton(){
		return new JButton("-"){
			private static final long serialVersionUID = 1L;
	
			@Override
			public void paint(Graphics g) {
				super.paint(g);		
				// Paint on a copy so the colour change never leaks out.
				g = g.create();
				g.setColor(getForeground());
				// Inset swatch: a 30x20 button gets a 19x9 fill.
				g.fillRect(5, 5, getWidth()-11, getHeight()-11);
				g.setColor(Color.black);		
				g.drawRect(5, 5, getWidth()-11, getHeight()-11);
				g.dispose();
			}	
		};
	}
	
	public static String getResource(String res){
		try {
			// Decoded so %20 becomes a space. From X/utils/mvc/ this climbs to the parent of X; on
			// failure res is returned as given.
			return URLDecoder.decode(MVCViewTools.class.getResource(".").getPath(),"UTF-8") +"../../../" + res;
		} catch (Exception e) {
			return res;
		}
	}
	
	public static URL getResourceAsUrl(String res){
		try {
			// Same location as getResource, left URL-encoded; null on failure.
			return new URL(MVCViewTools.class.getResource(".").toExternalForm() + "../../../" + res);
		} catch (Exception e) {
			return null;
		}
	}
}
