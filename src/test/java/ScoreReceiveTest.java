/*
 * receive sends a text to the game's port from another number. The emulator's sms Connection
 * delivers it after a short delay, with that number as the sender, and the MIDlet answers with a
 * StatusForm. okCommand accepts the score and backCommand declines it. The scores vector holds one
 * top PlayerEntry per mode, indexed by mode.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Scores received as messages from other numbers, through the SMS network stand-in and the real
 * MIDlet.
 */
public class ScoreReceiveTest {

   /** Another number sends this text to the game's port. */
   private static StatusForm receive(String number, String text) throws Exception {
      // The port comes from the MIDlet's JAD property. An address with a number before the colon
      // only sends; it does not take the port away from the game's receiving connection.
      String address = "sms://" + number + ":" + Phone.midlet().getAppProperty("Default-Port");
      MessageConnection phone = (MessageConnection)Connector.open(address);
      TextMessage message = (TextMessage)phone.newMessage(MessageConnection.TEXT_MESSAGE);
      message.setAddress(address);
      message.setPayloadText(text);
      phone.send(message);
      // This connection never took a port, so closing it leaves the game's receiver registered.
      phone.close();
      return (StatusForm)Phone.waitFor(StatusForm.class);
   }

   private static String shown(Form form) {
      return ((StringItem)form.get(0)).getText();
   }

   private static PlayerEntry top(int mode) {
      return (PlayerEntry)Phone.midlet().scores.elementAt(mode);
   }

   @Test
   public void acceptedScoreIsKeptOnlyWhenHigher() throws Exception {
      Phone.menu();
      StatusForm form = receive("5559876", "MISD01bab");
      assertEquals("#29 5559876 #34 1\n", shown(form));
      Phone.command(form, "okCommand");
      Phone.waitFor(MenuScreen.class);
      // An accepted score becomes the top entry for mode 1, with the sender's number as its name.
      assertEquals(1, top(1).score);
      assertEquals("5559876", top(1).name);

      // A second score that does not beat the first, from another number, leaves the top entry
      // unchanged.
      form = receive("5550000", "MISD01baa");
      Phone.command(form, "okCommand");
      Phone.waitFor(MenuScreen.class);
      assertEquals(1, top(1).score);
      assertEquals("5559876", top(1).name);
   }

   @Test
   public void declinedScoreReturnsToTheInterruptedScreen() throws Exception {
      Phone.choose(Phone.menu(), "#43");
      DanceCanvas board = (DanceCanvas)Phone.waitFor(DanceCanvas.class);
      // A leading "+" still counts as a phone number, so the text is delivered.
      StatusForm form = receive("+4412345", "MISD01cbc");
      assertEquals("#29 +4412345 #33 12\n", shown(form));
      Phone.command(form, "backCommand");
      // Back returns to the board that the form interrupted, and mode 2's top score stays 0.
      assertSame(board, Phone.waitFor(DanceCanvas.class));
      assertEquals(0, top(2).score);
   }
}
