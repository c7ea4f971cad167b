/*
 * Each test starts a game from the main menu through Phone, presses keys on the PlayCanvas
 * directly, and waits on its private fields (phase, level, failed, levelDone), which are read by
 * reflection. All tests in the class share one emulator and its record store, so a stored score or
 * saved game stays for the tests that come after it. fastMode picks mode 2 once before any test
 * runs. pauseToMenu runs after each test and brings the display back to the main menu, so the next
 * test starts from there.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The game canvas through the real MIDlet: rounds, game over, pause, saved game and debug keys.
 * The games are played in mode 2, whose steps and time bar are the shortest.
 */
public class GameTest {

   /**
    * Runs once for the whole class. The picked mode is stored by the MIDlet and read back later,
    * so it holds for every game played here.
    */
   @BeforeClass
   public static void fastMode() throws Exception {
      // pickMode goes through Phone.menu, which also starts the emulator if it is not running yet.
      Phone.pickMode(2);
   }

   /** A game left running would end later on a screen of its own: it is paused to the menu. */
   @After
   public void pauseToMenu() throws Exception {
      // A test that ended on the menu needs no key press. Any other screen left showing makes
      // waitFor fail after WAIT_MILLIS.
      if (Phone.current() instanceof PlayCanvas)
         ((PlayCanvas)Phone.current()).keyPressed(Phone.SOFT_LEFT);
      Phone.waitFor(MenuScreen.class);
   }

   @Test
   public void sequenceEnteredRightGoesUpARound() throws Exception {
      // Phone.play has already picked the first dancer, so only the partner shuffle and round 1
      // come before the input.
      PlayCanvas game = Phone.play();
      Phone.enterRound(game, false);
      // level counts from 0, so level 1 in phase 0 means the second round's steps are showing.
      Phone.waitForRound(game, 1);
      assertEquals(2, Phone.number(game, "mode"));
   }

   @Test
   public void wrongStepEndsGameAndStoresRoundAsTopScore() throws Exception {
      final PlayCanvas game = Phone.play();
      Phone.enterRound(game, false);
      Phone.waitForRound(game, 1);
      // enterRound with true moves the last step's digit by one (9 goes to 8, any other digit goes
      // up), so the round fails on its last step.
      Phone.enterRound(game, true);
      assertTrue(Phone.flag(game, "failed"));
      // Key 5 leaves the failed screen. ConfirmForm then follows with the score already stored: 1
      // is the level reached after one round was passed.
      game.keyPressed(Canvas.KEY_NUM5);
      Phone.waitFor(ConfirmForm.class);
      assertEquals(1, Phone.midlet().getScore(2));
      // Back skips sending the score, which ScoreSendTest covers through okCommand.
      Phone.command(Phone.current(), "backCommand");
      Phone.waitFor(MenuScreen.class);
   }

   @Test
   public void timeBarRunningOutEndsGame() throws Exception {
      final PlayCanvas game = Phone.play();
      // No key is pressed once the input begins, so only the time bar can set failed.
      Phone.waitUntil("the input", () -> Phone.number(game, "phase") == 1);
      Phone.waitUntil("the time bar runs out", () -> Phone.flag(game, "failed"));
      List menu = (List)Phone.waitFor(MenuScreen.class);
      // Unlike a wrong step, no key is needed here: the menu comes back by itself. Its first entry
      // is "#46" (new game) and not "#40" (resume), and gameScreen is null, so nothing is left to
      // resume.
      assertEquals("#46", menu.getString(0));
      assertEquals(null, Phone.midlet().gameScreen);
   }

