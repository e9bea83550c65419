package unnamed;

/**
 * Counts whole seconds up to total while it runs.
 */
public final class ProgressAnimator {
    /** Set once total seconds have passed. */
    public boolean done = false;
    private int total = 0;
    private boolean countDown = false;
    private boolean running = false;
    private boolean repeat = false;
    private int elapsed = 0;

    /** countDown makes getValue give the seconds left; repeat starts a new count when done. */
    public ProgressAnimator(int total, boolean countDown, boolean running, boolean repeat) {
        this.total = total;
        this.countDown = countDown;
        this.running = running;
        this.repeat = repeat;
    }

    public final void start() {
        running = true;
    }

    /** Stops the count where it stands. */
    public final void reset() {
        running = false;
    }

    public final void update(int ms) {
        if (!running) {
            return;
        }
        elapsed += ms;
        if (elapsed >= total * 1000) {
            done = true;
            elapsed = repeat ? elapsed - total * 1000 : total * 1000;
            running = repeat;
        }
    }

    public final int getValue() {
        return countDown ? total - elapsed / 1000 : elapsed / 1000;
    }
}
