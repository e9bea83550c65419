package unnamed;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import main.TYApp;

/**
 * Starts the real MIDlet in MicroEmulator, in this JVM, once, and drives its canvas as a player
 * would: keys, taps and time.
 */
final class Game {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, F1 = -6, F2 = -7;
    static TYApp app;
    static MainCanvas canvas;
    /** Scene and state, "GameScreen:0" say, in the order they were seen while starting. */
    static final Vector seen = new Vector();
    /** What MicroEmulator told the user. */
    static final Vector messages = new Vector();

    static synchronized void start() throws Exception {
        if (canvas != null) {
            return;
        }
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                messages.addElement(text);
            }
        });
        Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "320", "240", "--appclassloader", "system", "main.TYApp"});
        app = (TYApp) MIDletBridge.getCurrentMIDlet();
        long end = System.currentTimeMillis() + 60000;
        while (canvas == null && System.currentTimeMillis() < end) {
            canvas = (MainCanvas) Display.getDisplay(app).getCurrent();
        }
        while (!menuReady() && System.currentTimeMillis() < end) {
            BaseScreen scene = canvas.scene;
            String now = scene == null ? "" : scene.getClass().getSimpleName() + ":" + scene.state;
            if (seen.isEmpty() || !seen.lastElement().equals(now)) {
                seen.addElement(now);
            }
            Thread.sleep(2);
        }
    }

    static boolean menuReady() {
        BaseScreen scene = canvas.scene;
        return scene instanceof GameMenu && scene.state == 3 && intOf(scene, "animPhase") == 6;
    }

    interface Condition {
        boolean holds();
    }

    static boolean waitUntil(Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(2);
        }
        return true;
    }

    static boolean held() {
        return canvas.leftHeld || canvas.rightHeld || canvas.upHeld || canvas.downHeld
            || canvas.fireHeld || canvas.softLeftHeld || canvas.softRightHeld;
    }

    /** Presses a key, lets the game take it and finish that frame, and releases it. */
    static void press(int key) {
        canvas.keyPressed(key);
        waitUntil(new Condition() {
            public boolean holds() {
                return !held();
            }
        }, 1000);
        final long frame = canvas.lastFrameTime;
        waitUntil(new Condition() {
            public boolean holds() {
                return canvas.lastFrameTime != frame;
            }
        }, 1000);
        canvas.keyReleased(key);
    }

    /** Holds the game loop still, so the test can call the scene itself. */
    static void hold() {
        MainCanvas.paused = true;
        sleep(60);
    }

    static void go() {
        MainCanvas.paused = false;
    }

    /** Opens the main menu, its art loaded and its rows settled, and holds the loop there. */
    static GameMenu menu() {
        hold();
        canvas.switchScene(2, 1);
        while (!menuReady()) {
            canvas.scene.update(16);
        }
        go();
        return (GameMenu) canvas.scene;
    }

    /** Opens level phase + 1 with level levels unlocked, past its loading and ready animation. */
    static EggMatchScreen level(int phase, int level) {
        hold();
        MainCanvas.phase = phase;
        MainCanvas.level = level;
        canvas.switchScene(3, 0);
        EggMatchScreen screen = (EggMatchScreen) canvas.scene;
        while (screen.state < 2) {
            screen.update(screen.state == 0 ? 16 : 2000);
        }
        go();
        return screen;
    }

    /** Paints the current scene into an image, as the canvas would. */
    static Image paint() {
        Image image = Image.createImage(320, 240);
        Graphics2 g = new Graphics2();
        g.bind(image.getGraphics());
        canvas.scene.paint(g);
        g.flush();
        return image;
    }

    static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    static Object get(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int intOf(Object object, String name) {
        return ((Integer) get(object, name)).intValue();
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
