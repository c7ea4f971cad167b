/*
 * Draws one 18-pixel square ball cell, taken from a strip of five in the MIDlet's balls image, at
 * a screen position, with an optional bold number centred on it. The drawing is clipped so it
 * never passes x = 128.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DigitRenderer {

   private DanceDeLightMIDlet midlet = null;
   private static final Font pointsFont =
      Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

   public DigitRenderer(DanceDeLightMIDlet midlet) {
      this.midlet = midlet;
   }

   public void drawFigure(Graphics g, int x, int y, int sourceX, int points) {
      int imageX = 0;
      // Cells sit 19 pixels apart; a sourceX outside 0 to 4 falls back to the first cell. Example:
      // sourceX 3 reads from x = 57.
      switch (sourceX) {
         case 0: imageX = 0; break;
         case 1: imageX = 19; break;
         case 2: imageX = 38; break;
         case 3: imageX = 57; break;
         case 4: imageX = 76; break;
      }
      drawClippedImage(g, midlet.ballsImage, x, y,
         imageX, 0, 18, 18);
      // Zero or negative points draw the ball alone.
      if (points > 0) {
         g.setFont(pointsFont);
         g.setColor(0);
         g.drawString(Integer.toString(points),
            x + 9, y + 15, Graphics.BOTTOM | Graphics.HCENTER);
      }
   }

   private void drawClippedImage(Graphics g, Image imageSource,
      int x, int y, int sourceX, int sourceY, int width, int height) {
      int widthLimit = width;
      // Example: x = 120 trims the width to 8 pixels; the whole image is drawn shifted by the
      // source offset, and the clip shows only that cell. The clip is reset to 128 by 128
      // afterwards.
      if ((x + widthLimit) > 128)
         widthLimit = 128 - x;
      g.setClip(x, y, widthLimit, height);
      g.drawImage(imageSource, x - sourceX, y - sourceY,
         Graphics.LEFT | Graphics.TOP);
      g.setClip(0, 0, 128, 128);
   }

}
