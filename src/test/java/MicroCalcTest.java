/*
 * Each test starts a new MicroCalc in MicroEmulator within this JVM. The tests check the splash
 * form, its two-second timer, the Start and Quit commands and pause and resume. The backlight
 * stub's Light.on flag shows whether start switched the light on and quit switched it off.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.ImageItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.siemens.mp.game.Light;

/**
 * Start, splash and quit, each from a new start of MicroCalc in MicroEmulator.
 */
public class MicroCalcTest {

    @Test
    public void startShowsSplashAndStartOpensCalculatorAtOnce() throws Exception {
        MicroCalc midlet = Emulator.start();
        // Starting the MIDlet switches the backlight on.
        assertTrue(Light.on);
        SplashForm splash = (SplashForm) Emulator.current(midlet, SplashForm.class);
        assertEquals("MicroCalc", splash.getTitle());
        assertNotNull(((ImageItem) splash.get(0)).getImage());
        assertEquals("Start", splash.calcCommand.getLabel());
        assertEquals("Quit", splash.exitCommand.getLabel());

        splash.commandAction(splash.calcCommand, splash);
        assertTrue(Emulator.current(midlet, CalcScreen.class) instanceof CalcScreen);
        // Start opens the calculator without waiting for the two-second timer.
        assertTrue(System.currentTimeMillis() - splash.startMillis < 2000);

        // a pause and resume, as for a call, keeps the calculator
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        MIDletBridge.getMIDletAccess(midlet).startApp();
        // No splash comes back, so after the one-second wait current returns the calculator.
        assertTrue(Emulator.current(midlet, SplashForm.class) instanceof CalcScreen);
    }

    @Test
    public void splashTimerOpensCalculatorAfterTwoSeconds() throws Exception {
        MicroCalc midlet = Emulator.start();
        SplashForm splash = (SplashForm) Emulator.current(midlet, SplashForm.class);
        // Halfway through the timer the splash is still shown.
        Thread.sleep(1000);
        assertTrue(Emulator.current(midlet, SplashForm.class) instanceof SplashForm);
        Thread.sleep(1200);
        // After 2.2 seconds the timer has opened the calculator on its own.
        assertTrue(Emulator.current(midlet, CalcScreen.class) instanceof CalcScreen);
        assertTrue(System.currentTimeMillis() - splash.startMillis >= 2000);
    }

    @Test
    public void quitOnSplashEndsMidlet() throws Exception {
        MicroCalc midlet = Emulator.start();
        SplashForm splash = (SplashForm) Emulator.current(midlet, SplashForm.class);
        // Quit on the splash form ends the MIDlet.
        splash.commandAction(splash.exitCommand, splash);
        assertFalse(Light.on);
        // Once the MIDlet is destroyed, the bridge no longer reports it as the current MIDlet.
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }

    @Test
    public void quitInMenuEndsMidlet() throws Exception {
        CalcScreen screen = Emulator.calculator();
        // Menu entry 23 calls destroyApp(false) from select.
        Emulator.press(screen, "quit");
        assertFalse(Light.on);
        assertNotSame(screen.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
