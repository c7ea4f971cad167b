/*
 * Checks the splash, the mode list (menu entry "#9") and the score board (entry "#43").
 * Phone.restart is used to see what a fresh MIDlet reads back from the record store.
 */
import javax.microedition.lcdui.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * The start, the main menu, the mode list and the top-score board, through the real MIDlet.
 */
public class MenuTest {

   @Test
   public void splashLeadsToMainMenuAndStartsMessaging() throws Exception {
      // restart needs the main menu of a running MIDlet, so the emulator is started first.
      Phone.menu();
      Phone.restart();
      Phone.waitFor(SplashCanvas.class);
      long shown = System.currentTimeMillis();
      Phone.waitFor(MenuScreen.class);
      // The time is measured from when the splash is first seen, which is why the bound is 2000
      // ms, below its roughly 3 s.
      assertTrue("the splash stays about 3 s", System.currentTimeMillis() - shown > 2000);
      Phone.waitUntil("messaging starts", () -> Phone.midlet().messagingStarted);

      Phone.restart();
      SplashCanvas splash = (SplashCanvas)Phone.waitFor(SplashCanvas.class);
      shown = System.currentTimeMillis();
      splash.keyPressed(Phone.SOFT_LEFT);
      Phone.waitFor(MenuScreen.class);
      assertTrue("a key ends the splash", System.currentTimeMillis() - shown < 2000);
   }

   @Test
   public void pickedModeIsStoredAndReadBackByFreshMidlet() throws Exception {
      Phone.pickMode(2);
      assertEquals(2, Phone.midlet().modeSetting);

      DanceDeLightMIDlet fresh = Phone.restart();
      assertEquals(2, fresh.modeSetting);
      Phone.choose(Phone.menu(), "#9");
      List modes = (List)Phone.waitFor(MenuList.class);
      // The mode list opens with the stored mode selected: index 2 matches modeSetting 2.
      assertEquals(2, modes.getSelectedIndex());
      Phone.command(modes, "backCommand");
      Phone.waitFor(MenuScreen.class);
   }

   @Test
   public void boardReturnsToMenuAndStaysUpWhenOpenedAgain() throws Exception {
      Phone.choose(Phone.menu(), "#43");
      DanceCanvas board = (DanceCanvas)Phone.waitFor(DanceCanvas.class);
      board.keyPressed(Phone.SOFT_LEFT);
      Phone.waitFor(MenuScreen.class);

      Phone.choose(Phone.menu(), "#43");
      DanceCanvas again = (DanceCanvas)Phone.waitFor(DanceCanvas.class);
      // Each time the board is opened it is a new canvas.
      assertNotSame(board, again);
      // After a second the same board still shows, so it does not go back to the menu by itself.
      // FIRE leaves it as the left soft key does.
      Thread.sleep(1000);
      assertTrue(Phone.current() == again);
      again.keyPressed(again.getKeyCode(DanceCanvas.FIRE));
      Phone.waitFor(MenuScreen.class);
   }
}
