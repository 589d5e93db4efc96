/*
 * Shows a start form with a logo and two commands while a background SplashTimer thread checks
 * every 100 ms and switches the display to the calculator screen once more than 2000 ms have
 * passed since construction. The shared splashDone flag ends that loop whether the timeout or the
 * start command changed screens. The quit command asks the MIDlet to destroy itself. The
 * CalcScreen is built up front so either path can show it at once.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

/**
 *This class is the boot form that shows the logo image.
 */


public class SplashForm
        extends Form
        implements CommandListener {

    MicroCalc midlet;
    private Image logo;
    private CalcScreen calcScreen;
    private long startTime;

    boolean splashDone = false;

    Command exitCommand = new Command(Resources.getText(Resources.CMD_QUIT), Command.EXIT, 4);
    Command calcCommand = new Command(Resources.getText(Resources.CMD_START), Command.SCREEN, 1);

    long startMillis;

    SplashTimer timer;

    public SplashForm(MicroCalc midlet) {
        super(Resources.getText(Resources.APP_TITLE));
        this.midlet = midlet;

        //Load logo
        logo = loadImage("img/MicroCalc.png");

        //Create calcScreen
        calcScreen = new CalcScreen(this.midlet, this);

        append(new ImageItem("SL45i/6688i", logo, ImageItem.LAYOUT_CENTER, null));

        addCommand(calcCommand);
        addCommand(exitCommand);
        setCommandListener(this);

        // Taken before the timer starts; the timer measures elapsed time from this value.
        startMillis = System.currentTimeMillis();

        // Run timer
        timer = new SplashTimer(this);
        timer.ready = false;
        timer.start();
    }

    public void commandAction(Command command, Displayable displayable) {
        if (command == exitCommand) {
            midlet.destroyApp(false);
        } else if (command == calcCommand) {
            // Setting the flag also stops the timer loop so it won't switch screens a second time.
            splashDone = true;
            midlet.display.setCurrent(calcScreen);
        }
    }

    private Image loadImage(String imagePath) {
        Image img;
        try {
            // The image is looked up as a root resource path, and any failure leaves the logo
            // null.
            img = Image.createImage("/" + imagePath);
        } catch (Exception e) {
            img = null;
        }
        return img;
    }

    /* SplashTimer */
    public static class SplashTimer
            extends Thread {

        private final SplashForm splash;

        boolean ready;

        public SplashTimer(SplashForm splash) {
            this.splash = splash;
        }

        public synchronized void wake() {
            ready = false;
            notify();
        }

        public void pause() {
            ready = true;
        }

        public void run() {
            //Condition will be only set to true once user presses ok or splash times out

            if (splash.splashDone) {
                // If the start command was used before the thread ran, nothing is shown again.
                return;
            }
            //switch to the calculator once the logo has been shown for 2 secs
            do {
                long millis = System.currentTimeMillis() - splash.startMillis;
                if (millis > 2000) {
                    splash.splashDone = true;
                    // Setting splashDone first ends the loop after this pass.
                    splash.midlet.display.setCurrent(splash.calcScreen);
                }

                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (!splash.splashDone);
        }

    }
}
