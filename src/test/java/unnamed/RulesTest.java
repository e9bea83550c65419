/*
 * Tests check the game rules on screens built away from the running loop: pathfinding, match
 * lines, vanishing on arrival, the high-score table, key mapping, the round and drop timers, and
 * animation looping. The loop is started once, with its scene set to null between hold() and go().
 * Tests then work on the shared canvas and on static MainCanvas fields, so each test sets the
 * fields it reads. Helpers build either a screen already in state 2 or a rule object over an empty
 * board, and place eggs by cell.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Game.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, on scenes held away from the game loop. */
public class RulesTest {

    @BeforeClass
    public static void startGame() throws Exception {
        Game.start();
        // The loop goes on with no scene, so the keys stay as the tests leave them.
        hold();
        canvas.scene = null;
        go();
    }

    /** Level phase + 1, loaded and running, away from the canvas. */
    private static EggMatchScreen running(int phase) {
        MainCanvas.phase = phase;
        MainCanvas.level = 20;
        EggMatchScreen screen = new EggMatchScreen(canvas, 0);
        screen.enter();
        // State 0 is stepped in 16 ms frames and every later state in 2000 ms jumps, until state
        // 2, the state the pause test returns to on continue.
        while (screen.state < 2) {
            screen.update(screen.state == 0 ? 16 : 2000);
        }
        return screen;
    }

    private static EggMatchScreen emptyBoard() {
        EggMatchScreen screen = new EggMatchScreen(canvas, 0);
        screen.matchRules = new GameManager();
        // eggs() walks 56 cells, with the first index 0 to 6 and the second 0 to 7.
        screen.matchRules.init(screen, 8, 7);
        return screen;
    }

    private static void put(EggMatchScreen screen, int type, int[][] cells) {
        for (int i = 0; i < cells.length; ++i) {
            screen.board[cells[i][0]][cells[i][1]] = new Egg(screen, type, null, cells[i][0], cells[i][1]);
        }
    }

    @Test
    public void findPathTakesTheShortestWayThroughEmptyCells() {
        EggMatchScreen screen = emptyBoard();
        put(screen, 0, new int[][] {{0, 0}, {1, 0}});
        // The path leaves out the start cell and ends on the target: (2, 0), (3, 0), (4, 0). The
        // start cell itself holds an egg.
        int[][] path = screen.matchRules.findPath(1, 0, 4, 0);
        assertEquals(3, path.length);
        assertArrayEquals(new int[] {4, 0}, path[2]);

        // Around the egg at (1, 0): down, across, up.
        path = screen.matchRules.findPath(0, 0, 2, 0);
        assertEquals(4, path.length);
        assertArrayEquals(new int[] {0, 1}, path[0]);
        assertArrayEquals(new int[] {2, 0}, path[3]);

        put(screen, 0, new int[][] {{5, 7}, {6, 6}});
        // The target corner (6, 7) is empty, but both of its neighbours are filled, so no path
        // exists.
        assertNull("walled in", screen.matchRules.findPath(0, 0, 6, 7));
    }

    @Test
    public void collectMatchesFindsFourOrMoreOnEveryLine() {
        EggMatchScreen screen = emptyBoard();
        put(screen, 1, new int[][] {{3, 4}, {4, 4}, {5, 4}, {6, 4}});
        put(screen, 1, new int[][] {{3, 5}, {3, 6}});
        put(screen, 1, new int[][] {{0, 1}, {1, 2}, {2, 3}});
        put(screen, 1, new int[][] {{4, 3}, {5, 2}, {6, 1}});
        put(screen, 2, new int[][] {{2, 4}});
        // Each list counts the egg at (3, 4) itself. Horizontal: (3..6, 4), stopped on the left by
        // the type-2 egg. Diagonal: (0, 1) to (3, 4). Anti-diagonal: (3, 4) to (6, 1). Vertical:
        // only (3, 4..6), three in all.
        screen.collectMatches(3, 4);
        assertEquals("a run touching the edge", 4, screen.horizontalMatches.size());
        assertEquals("three are not enough", 0, screen.verticalMatches.size());
        assertEquals(4, screen.diagonalMatches.size());
        assertEquals(4, screen.antiDiagonalMatches.size());

        put(screen, 1, new int[][] {{3, 3}});
        screen.collectMatches(3, 4);
        assertEquals(4, screen.verticalMatches.size());
    }

    @Test
    public void anArrivalMakesEveryDistinctMatchedEggVanishOnce() {
        EggMatchScreen screen = emptyBoard();
        screen.eggDisAdLoader = new SpriteSheet();
        screen.eggDisAdLoader.load("/geggdis.ad", null);
        // The moved egg lands on (3, 0). That completes the row (0..3, 0) and the column (3,
        // 0..3), both of four.
        put(screen, 4, new int[][] {{0, 0}, {1, 0}, {2, 0}, {3, 1}, {3, 2}, {3, 3}});
        MainCanvas.bonus = 0;
        MainCanvas.target = 40;
        int[][] path = screen.matchRules.findPath(4, 0, 3, 0);
        Egg egg = new Egg(screen, 4, null, 3, 0);
        screen.board[3][0] = egg;
        egg.moveAlong(path, 4, 0);
        // The path from (4, 0) is one step, and one 50 ms update carries the egg there and scores
        // the lines.
        egg.update(50);
        // 4 + 4 eggs less the shared (3, 0) gives 7 distinct eggs at 20 each.
        assertEquals("row and column share the moved egg", 7 * 20, MainCanvas.bonus);
        assertEquals(40 - 3, MainCanvas.target);
        Egg first = screen.board[0][0];
        assertEquals(4, first.state);
        // State 4 is the vanishing egg. After ten 100 ms updates, its cell is empty.
        for (int t = 0; t < 10; ++t) {
            first.update(100);
        }
        assertNull("the vanished egg leaves its cell", screen.board[0][0]);
    }

