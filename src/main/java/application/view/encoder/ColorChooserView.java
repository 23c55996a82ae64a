/*
 * Wraps a JColorChooser that starts at the given color inside a panel. Before the chooser is
 * added, its first and third default chooser panels are removed and its preview is replaced by an
 * empty JPanel. Callers read the picked color back through getColor.
 */
package application.view.encoder;

import application.util.Repository;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import utils.mvc.MVCView;

public class ColorChooserView extends JPanel implements MVCView {
	private JColorChooser colorChooser;
	private static final long serialVersionUID = 1L;

	public ColorChooserView(Color color) {
		initComponents(color);
		initLayout();
	}

	private void initComponents(Color color) {
		colorChooser = new JColorChooser(color);
		AbstractColorChooserPanel[] accp = colorChooser.getChooserPanels();
		// Both indices refer to the array captured before any removal, so taking out the first
		// panel does not shift which panel accp[2] names.
		colorChooser.removeChooserPanel(accp[0]);
		colorChooser.removeChooserPanel(accp[2]);
		// An empty JPanel is set as the preview, so no sample of the color is drawn under the
		// chooser.
		colorChooser.setPreviewPanel(new JPanel());
	}

	private void initLayout() {
		add(colorChooser);
	}

	public Color getColor() {
		return colorChooser.getColor();
	}

	@Override
	public String getComponentName() {
		return Repository.ENCODER_COLOR_CHOOSER_VIEW;
	}
}
