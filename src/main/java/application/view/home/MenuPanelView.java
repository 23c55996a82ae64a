/*
 * Builds the home screen with two image buttons, one launching the encoder and one the decoder,
 * with centered localised captions beneath them. The constructor creates the widgets, lays them
 * out, then binds each button to a handler on the controller named by the string passed in.
 */
package application.view.home;

import application.util.Repository;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import utils.localisation.Localisation;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;
import utils.mvc.listeners.MVCActionListener;

public class MenuPanelView extends JPanel implements MVCView {
	private static final long serialVersionUID = 1L;

	private JButton buttonEncode;
	private JButton buttonDecode;

	private JLabel labelEncode;
	private JLabel labelDecode;

	private String controller;

	public MenuPanelView(String controller) {
		this.controller = controller;
		initComonents();
		initLayout();
		addListeners();
	}

	private void initComonents() {
		buttonEncode = new JButton(new ImageIcon(
				MVCViewTools.getResource("imgs/encode.png")));
		buttonDecode = new JButton(new ImageIcon(
				MVCViewTools.getResource("imgs/decode.png")));

		labelEncode = new JLabel(Localisation.get("Encode"),
				SwingConstants.CENTER);
		labelDecode = new JLabel(Localisation.get("Decode"),
				SwingConstants.CENTER);
	}

	private void initLayout() {
		// One row with two columns and 20 pixel gaps. The border in the panel's background color
		// adds a 20 pixel margin around the buttons.
		JPanel layoutPanel = new JPanel(new GridLayout(1, 2, 20, 20));
		layoutPanel.add(buttonEncode);
		layoutPanel.add(buttonDecode);
		layoutPanel.setBorder(BorderFactory.createLineBorder(
				layoutPanel.getBackground(), 20));

		// In this two-by-two grid the captions fill the top row under their buttons and two empty
		// labels fill the bottom row. The zero-width border draws nothing.
		JPanel footerPanel = new JPanel(new GridLayout(2, 2, 0, 0));
		footerPanel.add(labelEncode);
		footerPanel.add(labelDecode);
		footerPanel.add(new JLabel(""));
		footerPanel.add(new JLabel(""));
		footerPanel.setBorder(BorderFactory.createLineBorder(
				layoutPanel.getBackground(), 0));

		setLayout(new BorderLayout());
		add(layoutPanel, BorderLayout.CENTER);
		add(footerPanel, BorderLayout.SOUTH);
	}

	private void addListeners() {
		// A failure while building either listener is only printed, and construction still
		// completes.
		try {
			buttonEncode.addActionListener(new MVCActionListener(controller,
					"onLaunchEncoder"));
			buttonDecode.addActionListener(new MVCActionListener(controller,
					"onLaunchDecoder"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getComponentName() {
		return Repository.HOME_MENU_VIEW;
	}
}
