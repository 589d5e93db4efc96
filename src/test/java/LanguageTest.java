import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * microedition.locale picks the texts; this class runs in a JVM of its own.
 */
public class LanguageTest {

    @Test
    public void germanLocaleShowsGermanMenu() throws Exception {
        // Set before CalcScreen loads, because its static menu reads the texts only once.
        System.setProperty("microedition.locale", "de");
        CalcScreen screen = Emulator.calculator();
        assertEquals("del", CalcScreen.menu[22]);
        assertEquals("end", CalcScreen.menu[23]);
        assertEquals("Hilfe", screen.helpCommand.getLabel());
    }
}
