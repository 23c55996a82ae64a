/*
 * Builds the application's menu bar: a File menu for starting an encode, starting a decode or
 * exiting, and an About menu for help and about. Every label is looked up through Localisation,
 * and every item gets an icon loaded from bundled image resources. The constructor stores the
 * controller name, builds the menus, then wires each item to a handler method on that controller
 * through MVCActionListener.
 */
package application.view.common;

import application.util.Repository;

import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import utils.localisation.Localisation;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;
import utils.mvc.listeners.MVCActionListener;

public class MenuBarView extends JMenuBar implements MVCView {

	private static final long serialVersionUID = 1L;

	private JMenu file, about;
	private JMenuItem encodeItem, decodeItem, exitItem, helpItem, aboutItem;
	/**
	 * Controller name that every item listener targets; it must be set before addListeners runs.
	 */
	private String controller;

	
	/**
	 * Constructeur menu bar de l'application
	 * @param controller
	 */
	public MenuBarView(String controller) {
		this.controller = controller;

		this.init();
		// Must follow init, because addListeners attaches listeners to the items init creates;
		// reversed, the item fields would still be null.
		this.addListeners();
	}
	
	
	private void init() {
		this.file = new JMenu(Localisation.get("File"));
		this.about = new JMenu(Localisation.get("About"));
	
		this.encodeItem = new JMenuItem(Localisation.get("NewEncode"));
		this.encodeItem.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/document-new-6.png")));
		this.decodeItem = new JMenuItem(Localisation.get("NewDecode"));
		// Encode and decode share the same icon, so only their localised labels tell them apart.
		this.decodeItem.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/document-new-6.png")));
		this.exitItem = new JMenuItem(Localisation.get("Exit"));
		this.exitItem.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/system-shutdown-2.png")));
		this.aboutItem = new JMenuItem(Localisation.get("About"));
		this.aboutItem.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/help-contents.png")));
		this.helpItem = new JMenuItem(Localisation.get("Help"));
		this.helpItem.setIcon(new ImageIcon(MVCViewTools.getResource("imgs/help.png")));
		
		this.file.add(this.encodeItem);
		this.file.add(this.decodeItem);
		this.file.add(this.exitItem);
		
		this.about.add(this.helpItem);
		this.about.add(this.aboutItem);
		
		this.add(this.file);
		this.add(this.about);
	}

	private void addListeners() {
		// If constructing any listener throws, the trace is printed and the items after it stay
		// unwired, while the menu still displays.
		try {
			this.encodeItem.addActionListener(new MVCActionListener(this.controller, "onLaunchEncoder"));
			this.decodeItem.addActionListener(new MVCActionListener(this.controller, "onLaunchDecoder"));
			this.exitItem.addActionListener(new MVCActionListener(this.controller, "onExit"));
			this.aboutItem.addActionListener(new MVCActionListener(this.controller, "onAbout"));
			this.helpItem.addActionListener(new MVCActionListener(this.controller, "onHelp"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	@Override
	public String getComponentName() {
		return Repository.COMMON_MENU_BAR_VIEW;
	}

}
