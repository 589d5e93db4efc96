/**
 * The resources
 */
public class Resources {
    /**
     * Must stay above texts: static fields initialize in textual order, and this field is not a
     * compile-time constant, so below texts the about strings would read "null" in its place.
     */
    private static String version = "ver 1.102";

    /**
     * Each language code is a row index into texts, so rows must keep this order: English, German,
     * French, Spanish, Italian.
     */
    public static final int EN = 0, GE = 1, FR = 2, SP = 3, IT = 4;
    
    /**
     * Each text key is a column index, 0 to 9, and every row of texts must list its ten strings in
     * this same order.
     */
    public static final int APP_TITLE = 0, APP_ABOUT = 1, APP_HELP = 2;
    public static final int CMD_HELP = 3, CMD_ABOUT = 4, CMD_QUIT = 5, CMD_START = 6;
    public static final int MENU_QUIT = 7, MENU_CLEAR = 8, CMD_BACK = 9;
    
    /**
     * Chosen once, when the class loads, and never changed afterwards.
     */
    private static int language;
    
    static {
    // Locale strings such as "de-DE" or "de-AT" both start with "de", so only the language prefix
    // decides the row.
    String loc = System.getProperty("microedition.locale");

        // A device that reports no locale, or one whose prefix matches none of the four checks
        // below, gets English.
        if( loc == null )
        language = EN;
    
        else 
            if( loc.startsWith("en") )
            language = EN;
    
            else 
                if( loc.startsWith("de") )
                language = GE;
        
                else 
                    if( loc.startsWith("fr") )
                    language = FR;
    
                    else 
                        if( loc.startsWith("es") )
                        language = SP;
            
                        else 
                            if( loc.startsWith("it") )
                            language = IT;
                
                            else
                                language = EN; //default language
    }

    /**
     * One row per language code and ten columns per row; a row with a missing entry would throw on
     * getText for the higher keys.
     */
    private static String[][] texts = {
        {
            "MicroCalc", //title
            version + " \n(c)2001 Acme Apps\nwww.\nacmeapps.example", //about
            "Use navi key up/down and then select the desired operation. \nUse navi right to change deg/rad/grad mode. \nUse navi left to delete last digit.", //help
            
            "Help",  //help
            "About",  //about
            "Quit", //exit
            "Start", //start
            
            "quit", //menu-- quit
            "clear", //menu-- clear
            
            "Back" //the back button
        },
        
        {
            "MicroCalc", //title
            version + " \n(c)2001 Acme Apps\nwww.\nacmeapps.example",
            "Auswahl der Operation mit der Steuertaste auf/ab.\nÄndern von deg/rad/grad Mode über Steuertaste rechts.\nLöschen der letzten Zahl über Steuertaste links.",
            
            "Hilfe",
            "Über",
            "Beenden",
            "Starten",
            
            "end",
            "del",
            
            "Zurück"
        },
        
        {
            "MicroCalc", //title
            version + " \n(c)2001 Acme Apps\nwww.\nacmeapps.example",
            "Utiliser la touche de navigation haut/bas et ensuite selectioner l'opération désirée. Utiliser la toucher de navigation droite pour changer les modes deg/rad/grad. Utiliser la touche de navigation gauche pour effacer le dernier chiffre.",
            
            "Aide",
            "Au sujet de",
            "Quitter",
            "Début",
            
            "quit.",
            "effa.",
            
            "Retour"
        },
        
        {
            "MicroCalc", 
            version + " \n(c)2001 Acme Apps\nwww.\nacmeapps.example",
            "Usar tecla de navegacion arriva/abajo para seleccionar la operacion deseada. \nUsar la tecla de navegacion derecha para cambiar el modo deg/rad/grad. \nUsar tecla de navegacion izquierda para borrar el ultimo numero.",
            
            "Ayuda",
            "Sobre",
            "Salir",
            "Empezar",
            
            "salir",
            "borr.",
            
            "Atrás"
        },
        
        {
            "MicroCalc", 
            version + " \n(c)2001 Acme Apps\nwww.\nacmeapps.example",
            "Premi il tasto di controllo su/gi\u00f9 e poi seleziona l'operazione desiderata.Premi il tasto di controllo a destra per cambiare le modalit\u00e0 deg/rad/grad.Premi il tasto di controllo a sinistra per cancellare l'ultima cifra.",
            
            "Aiuto",
            "Info",
            "Esci",
            "Inizia",
            
            "esci",
            "canc.",
            
            "Indietro"
        }
    };
    
    /**
     * Private, so the class is only used through its static members.
     */
    private Resources() {}
    
    //get a certain text, eg: title
    public static String getText(int l) {
        // Indexes with no range check: a key outside 0 to 9 throws ArrayIndexOutOfBoundsException.
        // With a French locale, getText(CMD_BACK) picks row 2, column 9, "Retour".
        return texts[language][l];
    }
}
