package application.controller.common;

import application.util.Repository;
import application.view.common.MessageDialogView;

import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;

import javax.imageio.ImageIO;

import utils.localisation.Localisation;
import utils.mvc.MVCController;
import utils.mvc.MVCObjectRegister;
import utils.mvc.MVCReflexion;
import utils.mvc.MVCView;

/**
 * Gestion des actions r√©alis√©es sur la vue d'un r√©sultat. Ce controleur g√®re 
 * les actions r√©alis√©es par l'utilisateur sur les boutons standards de l'ensemble 
 * des vues de r√©sultats (retour au menu principal, retourner au menu pr√©c√©dent).
 */
public abstract class AbstractResultController implements MVCController {
	

	/**
	 * Retourne le nom du controller vers lequel renvoyer le focus
	 * apr√®s l'action "Retour au menu pr√©c√©dent"
	 * 
	 * @return le nom du controller pr√©c√©dent
	 */
	public abstract String getPreviousController();


	/**
	 * Retourne le nom de la vue pr√©c√©dente
	 * 
	 * @return le nom de la vue pr√©c√©dente
	 */
	public abstract String getPreviousView();
	

	/**
	 * Retourne le nom de la vue
	 * 
	 * @return le nom de la vue rattach√©e
	 */
	public abstract String getView();

	
    /**
     * Retour au menu principal
     * 
     * @param    Object : Evenement declencheur
     */
    public void onBackToCommonMenu(Object p_event) {
    	// The home menu view is placed in the main frame before anything is unregistered, and any
    	// failure is only printed. Since all steps share one try, a failing panel switch leaves
    	// every registration in place.
    	try {
	    	// R√©cup√©ration du screen principal
			MVCReflexion.call(
				Repository.COMMON_MAIN_FRAME_VIEW,
				"setPanel",
				new Class<?>[] {MVCView.class},
				new Object[] {MVCObjectRegister.getInstance().getView(
					Repository.HOME_MENU_VIEW
				)}
			);
			// Suppression de la vue et du controler de composant
			MVCObjectRegister register = MVCObjectRegister.getInstance();
			// The previous controller is removed along with this component and its view, because
			// going straight to the home menu skips the previous screen.
			register.removeObject(getComponentName());
	        register.removeObject(getView());
	        register.removeObject(getPreviousController());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
    /**
     * Retour au menu pr√©c√©dent
     * 
     * @param    Object : Evenement declencheur
     */
    public void onBackToPreviousMenu(Object p_event) {
    	// The previous view is displayed again, so its controller must stay registered.
    	try {
	    	// R√©cup√©ration du screen principal
			MVCReflexion.call(
				Repository.COMMON_MAIN_FRAME_VIEW,
				"setPanel",
				new Class<?>[] {MVCView.class},
				new Object[] {MVCObjectRegister.getInstance().getView(getPreviousView())}
			);
			// Suppression de la vue et du controler de composant
			MVCObjectRegister register = MVCObjectRegister.getInstance();
	        // Only this component and its view are removed. The previous controller still drives
	        // the view now shown.
	        register.removeObject(getComponentName());
	        register.removeObject(getView());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    
	/**
	 * Ouverture d'un hyperlien contenu dans le r√©sultat
	 * 
	 * @param    p_event l'√©v√®nement appel√©
	 */
	public void onHyperlink(Object p_event) {
		// Only String events are handled. Any other event type is ignored without a message.
		if(p_event instanceof String) {
			// Recherche du desktop courant
	    	Desktop d = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
	    	// Si le syst√®me est compatible avec l'action, ouverture de l'hyperlien
	    	if(d != null && d.isSupported(Desktop.Action.BROWSE)) {
	    		// A malformed URI or a browser failure is only printed, and the user gets no
	    		// dialog.
	    		try {
	    			// Ouverture dans le navigateur
	    			d.browse(new URI((String)p_event));
	    		} catch(Exception e) {
	    			e.printStackTrace();
	    		}
	    	}
		}
	}
	

	/**
	 * Enregistrer l'image du r√©sultat
	 * 
	 * @throws Exception 
	 */
	public void onSaveImage(Object p_object) throws Exception {
		try {
			// Recherche du fichier
	    	File file = MVCReflexion.call(
    			getView(),
				"getFileToSave",
				new Class<?>[] {String[].class},
				new Object[] {new String[] {"bmp", "jpg", "png"}}
			);
			// Si l'utilisateur a choisi un fichier
			if(file != null) {
				// Param√®tres
				MVCObjectRegister register = MVCObjectRegister.getInstance();
				// The format is the text after the last dot, for example "qr.code.png" gives
				// "png". A name without a dot passes the whole name as the format.
				String[] format = file.getName().split("\\.");
				
				// R√©cup√©ration de l'image
				BufferedImage image = MVCReflexion.call(
					Repository.MODEL,
					"getImage",
					new Class<?>[] {},
					new Object[] {}
				);
				
				// Ecriture de l'image
				try {
					// ImageIO.write returns false when no writer handles the format. That case is
					// raised as an IOException so it shows the same error dialog as a failed
					// write.
					if (!ImageIO.write(
						image,
						format[format.length - 1],
						file
					)) {
						// Le format choisi ne peut pas contenir cette image
						throw new IOException();
					}
					// Message indiquant que l'image a bien √©t√© enregistr√©e
	    			new MessageDialogView(
						register.getView(Repository.COMMON_MAIN_FRAME_VIEW),
						MessageDialogView.Type.INFO,
						Localisation.get("Success"),
						Localisation.get("ImageSaved")
					);
				} catch (IOException e) {
					// Message indiquant qu'une erreur est survenue d√©clenchant l'action
					new MessageDialogView(
						register.getView(Repository.COMMON_MAIN_FRAME_VIEW),
						MessageDialogView.Type.INFO,
						Localisation.get("Error"),
						Localisation.get("CantSaveImage")
					);
				}
			}
		} catch (Exception e) {
			// Failures in the file chooser or the model call are printed only, with no dialog.
			e.printStackTrace();
		}
	}
	

	/**
	 * Imprimer l'image du r√©sultat
	 * 
	 * @throws Exception 
	 */
	public void onPrintImage(Object p_object) throws Exception {
		// The temporary file has a fixed name, so each print overwrites the previous image.
		try {
			// Fichier temporaire d'impression
	    	File file = new File(System.getProperty("java.io.tmpdir"), "free-qr-code-for-pc-print.png");
			// Si le fichier est defini
			if(file != null) {
				// Param√®tres
				MVCObjectRegister register = MVCObjectRegister.getInstance();
				
				// R√©cup√©ration de l'image
				BufferedImage image = MVCReflexion.call(
					Repository.MODEL,
					"getImage",
					new Class<?>[] {},
					new Object[] {}
				);

				boolean ok = true;
				
				// Ecriture de l'image et impression
				if(ok) {
					// Ecriture de l'image
					if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT)) {
						try {
							// Deletion is deferred to JVM exit because the printing application
							// may read the file after print returns.
							if (ImageIO.write(
								image,
								"png",
								file
							)) {
								// Impression du fichier
								Desktop.getDesktop().print(file);
								// Suppression du fichier √† la fermeture du logiciel
								file.deleteOnExit();
							} else {
								// Il semble qu'un probl√®me soit survenu lors de l'impression
								ok = false;
							}
						} catch (IOException e) {
							// Il semble qu'un probl√®me soit survenu lors de l'impression
							ok = false;
						}
					} else {
						// Il semble qu'un probl√®me soit survenu lors de l'impression
						ok = false;
					}
				}
				
				// Message indiquant qu'une erreur est survenue d√©clenchant l'action
				if(!ok) {
					// Unsupported printing, a false write and an IOException all end in this
					// single dialog.
					new MessageDialogView(
						register.getView(Repository.COMMON_MAIN_FRAME_VIEW),
						MessageDialogView.Type.INFO,
						Localisation.get("Error"),
						Localisation.get("CantPrintImage")
					);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Enregistrer le contenu du r√©sultat
	 */
	public void onSaveContent(Object p_object) {
		try {
			// Recherche du fichier
	    	File file = MVCReflexion.call(
	    		getView(),
				"getFileToSave",
				new Class<?>[] {String[].class},
				new Object[] {new String[] {"txt", "html"}}
			);
			// Si l'utilisateur a choisi un fichier
			if(file != null) {
				// Param√®tres
				String content = "";
				// Only an exact lowercase "html" extension writes the view's HTML content. "txt",
				// "HTML" or no extension all write the model's plain message.
				String[] format = file.getName().split("\\.");
				// Fichier HTML
				if(format[format.length - 1].equals("html")) {
					content = MVCReflexion.call(
			    		getView(),
						"getContent",
						new Class<?>[] {},
						new Object[] {}
					);
				// Fichier TXT
				} else {
					content = MVCReflexion.call(
						Repository.MODEL,
						"getMessage",
						new Class<?>[] {},
						new Object[] {}
					);
				}
				// Ecriture du contenu
				FileWriter fw = null;
				boolean ok = false;
				// A null content skips writing, leaves ok false and shows the failure dialog.
				if(content != null) {
					try {
						// FileWriter encodes with the default charset.
						fw = new FileWriter(file);
						fw.write(content);
						ok = true;
					} catch (IOException e) {
					// Il semble qu'un probl√®me soit survenu lors de l'enregistrement
					} finally {
						try {
							// Close flushes buffered text, so a failing close turns a completed
							// write back into a failure.
							fw.close();
						} catch(Exception e) {
							ok = false;
						}
					}
				}
				// R√©cup√©ration du registre commun
				MVCObjectRegister register = MVCObjectRegister.getInstance();
				
				// Message de r√©ussite
				if(ok) {
	    			new MessageDialogView(
						register.getView(Repository.COMMON_MAIN_FRAME_VIEW),
						MessageDialogView.Type.INFO,
						Localisation.get("Success"),
						Localisation.get("ContentSaved")
					);
				// Message d'√©chec
				} else {
					new MessageDialogView(
						register.getView(Repository.COMMON_MAIN_FRAME_VIEW),
						MessageDialogView.Type.INFO,
						Localisation.get("Error"),
						Localisation.get("CantSaveContent")
					);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * Imprimer le contenu du r√©sultat
	 */
	public void onPrintContent(Object p_object) {
		try {
			// Fichier temporaire d'impression
	    	File file = new File(System.getProperty("java.io.tmpdir"), "free-qr-code-for-pc-print.txt");
			// Si le fichier est defini
			if(file != null) {
				// Param√®tres
				String content = MVCReflexion.call(
					Repository.MODEL,
					"getMessage",
					new Class<?>[] {},
					new Object[] {}
				);
				
				// Ecriture du contenu
				FileWriter fw = null;
				boolean ok = false;
				// A null message writes nothing and ends in the print error dialog.
				if(content != null) {
					try {
						fw = new FileWriter(file);
						fw.write(content);
						ok = true;
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try { 
							// A failing close marks the attempt as failed, so a possibly
							// incomplete file is never sent to the printer.
							fw.close();
						} catch (Exception e) {
							ok = false;
							e.printStackTrace();
						}
					}
				}
				// R√©cup√©ration du registre commun
				MVCObjectRegister register = MVCObjectRegister.getInstance();
				
				// Impression du fichier
				if(ok) {
					// Printing starts only once the file has been written and closed.
					if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.PRINT)) {
						try {
							// Impression du fichier
							Desktop.getDesktop().print(file);
							// Suppression du fichier √† la fermeture du logiciel
							file.deleteOnExit();
						} catch (IOException e) {
							// Il semble qu'un probl√®me soit survenu lors de l'impression
							ok = false;
						}
					} else {
						// Il semble qu'un probl√®me soit survenu lors de l'impression
						ok = false;
					}
				}
				
				// Message indiquant qu'une erreur est survenue d√©clenchant l'action
				if(!ok) {
					new MessageDialogView(
						register.getView(Repository.COMMON_MAIN_FRAME_VIEW),
						MessageDialogView.Type.INFO,
						Localisation.get("Error"),
						Localisation.get("CantPrintContent")
					);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
