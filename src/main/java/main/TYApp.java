package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;

/**
 * The MIDlet and the program's start: it builds the canvas once and hands it the game loop.
 */
public final class TYApp extends MIDlet {
    /** The game channel shown on the closing screen. */
    public String url = "http://wap.games.example";
    private MainCanvas canvas = null;

    protected void startApp() {
        if(this.canvas == null) {
            this.canvas = new MainCanvas(this);
            this.canvas.initScreen();
            Display.getDisplay(this).setCurrent(this.canvas);
            this.canvas.startThread();
        }
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }

    /**
     * Asks the device to open the link. When the device must close the MIDlet first, the game
     * loop ends and exits the game.
     */
    public void WebRequest(String link) {
        try {
            if(this.platformRequest(link)) {
                MainCanvas.running = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
