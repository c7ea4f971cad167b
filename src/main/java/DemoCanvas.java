/*
 * A full-screen demo that plays one of four scripted scenes, picked by setState, over the shared
 * scene background and two animated dancers. A worker thread repaints about every 200 ms, and
 * paint advances a per-scene frame counter, ending the scene through midlet.demoFinished at a
 * fixed frame. Each frame draws prompt or ready text, figures added from the right, and a key
 * button shown raised and then pressed. Key presses only set flags; the worker thread reads them
 * and calls back into the midlet.
 */
import com.nokia.mid.appl.dance.StringTable;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class DemoCanvas extends FullCanvas implements Runnable {
   private final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private final Font defaultFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
   private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
   private final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
   /**
    * Shared by all instances because randomInt is static.
    */
   private static final Random random = new Random();
   /**
    * Only the thread whose identity matches this field keeps looping, so replacing or clearing it
    * ends the old thread at its next check.
    */
   private volatile Thread animationThread = null;
   private DanceDeLightMIDlet midlet;
   /**
    * Scene number 1 to 4; any other value makes paint draw nothing and never finish.
    */
   private int state = 1;
   /**
    * Counts painted frames within the current scene, reset by setState; the scene's end frame
    * triggers demoFinished.
    */
   private int frame = 0;
   private SceneRenderer background = null;
   private DancerAnimator dancers = null;
   private DigitRenderer figures = null;
   /**
    * Fallback dancer frames, filled from resources only when no paused game gives its own.
    */
   private Image[] playerFrames = new Image[5];
   private Image[] partnerFrames = new Image[5];
   /**
    * Scroll step for the figures in scene 1, kept across frames.
    */
   private int counter = 0;
   private Image buttonImage = null;
   private Image pressedButtonImage = null;
   private Image keyImage = null;
   private final String promptText;
   private final String readyText;
   private final String titleText;
   private final String endText;
   private final String resultText;
   /**
    * Set by the right soft key and read by the worker thread; it stays set until setState clears
    * it.
    */
   private boolean backRequested = false;
   /**
    * Set by the left soft key or FIRE; like backRequested, it is cleared only by setState.
    */
   private boolean skipRequested = false;

   /**
    * Both renderers are built before the dancers because the dancer frames depend on whether a
    * paused game is present. The three button images are loaded last; a missing one is left null
    * for drawButton.
    */
   public DemoCanvas(DanceDeLightMIDlet midlet) {
      this.promptText = StringTable.get(23);
      this.readyText = StringTable.get(22);
      this.titleText = StringTable.get(18);
      this.endText = StringTable.get(16);
      this.resultText = StringTable.get(42);
      this.midlet = midlet;
      this.background = new SceneRenderer(midlet);
      this.figures = new DigitRenderer(midlet);
      // A paused game supplies its own dancer frames; otherwise five bundled PNGs per player
      // are loaded, and any that fail stay null.
      if (midlet.gameScreen != null && midlet.gameScreen.dancers != null) {
         this.dancers = new DancerAnimator(midlet.gameScreen.playerFrames, midlet.gameScreen.partnerFrames);
      } else {
         for(int i = 0; i < 5; ++i) {
            this.playerFrames[i] = this.loadImage("/images/P2F" + (i + 1) + ".png");
         }

         for(int i = 0; i < 5; ++i) {
            this.partnerFrames[i] = this.loadImage("/images/P1F" + (i + 1) + ".png");
         }

         this.dancers = new DancerAnimator(this.playerFrames, this.partnerFrames);
      }

      this.keyImage = this.loadImage("/images/key.png");
      this.buttonImage = this.loadImage("/images/button.png");
      this.pressedButtonImage = this.loadImage("/images/buttonP.png");
      // Any running midlet effects are stopped once the demo is built.
      midlet.effects.stop();
   }

   /**
    * Each time the canvas is shown a fresh thread starts; the previous one, if any, exits on its
    * next identity check.
    */
   public void showNotify() {
      this.start();
   }

   public void hideNotify() {
      this.stop();
   }

   /**
    * Both start and stop are synchronized on the canvas, the same monitor the frame wait in run
    * uses.
    */
   synchronized void start() {
      this.animationThread = new Thread(this);
      this.animationThread.start();
   }

   synchronized void stop() {
      this.animationThread = null;
   }

   /**
    * Switching scene restarts its frame count and drops pending key requests, so a skip pressed in
    * one scene does not carry into the next.
    */
   public void setState(int state) {
      this.state = state;
      this.frame = 0;
      this.backRequested = false;
      this.skipRequested = false;
   }

   /**
    * Each pass checks ownership first, then the skip flag, then the back flag, and only otherwise
    * paints. While a flag is set, the loop calls the midlet again on every pass with no pause,
    * until setState clears the flag or the thread is replaced.
    */
   public void run() {
      Thread current = Thread.currentThread();

      try {
         while(true) {
            if (current != this.animationThread) {
               return;
            }

            long startTime = System.currentTimeMillis();
            if (this.skipRequested) {
               this.midlet.demoFinished();
            } else {
               if (!this.backRequested) {
                  this.repaint();
                  // serviceRepaints blocks until paint has run, so the elapsed time below includes
                  // drawing.
                  this.serviceRepaints();
                  // keep roughly 200 ms per frame
                  long elapsed = System.currentTimeMillis() - startTime;
                  // For example, a paint taking 60 ms leads to a 140 ms wait. A paint of 200 ms or
                  // more goes straight to the next frame.
                  if (elapsed < 200L) {
                     synchronized(this) {
                        // The wait holds this canvas's monitor, so it can be cut short by a notify
                        // on the canvas. An interrupt ends the thread through the catch below.
                        this.wait(200L - elapsed);
                        continue;
                     }
                  }
                  continue;
               }

               this.midlet.resumeStage();
            }
         }
      } catch (InterruptedException e) {
      }
   }

   /**
    * All coordinates assume a 128-pixel-wide screen, with text centred at x 64 and figures on the
    * row at y 106. Scenes 1 and 2 increment frame after drawing, while scenes 3 and 4 increment it
    * before choosing what to draw.
    */
   public void paint(Graphics graphics) {
      String text = "";
      if (this.state == 1) {
         this.background.drawSceneDefault(graphics, true);
         this.dancers.animate(graphics, 0, true);
         graphics.setFont(this.boldFont);
         this.drawText(graphics, this.titleText, 64, 24, 0, 1);
         // During the first five frames the scroll is held at its start position.
         if (this.frame < 5) {
            this.counter = 0;
         }

         // The four figures are 20 pixels apart, and the scroll stops once the last one is at or
         // left of x 104. For example, at counter 12 the first figure is at 128 - 80 = 48 and the
         // last at 108, so counter becomes 13. At 13 the first is at 128 - 86 = 42 and the last at
         // 102, so it stops there.
         int x = 128 - this.counter * 20 / 3;
         this.figures.drawFigure(graphics, x, 106, 0, 9);
         x += 20;
         this.figures.drawFigure(graphics, x, 106, 1, 1);
         x += 20;
         this.figures.drawFigure(graphics, x, 106, 2, 5);
         x += 20;
         this.figures.drawFigure(graphics, x, 106, 1, 7);
         if (x > 104) {
            ++this.counter;
         }

         ++this.frame;
         // Scene 1 ends after 30 painted frames, about six seconds at the 200 ms pace.
         if (this.frame == 30) {
            this.midlet.demoFinished();
         }
      } else if (this.state == 2) {
         this.background.drawSceneDefault(graphics, true);
         // For the first 20 frames the dancers animate with the last argument false; after that it
         // is true.
         if (this.frame < 20) {
            this.dancers.animate(graphics, 1, false);
         } else {
            this.dancers.animate(graphics, 1, true);
         }

         if (this.frame < 8) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
         } else if (this.frame < 12) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
            this.drawButton(graphics, 103, 89, 9, false);
         } else if (this.frame < 18) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 104, 106, 4, 9);
            this.drawButton(graphics, 103, 89, 9, true);
         } else if (this.frame < 20) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 104, 106, 4, 9);
         } else if (this.frame < 22) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 104, 106, 4, 9);
            this.drawButton(graphics, 103, 89, 11, false);
         } else if (this.frame < 28) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 84, 106, 0, 9);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
            this.drawButton(graphics, 103, 89, 11, true);
         } else if (this.frame < 30) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 84, 106, 0, 9);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
         } else if (this.frame < 32) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 84, 106, 0, 9);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
            this.drawButton(graphics, 103, 89, 1, false);
         } else if (this.frame < 38) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 84, 106, 0, 9);
            this.figures.drawFigure(graphics, 104, 106, 4, 1);
            this.drawButton(graphics, 103, 89, 1, true);
         } else if (this.frame < 40) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 84, 106, 0, 9);
            this.figures.drawFigure(graphics, 104, 106, 4, 1);
         } else if (this.frame < 42) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 84, 106, 0, 9);
            this.figures.drawFigure(graphics, 104, 106, 4, 1);
            this.drawButton(graphics, 103, 89, 12, false);
         } else if (this.frame < 48) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 64, 106, 0, 9);
            this.figures.drawFigure(graphics, 84, 106, 1, 1);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
            this.drawButton(graphics, 103, 89, 12, true);
         } else if (this.frame < 50) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 64, 106, 0, 9);
            this.figures.drawFigure(graphics, 84, 106, 1, 1);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
         } else if (this.frame < 52) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 64, 106, 0, 9);
            this.figures.drawFigure(graphics, 84, 106, 1, 1);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
            this.drawButton(graphics, 103, 89, 5, false);
         } else if (this.frame < 58) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 64, 106, 0, 9);
            this.figures.drawFigure(graphics, 84, 106, 1, 1);
            this.figures.drawFigure(graphics, 104, 106, 4, 5);
            this.drawButton(graphics, 103, 89, 5, true);
         } else if (this.frame < 60) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 64, 106, 0, 9);
            this.figures.drawFigure(graphics, 84, 106, 1, 1);
            this.figures.drawFigure(graphics, 104, 106, 4, 5);
         } else if (this.frame < 62) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 64, 106, 0, 9);
            this.figures.drawFigure(graphics, 84, 106, 1, 1);
            this.figures.drawFigure(graphics, 104, 106, 4, 5);
            this.drawButton(graphics, 103, 89, 10, false);
         } else if (this.frame < 68) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
            this.drawButton(graphics, 103, 89, 10, true);
         } else {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
         }

         ++this.frame;
         // Scene 2 ends at frame 90, about 18 seconds.
         if (this.frame == 90) {
            this.midlet.demoFinished();
         }
      } else if (this.state == 3) {
         this.background.drawSceneDefault(graphics, true);
         this.dancers.animate(graphics, 1, true);
         ++this.frame;
         if (this.frame < 10) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
         } else if (this.frame < 12) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
            this.drawButton(graphics, 103, 89, 7, false);
         } else if (this.frame < 18) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, 7);
            this.drawButton(graphics, 103, 89, 7, true);
         } else if (this.frame < 20) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, 7);
         } else if (this.frame < 22) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, 7);
            this.drawButton(graphics, 103, 89, 12, false);
         } else if (this.frame < 28) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 1, 7);
            this.drawButton(graphics, 103, 89, 12, true);
         } else {
            graphics.setFont(this.largeFont);
            this.drawText(graphics, this.endText, 64, 38, 49152, 0);
            // frame % 2 * 2 gives 0 or 2, so neighbouring figures move in opposite directions, for
            // example 106 and 104 on odd frames.
            this.figures.drawFigure(graphics, 44, 106 + this.frame % 2 * 2, 0, 9);
            this.figures.drawFigure(graphics, 64, 106 - this.frame % 2 * 2, 1, 1);
            this.figures.drawFigure(graphics, 84, 106 + this.frame % 2 * 2, 2, 5);
            this.figures.drawFigure(graphics, 104, 106 - this.frame % 2 * 2, 1, 7);
         }

         // Scenes 3 and 4 both end at frame 50, about ten seconds.
         if (this.frame == 50) {
            this.midlet.demoFinished();
         }
      } else if (this.state == 4) {
         this.background.drawSceneDefault(graphics, true);
         // This test runs before frame is incremented, unlike the text branches below it.
         if (this.frame < 28) {
            this.dancers.animate(graphics, 1, true);
         } else {
            this.dancers.drawFrame(graphics, 1, 7);
         }

         ++this.frame;
         if (this.frame < 10) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
         } else if (this.frame < 12) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, -1);
            this.drawButton(graphics, 103, 89, 6, false);
         } else if (this.frame < 18) {
            text = this.promptText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, 6);
            this.drawButton(graphics, 103, 89, 6, true);
         } else if (this.frame < 20) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, 6);
         } else if (this.frame < 22) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 4, 6);
            this.drawButton(graphics, 103, 89, 11, false);
         } else if (this.frame < 28) {
            text = this.readyText;
            graphics.setFont(this.boldFont);
            this.drawText(graphics, text, 64, 24, 16777088, 0);
            graphics.drawImage(this.midlet.readyImage, 64, 38, 33);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            this.figures.drawFigure(graphics, 104, 106, 0, 6);
            this.drawButton(graphics, 103, 89, 11, true);
         } else {
            graphics.setFont(this.largeFont);
            this.drawText(graphics, this.resultText, 64, 38, 16715792, 0);
            this.figures.drawFigure(graphics, 44, 106, 0, 9);
            this.figures.drawFigure(graphics, 64, 106, 1, 1);
            this.figures.drawFigure(graphics, 84, 106, 2, 5);
            if (this.frame % 2 == 0) {
               this.figures.drawFigure(graphics, 104, 106, 1, 7);
            } else {
               this.figures.drawFigure(graphics, 104, 106, 3, 0);
            }
         }

         if (this.frame == 50) {
            this.midlet.demoFinished();
         }
      }

   }

   /**
    * The button image is drawn top-left at (x, y), and the key glyph is cut from a strip of
    * 7-pixel-wide cells in the key image. Key 9, for example, takes the cell starting at pixel 56.
    * The pressed version draws the glyph one pixel lower.
    */
   private void drawButton(Graphics graphics, int x, int y, int key, boolean pressed) {
      if (!pressed) {
         graphics.drawImage(this.buttonImage, x, y, 20);
         this.drawSprite(graphics, this.keyImage, x + 7, y + 3, (key - 1) * 7, 0, 7, 6);
      } else {
         graphics.drawImage(this.pressedButtonImage, x, y, 20);
         this.drawSprite(graphics, this.keyImage, x + 7, y + 4, (key - 1) * 7, 0, 7, 6);
      }

   }

   /**
    * A soft key and FIRE are both tested, so a single press can set both flags; in run, skip is
    * checked before back.
    */
   public void keyPressed(int keyCode) {
      // -6 and -7 are the left and right soft keys on this platform; the FIRE game action
      // also skips.
      if (keyCode == -6) {
         this.skipRequested = true;
      } else if (keyCode == -7) {
         this.backRequested = true;
      }

      if (this.getGameAction(keyCode) == FIRE) {
         this.skipRequested = true;
      }

   }

   public void keyReleased(int keyCode) {
   }

   // non-negative random value below bound
   static int randomInt(int bound) {
      // Shifting left and then unsigned right clears the sign bit, so -1 becomes 0x7FFFFFFF before
      // the remainder. A bound of 0 throws ArithmeticException.
      return (random.nextInt() << 1 >>> 1) % bound;
   }

   /**
    * Text is outlined by drawing it in black at four one-pixel offsets and then in colour on top.
    * Anchor 33 is HCENTER | BOTTOM, so (x, y) is the bottom centre of the text. A positive
    * randomColor picks each channel from 128 to 255 and ignores color.
    */
   private void drawText(Graphics graphics, String text, int x, int y, int color, int randomColor) {
      graphics.setColor(0);
      graphics.drawString(text, x - 1, y, 33);
      graphics.drawString(text, x + 1, y, 33);
      graphics.drawString(text, x, y - 1, 33);
      graphics.drawString(text, x, y + 1, 33);
      graphics.setColor(255, 255, 255);
      if (randomColor > 0) {
         graphics.setColor(128 + randomInt(128), 128 + randomInt(128), 128 + randomInt(128));
      } else {
         graphics.setColor(color);
      }

      graphics.drawString(text, x, y, 33);
   }

   /**
    * The clip limits drawing to a width by height window at (x, y), narrowed at the right screen
    * edge. For example, x 124 and width 7 give a clip width of 4. The whole image is then drawn
    * shifted so that its (srcX, srcY) pixel lands at (x, y). The clip is reset to the full 128x128
    * screen afterwards.
    */
   private void drawSprite(Graphics graphics, Image image, int x, int y, int srcX, int srcY, int width, int height) {
      int clipWidth = width;
      if (x + clipWidth > 128) {
         clipWidth = 128 - x;
      }

      graphics.setClip(x, y, clipWidth, height);
      graphics.drawImage(image, x - srcX, y - srcY, 20);
      graphics.setClip(0, 0, 128, 128);
   }

   /**
    * Returns null when the resource cannot be read, so every caller must accept a null image.
    */
   private Image loadImage(String path) {
      Image image = null;

      try {
         image = Image.createImage(path);
      } catch (IOException e) {
      }

      return image;
   }
}
