/*
 * Runs every job of the game through the one running MIDlet that Game.start leaves in
 * MicroEmulator, pressing keys, tapping, reading private fields by reflection and reading the
 * record store. All tests share that game and its static fields, so each sets up its own scene
 * through menu() or level() or the keys before checking it. PiecewiseLoader defines SpriteSheet a
 * second time behind a stream that hands over at most 16 bytes a read, so one sheet can be
 * compared read whole and read in pieces.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Game.*;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** One test a job, through the running MIDlet. */
public class JobsTest {

    @BeforeClass
    public static void startGame() throws Exception {
        // Game.start returns at once after its first call, so the game is started once for all
        // these tests.
        Game.start();
    }

    private static int savedLevel() throws Exception {
        // The true argument creates the store if it is absent; the saved level is the int at byte
        // offset 96 of record 1.
        RecordStore store = RecordStore.openRecordStore("caidan", true);
        byte[] data = store.getRecord(1);
        store.closeRecordStore();
        return MathUtils.readInt(data, 96);
    }

    private static void openRow(GameMenu menu, int row) {
        // The bar wraps, so for any row from 0 to 6 this loop ends. Example: from row 0, row 3
        // takes three DOWN presses.
        while (intOf(menu, "selected") != row) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void startShowsLogoThenIntroThenMenu() {
        // seen holds each scene:state change observed while starting; each pair must appear in
        // this order.
        String order = seen.toString();
        assertTrue(order, order.indexOf("GameScreen:0") < order.indexOf("GameScreen:1"));
        assertTrue(order, order.indexOf("GameScreen:1") < order.indexOf("GameMenu:1"));
        assertTrue(order, order.indexOf("GameMenu:1") < order.indexOf("GameMenu:3"));
    }

    /** Loads SpriteSheet as a phone's jar would: each read hands over at most 16 bytes. */
    private static final class PiecewiseLoader extends ClassLoader {
        PiecewiseLoader() {
            super(SpriteSheet.class.getClassLoader());
        }

        protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Only SpriteSheet is defined anew; every other class comes from the parent, so the
            // copy links against the usual GameImage and helpers.
            if (!name.equals(SpriteSheet.class.getName())) {
                return super.loadClass(name, resolve);
            }
            try {
                byte[] code = Files.readAllBytes(Paths.get(SpriteSheet.class.getResource("SpriteSheet.class").toURI()));
                // The class's own bytes are defined under this loader, so resource reads made
                // through the copy's Class object reach the override below.
                return defineClass(name, code, 0, code.length);
            } catch (Exception e) {
                throw new ClassNotFoundException(name, e);
            }
        }

        public InputStream getResourceAsStream(String name) {
            return new FilterInputStream(super.getResourceAsStream(name)) {
                public int read(byte[] bytes, int offset, int length) throws IOException {
                    // Only the array read is capped; a caller that needs more bytes must read
                    // again.
                    return super.read(bytes, offset, Math.min(length, 16));
                }
            };
        }
    }

    @Test
    public void menuArtLoadsAndTheBarMovesAndWraps() throws Exception {
        GameMenu menu = menu();
        assertEquals(0, intOf(menu, "selected"));
        // Seven rows, 0 to 6: UP from 0 wraps to 6, then DOWN goes 6 to 0 to 1.
        press(UP);
        assertEquals(6, intOf(menu, "selected"));
        press(DOWN);
        press(DOWN);
        assertEquals(1, intOf(menu, "selected"));

        SpriteSheet whole = new SpriteSheet();
        whole.load("/selectbar.ad", null);
        // The copy's class differs from the SpriteSheet this test sees, so it is built and called
        // by reflection; a cast would fail.
        Object pieces = new PiecewiseLoader().loadClass(SpriteSheet.class.getName()).newInstance();
        pieces.getClass().getMethod("load", String.class, GameImage[].class).invoke(pieces, "/selectbar.ad", null);
        Method value = pieces.getClass().getMethod("getFrameValue", int.class, int.class);
        assertEquals("the bar's sheet read in pieces", Integer.valueOf(whole.getFrameValue(0, 0)), value.invoke(pieces, 0, 0));
    }

