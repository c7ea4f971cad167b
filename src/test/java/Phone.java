import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

import static org.junit.Assert.fail;

/**
 * Test helper: runs DanceDeLightMIDlet in MicroEmulator headless, one emulator per JVM (each test
 * class has a JVM of its own), and drives its screens as the phone does.
 */
class Phone {
   /**
    * Key codes that a full-screen canvas gets from the soft keys, as FullCanvas sets up.
    */
   static final int SOFT_LEFT = -6;
   static final int SOFT_RIGHT = -7;
   /**
    * Every wait fails the test after 30 s instead of hanging.
    */
   static final long WAIT_MILLIS = 30000;

   interface Condition {
      boolean met() throws Exception;
   }

   /**
    * The emulator is shared by every test in the JVM, so each test ends on the main menu for the
    * next one.
    */
   private static boolean started = false;

   /** Starts the emulator once, with the JAD's properties, and returns the running MIDlet. */
   static synchronized DanceDeLightMIDlet start() throws Exception {
      if (!started) {
         started = true;
         // Runs on a thread of its own so that this method can go on to wait for the MIDlet.
         new Thread() {
            public void run() {
               // --rms memory keeps records only in memory, so each JVM starts with no stored
               // scores or settings.
               Headless.main(new String[] {"--usesystemclassloader", "--propertiesjad",
                  "DanceDeLight.jad", "--rms", "memory", "DanceDeLightMIDlet"});
            }
         }.start();
      }
      // Waits on every call, not only the first, so a caller after a restart gets the MIDlet that
      // runs now.
      waitUntil("the MIDlet runs", () -> midlet() != null && current() != null);
      return midlet();
   }

   /** The main menu of the running MIDlet, after its splash. */
   static MenuScreen menu() throws Exception {
      start();
      return (MenuScreen)waitFor(MenuScreen.class);
   }

   /** Exit from the main menu, then the phone starts the MIDlet again; returns the new one. */
   static DanceDeLightMIDlet restart() throws Exception {
      // Taken before the exit, so the wait below can tell the new MIDlet from the old one.
      final DanceDeLightMIDlet old = midlet();
      MenuScreen menu = menu();
      menu.commandAction(new Command("exit", Command.EXIT, 1), menu);
      ((Common)MIDletBridge.getMicroEmulator()).initMIDlet(true);
      waitUntil("a new MIDlet runs", () -> midlet() != null && midlet() != old && current() != null);
      return midlet();
   }

   static DanceDeLightMIDlet midlet() {
      Object m = MIDletBridge.getCurrentMIDlet();
      // Null while no MIDlet, or a MIDlet of another class, is current, as between exit and
      // restart.
      return (m instanceof DanceDeLightMIDlet) ? (DanceDeLightMIDlet)m : null;
   }

   static Displayable current() {
      DanceDeLightMIDlet m = midlet();
      return (m == null) ? null : Display.getDisplay(m).getCurrent();
   }

   static Displayable waitFor(final Class type) throws Exception {
      // isInstance(null) is false, so while no screen shows, this keeps waiting.
      waitUntil(type.getName() + " shows", () -> type.isInstance(current()));
      return current();
   }

   static void waitUntil(String what, Condition condition) throws Exception {
      long end = System.currentTimeMillis() + WAIT_MILLIS;
      while (!condition.met()) {
         // Checked only after the condition, so a condition that is met is never failed late.
         if (System.currentTimeMillis() > end)
            fail("timed out waiting until " + what + "; showing " + current());
         Thread.sleep(20);
      }
   }

   /** Picks the entry with this label, as the phone's select key does. */
   static void choose(List list, String label) {
      for (int i = 0; i < list.size(); i++) {
         if (list.getString(i).equals(label)) {
            // Selects the entry first, as the key would, so a listener reading the selected index
            // sees it.
            list.setSelectedIndex(i, true);
            ((CommandListener)list).commandAction(List.SELECT_COMMAND, list);
            return;
         }
      }
      // Labels must match exactly; an absent label fails the test.
      fail("no entry " + label);
   }

   /** Fires the screen's command held in the named field, as its soft key does. */
   static void command(Displayable screen, String name) throws Exception {
      ((CommandListener)screen).commandAction((Command)field(screen, name), screen);
   }

   static Object field(Object o, String name) throws Exception {
      // Looks only in the object's own class: a field declared in a superclass throws
      // NoSuchFieldException.
      Field f = o.getClass().getDeclaredField(name);
      f.setAccessible(true);
      return f.get(o);
   }

   static int number(Object o, String name) throws Exception {
      // The field must hold an Integer; any other type throws ClassCastException.
      return ((Integer)field(o, name)).intValue();
   }

   static boolean flag(Object o, String name) throws Exception {
      return ((Boolean)field(o, name)).booleanValue();
   }

   /** Picks a mode in the mode list, back at the menu once its alert is gone. */
   static void pickMode(int mode) throws Exception {
      choose(menu(), "#9");
      MenuList modes = (MenuList)waitFor(MenuList.class);
      // Goes by the list's own label at that index, so modes count from 0.
      choose(modes, modes.getString(mode));
      waitUntil("the menu is back", () -> current() instanceof MenuScreen);
   }

   /** New game from the menu, past the mode box: the dancer choice shows. */
   static PlayCanvas newGame() throws Exception {
      choose(menu(), "#46");
      final PlayCanvas game = (PlayCanvas)waitFor(PlayCanvas.class);
      game.keyPressed(Canvas.KEY_NUM8);
      waitUntil("the dancer choice", () -> !flag(game, "splash"));
      return game;
   }

   /** New game with the first dancer picked: the partner shuffle, then round 1. */
   static PlayCanvas play() throws Exception {
      PlayCanvas game = newGame();
      game.keyPressed(game.getKeyCode(Canvas.FIRE));
      return game;
   }

   /** Waits for the input of a round and enters the steps shown; a wrong one when told. */
   static void enterRound(final PlayCanvas game, boolean wrongLast) throws Exception {
      // The keys below are entered only once phase 1 shows with levelDone clear.
      waitUntil("the input", () -> number(game, "phase") == 1 && !flag(game, "levelDone"));
      int[] shown = (int[])field(game, "shownSequence");
      int count = number(game, "shownCount");
      for (int i = 0; i < count; i++) {
         int step = shown[i];
         // Changes the digit and keeps the group: 9 becomes 8, any other digit goes up by 1, so 19
         // gives 18 and 23 gives 24.
         if (wrongLast && i == count - 1)
            step = (step % 10 == 9) ? step - 1 : step + 1;
         // Each step is two keys: its digit (step % 10), then its group (step / 10), which is 0
         // for group 0, # for 1 and * for any other. So 23 is 3, then *.
         game.keyPressed(Canvas.KEY_NUM0 + step % 10);
         int group = step / 10;
         game.keyPressed(group == 0 ? Canvas.KEY_NUM0
            : (group == 1) ? Canvas.KEY_POUND : Canvas.KEY_STAR);
      }
   }

   /** Waits until the game shows the steps of the given round (0 is the first). */
   static void waitForRound(final PlayCanvas game, final int level) throws Exception {
      // Phase 0 is the showing of the steps.
      waitUntil("round " + level, () -> number(game, "level") == level && number(game, "phase") == 0);
   }
}
