/*
 * A mode picker listing three entries, with the midlet's current mode preselected. Selecting an
 * entry passes the midlet a string table entry and the index 0, 1 or 2, and Back returns to the
 * main menu.
 */
import com.nokia.mid.appl.dance.StringTable;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class MenuList extends List implements CommandListener {
   private final Command backCommand;
   private DanceDeLightMIDlet midlet;

   public MenuList(DanceDeLightMIDlet midlet) {
      super(StringTable.get(13), List.IMPLICIT);
      this.backCommand = new Command(StringTable.get(39), Command.BACK, 1);
      this.midlet = midlet;
      this.addCommand(this.backCommand);
      this.setCommandListener(this);
      this.append(StringTable.get(14), null);
      this.append(StringTable.get(27), null);
      this.append(StringTable.get(26), null);
      // The current mode is preselected; midlet.modeSetting must be 0..2 or selection fails.
      this.setSelectedIndex(midlet.modeSetting, true);
   }

   /**
    * SELECT_COMMAND is the implicit list's select action, and the index is read when the command
    * arrives. The label passed to selectMode is a different table entry from the one shown for
    * that row.
    */
   public void commandAction(Command command, Displayable displayable) {
      if (command == SELECT_COMMAND) {
         if (this.getSelectedIndex() == 0) {
            this.midlet.selectMode(StringTable.get(10), 0);
         } else if (this.getSelectedIndex() == 1) {
            this.midlet.selectMode(StringTable.get(12), 1);
         } else if (this.getSelectedIndex() == 2) {
            this.midlet.selectMode(StringTable.get(11), 2);
         }
      } else if (command == this.backCommand) {
         this.midlet.showMainMenu();
      }

   }
}
