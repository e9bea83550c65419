package unnamed;

/**
 * The loading display: a bar that fills as the loading step runs from 0 to 210.
 */
public final class ParticleEffects {
    private MainCanvas canvas = null;

    public ParticleEffects(MainCanvas canvas) {
        this.canvas = canvas;
    }

    public final void render(Graphics2 g, int step) {
        int shown = step > 210 ? 210 : step;
        g.fillRect(39423, 58, 148, 204, 14);
        g.fillRect(0, 60, 150, 200, 10);
        g.fillRect(14283263, 60, 150, shown * 200 / 210, 10);
        canvas.textRenderer.drawText(g, "载入中 " + shown * 100 / 210 + "%", 160, 140, 33, 0xFFFFFF, -1);
    }
}
