import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

/**
 * The calculator screen. Number keys type the value, navi up/down choose an operation of the
 * menu and select applies it, navi left deletes the last digit and navi right changes the angle
 * mode.
 */
public class CalcScreen
        extends Canvas
        implements CommandListener {

    /**
     * Menu entries in the order of the engine's operator codes; 20 stores into memory, 21
     * recalls it, 22 clears and 23 quits.
     */
    static final String[] menu = {
        "=", "+", "-", "*", "/", "x^y", "x^2", "1/x", "sqrt", "ln", "log",
        "sin", "cos", "tan", "asin", "acos", "atan", "x!", "e", "pi", "MS", "MR",
        Resources.getText(Resources.MENU_CLEAR), Resources.getText(Resources.MENU_QUIT)
    };

    /**
     * Indexed by engine.angleMode, which navi right steps 0, 1, 2 and back to 0.
     */
    static final String[] angleModes = {"DEG", "RAD", "GRAD"};

    MicroCalc midlet;
    ExpressionEngine engine;
    int menuIndex = 0;

    Command helpCommand = new Command(Resources.getText(Resources.CMD_HELP), Command.SCREEN, 1);
    Command aboutCommand = new Command(Resources.getText(Resources.CMD_ABOUT), Command.SCREEN, 2);
    Command backCommand = new Command(Resources.getText(Resources.CMD_BACK), Command.BACK, 1);

    public CalcScreen(MicroCalc midlet, SplashForm splash) {
        this.midlet = midlet;

        CalcManager.initCalc();
        engine = new ExpressionEngine();

        addCommand(helpCommand);
        addCommand(aboutCommand);
        setCommandListener(this);
    }

    /**
     * Help and About show their text on a form whose Back returns to the calculator.
     */
    public void commandAction(Command command, Displayable displayable) {
        // The forms use this listener too, so Back from them arrives here and must be handled
        // first.
        if (command == backCommand) {
            midlet.display.setCurrent(this);
            return;
        }
        Form form = new Form(command.getLabel());
        // Any command other than Back and Help shows the About text.
        form.append(Resources.getText(command == helpCommand ? Resources.APP_HELP : Resources.APP_ABOUT));
        form.addCommand(backCommand);
        form.setCommandListener(this);
        midlet.display.setCurrent(form);
    }

    /**
     * Number keys are read by key code first, since on phones some of them double as navigation.
     */
    protected void keyPressed(int keyCode) {
        // Number keys are matched before getGameAction, so a digit that doubles as a navigation
        // key still types.
        if ((keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) || keyCode == KEY_STAR) {
            // a digit typed after an operation starts a new value
            CalcManager.isNewValue = true;
            // The * key types the point, passed as 10, the same code numbers uses for a point.
            CalcManager.addCurrent(keyCode == KEY_STAR ? 10 : keyCode - KEY_NUM0);
        } else {
            switch (getGameAction(keyCode)) {
                case LEFT:
                    CalcManager.delLast();
                    break;
                case RIGHT:
                    engine.angleMode = (engine.angleMode + 1) % 3;
                    break;
                case UP:
                    // Adding the length first keeps the index from going negative: from 0, (0 + 24
                    // - 1) % 24 = 23, the quit entry.
                    menuIndex = (menuIndex + menu.length - 1) % menu.length;
                    break;
                case DOWN:
                    menuIndex = (menuIndex + 1) % menu.length;
                    break;
                case FIRE:
                    select();
                    break;
                default:
                    break;
            }
        }
        // Repaints after every key, even one that changed nothing.
        repaint();
    }

    private void select() {
        // The indexes here are the menu positions: 20 is MS, 22 clear and 23 quit.
        if (menuIndex == 20) {
            CalcManager.memory = CalcManager.currValL;
        } else if (menuIndex == 22) {
            // initCalc keeps digitCount, clearCurrValue resets it
            CalcManager.initCalc();
            CalcManager.clearCurrValue();
            engine.reset();
        } else if (menuIndex == 23) {
            midlet.destroyApp(false);
        } else {
            // Every other entry, MR included, is passed to the engine as its operator code.
            engine.pressOperator(menuIndex);
            // the next operator knows that no new value was typed
            CalcManager.isNewValue = false;
        }
    }

    /**
     * The value stands right-aligned in 8 digit columns, each with room for a point at its left.
     */
    protected void paint(Graphics g) {
        int w = getWidth();
        Font font = g.getFont();
        int line = font.getHeight() + 2;
        // Each column holds a digit plus room for a point, so a point never shifts the digits.
        int column = font.charWidth('0') + font.charWidth('.');
        // With width 128 and a column of 8 pixels, the first column starts at 128 - 2 - 64 = 62.
        int left = w - 2 - 8 * column;

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, getHeight());
        g.setColor(0x000000);

        g.drawString(angleModes[engine.angleMode], 2, 2, Graphics.TOP | Graphics.LEFT);

        if (CalcManager.error) {
            g.drawString("E", w - 2, 2 + line, Graphics.TOP | Graphics.RIGHT);
        } else {
            // numbers holds 8 pairs: an even entry is 10 for a point before the column, and an odd
            // entry is the digit or -1 when the column is empty.
            CalcManager.parseCurrValue();
            // Ends as the x of the leftmost digit. With no digit it stays at the right edge.
            int sign = w;
            for (int i = 0; i < 8; i++) {
                int x = left + i * column;
                if (CalcManager.numbers[2 * i] == 10) {
                    g.drawChar('.', x, 2 + line, Graphics.TOP | Graphics.LEFT);
                }
                if (CalcManager.numbers[2 * i + 1] >= 0) {
                    sign = Math.min(sign, x);
                    // The digit is right-aligned to the column's right edge, and a point is
                    // left-aligned to its left edge.
                    g.drawChar(Character.forDigit(CalcManager.numbers[2 * i + 1], 10),
                            x + column, 2 + line, Graphics.TOP | Graphics.RIGHT);
                }
            }
            if (CalcManager.negative) {
                // Right-aligned at the leftmost digit's column start, so the minus stands just
                // before the first digit.
                g.drawChar('-', sign, 2 + line, Graphics.TOP | Graphics.RIGHT);
            }
        }

        g.drawString("< " + menu[menuIndex] + " >", w / 2, 2 + 3 * line, Graphics.TOP | Graphics.HCENTER);
    }
}
