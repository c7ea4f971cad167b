import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

import com.nokia.mid.appl.dance.StringTable;

/**
 * Text input dialog for entering the phone number that the score is sent to.
 * Pre-filled with the given text.
 */
class NameInputBox extends TextBox implements CommandListener {
	
	private final DanceDeLightMIDlet midlet;
	private final int slot;
	private final int score;
	private final Command cancelCommand = new Command(StringTable.get(39), Command.BACK, 1);
	private final Command saveCommand = new Command(StringTable.get(48), Command.OK, 1);

	public NameInputBox(DanceDeLightMIDlet midlet, int slot, int score, String existing) {
		// Up to 20 characters
		super(StringTable.get(37), existing, 20, TextField.PHONENUMBER);
		this.midlet = midlet;
		this.slot = slot;
		this.score = score;
		addCommand(saveCommand);
		addCommand(cancelCommand);
		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		// Empty numbers are ignored and the box stays open.
		if (command==saveCommand && getString().length()>0) {
			// The number is kept as the default for the next entry, then the score and its slot are
			// sent to it.
			midlet.lastNumber = getString();
			midlet.sendScoreSms(getString(), slot, score);
		} else if (command==cancelCommand) {
			midlet.closeScoreScreen();
		}
	}
}