    @Test
    public void levelMapChoosesAnUnlockedLevelAndStartsIt() {
        GameMenu menu = menu();
        // Three unlocked levels give phases 0 to 2 on the map.
        MainCanvas.level = 3;
        MainCanvas.phase = 0;
        press(FIRE);
        assertEquals(2, menu.state);
        press(RIGHT);
        assertEquals(1, MainCanvas.phase);
        press(LEFT);
        // From phase 1, LEFT goes to 0 and then wraps to 2, the last unlocked phase.
        press(LEFT);
        assertEquals("wraps to the last unlocked level", 2, MainCanvas.phase);
        press(F2);
        assertEquals(3, menu.state);
        press(FIRE);
        // F2 left the map for state 3; FIRE reopens the map and F1 starts the chosen level.
        press(F1);
        assertTrue(waitUntil(new Condition() {
            public boolean holds() {
                return canvas.scene instanceof EggMatchScreen && canvas.scene.state == 2;
            }
        }, 20000));
        // lev3.mdb starts with three eggs of type 3 in the top row.
        assertEquals(3, ((EggMatchScreen) canvas.scene).board[0][0].type);
    }

    @Test
    public void movingAnEggCompletesALineThatVanishes() {
        final EggMatchScreen screen = level(1, 2);
        press(LEFT);
        // LEFT from cell 0 wraps to the last cell, 55; RIGHT brings it back to 0 and six more
        // reach column 6 of the top row.
        assertEquals("the cursor wraps", 55, intOf(screen, "cursorIndex"));
        press(RIGHT);
        for (int i = 0; i < 6; ++i) {
            press(RIGHT);
        }
        press(FIRE);
        assertEquals(2, screen.board[6][0].state);
        press(LEFT);
        press(LEFT);
        press(LEFT);
        final int bonus = MainCanvas.bonus;
        final int target = MainCanvas.target;
        // The selected egg moves three cells left to column 3; its old cell is emptied at once.
        press(FIRE);
        assertNull(screen.board[6][0]);
        assertTrue(waitUntil(new Condition() {
            public boolean holds() {
                // The arrival completes a line in the top row, so the eggs at columns 0 and 3
                // vanish within a few frames.
                return screen.board[0][0] == null && screen.board[3][0] == null;
            }
        }, 3000));
        // Four vanishing eggs add 80 to the bonus and take 2 off the target.
        assertEquals(bonus + 80, MainCanvas.bonus);
        assertEquals(target - 2, MainCanvas.target);
    }

    @Test
    public void winSavesUnlocksAndStartsTheNextLevel() throws Exception {
        EggMatchScreen screen = level(1, 2);
        hold();
        // Twice the target drives it to zero or below, which puts the screen in win state 6.
        screen.deductTarget(2 * MainCanvas.target);
        assertEquals(6, screen.state);
        go();
        // F1 on the win screen unlocks level 3, moves to phase 2, starts a new screen and saves
        // the level.
        press(F1);
        assertEquals(3, MainCanvas.level);
        assertEquals(2, MainCanvas.phase);
        assertNotSame(screen, canvas.scene);
        assertTrue(canvas.scene instanceof EggMatchScreen);
        assertEquals(3, savedLevel());
    }

    @Test
    public void roundOverEntersAHighScoreOrGoesBackToTheMenu() {
        EggMatchScreen screen = level(1, 2);
        hold();
        // Twenty-four zeros are six rows of four values with empty scores, so a bonus of 500 earns
        // a place.
        canvas.records = new int[24];
        MainCanvas.bonus = 500;
        ((ProgressAnimator) get(screen, "progressBar")).update(1000000);
        go();
        assertTrue("state " + canvas.scene.state, waitUntil(new Condition() {
            public boolean holds() {
                return canvas.scene.state == 7;
            }
        }, 2000));
        press(DOWN);
        press(F1);
        assertEquals(8, screen.state);
        // DOWN changed the first value of the entry; the score 500 lands in the fourth slot of row
        // 0.
        assertArrayEquals(new int[] {1, 0, 0, 500}, new int[] {canvas.records[0], canvas.records[1], canvas.records[2], canvas.records[3]});
        press(F2);
        assertTrue(canvas.scene instanceof GameMenu);

        screen = level(1, 2);
        hold();
        // A 9999 in every fourth slot fills each row's score, so 500 earns no place and the game
        // returns to the menu.
        for (int i = 3; i < 24; i += 4) {
            canvas.records[i] = 9999;
        }
        ((ProgressAnimator) get(screen, "progressBar")).update(1000000);
        go();
        assertTrue(waitUntil(new Condition() {
            public boolean holds() {
                return canvas.scene instanceof GameMenu;
            }
        }, 2000));
    }

