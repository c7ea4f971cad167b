/*
 * Shows the main menu as an implicit list and turns each selection into a call on the MIDlet,
 * chosen by comparing the selected item's text with the stored labels. A Resume item can be
 * inserted at the top and removed again. A flag keeps it from being added or deleted twice, and
 * any command other than list selection quits.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import com.nokia.mid.appl.dance.StringTable;

class MenuScreen extends List implements CommandListener {

   private final DanceDeLightMIDlet midlet;
   private boolean resumeAdded = false;

   private final String resumeLabel;
   private final String newGameLabel;
   private final String topScoresLabel;
   private final String modesLabel;
   private final String instructionsLabel;

   public MenuScreen(DanceDeLightMIDlet parent) {
      super(StringTable.get(8), List.IMPLICIT);
      midlet = parent;
      resumeLabel = StringTable.get(40);
      newGameLabel = StringTable.get(46);
      topScoresLabel = StringTable.get(43);
      modesLabel = StringTable.get(9);
      instructionsLabel = StringTable.get(44);
      this.append(newGameLabel, null);
      this.append(topScoresLabel, null);
      this.append(modesLabel, null);
      this.append(instructionsLabel, null);
      Command quitCommand = new Command(StringTable.get(41), Command.EXIT, 1);
      this.addCommand(quitCommand);
      this.setCommandListener(this);
   }

   public void addResumeItem() {
      if (!resumeAdded) {
         // Inserting at 0 shifts every other item down one place, so commandAction matches items
         // by text rather than by index.
         this.insert(0, resumeLabel, null);
         resumeAdded = true;
      }
   }

   public void removeResumeItem() {
      if (resumeAdded) {
         this.delete(0);
         resumeAdded = false;
      }
   }

   public void selectFirstItem() {
      // Without Resume this does nothing and leaves the current selection.
      if (resumeAdded)
         this.setSelectedIndex(0, true);
   }

   /* Implementation of CommandListener */
   public void commandAction(Command event, Displayable screen) {
      // The item's text decides the action; if two labels had the same text, the earlier branch
      // would always win.
      if (event == List.SELECT_COMMAND) {
         String selection = this.getString(this.getSelectedIndex());
         if (selection.equals(newGameLabel))
            midlet.startNewGame();
         else if (selection.equals(resumeLabel))
            midlet.startGame();
         else if (selection.equals(topScoresLabel))
            midlet.showTopScores();
         else if (selection.equals(modesLabel))
            midlet.showModes();
         else if (selection.equals(instructionsLabel))
            midlet.startInstructions();
      }
      else
         midlet.quitGame();
   }

}
