/*
 * Each instruction page is a Form whose first item holds the page text, which shows as "#" plus
 * the page number. playCommand opens a DemoCanvas whose state field tells which demo runs. The
 * first test checks which page comes back after each way out of a demo: letting it end, either
 * soft key, or Back. The second test checks that a demo uses the dancers of a paused game.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * The instruction pages and their demos, through the real MIDlet.
 */
public class InstructionsTest {

   private static String page(Form form) {
      return ((StringItem)form.get(0)).getText();
   }

   /**
    * The demo's state is checked before the canvas is returned, so a caller can press keys on it.
    */
   private static DemoCanvas play(Form form, int state) throws Exception {
      Phone.command(form, "playCommand");
      DemoCanvas demo = (DemoCanvas)Phone.waitFor(DemoCanvas.class);
      assertEquals(state, Phone.number(demo, "state"));
      return demo;
   }

   @Test
   public void pagesLeadThroughTheirDemosBackAndToTheMenu() throws Exception {
      Phone.choose(Phone.menu(), "#44");
      Form form = (Form)Phone.waitFor(DifficultyMenu.class);
      // Back on page "#0" goes straight to the menu.
      assertEquals("#0", page(form));
      Phone.command(form, "backCommand");
      Phone.waitFor(MenuScreen.class);

      Phone.choose(Phone.menu(), "#44");
      form = (Form)Phone.waitFor(DifficultyMenu.class);
      play(form, 1);
      Phone.waitFor(DifficultyMenu.class);
      assertEquals("a demo that ends goes on", "#1", page(form));

      // The right soft key leaves a demo without moving the page on.
      DemoCanvas demo = play(form, 2);
      demo.keyPressed(Phone.SOFT_RIGHT);
      Phone.waitFor(DifficultyMenu.class);
      assertEquals("the right soft key returns to the page", "#1", page(form));

      // Back on a page after the first replays the previous demo (state 1) rather than leaving.
      // FIRE then returns to the same page.
      Phone.command(form, "backCommand");
      demo = (DemoCanvas)Phone.waitFor(DemoCanvas.class);
      assertEquals("Back replays the previous demo", 1, Phone.number(demo, "state"));
      demo.keyPressed(demo.getKeyCode(DemoCanvas.FIRE));
      Phone.waitFor(DifficultyMenu.class);
      assertEquals("#1", page(form));

      // For demos 2 to 4, the page shown after the left soft key carries the same number as the
      // demo's state. From page "#4", stopCommand reaches the menu.
      for (int state = 2; state <= 4; state++) {
         play(form, state).keyPressed(Phone.SOFT_LEFT);
         Phone.waitFor(DifficultyMenu.class);
         assertEquals("#" + state, page(form));
      }
      Phone.command(form, "stopCommand");
      Phone.waitFor(MenuScreen.class);
   }

   @Test
   public void demoDancesWithThePausedGamesDancers() throws Exception {
      final PlayCanvas game = Phone.play();
      // Until the dancers are picked, the game has no frames to share.
      Phone.waitUntil("the dancers are picked", () -> game.dancers != null);
      game.keyPressed(Phone.SOFT_LEFT);
      Phone.choose((MenuScreen)Phone.waitFor(MenuScreen.class), "#44");
      DemoCanvas demo = play((Form)Phone.waitFor(DifficultyMenu.class), 1);
      Object dancers = Phone.field(demo, "dancers");
      // assertSame means the demo holds the game's frame arrays themselves, not copies of them.
      assertSame(game.playerFrames, Phone.field(dancers, "playerFrames"));
      assertSame(game.partnerFrames, Phone.field(dancers, "partnerFrames"));
      demo.keyPressed(Phone.SOFT_RIGHT);
      Phone.command(Phone.waitFor(DifficultyMenu.class), "backCommand");
      Phone.waitFor(MenuScreen.class);
   }
}
