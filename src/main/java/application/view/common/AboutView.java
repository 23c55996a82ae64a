/*
 * Shows the localised About page as a read-only HTML document in a scroll pane and opens clicked
 * links in the desktop browser.
 */
package application.view.common;

import application.util.Repository;

import java.awt.Desktop;
import java.awt.Dimension;
import java.net.URI;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import utils.localisation.Localisation;
import utils.mvc.MVCView;
import utils.mvc.MVCViewTools;

public class AboutView extends JScrollPane implements MVCView {

	private static final long serialVersionUID = 1L;

	private JEditorPane message;

	public AboutView() {
		message = new JEditorPane();
		// Lecture seule avant le chargement de la page : celui-ci se fait dans un autre thread
		message.setEditable(false);
		try {
			// The resource file name comes from the localisation table, so each language loads its
			// own page. Any load error replaces the text with the localised "Error" string.
			message.setPage(MVCViewTools.getResourceAsUrl("localisation/" + Localisation.get("AboutFile")));
		} catch (Exception e) {
			message.setText(Localisation.get("Error"));
			e.printStackTrace();
		}
		message.addHyperlinkListener(new HyperlinkListener() {
			@Override
			public void hyperlinkUpdate(HyperlinkEvent e) {
				Desktop d = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
				// Only ACTIVATED events (clicks) are acted on, and only when the desktop can
				// browse; hover events are ignored.
				if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED) && d != null && d.isSupported(Desktop.Action.BROWSE)) {
					try {
						d.browse(new URI(e.getURL().toExternalForm()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		// Caret at the start keeps the view scrolled to the top.
		message.setCaretPosition(0);
		setViewportView(message);
		setPreferredSize(new Dimension(550, 300));
	}

	@Override
	public String getComponentName() {
		return Repository.COMMON_ABOUT_VIEW;
	}

}
