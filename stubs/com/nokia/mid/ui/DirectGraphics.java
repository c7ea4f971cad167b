package com.nokia.mid.ui;

import javax.microedition.lcdui.Image;

/**
 * Stand-in for the phone maker's UI API (com.nokia.mid.ui): drawing with a manipulation;
 * DirectUtils.getDirectGraphics hands one out for a Graphics.
 */
public interface DirectGraphics {

   /**
    * Draws the image as Graphics.drawImage would; manipulation 8192 mirrors it left to right.
    */
   void drawImage(Image image, int x, int y, int anchor, int manipulation);
}
