/*
 * Runs the main menu screen as a state machine: update advances the current state and paint draws
 * it. State 1 loads the menu art a piece per update through loadIntroStep, then startAnimation
 * switches to state 3, where timed phases fade in, slide the rows in and finally accept input.
 * From state 3 the player opens the level map (state 2), one of the sub-menu pages kept in
 * subMenu, or the closing screen (state 6). The screen shares MainCanvas.phase, MainCanvas.level
 * and the canvas key flags with the canvas, and clears the key flags after handling a press so
 * that the press acts only once.
 */
package unnamed;

public final class GameMenu extends BaseScreen {

    /** Image shown on the closing screen. */
    private GameImage lastImage = null;
    /** Highlighted row of the main menu. */
    private int selected = 0;
    /** Current sub-menu id, or {@code -1} when the top-level menu is showing. */
    private int subMenu = -1;
    /** Sprite sheet of the selection bar. */
    private SpriteSheet selectBarSheet = null;
    /** Animated selection bar drawn on the highlighted menu row. */
    private AdPlayer cursor = null;
    /** Current phase of the timed intro sequence (0..6). */
    private int animPhase = 0;
    /** Timestamp for the phase timing loop. */
    private long animTime = 0L;
    /** Frame counter advanced every 200 ms. */
    private int animFrame = 0;
    /** Labels of the seven menu entries (mi0..mi6). */
    private GameImage[] menuIcons = null;
    /** Row backgrounds (mb0..mb2), cycled over the menu rows. */
    private GameImage[] logoIcons = null;
    /** Logo drawn at the top of the screen (logo.png). */
    private GameImage logo = null;
    /** The four egg logo variants. */
    private GameImage[] eggLogos = null;
    /** Slide distance of the menu rows; reaches 0 when the slide-in ends. */
    private int slideOffset = 120;
    /** Thumbnail of every level on the level map. */
    private GameImage[] levelThumbs = new GameImage[20];
    /** Current scroll position of the level map in pixels. */
    private int scrollX = 0;
    /**
     * Vertical scroll of the level map. centerOn keeps it in 0..80 and scrollX in 0..160, which is
     * a 480x320 map seen through a 320x240 screen.
     */
    private int scrollY = 0;
    /** Map positions of the 20 levels, in double-scale coordinates. */
    public static final int[][] levelPositions = {
        {474, 277}, {587, 327}, {519, 414}, {370, 506}, {279, 453},
        {212, 388}, {571, 227}, {704, 240}, {680, 326}, {615, 441},
        {493, 541}, {279, 586}, {162, 518}, {230, 291}, {668, 160},
        {825, 175}, {836, 277}, {775, 377}, {750, 472}, {645, 553}
    };
    /** Title image drawn at the top of the level map (xgt.png). */
    private GameImage mapTitle = null;
    /** Lock overlay drawn over levels the player has not reached yet. */
    private GameImage lockIcon = null;
    /** Option checked when the clear-data dialog is confirmed; reset to 0 on entry. */
    private int confirmChoice = 0;
    /** True while the clear-data confirm text box is shown. */
    private boolean promptVisible = false;
    /** True while the "save data cleared" result popup is shown. */
    private boolean showingResult = false;

    public GameMenu(MainCanvas c, int s) {
        super(c, s);
    }

    /**
     * Moves to the state held in nextState by the base screen.
     */
    public final void restoreState() {
        state = nextState;
    }

    /**
     * Clearing the key flags keeps a key held around the interruption from being acted on.
     */
    public final void pause() {
        canvas.clearKeyStates();
    }

    public final void resume() {
        canvas.clearKeyStates();
    }

    /** Drops the menu images and runs garbage collection. */
    public final void releaseResources() {
        logoIcons = null;
        eggLogos = null;
        mapTitle = null;
        logo = null;
        menuIcons = null;
        levelThumbs = null;
        selectBarSheet = null;
        cursor = null;
        SystemUtils.collectGarbage();
    }