    @Test
    public void tutorialGuidesTheFirstSelectAndMove() {
        // Phase 0 opens the tutorial, which shows its dialogs in state 9.
        EggMatchScreen screen = level(0, 1);
        SettingsScene dialog = canvas.settingsScene;
        assertEquals(9, screen.state);
        assertEquals(GameStrings.tutorialTexts[0], get(dialog, "text"));
        press(FIRE);
        assertEquals(GameStrings.tutorialTexts[1], get(dialog, "text"));
        press(FIRE);
        assertEquals(2, screen.state);
        // Selecting an egg in play opens the next tutorial dialog.
        press(FIRE);
        assertEquals(9, screen.state);
        assertEquals(GameStrings.tutorialTexts[2], get(dialog, "text"));
        press(FIRE);
        press(DOWN);
        // After the dialog, DOWN and FIRE move the egg, which opens dialog 3.
        press(FIRE);
        assertEquals(GameStrings.tutorialTexts[3], get(dialog, "text"));
    }

    @Test
    public void pauseMenuContinuesShowsHelpAndLeaves() {
        EggMatchScreen screen = level(1, 2);
        // F2 opens the pause menu as state 3; FIRE on its first row continues play.
        press(F2);
        assertEquals(3, screen.state);
        press(FIRE);
        assertEquals(2, screen.state);
        press(F2);
        press(DOWN);
        press(DOWN);
        // Row 2 opens the help page, menuState 3.
        press(FIRE);
        assertEquals(3, intOf(screen, "menuState"));
        press(F2);
        press(UP);
        // Row 1 asks whether to restart, menuState 1; FIRE confirms and a new screen replaces this
        // one.
        press(FIRE);
        assertEquals(1, intOf(screen, "menuState"));
        press(FIRE);
        assertNotSame("restarted", screen, canvas.scene);
        screen = level(1, 2);
        press(F2);
        // UP from row 0 wraps to the last row; FIRE opens its prompt and the second FIRE goes back
        // to the menu.
        press(UP);
        press(FIRE);
        press(FIRE);
        assertTrue(canvas.scene instanceof GameMenu);
    }

    @Test
    public void highScoreTableShowsTheRecords() {
        GameMenu menu = menu();
        canvas.records[0] = 2;
        canvas.records[3] = 1234;
        // Row 3 opens the score table, sub-menu 1, with the two values just set in row 0.
        openRow(menu, 3);
        assertEquals(1, intOf(menu, "subMenu"));
        Image page = paint();
        assertEquals("letters of row 1", 0x33CC33, rgb(page, 101, 51));
        assertEquals("score of row 1", 0x33CC33, rgb(page, 163, 51));
        assertEquals("rank of row 1", 0xFF9933, rgb(page, 79, 60));
        // The rank digit is clipped to its own slot, so the glyph strip shows nothing orange
        // beside it.
        assertTrue("one glyph shows in the rank's slot", rgb(page, 90, 60) != 0xFF9933);
    }

    @Test(timeout = 60000)
    public void helpPageAndAboutPageScrolling() {
        GameMenu menu = menu();
        openRow(menu, 4);
        assertEquals(2, intOf(menu, "subMenu"));
        Image page = paint();
        int textPixels = 0;
        // The corner pixel at 10,230 is taken as the background; any other colour in the box's top
        // 20 rows counts as text.
        for (int y = MainCanvas.menuY; y < MainCanvas.menuY + 20; ++y) {
            for (int x = 100; x < 220; ++x) {
                textPixels += rgb(page, x, y) != rgb(page, 10, 230) ? 1 : 0;
            }
        }
        assertTrue("the help text is drawn in the box", textPixels > 0);
        Graphics2 g = new Graphics2();
        g.bind(page.getGraphics());
        // A box 4 pixels wide holds less than one character, so the four characters need four
        // lines.
        assertEquals("a box narrower than a character takes a character a line", 4 * canvas.textRenderer.getLineSpacing(),
            canvas.textRenderer.drawTextBlock(g, "游戏说明", 0, 0, 4, 0, 0, -1));
        press(F2);
        openRow(menu, 5);
        assertEquals(3, intOf(menu, "subMenu"));
        // Each paint scrolls the about page while DOWN is held; 200 paints are enough to reach
        // either end.
        canvas.keyPressed(DOWN);
        for (int i = 0; i < 200; ++i) {
            paint();
        }
        canvas.keyReleased(DOWN);
        assertEquals("stops at the end", MainCanvas.menuY + MainCanvas.menuHeight - canvas.textHeight, canvas.scrollY);
        canvas.keyPressed(UP);
        for (int i = 0; i < 200; ++i) {
            paint();
        }
        canvas.keyReleased(UP);
        assertEquals("stops at the start", MainCanvas.menuY, canvas.scrollY);
    }

