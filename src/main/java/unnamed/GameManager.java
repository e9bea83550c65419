package unnamed;

/**
 * The board's move rule: an egg moves to an empty cell along empty cells, one step up, down,
 * left or right at a time.
 */
public final class GameManager {
    private EggMatchScreen screen = null;
    private int rows = 0;
    private int cols = 0;

    public final void init(EggMatchScreen screen, int rows, int cols) {
        this.screen = screen;
        this.rows = rows;
        this.cols = cols;
    }

    /**
     * A shortest path through empty cells as {col, row} steps, the start left out and the target
     * last, or null when the target cannot be reached.
     */
    public final int[][] findPath(int fromCol, int fromRow, int toCol, int toRow) {
        int[] previous = new int[cols * rows];
        for (int i = 0; i < previous.length; ++i) {
            previous[i] = -1;
        }
        int[] queue = new int[cols * rows];
        int head = 0;
        int tail = 0;
        int start = fromRow * cols + fromCol;
        int target = toRow * cols + toCol;
        previous[start] = start;
        queue[tail++] = start;
        // Breadth first, so the first visit of a cell comes by a shortest path.
        while (head < tail && previous[target] == -1) {
            int cell = queue[head++];
            for (int d = 0; d < 4; ++d) {
                int col = cell % cols + (d == 0 ? -1 : (d == 1 ? 1 : 0));
                int row = cell / cols + (d == 2 ? -1 : (d == 3 ? 1 : 0));
                if (col >= 0 && col < cols && row >= 0 && row < rows
                        && previous[row * cols + col] == -1 && screen.board[col][row] == null) {
                    previous[row * cols + col] = cell;
                    queue[tail++] = row * cols + col;
                }
            }
        }
        if (previous[target] == -1) {
            return null;
        }
        int length = 0;
        for (int cell = target; cell != start; cell = previous[cell]) {
            ++length;
        }
        int[][] path = new int[length][];
        for (int cell = target; cell != start; cell = previous[cell]) {
            path[--length] = new int[] {cell % cols, cell / cols};
        }
        return path;
    }
}