   @Test
   public void softKeyPausesToMenuAndResumeContinuesTheRound() throws Exception {
      PlayCanvas game = Phone.play();
      Phone.enterRound(game, false);
      Phone.waitForRound(game, 1);
      // The steps are copied only once the input phase begins. The clone keeps them as they were,
      // even if the game later writes to the same array.
      Phone.waitUntil("the input", () -> Phone.number(game, "phase") == 1);
      int[] steps = ((int[])Phone.field(game, "shownSequence")).clone();
      game.keyPressed(Phone.SOFT_RIGHT);
      List menu = (List)Phone.waitFor(MenuScreen.class);
      // The pause menu opens with the resume entry already selected.
      assertEquals("#40", menu.getString(menu.getSelectedIndex()));

      Phone.choose(menu, "#40");
      // Resuming shows the same canvas object, still on level 1.
      assertSame(game, Phone.waitFor(PlayCanvas.class));
      assertEquals(1, Phone.number(game, "level"));
      // enterRound waits for the input again, so the round's steps must be shown once more before
      // they can be typed.
      Phone.enterRound(game, false);
      assertArrayEquals("the round's steps are shown again", steps,
         (int[])Phone.field(game, "shownSequence"));
      Phone.waitForRound(game, 2);
   }

   @Test
   public void exitInGameIsStoredAndFreshMidletResumesIt() throws Exception {
      PlayCanvas game = Phone.play();
      Phone.enterRound(game, false);
      Phone.waitForRound(game, 1);
      // The poses are read before pausing, so they can be compared with the game that the fresh
      // MIDlet rebuilds.
      int player = Phone.number(game, "playerPose");
      int partner = Phone.number(game, "partnerPose");
      game.keyPressed(Phone.SOFT_LEFT);
      Phone.waitFor(MenuScreen.class);

      // restart exits from the menu and launches a new MIDlet in the same emulator. Its record
      // store still holds the paused game.
      Phone.restart();
      List menu = (List)Phone.waitFor(MenuScreen.class);
      // Entry 0 is "#40" only because a saved game was found.
      assertEquals("#40", menu.getString(0));
      Phone.choose(menu, "#40");
      PlayCanvas resumed = (PlayCanvas)Phone.waitFor(PlayCanvas.class);
      assertEquals(1, Phone.number(resumed, "level"));
      assertEquals(2, Phone.number(resumed, "mode"));
      assertEquals(player, Phone.number(resumed, "playerPose"));
      assertEquals(partner, Phone.number(resumed, "partnerPose"));
      Phone.enterRound(resumed, false);
      Phone.waitForRound(resumed, 2);
   }

   @Test
   public void debugKeysPickStartRoundAndAutoInputPassesIt() throws Exception {
      final PlayCanvas game = Phone.newGame();
      // Typed on the dancer choice, this key sequence turns debugMode on.
      int[] code = {Canvas.KEY_NUM1, Canvas.KEY_NUM9, Canvas.KEY_NUM3, Canvas.KEY_NUM7,
         Canvas.KEY_NUM3};
      for (int i = 0; i < code.length; i++)
         game.keyPressed(code[i]);
      DanceDeLightMIDlet midlet = Phone.midlet();
      assertTrue(midlet.debugMode);
      game.keyPressed(Canvas.KEY_NUM7);
      game.keyPressed(Canvas.KEY_NUM7);
      game.keyPressed(Canvas.KEY_NUM9);
      // 7, 7, 9 leave debugStartLevel at 2, and the next 0 turns autoInput on.
      assertEquals(2, midlet.debugStartLevel);
      game.keyPressed(Canvas.KEY_NUM0);
      assertTrue(midlet.autoInput);

      game.keyPressed(game.getKeyCode(Canvas.FIRE));
      Phone.waitUntil("a step shows", () -> Phone.number(game, "generatedCount") > 0);
      // debugStartLevel 2 shows up as level 1 because level counts from 0.
      assertEquals("the round picked", 1, Phone.number(game, "level"));
      game.keyPressed(Canvas.KEY_NUM0);
      assertEquals("0 skips to the input", 1, Phone.number(game, "phase"));
      // With autoInput on, these presses pass the round without its steps being typed.
      for (int i = 0; i < 2; i++) {
         game.keyPressed(Canvas.KEY_NUM5);
         game.keyPressed(Canvas.KEY_NUM0);
      }
      Phone.waitForRound(game, 2);

      assertFalse(Phone.flag(game, "failed"));
      game.keyPressed(Phone.SOFT_LEFT);
      Phone.waitFor(MenuScreen.class);
      // After a new game and a single key 1, debugMode is off again, so it does not reach the
      // games of later tests.
      Phone.newGame().keyPressed(Canvas.KEY_NUM1);
      assertFalse(midlet.debugMode);
   }
}
