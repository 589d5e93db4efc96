import com.siemens.mp.game.Light;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Main class
 */
public class MicroCalc extends MIDlet {
    
    Display display;
    SplashForm screen;

    public void startApp() {
        // The backlight stays on while the app runs and is switched off in destroyApp.
        Light.setLightOn();

        // startApp runs again when the app resumes after pauseApp; the current screen stays.
        if (screen != null) return;

        screen = new SplashForm(this); //create a new form
        display = Display.getDisplay(this); //get the display
        display.setCurrent(screen); //set the current screen

    }

    public void pauseApp() {}
    
    public void destroyApp(boolean b) {
        Light.setLightOff();

        display.setCurrent(null);
        notifyDestroyed();
    }


    /**
     * Returns null if the image can't be loaded. The leading slash makes the path relative to the
     * root of the application's resources.
     */
    private Image loadImage(String path) {
        Image im = null;

        try {
            im = Image.createImage("/"+path);
        } catch (Exception e) {}

        return im;
    }
}