    @Test
    public void highScoresRankAboveEqualAndKeepTheOrder() {
        // Six records of four ints each, with the score last, sorted highest first.
        canvas.records = new int[] {0, 0, 0, 600, 1, 1, 1, 500, 2, 2, 2, 400, 3, 3, 3, 300, 4, 4, 4, 200, 5, 5, 5, 100};
        assertFalse("a tie is not a high score", canvas.isHighScore(100));
        assertTrue(canvas.isHighScore(101));
        // 350 goes after 400. The 100 record falls off the end, so the table stays at 24 ints.
        canvas.insertRecord(new int[] {9, 8, 7, 350});
        assertArrayEquals(new int[] {0, 0, 0, 600, 1, 1, 1, 500, 2, 2, 2, 400, 9, 8, 7, 350, 3, 3, 3, 300, 4, 4, 4, 200}, canvas.records);
    }

    @Test
    public void aDirectionKeyHoldsOneDirectionLettersMapAndOnlyEnterWorksWhilePaused() {
        canvas.clearKeyStates();
        canvas.keyPressed(UP);
        assertTrue(canvas.upHeld);
        canvas.keyPressed(RIGHT);
        assertTrue(canvas.rightHeld);
        assertFalse("one direction at a time", canvas.upHeld);
        canvas.keyPressed(DOWN);
        assertTrue(canvas.downHeld);
        canvas.keyPressed(LEFT);
        assertTrue(canvas.leftHeld);
        canvas.keyPressed(UP);
        canvas.keyReleased(LEFT);
        assertTrue("a release clears only its own direction", canvas.upHeld);
        // 'g' acts as fire and 't' as up.
        canvas.keyPressed('g');
        assertTrue(canvas.fireHeld);
        canvas.keyPressed('t');
        assertTrue(canvas.upHeld);
        canvas.keyPressed(F1);
        canvas.keyPressed(F2);
        // Pressing F2 clears the F1 state.
        assertFalse(canvas.softLeftHeld);
        canvas.keyReleased(F1);
        assertFalse("either soft key clears both", canvas.softRightHeld);

        canvas.clearKeyStates();
        // While paused, direction and soft keys set nothing. Fire resumes play without leaving
        // fireHeld set.
        MainCanvas.paused = true;
        canvas.keyPressed(UP);
        canvas.keyPressed(F1);
        assertFalse(held());
        canvas.keyPressed(FIRE);
        assertFalse(MainCanvas.paused);
        assertFalse(canvas.fireHeld);
    }

    @Test
    public void roundTimerCountsDownAndAPauseGivesNoTimeBack() {
        EggMatchScreen screen = running(0);
        ProgressAnimator timer = (ProgressAnimator) get(screen, "progressBar");
        int limit = MainCanvas.timeLimit;
        screen.update(1000);
        screen.update(1500);
        // 1000 + 1500 ms takes only whole seconds off: 2.
        assertEquals(limit - 2, timer.getValue());
        screen.pause();
        assertEquals(3, screen.state);
        for (int i = 0; i < 10; ++i) {
            screen.update(1000);
        }
        assertEquals(limit - 2, timer.getValue());
        canvas.fireHeld = true;
        screen.update(16);
        assertEquals("continue", 2, screen.state);
        screen.update(600);
        // 2500 ms before the pause plus 600 ms after gives 3100 ms, so 3 s. The ten paused seconds
        // count for nothing.
        assertEquals(limit - 3, timer.getValue());
    }

    private static int eggs(EggMatchScreen screen) {
        int eggs = 0;
        for (int i = 0; i < 56; ++i) {
            eggs += screen.board[i % 7][i / 7] == null ? 0 : 1;
        }
        return eggs;
    }

    @Test
    public void dropTimerAddsTwoEggsEverySevenSeconds() {
        EggMatchScreen screen = running(0);
        int eggs = eggs(screen);
        for (int t = 0; t < 6; ++t) {
            screen.update(1000);
        }
        // 6999 ms in all adds no eggs. The next 1 ms reaches 7000 ms and adds two.
        screen.update(999);
        assertEquals(eggs, eggs(screen));
        screen.update(1);
        assertEquals(eggs + 2, eggs(screen));
    }

    @Test
    public void anAnimationEndsOrLoops() {
        SpriteSheet sheet = new SpriteSheet();
        sheet.load("/readygo.ad", null);
        AdPlayer player = new AdPlayer(sheet);
        player.play(0, true, false, false);
        player.update(1000);
        assertTrue(player.busy);
        player.update(1000);
        assertFalse("the ready animation plays once", player.busy);
        // With the third argument true, the animation loops, so it is still busy after 5000 ms.
        // With it false, it ends between 1000 and 2000 ms.
        player.play(0, true, true, false);
        player.update(5000);
        assertTrue(player.busy);
    }
}
