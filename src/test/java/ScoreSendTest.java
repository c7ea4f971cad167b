/*
 * A game in mode 2 is played until it fails in the second round. okCommand on ConfirmForm then
 * opens NameInputBox for a number. saveCommand ignores an empty number, reports an address the
 * network refuses on an InfoScreen, and sends the score for a valid number. Back from InfoScreen
 * keeps the typed text.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.TextBox;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * A game's score sent as a message, through the real MIDlet and the SMS network stand-in.
 */
public class ScoreSendTest {

   /**
    * network.receive blocks without a time limit of its own, so the whole test is bounded here.
    */
   @Test(timeout = 120000)
   public void endedGameSendsItsScoreToTheNumberTyped() throws Exception {
      Phone.pickMode(2);
      PlayCanvas game = Phone.play();
      Phone.enterRound(game, false);
      Phone.waitForRound(game, 1);
      Phone.enterRound(game, true);
      Phone.waitFor(ConfirmForm.class);
      Phone.command(Phone.current(), "okCommand");

      TextBox box = (TextBox)Phone.waitFor(NameInputBox.class);
      Phone.command(box, "saveCommand");
      // An empty number brings up no new screen to wait for, so the test waits a while and checks
      // that the box is still showing.
      Thread.sleep(500);
      assertSame("an empty number is ignored", box, Phone.current());

      // The "*" fails the network's phone-number check, so sending is refused and the MIDlet shows
      // an InfoScreen.
      box.setString("555*12");
      Phone.command(box, "saveCommand");
      InfoScreen info = (InfoScreen)Phone.waitFor(InfoScreen.class);
      Phone.command(info, "backCommand");
      box = (TextBox)Phone.waitFor(NameInputBox.class);
      assertEquals("555*12", box.getString());

      // From here on the test receives on the game's port, in the game's place.
      String port = Phone.midlet().getAppProperty("Default-Port");
      // The connection opened last on a port takes it over, so the game's outgoing message, sent
      // to the same port, arrives here.
      MessageConnection network = (MessageConnection)Connector.open("sms://:" + port);
      box.setString("5550123");
      Phone.command(box, "saveCommand");
      Phone.waitFor(MenuScreen.class);
      // Blocks until the message arrives, about 300 ms after it was sent.
      TextMessage sent = (TextMessage)network.receive();
      assertEquals("MISD01cab", sent.getPayloadText());
      // The address is the typed number on the game's own port.
      assertEquals("sms://5550123:" + port, sent.getAddress());
   }
}
