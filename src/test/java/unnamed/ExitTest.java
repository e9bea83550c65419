/*
 * Drives the running game from the menu to its closing screen and checks that F2 there stops the
 * game loop and destroys the MIDlet.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Game.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Exit ends the MIDlet, so it runs in a JVM of its own. */
public class ExitTest {

    @Test
    public void exitRowClosingScreenAndF2EndTheMidlet() throws Exception {
        Game.start();
        GameMenu menu = (GameMenu) canvas.scene;
        assertNotNull(MIDletBridge.getMIDletContext(app));
        // UP from the first row wraps to the last row, whose FIRE opens sub-menu 4.
        press(UP);
        press(FIRE);
        assertEquals(4, intOf(menu, "subMenu"));
        press(FIRE);
        assertEquals("closing screen", 6, menu.state);
        press(F2);
        assertFalse(MainCanvas.running);
        assertNull("the MIDlet is destroyed", MIDletBridge.getMIDletContext(app));
    }
}
