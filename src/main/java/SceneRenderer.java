import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renders the game background scene and the dancer figures.
 */
class SceneRenderer {
    private DanceDeLightMIDlet midlet;
    private static final Random random = new Random();

    public SceneRenderer(DanceDeLightMIDlet midlet) {
        this.midlet = midlet;
    }

    /**
     * Draws a dancer at the given position with the given pose/flip.
     * @param g target graphics
     * @param x screen x position
     * @param y screen y position (top edge)
     * @param dancerId selects the sprite set (0 or 1)
     * @param pose pose index (0-3); poses 2 and 3 are mirrored
     */
    private void drawDancer(Graphics g, int x, int y, int dancerId, int pose) {
        switch (dancerId) {
            case 0:
                switch (pose) {
                    case 0:
                        // Each dancer cell is 36x58 on figureSheet; set 0 uses columns at x 0 and
                        // 36, set 1 at 72 and 108.
                        drawSprite(g, midlet.figureSheet, x, y, 0, 0, 36, 58, false);
                        return;
                    case 1:
                        drawSprite(g, midlet.figureSheet, x, y, 36, 0, 36, 58, false);
                        return;
                    // Poses 2 and 3 reuse the cells of poses 0 and 1, drawn mirrored.
                    case 2:
                        drawSprite(g, midlet.figureSheet, x, y, 0, 0, 36, 58, true);
                        return;
                    case 3:
                        drawSprite(g, midlet.figureSheet, x, y, 36, 0, 36, 58, true);
                        return;
                    // Pose values outside 0-3 draw nothing.
                    default:
                        return;
                }
            case 1:
                switch (pose) {
                    case 0:
                        drawSprite(g, midlet.figureSheet, x, y, 72, 0, 36, 58, false);
                        return;
                    case 1:
                        drawSprite(g, midlet.figureSheet, x, y, 108, 0, 36, 58, false);
                        return;
                    case 2:
                        drawSprite(g, midlet.figureSheet, x, y, 72, 0, 36, 58, true);
                        return;
                    case 3:
                        drawSprite(g, midlet.figureSheet, x, y, 108, 0, 36, 58, true);
                        return;
                    default:
                        return;
                }
            default:
                return;
        }
    }

    /**
     * Draws the full scene (background, crowd, dancers, floor).
     * @param g target graphics
     * @param randomPoses when true, both dancers get random poses; when false, fixed poses
     * @param drawFigures when false, crowd and dancers are omitted
     */
    public void drawScene(Graphics g, boolean randomPoses, boolean drawFigures) {
        // Fill and restore clip assume a 128x128 screen.
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        g.setColor(0xef8c18); // background fill
        g.fillRect(0, 0, 128, 128);

        // Decoration image drawn three times, the last one mirrored
        g.drawImage(midlet.decorImage, 3, 2, 20);
        g.drawImage(midlet.decorImage, 43, 42, 36);
        // Anchor 20 with flag 8192 draws the decoration mirrored at 80,7.
        dg.drawImage(midlet.decorImage, 80, 7, 20, 8192);

        if (drawFigures) {
            // Crowd: back row (2 figures)
            drawSprite(g, midlet.crowdSheet, 16, 29, 0, 0, 30, 45, false);
            // Back-row figure at x 82 is the same cell as at x 16, mirrored.
            drawSprite(g, midlet.crowdSheet, 82, 29, 0, 0, 30, 45, true);
            // Crowd: front row (4 figures)
            drawSprite(g, midlet.crowdSheet, -6, 39, 0, 0, 30, 45, false);
            drawSprite(g, midlet.crowdSheet, 31, 39, 30, 0, 30, 45, false);
            drawSprite(g, midlet.crowdSheet, 68, 39, 30, 0, 30, 45, true);
            drawSprite(g, midlet.crowdSheet, 108, 39, 30, 0, 30, 45, true);
        }

        if (drawFigures) {
            if (randomPoses) {
                // Both dancers get random poses
                drawDancer(g, 1, 55, 1, randomInt(4));
                drawDancer(g, 92, 55, 0, randomInt(4));
            } else {
                // Left dancer: set 1, pose 0
                // Right dancer: set 0, pose 2 (mirrored)
                drawDancer(g, 1, 55, 1, 0);
                drawDancer(g, 92, 55, 0, 2);
            }
        }

        // Draw dance floor
        drawSprite(g, midlet.floorImage, 0, 96, 0, 0, 128, 34, false);
    }

    /**
     * Draws the scene with figures visible.
     * @param g target graphics
     * @param randomPoses when true, both dancers get random poses
     */
    public void drawSceneDefault(Graphics g, boolean randomPoses) {
        drawScene(g, randomPoses, true);
    }

    /**
     * Draws a region of a sprite sheet. Supports horizontal flip.
     * Temporarily clips the graphics object to the target bounding box.
     */
    private void drawSprite(Graphics g, Image sheet, int x, int y, int srcX, int srcY,
            int width, int height, boolean flipped) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // Clip to the target box so only one width x height cell of the sheet shows; the sheet is
        // shifted by the source offset instead of cropped.
        g.setClip(x, y, width, height);
        if (flipped) {
            // Mirrored draw: anchor 24 puts the sheet's right edge at x + srcX + width, so after
            // flipping the cell at srcX lands at x. Example: srcX 36, width 36, x 92 anchors at
            // 164.
            dg.drawImage(sheet, x + srcX + width, y - srcY, 24, 8192);
        } else {
            g.drawImage(sheet, x - srcX, y - srcY, 20);
        }
        // Clip is reset to the whole screen, not to any clip the caller had set.
        g.setClip(0, 0, 128, 128);
    }

    // Returns a random non-negative integer less than max
    static int randomInt(int max) {
        // Shift left then unsigned shift right clears the sign bit, so the result is 0 to max-1;
        // max must be positive.
        return ((random.nextInt() << 1) >>> 1) % max;
    }
}
