/*
 * A notice form for a score received from a named sender. It builds one line of text from message
 * 29 and offers OK and Back. Both commands carry the stored sender, slot and score, plus the
 * screen to return to, back to the midlet.
 */
import com.nokia.mid.appl.dance.StringTable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * Shows a score that arrived by message and sets light level 8; both commands stop the effects
 * before handing back control.
 */
class StatusForm extends Form implements CommandListener {
   private final DanceDeLightMIDlet midlet;
   private final String sender;
   private final int slot;
   private final int score;
   private final Displayable returnScreen;
   private final Command okCommand;
   private final Command backCommand;

   /**
    * returnScreen is only stored here and handed back to the midlet by either command.
    */
   public StatusForm(DanceDeLightMIDlet midlet, String sender, int slot, int score, Displayable returnScreen) {
      super(StringTable.get(8));
      this.okCommand = new Command(StringTable.get(48), Command.OK, 1);
      this.backCommand = new Command(StringTable.get(39), Command.BACK, 1);
      this.midlet = midlet;
      this.sender = sender;
      this.slot = slot;
      this.score = score;
      this.returnScreen = returnScreen;
      // slot 0, 1 or 2 picks the middle word of the message; any other slot leaves the form with
      // no text.
      switch(slot) {
      case 0:
         // The score becomes text by concatenation with an empty string. Slots 0, 1 and 2 use
         // table entries 32, 34 and 33 in that order, not in numeric order.
         this.append(StringTable.format(29, new String[]{sender, StringTable.get(32), "" + score}) + "\n");
         break;
      case 1:
         this.append(StringTable.format(29, new String[]{sender, StringTable.get(34), "" + score}) + "\n");
         break;
      case 2:
         this.append(StringTable.format(29, new String[]{sender, StringTable.get(33), "" + score}) + "\n");
      }

      this.addCommand(this.okCommand);
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
      midlet.effects.stop();
      midlet.effects.setLightLevel(8);
   }

   /**
    * Each branch retitles the form and stops the effects before handing over. OK submits the
    * stored values along with the return screen, and Back only returns to that screen.
    */
   public void commandAction(Command command, Displayable displayable) {
      if (command == this.okCommand) {
         this.setTitle(StringTable.get(28));
         this.midlet.effects.stop();
         this.midlet.submitScore(this.sender, this.slot, this.score, this.returnScreen);
      } else if (command == this.backCommand) {
         this.setTitle(StringTable.get(28));
         this.midlet.effects.stop();
         this.midlet.returnToScreen(this.returnScreen);
      }

   }
}
