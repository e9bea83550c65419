package unnamed;

/**
 * Plays one sequence of a SpriteSheet. Each step lasts its stored value, in milliseconds.
 */
public final class AdPlayer {

    private SpriteSheet sheet = null;
    /** The sequence (action) playing. */
    public int state = 0;
    /** True while the sequence is still playing. */
    public boolean busy = false;
    private int frame = 0;
    private int time = 0;
    private boolean loop = false;
    /** Keeps the last step drawn once a sequence has ended. */
    private boolean hold = false;

    public AdPlayer(SpriteSheet sheet) {
        this.sheet = sheet;
    }

    /** Starts sequence action from its first step; start false leaves it stopped there. */
    public final void play(int action, boolean start, boolean loop, boolean hold) {
        this.state = action;
        this.frame = 0;
        this.time = 0;
        this.busy = start;
        this.loop = loop;
        this.hold = hold;
    }

    public final void update(int elapsed) {
        if (!busy) {
            return;
        }
        time += elapsed;
        int value;
        while (busy && (value = sheet.getFrameValue(state, frame)) > 0 && time >= value) {
            time -= value;
            if (++frame >= sheet.getSequenceLength(state)) {
                if (loop) {
                    frame = 0;
                } else {
                    frame--;
                    busy = false;
                }
            }
        }
    }

    public final void draw(Graphics2 g, int x, int y, boolean hMirror, boolean vMirror) {
        if (busy || hold) {
            sheet.draw(g, state, frame, x, y, hMirror, vMirror);
        }
    }
}
