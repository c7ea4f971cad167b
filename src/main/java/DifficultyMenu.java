/*
 * Shows one level's description text, kept as the form's only item at index 0, with Back and Play
 * commands that move the midlet to its previous or next stage. setLevel swaps the text, and at
 * level 5 it replaces Play with a Stop command that exits to the menu.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import com.nokia.mid.appl.dance.StringTable;

/**
 * Screen showing the description text of the current level.
 * The StringItem is removed and re-inserted when the level changes.
 */
class DifficultyMenu extends Form implements CommandListener {
	
	private final DanceDeLightMIDlet midlet;
	private final Command backCommand = new Command(StringTable.get(39), Command.BACK, 1);
	private final Command playCommand = new Command(StringTable.get(47), Command.SCREEN, 1);
	private final Command stopCommand = new Command(StringTable.get(48), Command.SCREEN, 1);
	/**
	 * Starts at 1 to match the text the constructor inserts, so setLevel(1) right after
	 * construction changes nothing.
	 */
	private int level;

	public DifficultyMenu(DanceDeLightMIDlet midlet) {
		super(StringTable.get(45));
		level = 1;
		this.midlet = midlet;
		insert(0, new StringItem(null, StringTable.get(0)));
		addCommand(backCommand);
		addCommand(playCommand);
		setCommandListener(this);
	}

	public void setLevel(int newLevel) {
		if (level==newLevel) {
			return;
		}

		delete(0);
		switch (newLevel) {
			case 1:
				insert(0, new StringItem(null, StringTable.get(0)));
				break;
			case 2:
				insert(0, new StringItem(null, StringTable.get(1)));
				break;
			case 3:
				insert(0, new StringItem(null, StringTable.get(2)));
				break;
			case 4:
				insert(0, new StringItem(null, StringTable.get(3)));
				// Stop is swapped back to Play only when moving from level 5 to level 4.
				if (level==5) {
					removeCommand(stopCommand);
					addCommand(playCommand);
				}
				break;
			case 5:
				insert(0, new StringItem(null, StringTable.get(4)));
				removeCommand(playCommand);
				addCommand(stopCommand);
				break;
		}
		// Recorded after the switch so the level-5 check above still sees the previous level.
		level = newLevel;
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command==backCommand) {
			midlet.previousStage();
		} else if (command==playCommand) {
			midlet.nextStage();
		} else if (command==stopCommand) {
			midlet.exitToMenu();
		}
	}
}
