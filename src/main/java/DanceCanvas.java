/*
 * Shows the high-score screen over an animated scene. A background thread repaints about every 100
 * ms and scrolls three score rows up into place one after another. Each frame also draws a cup
 * with randomly flickering sparks and outlined text in random light colours. showNotify starts the
 * midlet's effects and the thread, and hideNotify stops them by clearing animThread, which the
 * loop checks on each pass. A soft key or the fire key sets a flag that the thread reads, so it
 * calls closeTopScores once and ends.
 */
import com.nokia.mid.appl.dance.StringTable;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runnable lets this object be both the animation thread's body and the monitor that thread waits
 * on.
 */
class DanceCanvas extends FullCanvas implements Runnable {
    // Fonts
    private final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private final Font plainFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    private final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

    // Random number generation
    private static final Random random = new Random();

    // Background scene animation
    private volatile Thread animThread = null;

    private DanceDeLightMIDlet midlet;
    private int step = 0;

    // Scene renderer
    private SceneRenderer renderer = null;

    // Scoring board
    private Image boardImage = null;
    private Image cupImage = null;
    private Image sparkImage = null;

    private final String playerLabel1 = StringTable.get(14);
    private final String playerLabel2 = StringTable.get(27);
    private final String playerLabel3 = StringTable.get(26);
    private final String hintLabel = StringTable.get(43);

    // Vertical position of each score row, scrolled up from below the screen
    private int row1Y = 141;
    /**
     * All rows start at 141, below the board's clip area, so they stay hidden until scrollRows
     * brings them up.
     */
    private int row2Y = 141;
    private int row3Y = 141;

    /**
     * Written by keyPressed and read by run on the animation thread.
     */
    private boolean exitRequested = false;

    public DanceCanvas(DanceDeLightMIDlet midlet) {
        this.midlet = midlet;
        renderer = new SceneRenderer(midlet);
        // loadImage returns null when a resource cannot be read, so a failed load leaves the field
        // null.
        boardImage = loadImage("/images/board.png");
        cupImage = loadImage("/images/cup.png");
        sparkImage = loadImage("/images/spark.png");
        // The effects are stopped once here; showNotify and hideNotify then start and stop them
        // each time the canvas is shown or hidden.
        midlet.effects.stop();
    }

    // Respond to being shown or hidden
    public void showNotify() {
        startAnimation();
    }

    public void hideNotify() {
        stopAnimation();
    }

    // Start background animation
    synchronized void startAnimation() {
        midlet.effects.start();
        midlet.effects.setLightLevel(7);
        midlet.effects.playHighscores();
        // Replacing animThread makes any earlier thread fail its identity check and end on its
        // next pass, so only the newest thread keeps animating.
        animThread = new Thread(this);
        animThread.start();
    }

    // Stop background animation
    synchronized void stopAnimation() {
        midlet.effects.stop();
        midlet.effects.lightsOff();
        // Clearing the field ends the loop at its next check. The thread is not interrupted, so it
        // may first finish its current wait of up to 100 ms.
        animThread = null;
    }

    // Perform scene animation
    public void run() {
        int frameDelay = 100;
        Thread thread = Thread.currentThread();

        try {
            while (thread == animThread) {
                long currentTimeMillis = System.currentTimeMillis();

                // Once exit is requested the loop calls closeTopScores once and ends; calling it
                // again and again would flood the display with requests for the menu.
                if (exitRequested) {
                    midlet.closeTopScores();
                    break;
                }

                // Update animation
                this.repaint();
                // serviceRepaints blocks until paint has run, so elapsed includes drawing time and
                // rows move only after a frame is drawn.
                this.serviceRepaints();
                scrollRows();

                // Wait until it is time for the next scene update
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                // If a frame took 30 ms the thread waits 70 ms; if it took 120 ms it does not wait
                // at all.
                if (elapsed < frameDelay) {
                    // wait requires this object's monitor, which startAnimation and stopAnimation
                    // also lock.
                    synchronized (this) {
                        wait(frameDelay - elapsed);
                    }
                }
            }
        } catch (InterruptedException e) { }
    }

    public void paint(Graphics g) {
        String score1, score2, score3 = "";

        renderer.drawScene(g, false, false);

        // Anchor 17 is HCENTER plus TOP, so the board is centred on x = 64.
        g.drawImage(boardImage, 64, 14, 17);
        // drawCup leaves the clip reset to the whole screen, so it must run before the board clip
        // below is set.
        drawCup(g, 99, 85);

        // Text is confined to the board interior, y 19 to 109, so rows anchored at their bottom
        // edge appear only as they scroll into this box.
        g.setClip(15, 19, 98, 90);
        g.setColor(0xFFFFFF);
        g.setFont(plainFont);

        // scores must hold at least three PlayerEntry items, or elementAt throws.
        int i = ((PlayerEntry) midlet.scores.elementAt(0)).score;
        String name = ((PlayerEntry) midlet.scores.elementAt(0)).name;
        // A score of 250 gives the label, a space, then "250".
        score1 = playerLabel1 + " " + i;
        drawOutlinedText(g, score1, 18, row1Y, 0xFFFFFF, Graphics.LEFT | Graphics.BOTTOM, 1);

        // An empty name draws nothing; otherwise the name sits 12 px below the score line.
        if (!name.equals("")) {
            drawOutlinedText(g, name, 18, row1Y+12, 0xFFFFFF, Graphics.LEFT | Graphics.BOTTOM, 1);
        }

        int j = ((PlayerEntry) midlet.scores.elementAt(1)).score;
        String name2 = ((PlayerEntry) midlet.scores.elementAt(1)).name;
        score2 = playerLabel2 + " " + j;
        drawOutlinedText(g, score2, 18, row2Y, 0xFFFFFF, Graphics.LEFT | Graphics.BOTTOM, 1);

        if (!name2.equals("")) {
            drawOutlinedText(g, name2, 18, row2Y+12, 0xFFFFFF, Graphics.LEFT | Graphics.BOTTOM, 1);
        }

        int k = ((PlayerEntry) midlet.scores.elementAt(2)).score;
        String name3 = ((PlayerEntry) midlet.scores.elementAt(2)).name;
        score3 = playerLabel3 + " " + k;
        drawOutlinedText(g, score3, 18, row3Y, 0xFFFFFF, Graphics.LEFT | Graphics.BOTTOM, 1);

        if (!name3.equals("")) {
            drawOutlinedText(g, name3, 18, row3Y+12, 0xFFFFFF, Graphics.LEFT | Graphics.BOTTOM, 1);
        }
    }

