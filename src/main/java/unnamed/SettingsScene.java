package unnamed;

/**
 * A dialog box over the board: the text and the OK button. Enter or the left soft key
 * dismisses it.
 */
public final class SettingsScene {
    private MainCanvas canvas = null;
    private String text = "";
    /** Set when the player has closed the dialog. */
    public boolean dismissed = true;

    public SettingsScene(MainCanvas canvas) {
        this.canvas = canvas;
    }

    /** Opens the dialog; clearKeys drops the keys still held when it opens. */
    public final void show(String text, boolean clearKeys) {
        this.text = text;
        this.dismissed = false;
        if (clearKeys) {
            canvas.clearKeyStates();
        }
    }

    public final void update(int elapsed) {
        if (!dismissed && (canvas.fireHeld || canvas.softLeftHeld)) {
            dismissed = true;
            // One press ends one dialog.
            canvas.clearKeyStates();
        }
    }

    public final void draw(Graphics2 g) {
        g.fillRect(39423, 20, 60, 280, 100);
        g.fillRect(0x202040, 23, 63, 274, 94);
        canvas.textRenderer.drawWrappedText(g, text, 30, 66, 260, 88, 3, 0xFFFFFF, -1);
        canvas.drawSkinButtons(g, 2, -1);
    }
}
