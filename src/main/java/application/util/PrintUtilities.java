package application.util;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Impression d'un composant graphique sur une page
 */
public class PrintUtilities implements Printable {

	/**
	 * Composant à imprimer
	 */
	private Component component;

	/**
	 * Constructeur de la classe
	 * 
	 * @param component
	 *            Composant à imprimer
	 */
	public PrintUtilities(Component component) {
		this.component = component;
	}

	/**
	 * Impression du composant après le choix de l'imprimante
	 */
	public void print() {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(this);

		if (job.printDialog()) {
			try {
				job.print();
			} catch (PrinterException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	@Override
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}

		Graphics2D g2d = (Graphics2D) g;
		g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
		component.printAll(g2d);

		return PAGE_EXISTS;
	}
}
