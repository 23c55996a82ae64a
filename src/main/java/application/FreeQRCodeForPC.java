package application;

import application.controller.home.MenuController;

import utils.mvc.MVCObjectRegister;

/**
 * Logiciel de g√©n√©ration de code QR Code.
 */
public class FreeQRCodeForPC {

    /**
     * Point d'entr√©e principal du programme
     * 
     * @param    String[] : Tableau des arguments de la ligne de commande
     */
    public static void main(String[] p_args) {
        MVCObjectRegister register = MVCObjectRegister.getInstance();
        // Initialisation du menu de l'application
        register.registerObject(new MenuController());
    }
}
