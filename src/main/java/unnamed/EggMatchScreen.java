/*
 * Runs one round of an egg-moving game on a board of 7 columns by 8 rows, driven by a numeric
 * state that both paint and update switch on. advanceSetup loads images, animations and the level
 * layout over many setup ticks. State 1 then plays a ready animation, and state 2 is play: the
 * player moves a cursor, selects an egg and sends it along a path from matchRules, while dropTimer
 * keeps spawning eggs and progressBar runs down. collectMatches gathers runs of four or more
 * same-type eggs into four vectors, and deductTarget adds score and lowers MainCanvas.target.
 * Later states show the level result, name entry and the record table, using static fields on
 * MainCanvas such as phase, level and bonus.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

public final class EggMatchScreen extends BaseScreen {
	public GameImage pauseIcon = null;//暂停
	public GameImage timeIcon = null;//时间
	public GameImage aimIcon = null;
	public GameImage digitSprite = null;//数字
	private int levelBonus = 0;//关卡奖励
	private int stepBonus = 0;//步骤奖励
	private int totalScore = 0;//总分
	private ProgressAnimator progressBar = null;//进度条
	/**
	 * Each vector holds the eggs that collectMatches found in runs of four or more along one
	 * direction through the last cell it checked.
	 */
	public Vector horizontalMatches = new Vector(7);
	public Vector verticalMatches = new Vector(8);
	public Vector diagonalMatches = new Vector(7);
	public Vector antiDiagonalMatches = new Vector(7);
	public GameManager matchRules = null;
	private SpriteSheet waitAdLoader = null;
	private AdPlayer waitAdPlayer = null;
	private SpriteSheet readyAdLoader = null;
	private AdPlayer readyAdPlayer = null;
	/**
	 * Indexed by egg type; loadLevel and spawnEggs both use an egg's type to pick its sprite here,
	 * so types must stay within 0..7.
	 */
	private GameImage[] eggSprites = new GameImage[8];
	/**
	 * Indexed [col][row]. Throughout the class a cell index n from 0 to 55 maps to col n % 7 and
	 * row n / 7; null marks an empty cell.
	 */
	public Egg[][] board = new Egg[7][8];
	/** 游标索引，0-55 */
	private int cursorIndex = 0;
	/** 选择状态，0=未选，1=已选中蛋 */
	private int selectState = 0;
	/** 选中蛋的列 */
	public int selectedCol;
	/** 选中蛋的行 */
	public int selectedRow;
	/** 移动目标列 */
	public int targetCol;
	/** 移动目标行 */
	public int targetRow;
	/** 菜单渐入计数 */
	private int menuFadeIn = 320;
	/** 菜单选中索引 */
	private int menuIndex = 0;
	/**
	 * Loaded at setup step 53 and passed to an AdPlayer at step 61.
	 */
	public SpriteSheet eggDisAdLoader = null;
	/** 游标图片 */
	private GameImage cursorSprite = null;
	/** 菜单弹框状态，0=无弹框 */
	private int menuState = 0;
	/** 成绩输入字母 */
	private int[] nameLetters = new int[3];
	/** 成绩输入光标 */
	private int letterCursor = 0;
	/** 高亮光标 */
	private GameImage highlightSprite = null;
	/** 新手引导 */
	private boolean tutorialMode = false;
	/** 新手引导步骤 */
	private int tutorialStep = 0;
	/** 落蛋计时 */
	private ProgressAnimator dropTimer = null;
	/**
	 * Drawn centred on the closing screen that paint shows once finished is set; it is loaded at
	 * setup step 49.
	 */
	public GameImage lastSprite = null;
	/**
	 * Set only when exit is confirmed in pause popup 5. After that, paint shows the closing screen
	 * and update takes the finished branch instead of the state switch.
	 */
	public boolean finished = false;

	/**
	 * state and step are inherited from BaseScreen; advanceSetup counts step upward while state is
	 * 0.
	 */
	public EggMatchScreen(MainCanvas owner, int sType) {
		super(owner, sType);
	}

	public final void onResume() {}

	/**
	 * 游戏中切换到暂停菜单状态。
	 * */
	public final void pause() {
		// Only a running game (state 2) is paused; in any other state the call does nothing. The
		// resets match the soft-right handling in update, so the menu starts hidden and its fade
		// restarts from 320.
		if (state == 2) {
			state = 3;
			progressBar.reset();
			menuFadeIn = 320;
			menuIndex = 0;
			menuState = 0;
			canvas.clearKeyStates();
		}
	}

	/**
	 * 清除输入状态。
	 * */
	public final void resume() {
		canvas.clearKeyStates();
	}

	/**
	 * 重置资源。
	 * */
	public final void releaseResources() {
		//底图资源清空
		timeIcon = null;
		aimIcon = null;
		digitSprite = null;
		//数组引用清空
		eggSprites = null;
		board = null;
		matchRules = null;
		//集合引用清空
		horizontalMatches = new Vector(7);
		verticalMatches = new Vector(8);
		diagonalMatches = new Vector(7);
		antiDiagonalMatches = new Vector(7);
		//游戏进度动画
		progressBar = null;
		dropTimer = null;
		//就绪动画相关
		readyAdLoader = null;
		readyAdPlayer = null;
		menuFadeIn = 320;
		menuIndex = 0;
		waitAdLoader=null;
		waitAdPlayer=null;
		eggDisAdLoader=null;
		cursorSprite=null;
		highlightSprite=null;
		// Runs after the references above are dropped, so the released images and animations can
		// be reclaimed.
		SystemUtils.collectGarbage();
	}

	/**
	 * 渲染屏幕。
	 * @param g 目标图形上下文
	 */
	public final void paint(Graphics2 g) {
        // Once finished is set, the closing screen replaces every state's drawing and the switch
        // below is skipped.
        if (finished) {
            g.fillRect(0,0,0, 320, 240);
            try {
                g.drawImage(this.lastSprite,160,120,3);
            } catch (Exception ex) {
            	ex.printStackTrace();
            }
            this.canvas.textRenderer.drawText(g,"更多精彩游戏",160,120-this.canvas.textRenderer.getLineSpacing(),33,16777215,-1);
            this.canvas.textRenderer.drawText(g,"尽在游戏频道",160,120,33,16777215,-1);
            this.canvas.textRenderer.drawText(g,"wap.games.example",160,120+this.canvas.textRenderer.getLineSpacing(),33,16777215,-1);
            this.canvas.drawButtons(g,2,3);
            return;
        }
        switch (this.state) {
            case 0: //STATE_SETUP
                MainCanvas.drawBackground(g);
                canvas.effects.render(g, this.step);
                break;
            case 1: //STATE_PLAY_READY
                drawHud(g);
                drawBoard(g);
                // The ready animation is drawn centred over the board until update sees it stop
                // and moves to state 2.
                readyAdPlayer.draw(g, 160, 120, false, false);
                break;
            case 2: //STATE_PLAYING
                drawHud(g);
                drawBoard(g);
                break;
            case 3: //STATE_PAUSED
                drawHud(g);
                drawBoard(g);
                drawMenu(g);
                break;
            case 4: //STATE_FIRED1
            case 5: //STATE_FIRED2
                drawHud(g);
                drawBoard(g);
                this.waitAdPlayer.draw(g, 160, 120, false, false);
                canvas.drawSkinButtons(g, 2, -1);
                break;
            case 6: //STATE_WON1
                MainCanvas.drawBorder(g);
                canvas.textRenderer.drawText(g, "游戏胜利", 160, 10, 17, 0xFFFFFF, 255);
                // These are recomputed on every frame. The totalScore set here is the value that
                // update commits to MainCanvas.bonus in state 6, so at least one paint must run
                // before soft-left is handled there. Example: phase 2, progress 12, bonus 300
                // gives 150, 120 and 570.
                this.levelBonus = (MainCanvas.phase + 1) * 50;
                this.stepBonus = this.progressBar.getValue() * 10;
                this.totalScore = MainCanvas.bonus + (MainCanvas.phase + 1) * 50 + this.progressBar.getValue() * 10;
                int[] tmp = new int[] {this.levelBonus,this.stepBonus,this.totalScore};
                for (int n = 0; n < 3; ++n) {
                    this.canvas.textRenderer.drawText(g, GameStrings.scoreLabels[n] + "：", 167, (n * (this.canvas.textRenderer.getLineSpacing() + 5) + 40), 24, 0xFFFFFF, 255);
                    this.canvas.textRenderer.drawText(g, "" + tmp[n], 173, (n * (this.canvas.textRenderer.getLineSpacing() + 5) + 40), 20, 0xFFFFFF, 255);
                }
                this.canvas.drawSkinButtons(g, 2, -1);
                break;
            case 7://STATE_WON2
                drawHud(g);
                drawBoard(g);
                g.fillRect(0,0, 0, 320, 240);
                MainCanvas.drawBorder(g);
                // The letter sheet holds 26 equal cells, and each nameLetters entry, 0..25, picks
                // one of them.
                int hWidth = this.canvas.orangeLetterImage.width / 26;
                int height1 = this.canvas.orangeLetterImage.height;
                try {
                    g.drawImage(this.canvas.mountainImages[6],160,20,17);
                    g.drawRegion(this.canvas.orangeLetterImage, hWidth * this.nameLetters[1], 0, hWidth, height1, 160, 100, 17);
                    g.drawRegion(this.canvas.orangeLetterImage, hWidth * this.nameLetters[0], 0, hWidth, height1, 160 - 30, 100, 17);
                    g.drawRegion(this.canvas.orangeLetterImage, hWidth * this.nameLetters[2], 0, hWidth, height1, 160 + 30, 100, 17);
                    g.flush();
                    if (MainCanvas.isBlinkOn()) {
            		    // The cursor x works out to 130, 160 or 190 for letterCursor 0, 1 or 2, so
            		    // it lines up with the slots above.
            		    g.drawImage(this.highlightSprite, 160 + (letterCursor - 1) * 30, 100 + 2 + height1, 17);
            	    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                canvas.drawSkinButtons(g, 2, -1);
                break;
            case 8: //STATE_WON3
                drawHud(g);
                drawBoard(g);
                g.fillRect(0,0, 0, 320, 240);
                MainCanvas.drawBorder(g);
                try {
            	    //放置最佳成绩标题
                    g.drawImage(this.canvas.mountainImages[1],160,7,17);
                    //绘制最佳成绩表格
                    int n = 0;
                    // hWidth was declared in case 7 and shares the switch block's scope, but case
                    // 7's initialiser does not run when control jumps here, so it has to be
                    // assigned again.
                    hWidth = this.canvas.greenLetterImage.width / 26;
                    for (n = 0; n < 6; n++) {
                        // 序号
                	    g.drawText(new StringBuffer().append("").append(n+1).toString(), 78,60 + n * 24+this.canvas.greenLetterImage.height, 36,this.canvas.orangeNumberImage);
                	    //3个分数
                	    for (int k=0;k<3;++k) {
                	    	// Each score record takes 4 ints: three letter indices, then the
                	    	// total. Six records are read, so records needs at least 24 entries.
                	    	g.drawRegion(this.canvas.greenLetterImage, hWidth * this.canvas.records[n*4+k], 0, hWidth, this.canvas.orangeLetterImage.height, 100+k*hWidth, 60 + n * 24, 20);
                	    }
                	    //总分
                        g.drawText(new StringBuffer().append("").append(this.canvas.records[n*4+3]).toString(), 162,60 + n * 24, 20, this.canvas.greenNumberImage);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                canvas.drawSkinButtons(g,-1, 3);
                break;
            case 9://STATE_STORY
                drawHud(g);
                drawBoard(g);
                this.canvas.settingsScene.draw(g);
                break;
            default:
                break;
        }
    }

	/**
	 * 更新游戏状态。
	 * @param dt 时间增量
	 */
	public final void update(int dt) {
		if (this.finished) {
            // update decides on its first tick after finished is set: if fire or soft-left is held
            // it opens canvas.app.url through WebRequest, otherwise it calls exitGame.
            if ((this.canvas.fireHeld) || (this.canvas.softLeftHeld)) {
                this.canvas.app.WebRequest(this.canvas.app.url);
            } else {
                this.canvas.exitGame();
            }
            this.canvas.clearKeyStates();
		} else {
			// Most branches call clearKeyStates themselves and return. Only the states that break out
			// of the switch reach the clearKeyStates at the end.
			switch (state) {
				case 0: //STATE_SETUP
					advanceSetup(dt);
					break;
				case 1: //STATE_PLAY_READY
					updateEggs(dt);
					readyAdPlayer.update(dt);
					// Play starts only after the ready animation stops being busy. Both timers
					// start at that point, and in tutorial mode the first tutorial text is shown
					// in state 9 before play.
					if (!readyAdPlayer.busy) {
						state = 2;
						progressBar.start();
						dropTimer.start();
						if (tutorialMode) {
							state = 9;
							this.canvas.settingsScene.show(GameStrings.tutorialTexts[tutorialStep], true);
							return;
						}
					}
					return;
				case 2: //STATE_PLAYING
					updateEggs(dt);
					progressBar.update(dt);

					// Each time the 7-unit drop timer completes, two eggs are spawned and a fresh
					// timer takes its place, so eggs keep arriving at a fixed rate during play.
					dropTimer.update(dt);
					if (dropTimer.done) {
						spawnEggs(2);
						dropTimer = new ProgressAnimator(7, false, false, false);
						dropTimer.start();
					}
					// Time is up. The round goes to name entry if isHighScore accepts the current
					// bonus, and to scene 2 otherwise.
					if (progressBar.done) {
						// No return follows this block, so the key checks below still run in the
						// same tick.
						progressBar.reset();
						if (this.canvas.isHighScore(MainCanvas.bonus)) {
							state = 7;
							nameLetters = new int[3];
							letterCursor = 0;
						} else {
							this.canvas.switchScene(2, 1);
						}
						this.canvas.clearKeyStates();
					}
					// Soft-right opens the pause menu with the same resets as pause().
					if (this.canvas.softRightHeld) {
						state = 3;
						progressBar.reset();
						menuFadeIn = 320;
						menuIndex = 0;
						menuState = 0;
						this.canvas.clearKeyStates();
						return;
					}
					// Down and up move a whole row (±7), while left and right step one cell. All
					// four wrap across the 56 cells. Example: 52 + 7 = 59, which becomes 3.
					if (this.canvas.downHeld) {
						cursorIndex += 7;
						if (cursorIndex >= 56) {
							cursorIndex %= 56;
						}
						this.canvas.clearKeyStates();
						return;
					}
					if (this.canvas.upHeld) {
						cursorIndex -= 7;
						if (cursorIndex < 0) {
							cursorIndex+=56;
						}
						this.canvas.clearKeyStates();
						return;
					}
					if (this.canvas.leftHeld) {
						cursorIndex--;
						if (cursorIndex < 0) {
							cursorIndex=55;
						}
						this.canvas.clearKeyStates();
						return;
					}
					if (this.canvas.rightHeld) {
						cursorIndex++;
						if (cursorIndex >= 56) {
							cursorIndex=0;
						}
						this.canvas.clearKeyStates();
						return;
					}
					if (this.canvas.fireHeld) {
						//行号
						int row;
						//列号
						int col;
						// The cursor index becomes a cell. Example: cursorIndex 23 gives col 2,
						// row 3.
						col = cursorIndex % 7;
						row = cursorIndex / 7;
						switch (selectState) {
							// 未选定
							case 0:
								//若是蛋
								if (isSelectable(col, row)) {
									// 更改蛋状态为选定
									if(board[col][row].state != 2) {
										board[col][row].setState(2);
									}
									selectedCol=col;
									selectedRow=row;
									selectState = 1;
									if (tutorialMode && tutorialStep==1) {
										state = 9;
										tutorialStep = 2;
										this.canvas.settingsScene.show(GameStrings.tutorialTexts[tutorialStep], true);
									}
								}
								break;
							//已选中蛋
							case 1:
								// 格子是空的
								if (board[col][row] == null) {
									// 设置目标
									targetCol = col;
									targetRow = row;
									int[][] path;
									// 无路可走时不处理
									if ((path = matchRules.findPath(selectedCol, selectedRow, targetCol, targetRow)) == null) {
										return;
									}
									// 创建移动的egg
									board[targetCol][targetRow] = new Egg(this,board[selectedCol][selectedRow].type, eggSprites[board[selectedCol][selectedRow].type],targetCol, targetRow);
									// 沿路径移动
									board[targetCol][targetRow].moveAlong(path, selectedCol, selectedRow);
									// 选定蛋置空
									board[selectedCol][selectedRow] = null;
									if (tutorialMode && tutorialStep==2) {
										state = 9;
										tutorialStep = 3;
										this.canvas.settingsScene.show(GameStrings.tutorialTexts[tutorialStep], true);
									}
									selectState = 0;
								} else {
									// 如果点击的是已选择的蛋或不可选的格子
									if ((col == selectedCol && row == selectedRow) || !isSelectable(col, row)) {
										break;
									}
									// 移除当前选择
									board[selectedCol][selectedRow].setState(1);
									// 选择新的蛋
									board[col][row].setState(2);
									selectedCol=col;
									selectedRow=row;
									selectState = 1;
								}
								break;
							default:
								break;
						}
						this.canvas.clearKeyStates();
						return;
					}
					return;
				case 3: //STATE_PAUSED
					// menuFadeIn falls by 50 per tick from 320 and is clamped at 0 on the seventh
					// tick (320, 270, ..., 20, then -30 becomes 0). Until then no menu input is
					// read, and drawMenu holds back popups.
					menuFadeIn -= 50;
					if (menuFadeIn <= 0) {
						menuFadeIn = 0;
					}
					if (menuFadeIn != 0) {
						return;
					}
					if (menuState > 0) {
						//最后弹框5
						if (menuState == 5){
							if(this.canvas.softRightHeld){
								menuState=0;
								this.canvas.clearKeyStates();
								return;
							}
							// 确认退出
							if (this.canvas.softLeftHeld || this.canvas.fireHeld) {
								this.finished=true;
								this.canvas.clearKeyStates();
							}
							return;
						}
						// Popup 3 animates the up and down arrows and popup 2 the left and right
						// arrows, while the popup is open.
						if (menuState == 3) {
							this.canvas.upArrow.update(dt);
							this.canvas.downArrow.update(dt);
						}
						if (menuState == 2) {
							this.canvas.leftArrow.update(dt);
							this.canvas.rightArrow.update(dt);
						}
						// 暂停
						if (this.canvas.softRightHeld) {
							menuState = 0;
							this.canvas.clearKeyStates();
							return;
						}
						if (this.canvas.softLeftHeld || this.canvas.fireHeld) {
							// Confirming popup 1 switches to scene 3, and confirming popup 4
							// switches to scene 2, the scene a lost round also goes to.
							if (menuState == 1) {
								this.canvas.switchScene(3, 0);
							} else if (menuState == 4) {
								this.canvas.switchScene(2, 1);
							} else if (menuState == 5) {
								MainCanvas.running = false;
							}
							this.canvas.clearKeyStates();
							return;
						}//拖动翻页
						// Left and right are consumed here so they do not build up while a popup is
						// open.
						if (this.canvas.leftHeld || this.canvas.rightHeld) {
							this.canvas.clearKeyStates();
							return;
						}
						return;
					}
					// 暂停菜单
					if (this.canvas.upHeld) {
						// menuIndex wraps within 0..3, matching the four items drawMenu draws.
						menuIndex--;
						if (menuIndex < 0) {
							menuIndex=3;
						}
					} else if (this.canvas.downHeld) {
						menuIndex++;
						if (menuIndex >= 4) {
							menuIndex = 0;
						}
					} else if (this.canvas.softLeftHeld || this.canvas.fireHeld) {
						switch (menuIndex) {
							case 0:
								// 继续游戏
								state = 2;
								progressBar.start();
								break;
							case 1:
								// Menu items 1, 2 and 3 open popups 1, 3 and 4, and each also sets
								// canvas.introFrames to 5.
								menuState = 1;this.canvas.introFrames = 5;
								break;
							case 2:
								menuState = 3;this.canvas.introFrames = 5;
								break;
							case 3:
								menuState = 4;this.canvas.introFrames = 5;
								break;
							case 4:
								menuState = 5;this.canvas.introFrames = 5;
								break;
							case 5:
								menuState = 5;this.canvas.introFrames = 5;
								break;
							default:
								break;
						}
					}
					this.canvas.clearKeyStates();
					return;
				case 4: //STATE_FIRED1
					updateEggs(dt);
					waitAdPlayer.update(dt);
					//动画显示
					if (waitAdPlayer.state == 0) {
						if (!waitAdPlayer.busy) {
							waitAdPlayer.play(1, true, true, false);
						}
					}
					// 继续游戏
					if (this.canvas.softLeftHeld){
						// The bonus fields are zeroed here, but paint for state 6 recomputes them
						// on every frame.
						state = 6;
						levelBonus =0;
						stepBonus = 0;
						totalScore = MainCanvas.bonus;
					} else {
						return;
					}
					break;

				case 5: //STATE_FIRED2
					updateEggs(dt);
					waitAdPlayer.update(dt);
					//动画显示
					if (waitAdPlayer.state == 2) {
						if (!waitAdPlayer.busy) {
							waitAdPlayer.play(3, true, true, false);
						}
					}
					// 继续游戏
					if (this.canvas.softLeftHeld){
						if (this.canvas.isHighScore(MainCanvas.bonus)) {
							state = 7;
							nameLetters = new int[3];
							letterCursor = 0;
						} else {
							this.canvas.switchScene(2, 1);
						}
					} else {
						return;
					}
					break;
				case 6: //STATE_WON1
					updateEggs(dt);
					// 继续游戏
					if (this.canvas.softLeftHeld){
						// totalScore here is the value paint computed for state 6.
						MainCanvas.bonus = totalScore;
						// A new level is unlocked only when the player finished the highest
						// unlocked level, up to 20. Example: level 3 and phase 2 give 2 + 1 == 3,
						// so level becomes 4, and then phase becomes 3.
						if (MainCanvas.level < 20 && MainCanvas.phase + 1 == MainCanvas.level) {
							++MainCanvas.level;
						}
						++MainCanvas.phase;
						MainCanvas.writeRecord("caidan", this.canvas.buildSaveData());
						// Phases 0..19 lead on to scene 3. Once phase reaches 20, the round ends
						// with name entry or scene 2, and in the scene 2 case phase is set back to
						// 19.
						if (MainCanvas.phase < 20) {
							this.canvas.switchScene(3, 0);
						} else if (this.canvas.isHighScore(MainCanvas.bonus)) {
							state = 7;
							nameLetters = new int[3];
							letterCursor = 0;
						} else {
							MainCanvas.phase = 19;
							this.canvas.switchScene(2, 1);
						}
						this.canvas.clearKeyStates();
						return;
					}
					return;
				case 7: //STATE_WON2
					updateEggs(dt);
					//　提交成绩到记录
					if (this.canvas.softLeftHeld){
						// This record layout, three letter indices then the total, is what state 8
						// reads back from records.
						int[] record = new int[4];
						record[0] = nameLetters[0];
						record[1] = nameLetters[1];
						record[2] = nameLetters[2];
						record[3] = MainCanvas.bonus;
						this.canvas.insertRecord(record);
						MainCanvas.writeRecord("caidan", this.canvas.buildSaveData());
						this.state = 8;
						this.canvas.introFrames = 5;
						this.canvas.clearKeyStates();
					}
					// 向前移动
					if (this.canvas.leftHeld) {
							// letterCursor wraps within 0..2.
							--letterCursor;
							if (letterCursor < 0) {
								letterCursor = 2;
							}
						this.canvas.clearKeyStates();
						return;
					}
					// 后退移动
					if (this.canvas.rightHeld) {
							++letterCursor;
							if (letterCursor > 2) {
								letterCursor=0;
							}
						this.canvas.clearKeyStates();
						return;
					}
					//数字后退移动
					if (this.canvas.upHeld) {
							// Up and down cycle the letter under the cursor through 0..25.
							// Example: up on 0 gives 25.
							--nameLetters[letterCursor];
							if (nameLetters[letterCursor] < 0) {
								nameLetters[letterCursor] = 25;
							}
						this.canvas.clearKeyStates();
						return;
					}
					//数字前进移动
					if (this.canvas.downHeld) {
							++nameLetters[letterCursor];
							if (nameLetters[letterCursor] > 25) {
								nameLetters[letterCursor] =  0;
							}
						this.canvas.clearKeyStates();
						return;
					}
					return;

				case 8: //STATE_WON3
					// Below phase 20, soft-right clears level, bonus, score, coins and lives back
					// to a new game. Otherwise phase is set to 19. Both paths save and switch to
					// scene 2.
					if (this.canvas.softRightHeld) {
						if (MainCanvas.phase < 20) {
			                MainCanvas.level = 1;
			                MainCanvas.bonus = 0;
			                MainCanvas.score = 0;
			                MainCanvas.coins = 0;
			                MainCanvas.lives = 0;
			                MainCanvas.writeRecord("caidan", this.canvas.buildSaveData());
			                this.canvas.switchScene(2, 1);
			                return;
			            }
		                MainCanvas.phase = 19;
	                    MainCanvas.writeRecord("caidan", this.canvas.buildSaveData());
						this.canvas.switchScene(2, 1);
						return;
					}
					return;
				case 9: //STATE_STORY
					updateEggs(dt);
					this.canvas.settingsScene.update(dt);
					// When a tutorial text is dismissed, steps 0, 3, 4 and 5 show the next text.
					// Any other step returns to play. Steps 1 to 2 and 2 to 3 are advanced instead
					// by the select and move actions in state 2.
					if (this.canvas.settingsScene.dismissed) {
					// 推进对话步骤
						if (tutorialStep == 0) {
							tutorialStep = 1;
							this.canvas.settingsScene.show(GameStrings.tutorialTexts[tutorialStep], false);
						} else if (tutorialStep == 3) {
							tutorialStep = 4;
							this.canvas.settingsScene.show(GameStrings.tutorialTexts[tutorialStep], false);
						} else if (tutorialStep == 4) {
							tutorialStep = 5;
							this.canvas.settingsScene.show(GameStrings.tutorialTexts[tutorialStep], false);
						} else if (tutorialStep == 5) {
							tutorialStep = 6;
							this.canvas.settingsScene.show(GameStrings.tutorialTexts[tutorialStep], false);
						} else {
							state = 2;
						}
					}
					return;
				default:
					return;
			}
			this.canvas.clearKeyStates();
		}
	}

	private boolean isSelectable(int col,int row) {
		// A cell can be selected only if it is on the board, holds an egg, and that egg's state is
		// 1 or 2.
		if ( (col >= 0) && (col < 7) && (row >= 0) && (row < 8) && board[col][row] != null && (board[col][row].state == 2 || board[col][row].state == 1)) {
			return true;
		}
		return false;
	}

	/**
	 * 遍历并更新所有非空的蛋对象（Egg）的状态。
	 * */
	private void updateEggs(int dt) {
		// Each cell is visited in index order and empty cells are skipped.
		for (int n = 0; n < 56; n++) {
			if (board[n%7][n/7] != null) {
				board[n%7][n/7].update(dt);
			}
		}
	}

	/**
	 * 绘制游戏底部 HUD。
	 * */
	private void drawHud(Graphics2 g) {
		try {
			// Positions use anchor 36. In Graphics2.drawText that has bit 0x20 set, so the glyphs sit
			// above y=238.
			this.canvas.drawStars(g, 0, 0, 480, 320);
			//绘制目标图标和数值
			g.drawImage(this.aimIcon,0,238,36);
			g.drawText("" + MainCanvas.target,5+20, 238,36, this.digitSprite);
			//绘制时间图标和剩余时间
            g.drawImage(this.timeIcon,160,238,36);
            g.drawText("" + this.progressBar.getValue(),185, 238,36, this.digitSprite);
            // The pause icon is anchored at the bottom-right corner, 320,240, with anchor 40.
            g.drawImage(this.pauseIcon,320,240,40);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 绘制游戏棋盘和蛋对象。
	 * */
	private void drawBoard(Graphics2 g) {
		try {
			for (int n = 0; n < 8; n++) {
				g.drawLine(16777215, 0,72+ 16*n,30, 72+ 16*n,182);
			}
			for (int n = 0; n < 9; n++) {
				g.drawLine(16777215, 0, 72, 30+19*n, 184, 30+19*n);
			}
			for (int n = 0; n < 56; n++) {
				if (board[n%7][n/7] != null) {
					//画蛋
					board[n%7][n/7].draw(g,72+ (n%7)*16+1+7, 30+(n/7)*19+1+17);
				}
			}
			//绘制当前光标
			g.drawImage(this.cursorSprite,72+cursorIndex%7*16, 30+cursorIndex/7*19, 20);
		} catch (Exception ex) {
            ex.printStackTrace();
        }
	}

	/**
	 * 统计棋盘上的空格子数量。
	 * @return 空格子数量
	 */
	private int countEmptyCells() {
		int emptyCount = 0;
		for (int i = 0; i < 56; i++) {
			if (this.board[i % 7][i / 7] == null) {
				++emptyCount;
			}
		}
		return emptyCount;
	}

	/**
	 * 在棋盘空格上随机生成新的蛋；棋盘已满时结束本局。
	 * @param count 要生成的蛋数量
	 */
	private void spawnEggs(int count) {
		int i = 0;
		int eggIndex = -1;
		// A full board ends the round exactly as the timer running out does in update: name entry
		// if isHighScore accepts the bonus, otherwise scene 2.
		if ((i = countEmptyCells()) == 0) {
			if (this.canvas.isHighScore(MainCanvas.bonus)) {
				this.state = 7;
				this.nameLetters = new int[3];
				this.letterCursor = 0;
			} else {
				this.canvas.switchScene(2, 1);
			}
			this.canvas.clearKeyStates();
			return;
		}
		// count is capped to the number of empty cells so the random search below always has a
		// free cell to find.
		if (i < count) {
			count = i;
		}
		for (i = 0; i < count; ++i) {
			// Random cell indices are drawn until one lands on an empty cell; eggIndex is reset to
			// -1 after each placement so the next egg searches again.
			do {
				if (eggIndex != -1) {
					continue;
				}
				final int tmpIndex = MathUtils.randomRange(0, 55);
				if (this.board[tmpIndex % 7][tmpIndex / 7] == null) {
					eggIndex = tmpIndex;
				}
			} while (eggIndex == -1);
			if (eggIndex != -1) {
				final int col = eggIndex % 7;
				final int row = eggIndex / 7;
				// A random type from randomRange(0, 7) picks both the new egg's type and its
				// sprite.
				final int tmpIndex = MathUtils.randomRange(0, 7);
				this.board[col][row] = new Egg(this, tmpIndex, this.eggSprites[tmpIndex], col, row);
				eggIndex = -1;
			}
		}
	}

	/**
	 * 处理初始化的逻辑。
	 * */
	private void advanceSetup(int dt) {
		// Each call advances step by one, and only the listed steps do work. The order matters:
		// sprites (step 6) and the board (step 22) must exist before loadLevel fills cells at step
		// 59, and matchRules is given this screen at step 23.
		++this.step;
		switch (this.step) {
			case 3:
				this.canvas.initStars();
				break;
			case 6:
				this.eggSprites = new GameImage[8];
				for (int j = 0; j < 8; ++j) {
					this.eggSprites[j] = new GameImage("/gegg" + j + ".png");
				}
				break;
			case 22:
				this.board = new Egg[7][8];
				for (int j = 0; j < 56; ++j) {
					this.board[j % 7][j / 7] = null;
				}
				break;
			case 23:
				this.matchRules = new GameManager();
				this.matchRules.init(this, 8, 7);
				break;
			case 24:
				this.horizontalMatches = new Vector(7);
				this.verticalMatches = new Vector(8);
				this.diagonalMatches = new Vector(7);
				this.antiDiagonalMatches = new Vector(7);
				break;
			case 34:
				// Example: phase 0 gives target 8 and timeLimit 106, and phase 2 gives target 16
				// and timeLimit 162.
				MainCanvas.target = (MainCanvas.phase * 2 + 4) << 1;
				MainCanvas.timeLimit = MainCanvas.target *7+50;
				this.progressBar = new ProgressAnimator(MainCanvas.timeLimit, true, false, false);
				this.dropTimer = new ProgressAnimator(7, false, false, false);
				break;
			case 35:
				this.readyAdLoader = new SpriteSheet();
				this.readyAdLoader.load("/readygo.ad", null);
				break;
			case 36:
				this.readyAdPlayer = new AdPlayer(this.readyAdLoader);
				this.readyAdPlayer.play(0, true, false, false);
				break;
			case 37:
				this.menuFadeIn = 320;
				break;
			case 49:
				this.menuIndex = 0;
				this.lastSprite = new GameImage("/last.png");
				break;

			case 51:
				waitAdLoader = new SpriteSheet();
				this.waitAdLoader.load("/waf.ad", null);
				break;
			case 52:
				this.waitAdPlayer = new AdPlayer(this.waitAdLoader);
				break;
			case 53:
				eggDisAdLoader = new SpriteSheet();
				this.eggDisAdLoader.load("/geggdis.ad", null);
				break;
			case 54:
				this.cursorSprite = new GameImage("/eggselect.png");
				break;
			case 58:
				this.highlightSprite = new GameImage("/gaofenguangbiao.png");
				break ;
			case 59:
				// Level files are numbered from 1, so phase 0 loads lev1.
				this.loadLevel(new DataInputStream(this.getClass().getResourceAsStream("/lev" + (MainCanvas.phase + 1) + ".mdb")));
				break;
			case 60:
				this.pauseIcon = new GameImage("/pause.png");
				this.timeIcon = new GameImage("/time.png");
				this.aimIcon = new GameImage("/aim.png");
				this.digitSprite = new GameImage("/num_green2.png");
				break;
			case 61:
				new AdPlayer(this.eggDisAdLoader);
				break;
			case 62:
				// The tutorial runs only on phase 0 when level is 1.
				this.tutorialMode = (MainCanvas.phase == 0 && MainCanvas.level == 1);
				this.tutorialStep = 0;
				break;
			default:
				break;
		}
		// 如果帧计数器大于 210，则将状态更改为准备播放
		if (this.step > 30 * 7) {
			this.step = 0;
			this.state = 1;
		}
	}

	/**
	 * 绘制游戏菜单。
	 * */
	private void drawMenu(Graphics2 g) {
		try {
            g.fillRect(0,0,0, 320, 240);
            int x = 0;
            // Four items are drawn 32 pixels apart from y 56, and the item at menuIndex gets a
            // different text colour.
            for (int n = 0; n < 4; ++n) {
                x = 160;
                if (this.menuIndex == n) {
                    this.canvas.textRenderer.drawText(g, GameStrings.menuItems[n], x, 32 * n + 56, 17, 14794232, 3605304);
                } else {
                    this.canvas.textRenderer.drawText(g, GameStrings.menuItems[n], x, 32 * n + 56, 17, 0xFFFFFF, 3605304);
                }
            }
            ///菜单渐入完成且有弹框时才继续
            if (this.menuFadeIn != 0 || this.menuState <= 0) {
                return;
            }
            // 退出确认弹框
            if (this.menuState == 5) {
                g.fillRect(0,0,0, 320, 240);
                g.setColor(0xFFFFFF);
                g.drawString("???????????", 160, 118, 33);
                this.canvas.drawSkinButtons(g,2,3);
                return;
            }
            // 帧
            this.canvas.drawIntro(g);
            if (this.menuState == 3) {
                //遮罩层覆盖
                this.canvas.drawHelpText(g);
                g.flush();
                g.drawImage(this.canvas.mountainImages[2],160,7,17);
                this.canvas.drawSkinButtons(g,-1,3);
            } else if (this.menuState == 2) {
                //带翻页按钮
                g.drawImage(this.canvas.mountainImages[0],160,7,17);
                this.canvas.leftArrow.draw(g, (160 - this.canvas.pageImages[0].width / 2 - 5), 100 + this.canvas.pageImages[0].height / 2, false, false);
                this.canvas.rightArrow.draw(g, (160 + this.canvas.pageImages[0].width / 2 + 5), 100 + this.canvas.pageImages[0].height / 2, false, false);
                this.canvas.drawSkinButtons(g,- 1,3);
            } else {
                g.drawImage(this.canvas.mountainImages[5],160,7,17);
                int txtY;
                if (this.menuState == 1)
                {
                    txtY=90;
                    this.canvas.textRenderer.drawWrappedText(g, GameStrings.helpTexts[4], 5, txtY,310, 60,3, 0, -1);
                }
                else if ( this.menuState == 4)
                {
                    txtY=90;
                    this.canvas.textRenderer.drawWrappedText(g, GameStrings.helpTexts[3], 5, txtY,310, 60,3, 0, -1);
                }
                else if ( this.menuState == 5)
                {
                    txtY=90;
                    this.canvas.textRenderer.drawWrappedText(g, GameStrings.helpTexts[0], 5, txtY,310, 60,3, 0, -1);
                }
                this.canvas.drawSkinButtons(g,2,3);
            }
        } catch (Exception ex) { }
    }

	/**
	 * 从输入流加载关卡布局。
	 * */
	private void loadLevel(DataInputStream input) {
		try {
			// Two header bytes are skipped, then 56 bytes give the cells in index order. -1 leaves
			// a cell empty, and any other value is used as the egg type and sprite index.
			input.readByte();
			input.readByte();
			for (int n = 0; n < 56; ++n) {
				final byte eggType = input.readByte();
				if (eggType != -1) {
					this.board[n % 7][n / 7] = new Egg(this, eggType, this.eggSprites[eggType], n % 7, n / 7);
					this.board[n % 7][n / 7].setState(1);
				}
			}
		} catch (Exception ex) {
		} finally {
			try {
				input.close();
			} catch (Exception ex) {}
		}
	}

	/**
	 * 加分并扣减目标值，归零时进入胜利结算。
	 * */
	public final void deductTarget(int count) {
		// Example: count 5 adds 100 to bonus and lowers target by 2 (integer halving). When target
		// reaches 0 or less, it is clamped to 0 and the level result state 6 begins.
		addScore(count);
		MainCanvas.target -= count / 2;
		if (MainCanvas.target <= 0)
		{
			MainCanvas.target=0;
            state = 6;
            levelBonus = 0;
			stepBonus = 0;
			totalScore = MainCanvas.bonus;
            this.canvas.clearKeyStates();
		}
	}

	/**
	 * 按消除数量加分。
	 * */
	private void addScore(int addScore) {
		// Each egg counted adds 20 to MainCanvas.bonus.
		MainCanvas.bonus += 20*addScore;
	}

	public final void collectMatches(int col, int row) {
		// An empty cell returns before the vectors are cleared, so they keep what the previous
		// call left in them.
		if (board[col][row] == null) {
			return;
		}
		horizontalMatches.removeAllElements();
		verticalMatches.removeAllElements();
		diagonalMatches.removeAllElements();
		antiDiagonalMatches.removeAllElements();
		int type = board[col][row].type;
		int i = 0;
		int j = 0;
		int k = 0;
		Vector vector = new Vector();

		//横排
		i = 0;
		vector = new Vector();
		// Eggs of the same type are collected into vector as a current run. When a different egg
		// or an empty cell breaks the run, or the line ends, a run of 4 or more is appended to the
		// direction's vector. Runs anywhere on the line count, not only the one through (col,
		// row).
		while (i < 7) {
			if (board[i][row] != null && board[i][row].type == type) {
				vector.addElement(board[i][row]);
			} else {
				if ((j = vector.size()) >= 4) {
					for (k = 0; k < j; ++k) {
						horizontalMatches.addElement(vector.elementAt(k));
					}
				}
				vector.removeAllElements();
			}
			++i;
			if (i >= 7) {
				if ((j = vector.size()) >= 4) {
					for (k = 0; k < j; ++k) {
						horizontalMatches.addElement(vector.elementAt(k));
					}
				}
				vector.removeAllElements();
			}
		}

		//竖排
		i = 0;
		vector = new Vector();
		while (i < 8) {
			if (board[col][i] != null && board[col][i].type == type) {
				vector.addElement(board[col][i]);
			} else {
				if ((j = vector.size()) >= 4) {
					for (k = 0; k < j; ++k) {
						verticalMatches.addElement(vector.elementAt(k));
					}
				}
				vector.removeAllElements();
			}
			++i;
			if (i >= 8) {
				if ((j = vector.size()) >= 4) {
					for (k = 0; k < j; ++k) {
						verticalMatches.addElement(vector.elementAt(k));
					}
				}
				vector.removeAllElements();
			}
		}

		//主对角
		int r;
		int startX=0;
		int startY=0;
		int endX=0;
		//左上 右下
		i = 0;
		//找起点
		r = col > row ? row : col;
		startX=col - r;
		startY=row - r;
		//找终点
		r = 6 - col > 7 - row ? 7 - row : 6 - col;
		endX=col+r;
		r = endX - startX + 1;
		vector = new Vector();
		while (i < r) {
			if (board[startX+i][startY+i] != null && board[startX+i][startY+i].type == type) {
				vector.addElement(board[startX+i][startY+i]);
			} else {
				if ((j = vector.size()) >= 4) {
					for (k = 0; k < j; ++k) {
						diagonalMatches.addElement(vector.elementAt(k));
					}
				}
				vector.removeAllElements();
			}
			++i;
			if (i >= r) {
				if ((j = vector.size()) >= 4) {
					for (k = 0; k < j; ++k) {
						diagonalMatches.addElement(vector.elementAt(k));
					}
				}
				vector.removeAllElements();
			}
		}

		//副对角
		//左下 右上
		//找起点
		r = col > 7 - row ? 7 - row : col;
		startX=col - r;
		startY=row + r;
		//找终点
		r = row > 6 - col ? 6 - col : row;
		endX=col + r;
		r = endX - startX + 1;
		i = 0;
		vector = new Vector();
		while (i < r) {
			if (board[startX+i][startY-i] != null && board[startX+i][startY-i].type == type) {
				vector.addElement(board[startX+i][startY-i]);
			} else {
				if ((j = vector.size()) >= 4) {
					for (k = 0; k < j; ++k) {
						antiDiagonalMatches.addElement(vector.elementAt(k));
					}
				}
				vector.removeAllElements();
			}
			++i;
			if (i >= r) {//已到达终点
				if ((j = vector.size()) >= 4) {
					for (k = 0; k < j; ++k) {
						antiDiagonalMatches.addElement(vector.elementAt(k));
					}
				}
				vector.removeAllElements();
			}
		}
	}

	/**
	 * 处理触屏事件，根据点击位置触发相应的按键。
	 *
	 * @param x 触屏点击的 x 坐标
	 * @param y 触屏点击的 y 坐标
	 */
	public final void handlePointer(int x, int y) {
		try{
			//底部三个按键区域
			if(y>=277 && y<=300){
				 if(x>=89 && x<119){
 					 canvas.keyPressed(42);
 					 return ;
				 }
				 else if(x>=124 && x<154 ){
					 canvas.keyPressed(48);
					 return ;
				 }else if(x>=157 && x<187){
					 canvas.keyPressed(35);
					 return ;
				 }
			}
			//左右软键
			if(y<=210){
				 return ;
			}
			if(x>0 && x<30 ){
				 canvas.keyPressed(-6);
				 return ;
			}
			if(x>290 && x<320){
				canvas.keyPressed(-7);
				 return ;
			}
		}	catch (Exception ex) {
			ex.printStackTrace();
	    }
		return ;
	}
}
