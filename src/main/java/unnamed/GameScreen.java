/*
 * Plays a timed intro: a splash of two logo images held for two seconds, then an animation stepped
 * row by row through a schedule table, after which it asks the canvas to switch scene.
 * loadResources must run first, since it loads the images and sets state 0 and the start time.
 * update advances state, rowIndex and stepCounter from the elapsed time, and paint draws whichever
 * row update has reached. In state 2, update only switches scene once the canvas reports fireHeld.
 */
package unnamed;

public final class GameScreen extends BaseScreen {
   
   private GameImage[] logoFrames = null;
   private GameImage logo51Image = null;
   private GameImage logo52Image = null;
   private GameImage backgroundImage = null;
   private GameImage logoImage;
   private long startTime = 0L;
   public int stepCounter = 0;
   /**
    * Static, so the current schedule row is shared by every GameScreen instance and kept between
    * them; update resets it to 0 when leaving state 0.
    */
   public static int rowIndex = 0;
   /**
    * Default row duration in milliseconds, copied into column 6 of most rows when the constructor
    * builds the table, so changing it later does not alter rows already built.
    */
   public static int stepThreshold = 150;
   public int originY;
   public int originX;
   /**
    * Horizontal centre of each of the three lanes, relative to originX; paintSchedule adds
    * originX, so lane 0 lands at 35 + 72 = 107.
    */
   public int[] laneX = new int[]{35, 88, 140};
   /**
    * Vertical offsets placed in the offset columns for image indexes 0 to 4; paintSchedule adds
    * 100 and originY, so 16 becomes 132.
    */
   public int[] frameOffsets = new int[]{16, 14, 5, 1, -3, -2, 2};
   /**
    * Placed in the offset column of lanes showing image 5, where paintSchedule compares the value
    * with these entries to pick a picture instead of using it as an offset; 0 matches no branch,
    * so such a lane draws nothing.
    */
   public int[] cellTypes = new int[]{18, 15, -2, 0};
   // Each row holds an image index and a vertical offset for each of the three lanes.
   public int[][] schedule;