    @Test
    public void clearDataRewritesTheRecord() throws Exception {
        GameMenu menu = menu();
        MainCanvas.level = 7;
        // A saved level 7 shows that clearing rewrites the record rather than leaving it.
        MainCanvas.writeRecord("caidan", canvas.buildSaveData());
        openRow(menu, 2);
        // The first FIRE opens the prompt and the second confirms it.
        press(FIRE);
        assertTrue((Boolean) get(menu, "promptVisible"));
        press(FIRE);
        assertTrue((Boolean) get(menu, "showingResult"));
        assertEquals(1, MainCanvas.level);
        assertEquals(1, savedLevel());
    }

    @Test
    public void moreGamesAsksTheDeviceToOpenTheChannel() {
        GameMenu menu = menu();
        openRow(menu, 1);
        assertEquals(5, intOf(menu, "subMenu"));
        // FIRE sends the channel link to platformRequest; MicroEmulator reports it as a message,
        // which Game collects.
        press(FIRE);
        assertTrue(waitUntil(new Condition() {
            public boolean holds() {
                return messages.toString().indexOf("http://wap.games.example") >= 0;
            }
        }, 2000));
    }

    @Test
    public void saveIsReadBackAtStart() {
        EggMatchScreen screen = level(1, 2);
        hold();
        canvas.records = new int[] {1, 2, 3, 90, 4, 5, 6, 80, 7, 8, 9, 70, 10, 11, 12, 60, 13, 14, 15, 50, 16, 17, 18, 40};
        MainCanvas.score = 11;
        MainCanvas.coins = 12;
        MainCanvas.lives = 13;
        // A win saves the records and counters set above.
        screen.deductTarget(2 * MainCanvas.target);
        int bonus = MainCanvas.bonus;
        go();
        press(F1);
        int[] records = canvas.records;
        MainCanvas.level = 1;
        // The statics are cleared, so the values checked next can only come from the record that
        // the new canvas reads back.
        MainCanvas.bonus = MainCanvas.score = MainCanvas.coins = MainCanvas.lives = 0;
        MainCanvas restarted = new MainCanvas(app);
        assertEquals(3, MainCanvas.level);
        // The win itself raises the bonus, so only a lower bound is checked.
        assertTrue(MainCanvas.bonus >= bonus);
        assertEquals(11, MainCanvas.score);
        assertEquals(12, MainCanvas.coins);
        assertEquals(13, MainCanvas.lives);
        assertArrayEquals(records, restarted.records);
    }

    @Test
    public void hidingPausesUntilEnter() {
        EggMatchScreen screen = level(1, 2);
        // Hiding the canvas pauses the loop and opens the pause menu.
        canvas.hideNotify();
        assertTrue(MainCanvas.paused);
        assertEquals("opens the pause menu", 3, screen.state);
        canvas.keyPressed(DOWN);
        assertFalse(canvas.downHeld);
        // While paused DOWN is not held, and FIRE resumes without being held either.
        canvas.keyPressed(FIRE);
        assertFalse(MainCanvas.paused);
        assertFalse(canvas.fireHeld);
    }

    @Test
    public void tapsInTheBottomCornersActAsSoftKeys() {
        final GameMenu menu = menu();
        press(FIRE);
        assertEquals(2, menu.state);
        // The middle tap is followed by a tap in the right corner, which acts as F2 and leaves the
        // map for state 3.
        canvas.pointerPressed(150, 230);
        canvas.pointerPressed(300, 230);
        assertTrue(waitUntil(new Condition() {
            public boolean holds() {
                return menu.state == 3;
            }
        }, 1000));
        // A tap in the left corner acts as F1, as the FIRE press did before, and reopens the map.
        canvas.pointerPressed(10, 230);
        assertTrue(waitUntil(new Condition() {
            public boolean holds() {
                return menu.state == 2;
            }
        }, 1000));
    }
}
