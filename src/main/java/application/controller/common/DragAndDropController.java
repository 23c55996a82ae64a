package application.controller.common;

import application.util.Repository;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.net.URL;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import utils.mvc.MVCController;
import utils.mvc.MVCReflexion;

/**
 * Gestion des actions de drag & drop. Ce controleur sert de liaison entre
 * le drag & drop Swing et les controllers du logiciel afin d'interpreter
 * cet √©v√®nement.
 */
public class DragAndDropController extends TransferHandler implements MVCController
{
	
	/**
	 * Identifiant de s√©rialisation
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Controleur √† activer lors d'un drag and drop
	 */
	private String controller;
	
	
	/**
	 * Initialise un controleur de drag and drop lors de l'instantiation
	 * 
	 * @param    String : Controleur √† utiliser lors du drag & drop 
	 */
	public DragAndDropController(String p_controller)
	{
		// Param√®tres
		this.controller = p_controller;
	}


	/**
	 * This handler keeps no state beyond the controller name, so there is nothing to release.
	 */
	public void destroy() {
		// Rien n'est n√©cessaire √† supprimer dans ce controleur
	}
	
	
	/**
     * Retourne s'il est possible d'importer les donn√©es
     * 
     * @param    JComponent      : Composant sur lequel le drag and drop
     * @param    DataFlavor    : Type de format des donn√©es
     * @return   boolean       : Les donn√©es peuvent-elles √™tre import√©es ?
     */
	@Override
	public boolean canImport(JComponent p_cp, DataFlavor[] p_df)
	{
		// Si l'un des types de donn√©es correspond √† un fichier ou une url, l'importation est autoris√©e
		for(int i=0; i<p_df.length; i++) {
			// File lists and strings are accepted. A dragged URL is accepted through its string
			// flavor.
			if(p_df[i].equals(DataFlavor.javaFileListFlavor)) {
				return true;
			} else if(p_df[i].equals(DataFlavor.stringFlavor)) {
				return true;
			}
		}
		// No matching flavor, including an empty array, refuses the drop.
		return false;
	}
	
	
	/**
     * V√©rifie que le type de donn√©es est un fichier
     * 
     * @param    DataFlavor[] : Type de format des donn√©es
     * @return   boolean      : Les donn√©es correspondent-elles √† un fichier ?
     */
	private boolean hasFileFlavor(DataFlavor[] p_df)
	{
		// Param√®tre
		boolean result = false;
		
		// V√©rification de chaque type de donn√©es
		for(DataFlavor flavor : p_df) {
			// On stoppe la recherche si l'un des types de donn√©es correspond √† un fichier
			result = DataFlavor.javaFileListFlavor.equals(flavor);
			// The result is reassigned on every flavor, so the loop must stop at the first match
			// to keep true.
			if (result) {
				break;
			}
		}
		// Retour du r√©sultat
		return result;
	}
	
	
	/**
     * Importe les donn√©es
     * 
     * @param    JComponent   : Composant sur lequel le drag and drop
     * @param    Transferable : Donn√©es transf√©r√©es
     * @return   boolean      : Les donn√©es ont-elles √©t√© import√©es ?
     */
	@Override
	public boolean importData(JComponent p_cp, Transferable p_tr)
	{
		// V√©rification que les donn√©es sont bien un fichier
		if(hasFileFlavor(p_tr.getTransferDataFlavors())) {
			// Only the first dropped file is forwarded to the target controller, and the others
			// are ignored.
			try {
				// R√©cup√©ration des donn√©es transf√©r√©es
				List<?> files = (List<?>)p_tr.getTransferData(DataFlavor.javaFileListFlavor);
				
				// Si au moins un fichier a ete transfere
				if(files.size() > 0) {
					// Transmission du premier fichier au controleur
					MVCReflexion.call(
						controller,
						"onDragAndDrop",
						new Class<?>[] {File.class},
						new Object[] {files.get(0)}
					);
				}
				// An empty file list is still reported as imported, although nothing was
				// forwarded.
				return true;
			} catch (Exception e) {
				// Any exception here is swallowed without a trace and rejects the drop.
				return false;
			}
			
		} else {
			// Only the first advertised flavor is read. A URL or String is forwarded as text, and
			// anything else is dropped silently while still returning true.
			try {
				// R√©cup√©ration des donn√©es transf√©r√©es
				Object o = p_tr.getTransferData(p_tr.getTransferDataFlavors()[0]);
				// Si les donnees sont une URL ou du texte
				if(o instanceof URL || o instanceof String) {
					// Transmission de l'URL au controleur
					MVCReflexion.call(
						controller,
						"onDragAndDrop",
						new Class<?>[] {String.class},
						new Object[] {o.toString()}
					);
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
	}


	/**
	 * Retourne le nom du composant
	 * 
	 * @return composant
	 */
	public String getComponentName() {
		// This is the name under which the drag and drop controller is known to the register.
		return Repository.COMMON_DRAG_AND_DROP_CONTROLLER;
	}
}