   public GameScreen(MainCanvas canvas, int screenId) {
      super(canvas, screenId);
      int[] spareOffsets = new int[]{16, 12, 2, -8, -12};
      // Columns 0, 2 and 4 are the image indexes for lanes 0 to 2, with -1 leaving a lane empty,
      // and columns 1, 3 and 5 are their offsets or cell types. Column 6 is the row's duration in
      // ms: 500 for the first row, 1000 for the last and stepThreshold elsewhere.
      this.schedule = new int[][]{{2, this.frameOffsets[6], 0, this.frameOffsets[6], 1, this.frameOffsets[6], 500}, {2, this.frameOffsets[2], 0, this.frameOffsets[2], 1, this.frameOffsets[2], stepThreshold}, {2, this.frameOffsets[1], 0, this.frameOffsets[1], 1, this.frameOffsets[1], stepThreshold}, {2, this.frameOffsets[0], 0, this.frameOffsets[0], 1, this.frameOffsets[0], stepThreshold, 2}, {-1, this.cellTypes[0], -1, this.cellTypes[0], -1, this.cellTypes[0], stepThreshold}, {-1, this.cellTypes[0], 5, this.cellTypes[0], -1, this.cellTypes[0], stepThreshold}, {-1, this.cellTypes[0], 5, this.cellTypes[1], -1, this.cellTypes[0], stepThreshold}, {-1, this.cellTypes[0], 5, this.cellTypes[2], -1, this.cellTypes[0], stepThreshold}, {-1, this.cellTypes[0], 5, this.cellTypes[3], -1, this.cellTypes[0], stepThreshold}, {-1, this.cellTypes[0], 5, this.cellTypes[0], -1, this.cellTypes[0], stepThreshold}, {-1, this.cellTypes[0], 5, this.cellTypes[1], 5, this.cellTypes[0], stepThreshold, 1}, {-1, this.cellTypes[0], 5, this.cellTypes[2], 5, this.cellTypes[1], stepThreshold}, {5, this.cellTypes[0], 5, this.cellTypes[3], 5, this.cellTypes[2], stepThreshold}, {5, this.cellTypes[1], 5, this.cellTypes[0], 5, this.cellTypes[3], stepThreshold}, {5, this.cellTypes[2], 5, this.cellTypes[1], 5, this.cellTypes[0], stepThreshold}, {5, this.cellTypes[3], 5, this.cellTypes[2], 5, this.cellTypes[1], stepThreshold}, {5, this.cellTypes[0], 5, this.cellTypes[3], 5, this.cellTypes[2], stepThreshold}, {5, this.cellTypes[1], 5, this.cellTypes[0], 5, this.cellTypes[3], stepThreshold}, {5, this.cellTypes[2], 2, this.frameOffsets[0], 5, this.cellTypes[0], stepThreshold}, {5, this.cellTypes[3], 2, this.frameOffsets[1], 5, this.cellTypes[1], stepThreshold}, {5, this.cellTypes[0], 2, this.frameOffsets[2], 5, this.cellTypes[2], stepThreshold}, {5, this.cellTypes[1], 2, this.frameOffsets[3], 5, this.cellTypes[3], stepThreshold}, {5, this.cellTypes[2], 2, this.frameOffsets[4], 5, this.cellTypes[0], stepThreshold}, {5, this.cellTypes[3], 2, this.frameOffsets[5], 5, this.cellTypes[1], stepThreshold}, {3, this.frameOffsets[0], 2, this.frameOffsets[6], 5, this.cellTypes[2], stepThreshold}, {3, this.frameOffsets[1], 2, this.frameOffsets[6], 5, this.cellTypes[3], stepThreshold}, {3, this.frameOffsets[2], 2, this.frameOffsets[6], 5, this.cellTypes[0], stepThreshold}, {3, this.frameOffsets[3], 2, this.frameOffsets[6], 5, this.cellTypes[1], stepThreshold}, {3, this.frameOffsets[4], 2, this.frameOffsets[6], 5, this.cellTypes[2], stepThreshold}, {3, this.frameOffsets[5], 2, this.frameOffsets[6], 5, this.cellTypes[3], stepThreshold}, {4, this.frameOffsets[0], 2, this.frameOffsets[6], 3, this.frameOffsets[6], stepThreshold}, {4, this.frameOffsets[1], 2, this.frameOffsets[6], 3, this.frameOffsets[6], stepThreshold}, {4, this.frameOffsets[2], 2, this.frameOffsets[6], 3, this.frameOffsets[6], stepThreshold}, {4, this.frameOffsets[6], 2, this.frameOffsets[6], 3, this.frameOffsets[6], 1000}};
      // Top-left corner of the background image; every schedule sprite position is measured from
      // it.
      this.originX = 72;
      this.originY = 16;
   }

   public final void loadResources() {
      this.logoImage = new GameImage("/logo.png");
      new GameImage("/soundAsk.png");
      this.logoFrames = new GameImage[6];

      for(int frame = 0; frame < 6; ++frame) {
         this.logoFrames[frame] = new GameImage("/logo" + frame + ".png");
      }

      this.logo51Image = new GameImage("/logo51.png");
      this.logo52Image = new GameImage("/logo52.png");
      this.backgroundImage = new GameImage("/bg.png");
      // State 0 is the splash, and the startTime set here starts its two-second timer, so the
      // splash runs from the end of loading.
      this.state = 0;
      this.startTime = System.currentTimeMillis();
   }

   public final void onShow() {
   }

   public final void onHide() {
   }

   public final void releaseResources() {
      this.logoImage = null;
      this.logoFrames = null;
      this.logo51Image = null;
      this.logo52Image = null;
      this.backgroundImage = null;
      SystemUtils.collectGarbage();
   }

