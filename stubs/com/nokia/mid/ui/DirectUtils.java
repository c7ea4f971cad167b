package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Stand-in for the phone maker's UI API (com.nokia.mid.ui): gives a DirectGraphics that draws on
 * a MIDP 2.0 Graphics.
 */
public class DirectUtils {

   public static DirectGraphics getDirectGraphics(final Graphics g) {
      return new DirectGraphics() {
         public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
            // Only exactly 8192 mirrors here; the real API also flips and rotates.
            int transform = (manipulation == 8192) ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
            g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
               transform, x, y, anchor);
         }
      };
   }
}
