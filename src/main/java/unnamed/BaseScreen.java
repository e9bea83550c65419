package unnamed;

/**
 * A scene of the canvas: the intro, the menu or a level. MainCanvas builds one in switchScene,
 * calls enter, then update and paint from its loop until the next switch releases it.
 */
public abstract class BaseScreen {
    public MainCanvas canvas;
    /** The scene's own state; each scene numbers its states itself. */
    public int state = 0;
    /** The state the scene was asked to enter with. */
    public int nextState;
    /** The loading step counter. */
    public int step = 0;

    public BaseScreen(MainCanvas canvas, int state) {
        this.canvas = canvas;
        this.nextState = state;
    }

    public final void enter() {
        this.loadResources();
        this.restoreState();
    }

    public void loadResources() {
    }

    public void restoreState() {
    }

    /** The phone hides the game. */
    public void pause() {
    }

    /** The game goes on after a pause. */
    public void resume() {
    }

    public void handlePointer(int x, int y) {
    }

    public abstract void update(int elapsed);

    public abstract void paint(Graphics2 g);

    public abstract void releaseResources();
}