   public final void update(int elapsed) {
      try {
         switch(this.state) {
         // Splash: after 2000 ms move on to the schedule, restarting both the row and its counter.
         case 0:
            if(SystemUtils.now() - this.startTime >= 2000L) {
               this.state = 1;
               rowIndex = 0;
               this.stepCounter = 0;
               this.startTime = SystemUtils.now();
            }
            break;
         case 1:
            this.stepCounter += elapsed;
            // The counter restarts at 0 instead of keeping the surplus, so each row lasts at least
            // its own duration (column 6): 500 ms for the first, 1000 ms for the final hold and
            // stepThreshold for the rest.
            if(this.stepCounter >= this.schedule[rowIndex][6]) {
               ++rowIndex;
               this.stepCounter = 0;
               // Past the final row: request scene 2 and clear held keys, then clamp rowIndex to
               // the last row. This clamp is needed because paint still reads schedule[rowIndex],
               // so the final frame stays drawn instead of indexing past the table.
               if(rowIndex >= this.schedule.length) {
                  this.canvas.switchScene(2, 1);
                  this.canvas.clearKeyStates();
                  rowIndex = this.schedule.length - 1;
               }
            }
            break;
         case 2:
            // This state only waits for fire to be held before switching scene.
            if(this.canvas.fireHeld) {
               this.canvas.switchScene(2, 1);
               return;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void paint(Graphics2 g) {
      try {
         // Clears the 320 by 240 screen first; in any state other than 0 and 1, nothing more is
         // drawn.
         g.fillRect(0, 0, 0, 320, 240);
         switch(this.state) {
         case 0:
            // Splash: both images are placed at x 160, the middle of the 320-wide screen.
            g.drawImage(this.logoFrames[2], 160, 140, 3);
            g.drawImage(this.logoImage, 160, 0, 17);
            break;
         case 1:
            this.paintSchedule(g);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   private void paintSchedule(Graphics2 g) {
      try {
         g.fillRect(0, 0, 0, 320, 240);
         g.drawImage(this.backgroundImage, this.originX, this.originY, 0);

            for(int lane = 0; lane < 3; ++lane) {
               if(this.schedule[rowIndex][lane * 2] != -1) {
                  int drawX = this.laneX[lane];
                  // Images 3 and 4 are drawn at lane 0 and lane 2 positions whatever lane holds
                  // them. So in the closing rows, image 4 in lane 0 appears at x 140 and image 3
                  // in lane 2 at x 35.
                  if(this.schedule[rowIndex][lane * 2] == 3) {
                     drawX = this.laneX[0];
                  } else if(this.schedule[rowIndex][lane * 2] == 4) {
                     drawX = this.laneX[2];
                  }
   
                  // Image 5 uses the offset column as a selector: cellTypes[0] draws logo51 at y
                  // 73, cellTypes[1] draws frame 5 centred at y 100, and cellTypes[2] draws logo52
                  // at y 72, each plus originY. Across consecutive rows, this cycles lanes through
                  // these pictures.
                  if(this.schedule[rowIndex][lane * 2] == 5) {
                     // Shifts the logo51 and logo52 pictures one pixel left in lanes 1 and 2; e.g.
                     // lane 1 gives 88 - 1 + 72 = 159.
                     int[] nudgeX = new int[]{0, -1, -1};
                     if(this.schedule[rowIndex][lane * 2 + 1] == this.cellTypes[0]) {
                        g.drawImage(this.logo51Image, drawX + nudgeX[lane] + this.originX, 73 + this.originY, 17);
                     } else if(this.schedule[rowIndex][lane * 2 + 1] == this.cellTypes[1]) {
                        g.drawImage(this.logoFrames[this.schedule[rowIndex][lane * 2]], drawX + this.originX, 100 + this.originY, 3);
                     } else if(this.schedule[rowIndex][lane * 2 + 1] == this.cellTypes[2]) {
                        g.drawImage(this.logo52Image, drawX + nudgeX[lane] + this.originX, 72 + this.originY, 17);
                     }
                  } else {
                     // Other images add the row's offset to a baseline of 100. E.g. in row 0,
                     // frame 2 in lane 0 with offset 2 is centred at (107, 118).
                     g.drawImage(this.logoFrames[this.schedule[rowIndex][lane * 2]], drawX + this.originX, this.schedule[rowIndex][lane * 2 + 1] + 100 + this.originY, 3);
                  }
               }
            }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void handlePointer(int x, int y) {
      // Only taps in the bottom strip (y > 210) count: the leftmost and rightmost 30 pixels become
      // key codes -6 and -7 on the canvas, and every other tap is ignored.
      if(y > 210) {
         if(x > 0 && x < 30) {
            this.canvas.keyPressed(-6);
            return;
         }

         if(x > 290 && x < 320) {
            this.canvas.keyPressed(-7);
            return;
         }
      }

   }
}
