/*
 * Builds the top-level window, with a title image fixed at the top, and swaps one content panel at
 * a time into it, remembering the current one so it can be removed later. Construction runs setup,
 * look and feel, component creation and layout in that order. addMenuBar and setPanel take MVCView
 * values and ignore any that are not Swing menu bars or panels; refresh only shows the window.
 */
package application.view.common;

import application.util.Repository;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.UIManager;

import utils.localisation.Localisation;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;

public class MainFrameView extends JFrame implements MVCView {

	private static final long serialVersionUID = 1L;

	private String controller;
	private Component previousPanel;
	private JLabel labelTitle;

	public MainFrameView(String controller) {
		this.controller = controller;

		init();
		// Set before initComponents so the label is created under the system look and feel.
		setLookAndFeel();
		initComponents();
		initLayout();
	}

	private void init() {
		// Setup
		setTitle(Localisation.get("AppTitle"));
		setIconImage(new ImageIcon(MVCViewTools.getResource("imgs/icon.png")).getImage());
		setSize(new Dimension(740, 520));
		setMinimumSize(new Dimension(40, 480));
		setLocationRelativeTo(getParent());
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	private void setLookAndFeel() {
		try {
			// Le look and feel suit le systÃ¨me
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			// On failure the default look and feel stays in place and only the trace is printed.
			e.printStackTrace();
		}
	}

	private void initComponents() {
		labelTitle = new JLabel(new ImageIcon(MVCViewTools.getResource("imgs/title.png")));
		labelTitle.setOpaque(true);
	}

	private void initLayout() {
		setLayout(new BorderLayout());
		add(labelTitle, BorderLayout.NORTH);
	}

	public void addMenuBar(MVCView menuBar) {
		if (menuBar instanceof JMenuBar) {
			setJMenuBar((JMenuBar) menuBar);
		}
	}

	public void setPanel(MVCView panel) {
		if (panel instanceof JPanel) {
			// Removing the old panel first keeps exactly one content panel in the frame's center
			// slot.
			if (previousPanel != null) {
				this.remove(previousPanel);
			}

			add((JPanel) panel);
			// The localised panel name is appended directly to the app title, with no separator
			// added here.
			setTitle(Localisation.get("AppTitle") + Localisation.get(panel.getComponentName()));

			previousPanel = (JPanel) panel;

			// Repaint and validate make the swapped panel lay out and appear without resizing the
			// window.
			this.repaint();
			this.validate();
		}
	}

	public void refresh() {
		setVisible(true);
	}

	@Override
	public String getComponentName() {
		return Repository.COMMON_MAIN_FRAME_VIEW;
	}
}