    /**
     * Draws by state: 1 is the loading screen with the canvas effects at the current load step, 2
     * the level map, 3 the menu and its sub-menu pages, 6 the closing screen. Any exception is
     * logged with the state and dropped, so a failed frame does not stop later frames.
     */
    public final void paint(Graphics2 g) {
        try {
            switch (state) {
                case 1:
                    MainCanvas.drawBackground(g);
                    canvas.effects.render(g, step);
                    return;
                case 2:
                    paintLevelMap(g);
                    return;
                case 3:
                    // Covers the whole 320x240 screen before anything else is drawn.
                    g.fillRect(0, 0, 0, 320, 240);
                    // Phases 0..3 are timed waits, so only the cleared screen shows.
                    if (animPhase == 0 || animPhase == 1 || animPhase == 2 || animPhase == 3) {
                        return;
                    }
                    paintLogo(g);
                    // In phase 4 the fade runs and no rows are drawn; from phase 5 the rows slide
                    // in.
                    if (animPhase == 4) {
                        g.clipRect(0, 0, 320, 240);
                    } else {
                        paintMenuItems(g);
                    }
                    // A subMenu of -1 draws only the menu; values 0..5 draw a page over it.
                    if (subMenu == 5 || subMenu == 2 || subMenu == 3 || subMenu == 1 || subMenu == 0 || subMenu == 4) {
                        // Sub-menu 4 is the exit prompt: one line of text and two buttons. Its
                        // confirm key leads to state 6 in update.
                        if (subMenu == 4) {
                            g.fillRect(0, 0, 0, 320, 240);
                            g.setColor(0xffffff);
                            g.drawString("\u662f\u5426\u9000\u51fa\u6e38\u620f\uff1f", 160, 118, 33);
                            canvas.drawSkinButtons(g, 2, 3);
                            return;
                        } else if (subMenu == 5) {
                            g.fillRect(0, 0, 0, 320, 240);
                            g.setColor(0xffffff);
                            g.drawString("\u662f\u5426\u9000\u51fa\u6e38\u620f", 160, 118, 33);
                            g.drawString("\u5e76\u6fc0\u6d3b\u8054\u7f51\uff1f", 160, 122, 17);
                            canvas.drawSkinButtons(g, 2, 3);
                        }
                        if (subMenu == 5) {
                            g.fillRect(0, 0, 0, 320, 240);
                            g.setColor(0xffffff);
                            g.drawString("\u662f\u5426\u9000\u51fa\u6e38\u620f", 160, 118, 33);
                            g.drawString("\u5e76\u6fc0\u6d3b\u8054\u7f51\uff1f", 160, 122, 17);
                            canvas.drawSkinButtons(g, 2, 3);
                        } else {
                            // Pages 0..3 first draw the canvas intro, then their header image from
                            // mountainImages, indexed by the sub-menu id.
                            canvas.drawIntro(g);
                            if (subMenu == 0 || subMenu == 4) {
                                if (!promptVisible) {
                                    g.drawImage(canvas.mountainImages[subMenu], 160, 7, 17);
                                }
                                if (subMenu == 4) {
                                    canvas.textRenderer.drawWrappedText(g, GameStrings.helpTexts[0], 5, 90, 310, 60, 3, 0, -1);
                                    canvas.drawSkinButtons(g, 2, 3);
                                } else if (promptVisible || showingResult) {
                                    g.drawImage(canvas.mountainImages[5], 160, 7, 17);
                                    if (promptVisible) {
                                        canvas.textRenderer.drawWrappedText(g, GameStrings.helpTexts[2], 5, 90, 310, 60, 3, 0, -1);
                                        canvas.drawSkinButtons(g, 2, 3);
                                    }
                                    if (showingResult) {
                                        canvas.textRenderer.drawWrappedText(g, "\u6e05\u9664\u6210\u529f\uff01", 5, 90, 310, 60, 3, 0, -1);
                                        canvas.drawSkinButtons(g, 2, -1);
                                    }
                                } else {
                                    // Clear-data page before any confirm: the page image with the
                                    // animated selection bar drawn over it.
                                    g.drawImage(canvas.pageImages[2], 160, 143, 17);
                                    cursor.draw(g, 160, 140, false, false);
                                    canvas.drawSkinButtons(g, 2, 3);
                                }
                            } else {
                                g.drawImage(canvas.mountainImages[subMenu], 160, 7, 17);
                                if (subMenu == 1) {
                                    try {
                                        // The green letter strip is cut into 26 equal cells. A 260
                                        // px wide strip, for example, gives 10 px cells, and
                                        // letter 3 is then taken from x 30.
                                        int letterWidth = canvas.greenLetterImage.width / 26;
                                        // Six record rows, 24 px apart from y 50. Each row reads
                                        // four ints from canvas.records: three letter cells and
                                        // then a number. Row 2, for example, uses records[8..10]
                                        // for its letters and records[11] for its number.
                                        for (int i = 0; i < 6; i++) {
                                            g.drawText("" + (i + 1), 78,
                                                50 + (i * 24) + canvas.greenLetterImage.height,
                                                36, canvas.orangeNumberImage);
                                            int column = 0;
                                            while (column < 3) {
                                                int letter = canvas.records[i * 4 + column];
                                                g.drawRegion(canvas.greenLetterImage,
                                                    letter * letterWidth, 0, letterWidth,
                                                    canvas.orangeLetterImage.height,
                                                    100 + (column * letterWidth), (i * 24) + 50, 20);
                                                ++column;
                                            }
                                            g.drawText(canvas.records[i * 4 + 3] + "", 162,
                                                (i * 24) + 50, 20, canvas.greenNumberImage);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (subMenu == 3) {
                                    // About page: text scrolls from canvas.scrollY, which is set
                                    // to menuY when the page opens. The arrows are centred
                                    // horizontally at the top and bottom edges of the menu area.
                                    canvas.drawAboutText(g);
                                    canvas.leftArrow.draw(g,
                                        MainCanvas.menuX + (MainCanvas.menuWidth >> 1),
                                        MainCanvas.menuY, false, false);
                                    canvas.rightArrow.draw(g,
                                        MainCanvas.menuX + (MainCanvas.menuWidth >> 1),
                                        MainCanvas.menuY + MainCanvas.menuHeight, false, false);
                                    g.resetClip();
                                } else if (subMenu == 2) {
                                    canvas.drawHelpText(g);
                                    g.resetClip();
                                }
                                // Pages 1..3 offer only the back button, so the left slot is -1.
                                canvas.drawSkinButtons(g, -1, 3);
                            }
                        }
                        return;
                    }
                    return;
                // Closing screen: three text lines centred on y 120 and one line spacing apart.
                // With a spacing of 16 they sit at 104, 120 and 136.
                case 6:
                    g.fillRect(0, 0, 0, 320, 240);
                    g.drawImage(lastImage, 160, 120, 3);
                    canvas.textRenderer.drawText(g, "\u66f4\u591a\u7cbe\u5f69\u6e38\u620f", 160, 120 - canvas.textRenderer.getLineSpacing(), 33, 0xffffff, -1);
                    canvas.textRenderer.drawText(g, "\u5c3d\u5728\u6e38\u620f\u9891\u9053", 160, 120, 33, 0xffffff, -1);
                    canvas.textRenderer.drawText(g, "wap.games.example", 160, 120 + canvas.textRenderer.getLineSpacing(), 33, 0xffffff, -1);
                    canvas.drawButtons(g, 2, 3);
                    return;
            }
        } catch (Exception e) {
            SystemUtils.log(new StringBuffer().append("menu render error at ").append(state).toString());
            e.printStackTrace();
        }
    }

    /** Opens the level map centered on the current level. */
    private void startGame() {
        centerOn(MainCanvas.phase);
        state = 2;
    }

    /** Renders the level map with its level thumbnails, locks and skin buttons. */
    private void paintLevelMap(Graphics2 g) {
        try {
            // 480x320 is the full map size, so the scroll limits of 160 and 80 in centerOn are
            // this size minus the screen.
            canvas.drawStars(g, -scrollX, -scrollY, 480, 320);
            for (int i = 0; i < 20; ++i) {
                g.drawImage(levelThumbs[i],
                    (levelPositions[i][0] / 2) - scrollX,
                    (levelPositions[i][1] / 2) - scrollY, 3);
                if (i >= MainCanvas.level) {
                    g.drawImage(lockIcon,
                        (levelPositions[i][0] / 2) - scrollX,
                        (levelPositions[i][1] / 2) - scrollY, 3);
                }
                g.drawText("" + (i + 1),
                    (levelPositions[i][0] / 2) - scrollX,
                    (levelPositions[i][1] / 2) - scrollY - 16, 33,
                    canvas.greenNumberImage);
            }
            g.resetClip();
            g.drawImage(levelThumbs[MainCanvas.phase],
                (levelPositions[MainCanvas.phase][0] / 2) - scrollX,
                (levelPositions[MainCanvas.phase][1] / 2) - scrollY, 3);
            canvas.upArrow.draw(g,
                (levelPositions[MainCanvas.phase][0] / 2) - scrollX - 12,
                (levelPositions[MainCanvas.phase][1] / 2) - scrollY, false, false);
            canvas.downArrow.draw(g,
                (levelPositions[MainCanvas.phase][0] / 2) - scrollX + 12,
                (levelPositions[MainCanvas.phase][1] / 2) - scrollY, false, false);
            g.drawImage(mapTitle, 160, 2, 17);
            canvas.drawSkinButtons(g, 2, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Centers the map viewport on a level, clamped to the map bounds. */
    private void centerOn(int phase) {
        scrollX = levelPositions[phase][0] / 2 - 160;
        scrollY = levelPositions[phase][1] / 2 - 120;
        if (scrollX < 0) {
            scrollX = 0;
        } else if (scrollX > 160) {
            scrollX = 160;
        }
        if (scrollY < 0) {
            scrollY = 0;
        } else if (scrollY > 80) {
            scrollY = 80;
        }
    }

    /** Starts the menu at the slide-in phase, skipping the earlier intro phases. */
    private void startAnimation() {
        animTime = System.currentTimeMillis();
        animPhase = 5;
        animFrame = 0;
        selected = 0;
        slideOffset = 320;
        state = 3;
    }

    /** Renders the seven menu rows, sliding them in from alternating sides. */
    private void paintMenuItems(Graphics2 g) {
        try {
            for (int row = 0; row < 7; row++) {
                int slide = (MathUtils.isEvenOrZero(row) ? slideOffset : -slideOffset);
                g.drawImage(logoIcons[row % 3], 160 + slide, 75 + (row * 22), 17);
                if (slideOffset == 0) {
                    g.drawImage(menuIcons[row], 160, 75 + (row * 22) + 1, 17);
                    if (row == selected) {
                        cursor.draw(g, 160 + slide, 75 + (row * 22), false, false);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /** Draws the background and the logo near the top of the screen. */
    private void paintLogo(Graphics2 g) {
        MainCanvas.drawBackground(g);
        try {
            g.drawImage(logo, 160, 2, 17);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Advances one update of the current state; tick is passed on to the animators and the fade.
     */
    public final void update(int tick) {
        switch (state) {
            case 1:
                // Key flags are cleared so that presses made while loading are dropped.
                loadIntroStep(tick);
                canvas.clearKeyStates();
                return;

            case 2:
                canvas.upArrow.update(tick);
                canvas.downArrow.update(tick);
                // Left and right cycle phase over the open levels 0..level-1 and wrap around. With
                // level 3, left from 0 goes to 2. Each move centres the map again.
                if (canvas.leftHeld) {
                    MainCanvas.phase--;
                    if (MainCanvas.phase < 0) {
                        MainCanvas.phase = MainCanvas.level - 1;
                    }
                    System.out.println(MainCanvas.level);
                    centerOn(MainCanvas.phase);
                    canvas.clearKeyStates();
                    return;
                }
                if (canvas.rightHeld) {
                    MainCanvas.phase++;
                    if (MainCanvas.phase > MainCanvas.level - 1) {
                        MainCanvas.phase = 0;
                    }
                    centerOn(MainCanvas.phase);
                    canvas.clearKeyStates();
                    return;
                }
                // Back returns to state 3 with animPhase left as it was, so the menu takes input
                // at once; confirm hands over to scene 3 through canvas.switchScene.
                if (canvas.softRightHeld) {
                    state = 3;
                    canvas.clearKeyStates();
                    return;
                } else if (!canvas.softLeftHeld && !canvas.fireHeld) return;
                canvas.switchScene(3, 0);
                return;

            case 3:
                // Phase waits are 500, 800, 800 and 800 ms, each measured from the last phase
                // change, so the fade starts about 2.9 s after state 3 begins at phase 0.
                if (animPhase == 0) {
                    if (System.currentTimeMillis() - animTime >= 500) {
                        animPhase = 1;
                        animTime = System.currentTimeMillis();
                    }
                } else if (animPhase == 1) {
                    if (System.currentTimeMillis() - animTime >= 800) {
                        animPhase = 2;
                        animTime = System.currentTimeMillis();
                    }
                } else if (animPhase == 2) {
                    if (System.currentTimeMillis() - animTime >= 800) {
                        animPhase = 3;
                        animTime = System.currentTimeMillis();
                    }
                } else if (animPhase == 3) {
                    if (System.currentTimeMillis() - animTime >= 800) {
                        animPhase = 4;
                        // Starts a fade from level 0 with colour 0x202020; phase 4 then waits
                        // until Graphics2 reports the fade done.
                        Graphics2.setFadeColor(0x202020);
                        Graphics2.setFadeLevel(0);
                        Graphics2.startFade();
                        animTime = System.currentTimeMillis();
                    }
                } else {
                    // From phase 4 on, animFrame steps through 0..7, one step every 200 ms.
                    if (System.currentTimeMillis() - animTime >= 200) {
                        animFrame = animFrame + 1;
                        if (animFrame >= 8) {
                            animFrame = 0;
                        }
                        animTime = System.currentTimeMillis();
                    }
                    if (animPhase == 4) {
                        Graphics2.updateFade(tick);
                        if (Graphics2.isFadeDone()) {
                            animPhase = 5;
                        }
                    } else if (animPhase == 5) {
                        slideOffset -= 30;
                        if (slideOffset <= 0) {
                            slideOffset = 0;
                            animPhase = 6;
                        }
                    } else {
                        cursor.update(tick);
                    }
                }
                // Input is read only in phase 6, once the rows have settled.
                if (animPhase == 6) {
                    if (subMenu == -1) {
                        // Up and down wrap over the seven rows, so up from 0 selects 6. Only one
                        // of up, down or confirm is handled per update, in that order.
                        if (canvas.upHeld) {
                            selected--;
                            if (selected < 0) {
                                selected = 6;
                            }
                        } else if (canvas.downHeld) {
                            selected++;
                            if (selected >= 7) {
                                selected = 0;
                            }
                        } else if (canvas.softLeftHeld || canvas.fireHeld) {
                            // Row to page: 0 opens the map, 1 opens page 5, 2 opens the clear-data
                            // page 0 with its dialog flags reset, 3 opens records page 1, 4 opens
                            // help page 2, 5 opens about page 3, and 6 opens exit prompt page 4.
                            switch (selected) {
                                case 0:
                                    startGame();
                                    break;
                                case 1:
                                    subMenu = 5;
                                    canvas.introFrames = 5;
                                    break;
                                case 2:
                                    confirmChoice = 0;
                                    promptVisible = false;
                                    showingResult = false;
                                    subMenu = 0;
                                    canvas.introFrames = 5;
                                    break;
                                case 3:
                                    subMenu = 1;
                                    canvas.introFrames = 5;
                                    break;
                                case 4:
                                    // Help and about start their text scroll at the top of the
                                    // menu area, not at the last scroll position.
                                    canvas.scrollY = MainCanvas.menuY;
                                    subMenu = 2;
                                    canvas.introFrames = 5;
                                    break;
                                case 5:
                                    canvas.scrollY = MainCanvas.menuY;
                                    subMenu = 3;
                                    canvas.introFrames = 5;
                                    break;
                                case 6:
                                    subMenu = 4;
                                    canvas.clearKeyStates();
                                    canvas.introFrames = 5;
                                    break;
                            }
                        }
                        // On the top-level menu the key flags are cleared after every update,
                        // whether or not a key was handled.
                        canvas.clearKeyStates();
                        return;
                    } else if (subMenu == 5 || subMenu == 2 || subMenu == 3 || subMenu == 1 || subMenu == 0 || subMenu == 4) {
                        // On the exit prompt, back returns to the menu and confirm goes to the
                        // closing screen; other keys are left in their flags.
                        if (subMenu == 4) {
                            if (canvas.softRightHeld) {
                                subMenu = -1;
                                canvas.clearKeyStates();
                                return;
                            } else if (canvas.softLeftHeld || canvas.fireHeld) {
                                state = 6;
                                canvas.clearKeyStates();
                                return;
                            } else {
                                return;
                            }
                        } else if (subMenu == 5) {
                            // Confirm sends the request and leaves the page open; back returns to
                            // the menu.
                            if (canvas.softRightHeld) {
                                subMenu = -1;
                                canvas.clearKeyStates();
                                return;
                            } else if (canvas.softLeftHeld || canvas.fireHeld) {
                                canvas.app.WebRequest(canvas.app.url);
                                canvas.clearKeyStates();
                                return;
                            } else {
                                return;
                            }
                        } else {
                            // Sub-menus 0 to 3 are handled here; only sub-menu 3, which draws
                            // the arrows, animates them.
                            if (subMenu == 3) {
                                canvas.leftArrow.update(tick);
                                canvas.rightArrow.update(tick);
                            }
                            // Back on the clear-data page with the prompt shown only hides the
                            // prompt. While the result popup shows, back is ignored and only
                            // confirm closes it. Everywhere else back returns to the top-level
                            // menu.
                            if (canvas.softRightHeld) {
                                if (subMenu != 0 || !promptVisible) {
                                    if (showingResult) {
                                        return;
                                    }
                                    subMenu = -1;
                                    canvas.clearKeyStates();
                                    return;
                                }
                                promptVisible = false;
                                canvas.clearKeyStates();
                                return;
                            } else {
                                if (canvas.softLeftHeld || canvas.fireHeld) {
                                    if (subMenu == 4) {
                                        state = 6;
                                        canvas.clearKeyStates();
                                        return;
                                    } else if (subMenu == 5) {
                                        canvas.app.WebRequest(canvas.app.url);
                                        canvas.clearKeyStates();
                                        return;
                                    } else {
                                        // The clear-data flow takes three confirms: the first
                                        // shows the prompt, the second resets and saves the data
                                        // and shows the result, and the third closes the result
                                        // and returns to the page.
                                        if (subMenu == 0) {
                                            if (promptVisible) {
                                                canvas.resetSaveData();
                                                // Stores the data rebuilt by canvas.buildSaveData
                                                // after the reset through MainCanvas.writeRecord
                                                // under that record name.
                                                MainCanvas.writeRecord("caidan", canvas.buildSaveData());
                                                canvas.clearKeyStates();
                                                promptVisible = false;
                                                showingResult = true;
                                                return;
                                            } else if (showingResult) {
                                                canvas.clearKeyStates();
                                                promptVisible = false;
                                                showingResult = false;
                                                return;
                                            } else {
                                                if (confirmChoice == 0) {
                                                    promptVisible = true;
                                                    canvas.clearKeyStates();
                                                    canvas.clearKeyStates();
                                                } else if (confirmChoice == 1) {
                                                    promptVisible = true;
                                                    canvas.clearKeyStates();
                                                }
                                                return;
                                            }
                                        } else {
                                            return;
                                        }
                                    }
                                } else {
                                    return;
                                }
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }

            // On the closing screen, the right soft key exits the game and the left one sends the
            // web request.
            case 6:
                if (canvas.softRightHeld) {
                    canvas.exitGame();
                    return;
                } else if (canvas.softLeftHeld) {
                    canvas.app.WebRequest(canvas.app.url);
                } else {
                    return;
                }
        }
    }

    /** Loads the menu art step by step and starts the menu once loading is done. */
    private void loadIntroStep(int tick) {
        step++;
        switch (step) {
            case 2:
                logoIcons = new GameImage[3];
                for (int c = 0; c < 3; c++) {
                    logoIcons[c] = new GameImage(new StringBuffer().append("/mb").append(c).append(".png").toString());
                }
                break;
                
            case 8:
                logo = new GameImage("/logo.png");
                break;
                
            case 10:
                eggLogos = new GameImage[4];
                break;
                
            case 12:
                eggLogos[0] = new GameImage("/logo_egg_blue.png");
                break;
                
            case 14:
                eggLogos[1] = new GameImage("/logo_egg_purple.png");
                
            case 16:
                eggLogos[2] = new GameImage("/logo_egg_cyan.png");
                break;
                
            case 18:
                eggLogos[3] = new GameImage("/logo_egg_orange.png");
                break;
                
            case 20:
                menuIcons = new GameImage[7];
                for (int c = 0; c < 7; c++) {
                    menuIcons[c] = new GameImage(new StringBuffer().append("/mi").append(c).append(".png").toString());
                }
                break;
                
            case 78:
                lastImage = new GameImage("/last.png");
                break;
                
            case 84:
                canvas.initStars();
                break;
                
            case 88:
                levelThumbs = new GameImage[20];
                for (int a = 0; a < 20; a++) {
                    levelThumbs[a] = new GameImage(new StringBuffer().append("/b").append(a * 3 + 0).append(".png").toString());
                }
                break;
                
            case 190:
                selectBarSheet = new SpriteSheet();
                selectBarSheet.load("/selectbar.ad", null);
                cursor = new AdPlayer(selectBarSheet);
                cursor.play(0, true, true, false);
                break;
                
            case 195:
                lockIcon = new GameImage("/lock.png");
                break;
                
            case 200:
                mapTitle = new GameImage("/xgt.png");
                break;
        }
        // This passes on the 211th update, after the last load at step 200, and resets step before
        // the menu animation begins.
        if (step > 210) {
            step = 0;
            startAnimation();
        }
    }

    /**
     * Only points whose y is above 210 count, which is the bottom 30 px of the screen.
     * An x of 1..29 sends key code -6 and 291..319 sends -7; the exact bounds are
     * ignored.
     */
    public final void handlePointer(int x, int y) {
        try {
            if (y <= 210) return;
            if (x > 0 && x < 30) {
                canvas.keyPressed(-6);
            } else if (x > 290 && x < 320) {
                canvas.keyPressed(-7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
