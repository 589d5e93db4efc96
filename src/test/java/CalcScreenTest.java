/*
 * Runs one calculator screen, started once for the class through Emulator, and drives it the way a
 * user would: key codes go to keyPressed and operations are chosen from the menu. Results are read
 * from CalcManager's static fields. Because the screen and its state are shared, each test starts
 * by pressing clear, and a test that changes the angle mode must leave it as it found it.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The calculator screen as MicroCalc shows it after Start, driven by its keys and commands.
 */
public class CalcScreenTest {

    static CalcScreen screen;

    @BeforeClass
    public static void start() throws Exception {
        screen = Emulator.calculator();
    }

    @Before
    public void clear() {
        // Clear is menu entry 22, which resets the value, the engine and the error flag but not
        // memory or menuIndex; press walks down from wherever the previous test left the menu.
        Emulator.press(screen, "clear");
    }

    private void key(int gameAction) {
        // The key code is derived from the game action, so getGameAction in keyPressed maps it
        // back to the same action.
        screen.keyPressed(screen.getKeyCode(gameAction));
    }

    @Test
    public void typingKeepsEightDigitsAndDeleteRemovesLast() {
        // The ninth digit is dropped, so only eight are kept.
        Emulator.type(screen, "123456789");
        assertEquals("12345678", CalcManager.getCurrValue());

        Emulator.press(screen, "clear");
        // The * key stands for the point, which becomes entry 10 in keyPressed.
        Emulator.type(screen, ".");
        assertEquals("0.", CalcManager.getCurrValue());

        Emulator.press(screen, "clear");
        Emulator.type(screen, "0012.5");
        assertEquals("12.5", CalcManager.getCurrValue());
        CalcManager.parseCurrValue();
        // Each of the 8 columns takes a pair of slots, a point slot and then a digit slot, with -1
        // for empty. "12.5" ends in columns 5 to 7: 1 at slot 11, 2 at slot 13, and the point (10)
        // at slot 14 to the left of the 5 at slot 15.
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 1, -1, 2, 10, 5},
                CalcManager.numbers);

        // Two deletes remove the 5 and then the point.
        key(Canvas.LEFT);
        key(Canvas.LEFT);
        assertEquals("12", CalcManager.getCurrValue());
        key(Canvas.LEFT);
        key(Canvas.LEFT);
        // Deleting the last digits leaves "0", not an empty value.
        assertEquals("0", CalcManager.getCurrValue());
    }

    @Test
    public void naviRightCyclesAngleModeUsedBySin() {
        assertEquals("0.5", Emulator.calc(screen, "30 sin"));
        // Mode 1 is RAD, so 30 is taken as radians, and sin(30 rad) is about -0.98803.
        key(Canvas.RIGHT);
        assertEquals(1, screen.engine.angleMode);
        assertEquals("-0.98803", Emulator.calc(screen, "30 sin"));
        key(Canvas.RIGHT);
        // (1 + 1) % 3 is 2, then (2 + 1) % 3 is 0, which leaves DEG for the later tests.
        key(Canvas.RIGHT);
        assertEquals(0, screen.engine.angleMode);
    }

    @Test
    public void operationsFollowPrecedenceLeftToRight() {
        // 3 * 4 is evaluated before the addition: 2 + 12 = 14.
        assertEquals("14", Emulator.calc(screen, "2 + 3 * 4 ="));
        assertEquals("4", Emulator.calc(screen, "7 - 2 - 1 ="));
        assertEquals("42", Emulator.calc(screen, "12 + 30 ="));
        assertEquals("3", Emulator.calc(screen, "9 sqrt"));
        assertEquals("24", Emulator.calc(screen, "4 x!"));
        assertEquals("3.14159", Emulator.calc(screen, "pi"));
        // "=" with nothing pending keeps the shown value
        assertEquals("5", Emulator.calc(screen, "5 ="));
        assertEquals("5", Emulator.calc(screen, "2 + 3 ="));
        assertEquals("5", Emulator.calc(screen, "="));
    }

    @Test
    public void menuWrapsBothWays() {
        // From index 0, UP gives (0 + 24 - 1) % 24 = 23, the last entry.
        screen.menuIndex = 0;
        key(Canvas.UP);
        assertEquals("quit", CalcScreen.menu[screen.menuIndex]);
        key(Canvas.DOWN);
        assertEquals("=", CalcScreen.menu[screen.menuIndex]);
    }

    @Test
    public void memoryOutlivesClear() {
        // MS copies the current value into CalcManager.memory.
        Emulator.calc(screen, "6.5 MS");
        Emulator.press(screen, "clear");
        assertEquals("0", CalcManager.getCurrValue());
        assertEquals("6.5", Emulator.calc(screen, "MR"));
    }

    @Test
    public void errorsShowUntilClear() {
        assertEquals("E", Emulator.calc(screen, "1 / 0 ="));
        Emulator.press(screen, "clear");
        assertFalse(CalcManager.error);
        assertEquals("2", Emulator.calc(screen, "1 + 1 ="));

        Emulator.press(screen, "clear");
        assertEquals("E", Emulator.calc(screen, "90 tan"));
        Emulator.press(screen, "clear");
        assertEquals("E", Emulator.calc(screen, "2.5 x!"));
        Emulator.press(screen, "clear");
        // 99999999 + 1 has nine digits, which is more than the 8 display columns hold.
        assertEquals("E", Emulator.calc(screen, "99999999 + 1 ="));
        // the 9-digit result is out of bounds: painting skips it, parsing and reading it give 0
        screen.paint(Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
        CalcManager.parseCurrValue();
        assertEquals("0", CalcManager.getCurrValue());
    }

    @Test
    public void helpAndAboutReturnWithBack() throws Exception {
        int[] texts = {Resources.APP_HELP, Resources.APP_ABOUT};
        Command[] commands = {screen.helpCommand, screen.aboutCommand};
        for (int i = 0; i < 2; i++) {
            // The Help and About commands each open a new Form titled with the command's label.
            screen.commandAction(commands[i], screen);
            Form form = (Form) Emulator.current(screen.midlet, Form.class);
            assertEquals(commands[i].getLabel(), form.getTitle());
            assertEquals(Resources.getText(texts[i]), ((StringItem) form.get(0)).getText());
            // Back puts this screen back on the display; current waits because the switch happens
            // in another thread.
            screen.commandAction(screen.backCommand, form);
            assertSame(screen, Emulator.current(screen.midlet, CalcScreen.class));
        }
    }
}
