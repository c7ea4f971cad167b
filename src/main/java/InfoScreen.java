/*
 * Shows one fixed text with two commands: Back reopens the score screen and the second command
 * returns to the main menu, each first setting the form's title to another string table entry.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import com.nokia.mid.appl.dance.StringTable;

class InfoScreen extends Form implements CommandListener {

	private final DanceDeLightMIDlet midlet;
	private final Command backCommand = new Command(StringTable.get(39), Command.BACK, 1);
	private final Command mainMenuCommand = new Command(StringTable.get(48), Command.OK, 1);
	
	public InfoScreen(DanceDeLightMIDlet midlet) {
		super(StringTable.get(8));
		this.midlet = midlet;
		StringItem text = new StringItem(null, StringTable.get(38));
		append(text);
		addCommand(backCommand);
		addCommand(mainMenuCommand);
		setCommandListener(this);
	}

	/**
	 * Commands other than these two are ignored.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command==backCommand) {
			setTitle(StringTable.get(28));
			midlet.openScoreScreen();
		} else if (command==mainMenuCommand) {
			setTitle(StringTable.get(28));
			midlet.showMainMenu();
		}
	}

}
