/*
 * Drives a fixed 320x240 MIDP game screen. It loads shared images and arrow animations, restores
 * or creates a 116-byte save record, and passes drawing, updates, keys and taps to the current
 * scene. A thread started by startThread repeats updateScene, repaint and serviceRepaints until
 * the static running flag is cleared, then calls exitGame. Key handlers turn keypad and letter
 * codes into held flags that scenes read, while hideNotify and code -5 toggle the static paused
 * flag that both paint and updateScene check. The six-row record table and the progress statics
 * are packed into save bytes by buildSaveData and stored with writeRecord.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

import main.TYApp;

public final class MainCanvas extends Canvas implements Runnable {
    /**
     * Game progress statics. Level, bonus, score, coins and lives are written to and read from the
     * save record; target and timeLimit are not saved.
     */
    public static int phase = 0;
    public static int level = 1;
    public static int score = 0;
    public static int coins = 0;
    public static int lives = 0;
    public static int target = 4;
    public static int bonus = 0;
    public static int timeLimit = 300;
    /**
     * Static flags shared by the loop thread and UI event calls. Paused freezes updates and swaps
     * paint to a prompt, and clearing running ends the loop in run.
     */
    public static boolean paused = false;
    public static boolean running = true;
    //keys
    public boolean leftHeld;
    /**
     * Held-key flags read by scenes. A direction press clears the other three direction flags, but
     * a release clears only its own.
     */
    public boolean rightHeld;
    public boolean upHeld;
    public boolean downHeld;
    public boolean fireHeld;
    public boolean softLeftHeld;
    public boolean softRightHeld;
    //text
    public TextRenderer textRenderer = null;
    public SettingsScene settingsScene = null;
    /**
     * Soft-button placement: okay sits at x 0 anchored left and exit at x 320 anchored right, both
     * bottom-anchored at y 240 by drawButtons and drawSkinButtons.
     */
    public int okX = 0;
    public int okAnchor = 0;
    public int exitX = 0;
    public int exitAnchor = 0;
    /**
     * Six score rows of four ints each, stored flat. Element i*4+3 is the value compared and
     * sorted on, and the whole array forms bytes 0 to 95 of the save.
     */
    public int[] records = new int[24];
    public SpriteSheet resources = null;
    public AdPlayer leftArrow = null;
    public AdPlayer rightArrow = null;
    public AdPlayer upArrow = null;
    public AdPlayer downArrow = null;
    public BaseScreen scene = null;
    public ParticleEffects effects = null;
    public Thread gameThread = null;
    public TYApp app = null;
    public Graphics2 surface = null;
    public GameImage greenNumberImage = null;
    public GameImage orangeNumberImage = null;
    public GameImage orangeLetterImage = null;
    public GameImage greenLetterImage = null;
    public int skinHeight = 0;

    /**
     * Counts drawIntro calls and decides when the small square gives way to the full border.
     */
    public int introFrames = 0;
    public GameImage[] pageImages = null;
    public GameImage[] mountainImages = null;
    private GameImage[] skinImages = null;
    public long lastFrameTime = 0L;
    /**
     * Text panel geometry used by the help and about views. These defaults are overwritten in the
     * constructor once image heights are known.
     */
    public static int menuX = 45;
    public static int menuY = 85;
    public static int menuWidth = 160;
    public static int menuHeight = 190;
    /**
     * Height of the last drawn text block plus 10 px padding; drawAboutText clamps scrollY against
     * it.
     */
    public int textHeight = 0;
    public int scrollY = menuY;
    /**
     * Star positions picked from a 480x320 field by initStars; drawStars reads them, so initStars
     * must run first.
     */
    public int[] starX = null;
    public int[] starY = null;
    public int starWidth;
    public int starHeight;
    public long starTime;

    /**
     * Starts the loop thread. Running must still be true, or run exits at once and calls exitGame.
     */
    public final void startThread() {
        gameThread = new Thread(this);
        gameThread.start();
    }

    /**
     * Called from exitGame after the loop has ended; clearing running also stops any loop still
     * checking it.
     */
    private void stopGame() {
        running = false;
        gameThread = null;
        SystemUtils.collectGarbage();
    }

    public static void drawBackground(Graphics2 g) {
        try {
            // Fills the whole 320x240 area through Graphics2, whose fillRect takes the colour as
            // its first argument.
            g.fillRect(497868, 0, 0, 320, 240);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Draws the text soft-button labels. Passing -1 for either index suppresses that label; any
     * other value only enables it.
     */
    public final void drawButtons(Graphics2 g, int okIndex, int exitIndex) {
        try {
            if(okIndex != -1) {
                this.textRenderer.drawText(g, "确定", this.okX, 240, this.okAnchor | Graphics.BOTTOM, 16777215, 255);
            }

            if(exitIndex != -1) {
                this.textRenderer.drawText(g, "退出", this.exitX, 240, this.exitAnchor | Graphics.BOTTOM, 16777215, 255);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Same placement as drawButtons, but each index selects one of the five sk images, so a value
     * outside 0 to 4 throws and is caught here.
     */
    public final void drawSkinButtons(Graphics2 g, int okIndex, int exitIndex) {
        try {
            if(okIndex != -1) {
                g.drawImage(this.skinImages[okIndex], this.okX, 240, this.okAnchor | Graphics.BOTTOM);
            }

            if(exitIndex != -1) {
                g.drawImage(this.skinImages[exitIndex], this.exitX, 240, this.exitAnchor | Graphics.BOTTOM);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public MainCanvas(TYApp application) {
        try {
            this.app = application;
            // All positions in this class are hard-coded for a 320x240 area, so the canvas
            // requests the full display.
            this.setFullScreenMode(true);
            this.okX = 0;
            this.exitX = 320;
            this.okAnchor = Graphics.LEFT;
            this.exitAnchor = Graphics.RIGHT;
            this.textRenderer = new TextRenderer(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
            this.effects = new ParticleEffects(this);

            int imageIndex;
            // Loads p0 to p2, sk0 to sk4 and mt0 to mt10 from the jar root, building each path
            // from a prefix and the index.
            for(this.pageImages = new GameImage[3], imageIndex = 0; imageIndex < 3; ++imageIndex) {
                this.pageImages[imageIndex] = new GameImage((new StringBuffer()).append("/p").append(imageIndex).append(".png").toString());
            }

            for(this.skinImages = new GameImage[5], imageIndex = 0; imageIndex < 5; ++imageIndex) {
                this.skinImages[imageIndex] = new GameImage((new StringBuffer()).append("/sk").append(imageIndex).append(".png").toString());
            }

            for(this.mountainImages = new GameImage[11], imageIndex = 0; imageIndex < 11; ++imageIndex) {
                this.mountainImages[imageIndex] = new GameImage((new StringBuffer()).append("/mt").append(imageIndex).append(".png").toString());
            }

            this.greenNumberImage = new GameImage("/num_green.png");
            this.orangeNumberImage = new GameImage("/num_orange.png");
            // Skin button height is cached because the panel height below subtracts it.
            this.skinHeight = this.skinImages[0].height;
            this.orangeLetterImage = new GameImage("/letter_orange.png");
            this.greenLetterImage = new GameImage("/letter_green.png");
            // One sprite sheet from arrow.ad backs four players, each started on its own animation
            // index 0 to 3.
            this.resources = new SpriteSheet();
            this.resources.load("/arrow.ad", null);
            this.leftArrow = new AdPlayer(this.resources);
            this.leftArrow.play(0, true, true, false);
            this.rightArrow = new AdPlayer(this.resources);
            this.rightArrow.play(1, true, true, false);
            this.upArrow = new AdPlayer(this.resources);
            this.upArrow.play(2, true, true, false);
            this.downArrow = new AdPlayer(this.resources);
            this.downArrow.play(3, true, true, false);
            // ReadRecord returns null when there is no first record, as on a first launch, so
            // defaults are built and saved at once; otherwise the stored bytes are parsed.
            byte[] data = readRecord("caidan");
            if (data == null) {
                this.resetSaveData();
                writeRecord("caidan", this.buildSaveData());
            } else {
                this.loadSaveData(data);
            }

            // The panel starts 5 px below the mountain image, which sits under a 15 px top margin,
            // and ends at 235 minus the skin height. For a 40 px mountain and a 20 px skin, menuY
            // is 60 and menuHeight 155, so the panel ends at y 215.
            menuX = 5;
            menuY = 15 + this.mountainImages[0].height + 5;
            menuWidth = 310;
            menuHeight = 215 - this.skinHeight - this.mountainImages[0].height;
            this.settingsScene = new SettingsScene(this);
            // Scene 1 with argument 0 is entered last, after the shared images, save data and
            // panel geometry are ready.
            this.switchScene(1, 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Must run before the first unpaused paint, since paint binds and flushes this surface without
     * a null check.
     */
    public final void initScreen() {
        this.surface = new Graphics2();
    }

    public final void paint(Graphics graphics) {
        try {
            // While paused the scene is not drawn. A black screen shows a prompt, and anchor 33
            // (HCENTER | BOTTOM) centres it horizontally with its bottom at y 160.
            if(paused) {
                graphics.setColor(0);
                graphics.fillRect(0, 0, 320, 240);
                graphics.setColor(16777215);
                graphics.drawString("按中心键继续", 160, 160, 33);
            } else {
                // The scene draws through the Graphics2 wrapper, which is bound to this frame's
                // Graphics and flushed after the scene paints.
                this.surface.bind(graphics);
                if(this.scene != null) {
                    this.scene.paint(this.surface);
                }

                this.surface.flush();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Frame loop: the milliseconds since the previous frame feed the scene update, then the frame
     * is painted synchronously and the thread sleeps 15 ms.
     */
    public final void run() {
        try {
            this.lastFrameTime = SystemUtils.now();

            while(running) {
                // Elapsed time also covers the previous frame's paint and sleep, because
                // lastFrameTime is set before repaint. While paused it is still reset every frame,
                // so on resume the scene gets one frame's time rather than the whole pause.
                this.updateScene((int)(SystemUtils.now() - this.lastFrameTime));
                // Checked again after the update so that a scene which ends the game does not
                // cause another paint before exitGame.
                if(!running) {
                    break;
                }

                this.lastFrameTime = SystemUtils.now();
                this.repaint();
                this.serviceRepaints();
                SystemUtils.sleep(15L);
            }

            // Reached when the loop ends normally; it releases the scene and destroys the MIDlet.
            this.exitGame();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void updateScene(int elapsed) {
        try {
            if(paused) {
                return;
            }

            if(this.scene != null) {
                this.scene.update(elapsed);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Replaces the current scene. Held keys are cleared so input from the old scene does not carry
     * over, and the old scene's resources are released and garbage collected before the new one is
     * built, entered and painted at once.
     */
    public final void switchScene(int id, int arg) {
        this.clearKeyStates();
        if(this.scene != null) {
            this.scene.releaseResources();
        }

        this.scene = null;
        SystemUtils.collectGarbage();
        // Ids 1, 2 and 3 pick GameScreen, GameMenu and EggMatchScreen, each given arg. The enter
        // call below needs one of these to have been created.
        switch(id) {
            case 1:
                this.scene = new GameScreen(this, arg);
                break;
            case 2:
                this.scene = new GameMenu(this, arg);
                break;
            case 3:
                this.scene = new EggMatchScreen(this, arg);
        }

        this.scene.enter();
        this.repaint();
        this.serviceRepaints();
    }

    public final void exitGame() {
        try {
            // Needs a current scene. The order is release, collect, stop the loop, then ask the
            // MIDlet to destroy itself.
            this.scene.releaseResources();
            SystemUtils.collectGarbage();
            this.stopGame();
            this.app.destroyApp(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void pointerPressed(int x, int y) {
        if(this.scene != null) {
            // Taps go straight to the scene with no pause check; pointer releases are ignored.
            this.scene.handlePointer(x, y);
        }

    }

    public final void pointerReleased(int x, int y) {
    }

    // Maps QWERTY letter keys to the matching keypad codes; -100 means no mapping.
    private static int mapKeyCode(int keyCode) {
        // For example, keyCode 114 becomes 49 and 109 becomes 48. Codes not listed return -100 and
        // keep their own value.
        return keyCode == 114?49:(keyCode == 116?50:(keyCode == 121?51:(keyCode == 102?52:(keyCode == 103?53:(keyCode == 104?54:(keyCode == 118?55:(keyCode == 98?56:(keyCode == 110?57:(keyCode == 109?48:(keyCode == 117?42:(keyCode == 106?35:-100)))))))))));
    }

    public final void keyPressed(int keyCode) {
        // While paused only code -5 clears the flag and resumes the scene; every other key is
        // dropped.
        if(paused) {
            if(keyCode == -5) {
                paused = false;
                this.resumeGame();
            }
        } else {
            int mapped;
            // Letter keys are mapped first, so letter and keypad codes reach the same cases.
            if((mapped = mapKeyCode(keyCode)) != -100) {
                keyCode = mapped;
            }

            switch(keyCode) {
                // The two soft keys exclude each other: pressing one clears the other.
                case -7:
                    this.softLeftHeld = false;
                    this.softRightHeld = true;
                    break;
                case -6:
                    this.softLeftHeld = true;
                    this.softRightHeld = false;
                    break;
                case -5:
                case 53:
                    this.fireHeld = true;
                    break;
                // These keypad codes set no flag.
                case 35:
                case 42:
                case 48:
                case 49:
                case 51:
                case 55:
                case 57:
                default:
                    break;
                // Each direction press clears the other three, so at most one direction flag is
                // set after a press. For example, code 54 or -4 sets only rightHeld.
                case -4:
                case 54:
                    this.rightHeld = true;
                    this.upHeld = false;
                    this.leftHeld = false;
                    this.downHeld = false;
                    break;
                case -3:
                case 52:
                    this.leftHeld = true;
                    this.rightHeld = false;
                    this.upHeld = false;
                    this.downHeld = false;
                    break;
                case -2:
                case 56:
                    this.downHeld = true;
                    this.rightHeld = false;
                    this.leftHeld = false;
                    this.upHeld = false;
                    break;
                case -1:
                case 50:
                    this.upHeld = true;
                    this.rightHeld = false;
                    this.leftHeld = false;
                    this.downHeld = false;
            }
        }

    }

    public final void keyReleased(int keyCode) {
        // Unlike keyPressed, releases are handled even while paused, so flags still drop for keys
        // let go during a pause.
        int mapped;
        if((mapped = mapKeyCode(keyCode)) != -100) {
            keyCode = mapped;
        }

        switch(keyCode) {
            // Releasing either soft key clears both soft flags.
            case -7:
                this.softLeftHeld = false;
                this.softRightHeld = false;
                break;
            case -6:
                this.softLeftHeld = false;
                this.softRightHeld = false;
                break;
            case -5:
            case 53:
                this.fireHeld = false;
                break;
            case 35:
            case 42:
            case 48:
            case 49:
            case 51:
            case 55:
            case 57:
            default:
                break;
            // A release clears only its own direction, so releasing a key already replaced by
            // another press changes nothing.
            case -4:
            case 54:
                this.rightHeld = false;
                break;
            case -3:
            case 52:
                this.leftHeld = false;
                break;
            case -2:
            case 56:
                this.downHeld = false;
                break;
            case -1:
            case 50:
                this.upHeld = false;
        }

    }

    /**
     * Called by switchScene so that no input held in the old scene leaks into the new one.
     */
    public final void clearKeyStates() {
        this.leftHeld = false;
        this.rightHeld = false;
        this.upHeld = false;
        this.downHeld = false;
        this.fireHeld = false;
        this.softLeftHeld = false;
        this.softRightHeld = false;
    }

    public final void hideNotify() {
        try {
            // Hiding the canvas pauses the scene and sets paused. ShowNotify does not resume, so
            // the player must press code -5.
            this.pauseGame();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void showNotify() {
    }

    private void pauseGame() {
        if(this.scene != null) {
            this.scene.pause();
        }

        paused = true;
    }

    private void resumeGame() {
        if(this.scene != null) {
            this.scene.resume();
        }

        this.repaint();
        this.serviceRepaints();
    }

    public static boolean isBlinkOn() {
        // Toggles every 200 ms. At 1000 ms the quotient 5 is odd, giving true; at 1200 ms it is 6,
        // giving false.
        return SystemUtils.now() / 200L % 2L != 0L;
    }

    public final void resetSaveData() {
        // Resets the saved statics and zeroes all 24 record ints; target and timeLimit keep their
        // values.
        level = 1;
        bonus = 0;
        score = 0;
        coins = 0;
        lives = 0;
        this.records = new int[24];
        for(int i = 0; i < 6; ++i) {
            this.records[i * 4] = 0;
            this.records[i * 4 + 1] = 0;
            this.records[i * 4 + 2] = 0;
            this.records[i * 4 + 3] = 0;
        }

    }

    /**
     * Needs at least 116 bytes: 24 ints at offsets 0 to 92, then level at 96, bonus at 100, score
     * at 104, coins at 108 and lives at 112, each read with MathUtils.readInt.
     */
    private void loadSaveData(byte[] data) {
        this.records = new int[24];
        for(int i = 0; i < 24; ++i) {
            this.records[i] = MathUtils.readInt(data, i * 4);
        }

        level = MathUtils.readInt(data, 96);
        bonus = MathUtils.readInt(data, 100);
        score = MathUtils.readInt(data, 104);
        coins = MathUtils.readInt(data, 108);
        lives = MathUtils.readInt(data, 112);
    }

    /**
     * Mirror of loadSaveData. Each int is split into four bytes by MathUtils.toBytes and stored at
     * the same offsets, so the two methods must change together.
     */
    public final byte[] buildSaveData() {
        byte[] data = new byte[116];
        byte[] bytes = null;

        int i;
        for(i = 0; i < 24; ++i) {
            bytes = MathUtils.toBytes(this.records[i]);
            data[4 * i] = bytes[0];
            data[4 * i + 1] = bytes[1];
            data[4 * i + 2] = bytes[2];
            data[4 * i + 3] = bytes[3];
        }

        bytes = MathUtils.toBytes(level);
        data[96] = bytes[0];
        data[97] = bytes[1];
        data[98] = bytes[2];
        data[99] = bytes[3];
        bytes = MathUtils.toBytes(bonus);
        data[100] = bytes[0];
        data[101] = bytes[1];
        data[102] = bytes[2];
        data[103] = bytes[3];
        bytes = MathUtils.toBytes(score);
        data[104] = bytes[0];
        data[105] = bytes[1];
        data[106] = bytes[2];
        data[107] = bytes[3];
        bytes = MathUtils.toBytes(coins);
        data[108] = bytes[0];
        data[109] = bytes[1];
        data[110] = bytes[2];
        data[111] = bytes[3];
        bytes = MathUtils.toBytes(lives);
        data[112] = bytes[0];
        data[113] = bytes[1];
        data[114] = bytes[2];
        data[115] = bytes[3];
        return data;
    }

    /**
     * True when the value beats column 3 of any of the six rows, not only the lowest.
     */
    public final boolean isHighScore(int score) {
        for(int i = 0; i < 6; ++i) {
            if(score > this.records[i * 4 + 3])
                return true;
        }

        return false;
    }

    /**
     * Puts the six stored scores and the new one into seven slots, sorts them with
     * MathUtils.sortArray, and looks up which row holds the value at slot 0. A result of -1 means
     * no row holds it.
     */
    private int insertScore(int newScore) {
        int[] scores = new int[7];
        for(int i = 0; i < 6; ++i) {
            scores[i] = this.records[i * 4 + 3];
        }

        scores[6] = newScore;
        MathUtils.sortArray(scores);
        return this.findScoreIndex(scores[0]);
    }

    /**
     * When several rows hold the same value the last match wins, because the loop keeps
     * overwriting found.
     */
    private int findScoreIndex(int value) {
        int found = -1;

        for(int i = 0; i < 6; ++i) {
            if(value == this.records[i * 4 + 3])
                found = i;
        }

        return found;
    }

    /**
     * Record holds four ints in the same row layout. It overwrites the row chosen by insertScore,
     * then all six rows are reordered.
     */
    public final void insertRecord(int[] record) {
        int index;
        if((index = this.insertScore(record[3])) == -1) {
            return;
        }

        this.records[index * 4] = record[0];
        this.records[index * 4 + 1] = record[1];
        this.records[index * 4 + 2] = record[2];
        this.records[index * 4 + 3] = record[3];
        int[][] records = new int[6][4];

        int i;
        for(i = 0; i < 6; ++i) {
            records[i][0] = this.records[i * 4 + 0];
            records[i][1] = this.records[i * 4 + 1];
            records[i][2] = this.records[i * 4 + 2];
            records[i][3] = this.records[i * 4 + 3];
        }

        // After the 6x4 copy is sorted on column 3, the rows are written back reversed. Flat index
        // i takes row 5 - i/4, column i%4, so index 4 reads row 4 and index 20 reads row 0.
        MathUtils.sortRowsByColumn(records, 3);
        this.records = new int[24];
        for(i = 0; i < 24; ++i) {
            this.records[i] = records[5 - i / 4][i % 4];
        }

    }

    /**
     * Opens or creates the named store and reads record id 1. Any failure, including a store with
     * no records yet, prints the trace, closes the store and returns null.
     */
    private static byte[] readRecord(String name) {
        byte[] data = null;
        RecordStore store = null;

        try {
            store = RecordStore.openRecordStore(name, true);
            data = store.getRecord(1);
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
            try {
                if(store != null) {
                    store.closeRecordStore();
                }
            } catch (Exception e) {
            }
        }

        return data;
    }

    /**
     * Adds the data as the first record of an empty store and otherwise overwrites record 1, so
     * readRecord finds the save under id 1.
     */
    public static final void writeRecord(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            if(store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }

            if(store != null) {
                store.closeRecordStore();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public final void drawIntro(Graphics2 g) {
        // The first four calls draw only a 20x20 square at (150,110). From the fifth call on it
        // draws the same frame as drawBorder: a full fill plus an inner fill inset by 5 px.
        ++this.introFrames;
        if(this.introFrames <= 4) {
            g.fillRect(39423, 150, 110, 20, 20);
        } else {
            g.fillRect(39423, 0, 0, 320, 240);
            g.fillRect(14283263, 5, 5, 310, 230);
        }

    }

    public static void drawBorder(Graphics2 g) {
        g.fillRect(39423, 0, 0, 320, 240);
        g.fillRect(14283263, 5, 5, 310, 230);
    }

    public final void drawHelpText(Graphics2 g) {
        // Clips to the text panel and draws help text 5 at scrollY with 17 px lines. It only
        // measures textHeight and does not scroll on its own.
        g.setClip(menuX, menuY, menuWidth, menuHeight);
        this.textHeight = 0;
        int blockHeight = this.textRenderer.drawTextBlock(g, GameStrings.helpTexts[5], menuX, this.scrollY, menuWidth, 17, 0, -1);
        this.textHeight += blockHeight + 10;
    }

    public final void drawAboutText(Graphics2 g) {
        g.setClip(menuX, menuY, menuWidth, menuHeight);
        this.textHeight = 0;
        int blockHeight = this.textRenderer.drawTextBlock(g, "代理发行商\n蓝海示例集团\n\n开发商\n样本工作室(samplestudio)\n\n版本\n1.0.0\n\n客服电话\n0000-00000000\n\n客服邮箱\nservice@mail.example\n\n样本工作室为宇宙彩蛋的软件著作权人\n\n样本工作室授权蓝海示例在中国大陆从事本游戏的商业运营。蓝海示例同时负责处理本游戏运营的相关客户服务和技术支持。", menuX, this.scrollY, menuWidth, 17, 0, -1);
        this.textHeight += blockHeight + 10;
        // Down scrolls 5 px per frame and stops when the text bottom reaches the panel bottom; up
        // scrolls back and stops at menuY. With menuY 60 and menuHeight 155, a 300 px block gives
        // a textHeight of 310 and a lowest scrollY of 215 - 310 = -95.
        if(this.downHeld) {
            this.scrollY -= 5;
            if(this.scrollY + this.textHeight < menuY + menuHeight) {
                this.scrollY = menuY + menuHeight - this.textHeight;
            }
        }

        if(this.upHeld) {
            this.scrollY += 5;
            if(this.scrollY > menuY) {
                this.scrollY = menuY;
            }
        }

    }

    public final void initStars() {
        // Scatters 120 stars over a 480x320 field and records the start time that drawStars
        // measures the drift from.
        this.starTime = SystemUtils.now();
        this.starX = new int[120];
        this.starY = new int[120];
        this.starWidth = 480;
        this.starHeight = 320;

        for(int i = 0; i < 120; ++i) {
            this.starX[i] = MathUtils.randomBelow(this.starWidth);
            this.starY[i] = MathUtils.randomBelow(this.starHeight);
        }

    }

    public final void drawStars(Graphics2 g, int oX, int oY, int width, int height) {
        // Fills the given area using the first fillRect argument, then shifts every star by the
        // elapsed time and wraps it into the width and height with %.
        g.fillRect(0, oX, oY, width, height);
        // Horizontal drift is the elapsed milliseconds times 983/65536. After 10000 ms, (9830000 +
        // 32768) >> 16 gives 150 px, about 15 px per second; the vertical factor 0 keeps offsetY
        // at 0.
        int offsetX = scaleFixed((int)(SystemUtils.now() - this.starTime), 983);
        int offsetY = scaleFixed((int)(SystemUtils.now() - this.starTime), 0);

        for(int i = 0; i < 120; ++i) {
            int color = starColor(i, 120);
            int x = oX + (this.starX[i] + offsetX) % width;
            int y = oY + (this.starY[i] + offsetY) % height;
            // Each star is a one-pixel line from the point to itself.
            g.drawLine(color, 0, x, y, x, y);
        }

    }

    private static int starColor(int index, int count) {
        // Index 0 and the six indices k*count/7 each get their own colour, and all other stars
        // share one. For count 120 those indices are 0, 17, 34, 51, 68, 85 and 102.
        return 0 == index?11114751:(1 * count / 7 == index?9601264:(2 * count / 7 == index?16777215:(3 * count / 7 == index?3613585:(4 * count / 7 == index?4600996:(5 * count / 7 == index?1048685:(6 * count / 7 == index?13155327:255))))));
    }

    // 16.16 fixed-point multiply with rounding
    private static int scaleFixed(int value, int factor) {
        // Adding 32768, half of 1 << 16, before the shift rounds to the nearest value instead of
        // truncating.
        return toIntClamped((long)value * (long)factor + 32768L >> 16);
    }

    private static int toIntClamped(long value) {
        // A result outside the int range yields 0 rather than a wrapped value.
        return value <= 2147483647L && value >= -2147483648L?(int)value:0;
    }
}
