/*
 * A confirmation form holding a player and a score. OK passes both to the midlet's score screen,
 * and Back asks the midlet to close the confirmation. Either command first retitles the form.
 */
import com.nokia.mid.appl.dance.StringTable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Asks the user to confirm, then hands the stored player and score back to the midlet.
 */
class ConfirmForm extends Form implements CommandListener {
   private final DanceDeLightMIDlet midlet;
   private final int player;
   private final int score;
   private final Command backCommand;
   private final Command okCommand;

   public ConfirmForm(DanceDeLightMIDlet midlet, int player, int score) {
      super(StringTable.get(8));
      this.backCommand = new Command(StringTable.get(39), Command.BACK, 1);
      this.okCommand = new Command(StringTable.get(48), Command.OK, 1);
      this.midlet = midlet;
      this.player = player;
      this.score = score;
      this.append(new StringItem(null, StringTable.get(36)));
      this.addCommand(this.backCommand);
      this.addCommand(this.okCommand);
      this.setCommandListener(this);
   }

   /**
    * Commands are matched by identity against the two created in the constructor, so any other
    * command does nothing. In both branches the title is replaced before control goes back to the
    * midlet.
    */
   public void commandAction(Command command, Displayable displayable) {
      if (command == this.backCommand) {
         this.setTitle(StringTable.get(28));
         this.midlet.closeConfirm();
      } else if (command == this.okCommand) {
         this.setTitle(StringTable.get(28));
         this.midlet.showScoreScreen(this.player, this.score);
      }

   }
}
