package unnamed;

import java.util.Vector;

/**
 * One egg on the board. States: 0 just dropped, 1 idle, 2 selected, 3 moving along a path,
 * 4 vanishing.
 */
public final class Egg {
    public int type = 0;
    public int state = 0;
    private EggMatchScreen screen = null;
    private GameImage image = null;
    private int col = 0;
    private int row = 0;
    /** Time spent in the current state, or on the current path step while moving. */
    private int time = 0;
    /** Cells of the move, the target last; position 0 is the start cell. */
    private int[][] path = null;
    private int position = 0;
    private int fromCol = 0;
    private int fromRow = 0;
    private AdPlayer vanish = null;

    public Egg(EggMatchScreen screen, int type, GameImage image, int col, int row) {
        this.screen = screen;
        this.type = type;
        this.image = image;
        this.col = col;
        this.row = row;
    }

    public final void setState(int state) {
        this.state = state;
        this.time = 0;
        if (state == 4) {
            vanish = new AdPlayer(screen.eggDisAdLoader);
            vanish.play(0, true, false, false);
        }
    }

    /** Walks from the given cell to this egg's own cell, one cell every 50 ms. */
    public final void moveAlong(int[][] path, int fromCol, int fromRow) {
        this.path = path;
        this.fromCol = fromCol;
        this.fromRow = fromRow;
        this.position = 0;
        setState(3);
    }

    public final void update(int elapsed) {
        time += elapsed;
        if (state == 0 && time >= 300) {
            setState(1);
        } else if (state == 3) {
            while (state == 3 && time >= 50) {
                time -= 50;
                if (++position >= path.length) {
                    arrive();
                }
            }
        } else if (state == 4) {
            vanish.update(elapsed);
            if (!vanish.busy && screen.board[col][row] == this) {
                screen.board[col][row] = null;
            }
        }
    }

    /** Every distinct egg of the lines of four or more that the arrival makes starts vanishing. */
    private void arrive() {
        setState(1);
        screen.collectMatches(col, row);
        Vector[] lines = {screen.horizontalMatches, screen.verticalMatches, screen.diagonalMatches, screen.antiDiagonalMatches};
        Vector matched = new Vector();
        for (int i = 0; i < lines.length; ++i) {
            for (int k = 0; k < lines[i].size(); ++k) {
                if (!matched.contains(lines[i].elementAt(k))) {
                    matched.addElement(lines[i].elementAt(k));
                }
            }
        }
        for (int k = 0; k < matched.size(); ++k) {
            ((Egg) matched.elementAt(k)).setState(4);
        }
        if (matched.size() > 0) {
            screen.deductTarget(matched.size());
        }
    }

    /** x is the cell centre and y the cell bottom. */
    public final void draw(Graphics2 g, int x, int y) {
        switch (state) {
            case 0:
                // A dropped egg rises out of the cell floor.
                int shown = 1 + (image.height - 1) * time / 300;
                g.drawRegion(image, 0, image.height - shown, image.width, shown, x, y, 33);
                break;
            case 2:
                if (MainCanvas.isBlinkOn()) {
                    g.drawImage(image, x, y, 33);
                }
                break;
            case 3:
                int atCol = position == 0 ? fromCol : path[position - 1][0];
                int atRow = position == 0 ? fromRow : path[position - 1][1];
                g.drawImage(image, x + (atCol - col) * 16, y + (atRow - row) * 19, 33);
                break;
            case 4:
                vanish.draw(g, x, y, false, false);
                break;
            default:
                g.drawImage(image, x, y, 33);
        }
    }
}
