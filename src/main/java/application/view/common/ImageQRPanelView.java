/*
 * Shows a QR image scaled to fit its panel, with a "WIDTHxHEIGHT" caption. Any click toggles to
 * the full-size image in a scroll pane and back. The panel, the fitted view and the scroll pane
 * each get this listener, so a click on whichever is on top toggles. click relies on both views,
 * so setImage must run before the first click.
 */
package application.view.common;

import application.util.Repository;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import utils.mvc.MVCView;

public class ImageQRPanelView extends JPanel implements MVCView, MouseListener {

	private static final long serialVersionUID = 1L;

	private ImageQRPanelViewContent content;
	private JScrollPane pane;
	/**
	 * True while the full-size scroll pane is shown.
	 */
	private boolean expended;

	public ImageQRPanelView() {
		super(new BorderLayout());
		addMouseListener(this);
	}

	public void setImage(BufferedImage image) {
		content = new ImageQRPanelViewContent(image);
		content.addMouseListener(this);

		pane = new JScrollPane(new JLabel(new ImageIcon(image)));
		pane.setBorder(BorderFactory.createEmptyBorder());
		pane.addMouseListener(this);

		add(content);
		// A new image always starts in the fitted view.
		expended = false;
	}

	JComponent getContent() {
		return content;
	}

	@Override
	public String getComponentName() {
		return Repository.COMMON_IMAGE_VIEW;
	}

	private void click() {
		if (expended) {
			remove(pane);
			add(content);
		} else {
			remove(content);
			add(pane);
		}
		// validate lays out the swapped child before the repaint.
		validate();
		repaint();
		expended = !expended;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		click();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	class ImageQRPanelViewContent extends JPanel {

		private static final long serialVersionUID = 1L;

		private BufferedImage image;

		public ImageQRPanelViewContent(BufferedImage image) {
			super(new BorderLayout());
			this.image = image;

		}

		/**
		 * Asks layouts for the image's full pixel size.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(image.getWidth(), image.getHeight());
		}

		@Override
		public void paint(Graphics g) {
			super.paint(g);

			// Five pixels of margin on each side.
			double gap = 5;
			double width = getWidth() - gap * 2;
			double height = getHeight() - gap * 2;

			// Before the first layout the size can be zero or less, so the image's own size is
			// used instead.
			if (width <= 0) {
				width = image.getWidth();
				height = image.getHeight();
			}

			if (image != null) {
				g = g.create();
				FontMetrics m = g.getFontMetrics();
				String text = image.getWidth() + "x" + image.getHeight();

				// Space for the caption under the image is taken from the available height.
				height = height - (m.getStringBounds(text, g).getHeight() - 2);

				int imageWidth = image.getWidth();
				int imageHeight = image.getHeight();

				// Scales down only, keeping the aspect ratio. For example, a 400x400 image in a
				// 290 by 277 area becomes 290x290 after the width check, then 277x277 after the
				// height check.
				if (imageWidth > width) {
					double ratio = imageWidth / width;
					imageWidth = (int) (imageWidth / ratio);
					imageHeight = (int) (imageHeight / ratio);
				}

				if (imageHeight > height) {
					double ratio = imageHeight / height;
					imageWidth = (int) (imageWidth / ratio);
					imageHeight = (int) (imageHeight / ratio);
				}

				// The whole source image is drawn into a rectangle centred in the area, offset by
				// the margin.
				g.drawImage(image, (int) ((width / 2) - (imageWidth / 2.0) + gap), (int) ((height / 2) - (imageHeight / 2.0) + gap), (int) ((width / 2) + (imageWidth / 2.0) + gap), (int) ((height / 2) + (imageHeight / 2.0) + gap), 0, 0, image.getWidth(), image.getHeight(),
						this);

				// The caption ends at the image's right edge and sits just below its bottom edge.
				g.drawString(text, (int) ((width / 2) + (imageWidth / 2.0) + gap - (m.getStringBounds(text, g).getWidth())) - 2, (int) ((height / 2) + (imageHeight / 2.0) + gap + (m.getStringBounds(text, g).getHeight())) - 2);

				// Only the copy made above is disposed; the caller's Graphics keeps its state.
				g.dispose();
			}
		}
	}

}
