import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts MicroCalc in MicroEmulator, headless in this JVM, and drives the screens it shows.
 */
class Emulator {

    static MicroCalc start() throws InterruptedException {
        Headless.main(new String[]{"--usesystemclassloader", "MicroCalc"});
        MicroCalc midlet = (MicroCalc) MIDletBridge.getCurrentMIDlet();
        // Waits until any screen is shown.
        current(midlet, Displayable.class);
        return midlet;
    }

    /** Waits up to a second for a screen of that kind, since the display switches in its own thread. */
    static Displayable current(MicroCalc midlet, Class kind) throws InterruptedException {
        // At most 100 tries of 10 ms. After that it returns whatever is shown, even if it is of
        // another kind.
        for (int i = 0; i < 100 && !kind.isInstance(Display.getDisplay(midlet).getCurrent()); i++) {
            Thread.sleep(10);
        }
        return Display.getDisplay(midlet).getCurrent();
    }

    /** Starts MicroCalc and opens the calculator with the splash form's Start. */
    static CalcScreen calculator() throws InterruptedException {
        MicroCalc midlet = start();
        SplashForm splash = (SplashForm) current(midlet, SplashForm.class);
        splash.commandAction(splash.calcCommand, splash);
        return (CalcScreen) current(midlet, CalcScreen.class);
    }

    /** Types digits and '.' with the number keys and the * key. */
    static void type(CalcScreen screen, String keys) {
        for (int i = 0; i < keys.length(); i++) {
            char c = keys.charAt(i);
            // A digit's char code is its key code, since KEY_NUM0 is '0'.
            screen.keyPressed(c == '.' ? Canvas.KEY_STAR : c);
        }
    }

    /** Moves down the operation menu to the entry and selects it. */
    static void press(CalcScreen screen, String entry) {
        // Only moves down, wrapping around. An entry that is not in the menu makes this loop
        // forever.
        while (!CalcScreen.menu[screen.menuIndex].equals(entry)) {
            screen.keyPressed(screen.getKeyCode(Canvas.DOWN));
        }
        screen.keyPressed(screen.getKeyCode(Canvas.FIRE));
    }

    /** Types the keys and presses the operations, written as "2 + 3 * 4 =". */
    static String calc(CalcScreen screen, String input) {
        String[] parts = input.split(" ");
        for (int i = 0; i < parts.length; i++) {
            // Tokens made only of digits and points are typed, and anything else is taken as a
            // menu entry.
            if (parts[i].matches("[0-9.]+")) {
                type(screen, parts[i]);
            } else {
                press(screen, parts[i]);
            }
        }
        return CalcManager.error ? "E" : CalcManager.getCurrValue();
    }
}