    /**
     * Draw cup
     */
    private void drawCup(Graphics graphics, int x, int y) {
        graphics.drawImage(cupImage, x, y, Graphics.TOP | Graphics.LEFT);
        // randomInt(3) gives 0, 1 or 2: 0 draws no spark, 1 the left 11x22 frame, 2 the frame at
        // offset 11. The three sparks are chosen independently on every frame.
        switch (randomInt(3)) {
            case 1:  drawClippedImage(graphics, sparkImage, x, y + 2, 0, 0, 11, 22); break;
            case 2:  drawClippedImage(graphics, sparkImage, x, y + 2, 11, 0, 11, 22); break;
            default: break;
        }
        switch (randomInt(3)) {
            case 1:  drawClippedImage(graphics, sparkImage, x + 5, y + 10, 0, 0, 11, 22); break;
            case 2:  drawClippedImage(graphics, sparkImage, x + 5, y + 10, 11, 0, 11, 22); break;
            default: break;
        }
        switch (randomInt(3)) {
            case 1:  drawClippedImage(graphics, sparkImage, x + 9, y - 2, 0, 0, 11, 22); break;
            case 2:  drawClippedImage(graphics, sparkImage, x + 9, y - 2, 11, 0, 11, 22); break;
            default: break;
        }
    }

    /**
     * Perform animation of score labels
     */
    private void scrollRows() {
        // Only one row moves per frame, 6 px at a time. Row 1 reaches 33 after 18 steps (141 -
        // 108), then row 2 reaches 63 after 13 steps, then row 3 reaches 93 after 8. Each stops
        // exactly on its target.
        if (row1Y > 33) {
            row1Y -= 6;
        } else if (row2Y > 63) {
            row2Y -= 6;
        } else if (row3Y > 93) {
            row3Y -= 6;
        }
    }

    // Key input handler
    public void keyPressed(int keyCode) {
        // Handle soft keys
        if (keyCode == -6 || keyCode == -7) {
            exitRequested = true;
        }
        // Handle select key
        switch (getGameAction(keyCode)) {
            // Every exit key only sets the flag; the animation thread does the closing.
            case Canvas.FIRE:
                exitRequested = true;
        }
    }

    public void keyReleased(int keyCode) { }


    static int randomInt(int i) {
        // Shifting left then unsigned right clears the sign bit, so the result is in 0 to i-1. For
        // example, -5 becomes 0x7FFFFFFB. An i of zero throws ArithmeticException.
        return (random.nextInt() << 1 >>> 1) % i;
    }

    /**
     * Draws text with an outline around the normal text to make it
     * easier to see when drawn over a varied background.
     */
    void drawOutlinedText(Graphics graphics, String str, int x, int y, int clr, int anchor, int rdm) {
        // Four black copies, each shifted one pixel, form the outline under the final string.
        graphics.setColor(0x000000);
        graphics.drawString(str, x - 1, y, anchor);
        graphics.drawString(str, x + 1, y, anchor);
        graphics.drawString(str, x, y - 1, anchor);
        graphics.drawString(str, x, y + 1, anchor);
        graphics.setColor(0xFFFFFF);
        // With rdm above zero, each channel is 128 to 255, chosen anew on every call, so the text
        // shimmers. clr is used only when rdm is zero or less.
        if (rdm > 0)
            graphics.setColor(0x80 + randomInt(0x80), 0x80 + randomInt(0x80), 0x80 + randomInt(0x80));
        else
            graphics.setColor(clr);
        graphics.drawString(str, x, y, anchor);
    }

    /**
     * Clipped draw image
     */
    private void drawClippedImage(Graphics graphics, Image image, int x, int y,
            int offsetX, int offsetY, int width, int height) {
        int clippedWidth = width;
        // The width is trimmed so the clip ends at x = 128. For example, x = 120 with width 11
        // gives 8.
        if (x + clippedWidth > 128)
        {
            clippedWidth = 128 - x;
        }
        graphics.setClip(x, y, clippedWidth, height);
        // Shifting the image left by offsetX places the wanted frame inside the clip, so offset 11
        // shows the second spark.
        graphics.drawImage(image, x - offsetX, y - offsetY, Graphics.TOP | Graphics.LEFT);
        // Restores a full 128x128 clip for whatever is drawn next.
        graphics.setClip(0, 0, 128, 128);
    }

    /**
     * Load an image from a resource file
     */
    private Image loadImage(String name) {
        Image image = null;
        try {
            image = Image.createImage(name);
        } catch (IOException ioe) { }
        return image;
    }
}
