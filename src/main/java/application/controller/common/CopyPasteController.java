package application.controller.common;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import utils.localisation.Localisation;
import utils.mvc.listeners.MVCKeyListener;

/**
 * Gestionnaire de copier / coller sur les zones de saisie
 */
public class CopyPasteController implements
	KeyListener,
	ActionListener,
	MouseListener,
	UndoableEditListener
{

	/**
	 * Composant c√¥t√© AWT
	 */
	private Component _comp;

	/**
	 * Zones de saisie g√©r√©es par le controleur
	 */
	private Vector<JTextComponent> _list;

	/**
	 * Navigateurs dans l'historique des modifications sur les zones de saisie
	 */
	private HashMap<Document, UndoManager> _undos;

	/**
	 * Zone de saisie s√©lectionn√©e
	 */
	private JTextComponent _text;
	
	/**
	 * Menu contextuel
	 */
	private JPopupMenu _menu;
	
	/**
	 * Menu d'annulation de la derni√®re action
	 */
	private JMenuItem _undo;
	
	/**
	 * Menu de r√©tablissement de la derni√®re action
	 */
	private JMenuItem _redo;
	
	/**
	 * Menu de couper
	 */
	private JMenuItem _cut;
	
	/**
	 * Menu de copie
	 */
	private JMenuItem _copy;
	
	/**
	 * Menu de coller
	 */
	private JMenuItem _paste;

	
	/**
	 * Initialise un gestionnaire de copier / coller lors de l'instantiation
	 * 
	 * @param    Component : Composant c√¥t√© AWT
	 */
	public CopyPasteController(Component p_comp)
	{
		this(p_comp, true);
	}
	
	
	/**
	 * Initialise un gestionnaire de copier / coller lors de l'instantiation
	 * 
	 * @param    Component : Composant c√¥t√© AWT
	 * @param    boolean   : D√©fini si le composant est modifiable ou non
	 */
	public CopyPasteController(Component p_comp, boolean p_editable)
	{
		// Param√®tres
		_comp = p_comp;
		_list = new Vector<JTextComponent>();
		_undos = new HashMap<Document, UndoManager>();
		
		// Initialisation du menu contextuel
		_menu	= new JPopupMenu();
		_undo	= new JMenuItem(Localisation.get("Undo"));
		_redo	= new JMenuItem(Localisation.get("Redo"));
		_cut	= new JMenuItem(Localisation.get("Cut"));
		_copy	= new JMenuItem(Localisation.get("Copy"));
		_paste	= new JMenuItem(Localisation.get("Paste"));
		
		// Ajout des evenements sur les menus contextuels
		_undo.addActionListener(this);
		_redo.addActionListener(this);
		_cut.addActionListener(this);
		_copy.addActionListener(this);
		_paste.addActionListener(this);
		
		// Ajout des menus
		if(p_editable) {
			_menu.add(_undo);
			_menu.add(_redo);
			_menu.add(new JSeparator());
			_menu.add(_cut);
			_menu.add(_copy);
			_menu.add(_paste);
		} else {
			_menu.add(_copy);
		}
	}
	
	
	/**
     * Ajout d'une zone de saisie supplémentaire gérée par le controleur.
     * 
     * @param    JTextComponent : Zone de saisie
     */
	public void addCopyPasteComponent(JTextComponent p_comp)
	{
		// Si la liste ne contient pas encore le composant, ajout de ce dernier
		if(!_list.contains(p_comp)) {
			// Ajout des observateurs
			p_comp.addMouseListener(this);
			p_comp.addKeyListener(this);
			p_comp.getDocument().addUndoableEditListener(this);
			
			// Initialisation du navigateur sur l'historique
			_undos.put(p_comp.getDocument(), new UndoManager());
			
			// Ajout dans la liste
			_list.add(p_comp);
		}
	}
	
	
	/**
     * Affiche le menu contextuel
     * 
     * @param    MouseEvent : Evenement de la souris
     */
	public void mouseReleased(MouseEvent p_e)
	{
		// Si l'utilisateur a clique droit depuis une zone de saisie
		if(
			_list.contains(p_e.getSource())
			&& p_e.getButton() == MouseEvent.BUTTON3
		) {
			// Recuperation de la zone de saisie
			_text = (JTextComponent)p_e.getSource();
			
			// Recuperation des actions possibles
			_undo.setEnabled(_undos.get(_text.getDocument()).canUndo());
			_redo.setEnabled(_undos.get(_text.getDocument()).canRedo());
			if(_text.getSelectionEnd() > _text.getSelectionStart()) {
				_cut.setEnabled(true);
				_copy.setEnabled(true);
			} else {
				_cut.setEnabled(false);
				_copy.setEnabled(false);
			}

			_paste.setEnabled(_comp.getToolkit().getSystemClipboard().getContents(null).isDataFlavorSupported(DataFlavor.stringFlavor));
			
			// Affichage du menu contextuel
			_menu.show(_text, p_e.getX(), p_e.getY());
			
			// Focus de la zone de saisie pour les mises √† jour
			_text.requestFocus();
		}
	}
	
	
	/**
     * Traite les evenements survenus sur le menu contextuel
     * 
     * @param    ActionEvent : Evenement du menu contextuel
     */
	public void actionPerformed(ActionEvent p_e)
	{
		try {
			// Action d'annulation
			if(p_e.getSource().equals(_undo)) {
				_undos.get(_text.getDocument()).undo();
			// Action de retablissement
			} else if(p_e.getSource().equals(_redo)) {
				_undos.get(_text.getDocument()).redo();
			// Copier
			} else if(p_e.getSource().equals(_copy)) {
		   		_text.copy();
			// Couper
			} else if(p_e.getSource().equals(_cut)) {
		   		_text.cut();
			// Coller
			} else if(p_e.getSource().equals(_paste)) {
		   		_text.paste();
			}
		   	MVCKeyListener.fireKeyEvent(_text);
		} catch(Exception e) {
			
		}
	}
	
	
	/**
     * Traite les evenements du clavier lors de la saisie
     * 
     * @param    KeyEvent : Evenement du clavier
     */
	public void keyTyped(KeyEvent p_e)
	{
		try {
			// Si les touches Ctrl+Z et Ctrl+Y ont √©t√© appuy√©s sur un composant JTextComponent
			if(
				p_e.isControlDown()
				&& p_e.getSource() instanceof JTextComponent
			) {
				if(p_e.getKeyChar() == (char)26) {
					// On annule la derni√®re action pour la zone de saisie
					_undos.get(((JTextComponent)p_e.getSource()).getDocument()).undo();
				} else if(p_e.getKeyChar() == (char)25) {
					// On r√©tablit la derni√®re action pour la zone de saisie
					_undos.get(((JTextComponent)p_e.getSource()).getDocument()).redo();
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	
	/**
     * Ajoute les modifications utilisateur sur le document √† l'historique
     * 
     * @param    UndoableEditEvent : Evenement de modification du document
     */
	public void undoableEditHappened(UndoableEditEvent p_e)
	{
		try {
			_undos.get(p_e.getSource()).addEdit(p_e.getEdit());
		} catch(Exception e) {
			
		}
	}

	
	/**
     * Traite les evenements du clavier lors de la saisie (inutilis√©e) 
     * 
     * @param    KeyEvent : Evenement du clavier
     */
	public void keyPressed(KeyEvent p_e) {
		
	}

	/**
     * Traite les evenements du clavier lors de la saisie (inutilis√©e) 
     * 
     * @param    KeyEvent : Evenement du clavier
     */
	public void keyReleased(KeyEvent p_e) {
		
	}

	/**
     * Traite les evenements de la souris (inutilis√©e) 
     * 
     * @param    MouseEvent : Evenement de la souris
     */
	public void mouseClicked(MouseEvent p_e) {
		
	}

	/**
     * Traite les evenements de la souris (inutilis√©e) 
     * 
     * @param    MouseEvent : Evenement de la souris
     */
	public void mouseEntered(MouseEvent p_e) {
		
	}

	/**
     * Traite les evenements de la souris (inutilis√©e) 
     * 
     * @param    MouseEvent : Evenement de la souris
     */
	public void mouseExited(MouseEvent p_e) {
		
	}

	/**
     * Traite les evenements de la souris (inutilis√©e) 
     * 
     * @param    MouseEvent : Evenement de la souris
     */
	public void mousePressed(MouseEvent p_e) {
		
	}
}
