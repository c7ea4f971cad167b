import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

import com.nokia.mid.appl.dance.StringTable;

/**
 * Text input dialog for entering the player name.
 * Pre-filled with the given text.
 */
class NameInputBox extends TextBox implements CommandListener {
	
	private final DanceDeLightMIDlet midlet;
	private final int slot;
	private final int mode;
	private final Command cancelCommand = new Command(StringTable.get(39), Command.BACK, 1);
	private final Command saveCommand = new Command(StringTable.get(48), Command.OK, 1);

	public NameInputBox(DanceDeLightMIDlet midlet, int slot, int mode, String existing) {
		// Up to 20 characters; constraint 3 is passed as is.
		super(StringTable.get(37), existing, 20, 3);
		this.midlet = midlet;
		this.slot = slot;
		this.mode = mode;
		addCommand(saveCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		// Empty names are ignored and the box stays open.
		if (command==saveCommand && getString().length()>0) {
			// The name is kept as the default for the next entry, then saved to the given slot and
			// mode.
			midlet.playerName = getString();
			midlet.sendScoreSms(getString(), slot, mode);
		} else if (command==cancelCommand) {
			midlet.closeScoreScreen();
		}
	}
}
