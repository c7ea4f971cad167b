package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the operator's SMS network. MicroEmulator's Connector opens every sms: URL through
 * this class. "sms://:PORT" receives on PORT (the last connection opened on a port takes it). A
 * sent message travels for a short while on the network's own thread, then reaches the
 * connection receiving on its address's port in this emulator, with the address it was sent to as
 * its sender, as if that number had sent the same text back. A message to a port nobody receives
 * on leaves the emulator. An address whose number is not a phone number is refused.
 */
public class Connection implements MessageConnection, ClosedConnection {

   private static final long TRANSIT_MILLIS = 300;
   private static final Hashtable receivers = new Hashtable();
   private static final Timer network = new Timer(true);

   private final Vector inbox = new Vector();
   private MessageListener listener = null;
   private String port = null;

   public javax.microedition.io.Connection open(String name) throws IOException {
      String target = name.substring("sms://".length());
      int separator = target.lastIndexOf(':');
      if (separator == 0) {
         port = target.substring(1);
         receivers.put(port, this);
      }
      return this;
   }

   public Message newMessage(String type) {
      return newMessage(type, null);
   }

   /**
    * The type is ignored: a binary message type still gives a text message, unlike JSR 120.
    */
   public Message newMessage(String type, String address) {
      Text message = new Text();
      message.setAddress(address);
      return message;
   }

   /**
    * Always 1, whatever the text's length.
    */
   public int numberOfSegments(Message message) {
      return 1;
   }

   public void setMessageListener(MessageListener listener) throws IOException {
      this.listener = listener;
   }

   public void send(Message message) throws IOException {
      final String address = message.getAddress();
      if (address == null || !address.startsWith("sms://"))
         throw new IOException("no address: " + address);
      String target = address.substring("sms://".length());
      int separator = target.lastIndexOf(':');
      String number = (separator == -1) ? target : target.substring(0, separator);
      if (!isPhoneNumber(number))
         throw new IOException("not a phone number: " + number);
      final Connection receiver = (separator == -1) ? null
         : (Connection)receivers.get(target.substring(separator + 1));
      if (receiver == null)
         return;
      final String text = ((TextMessage)message).getPayloadText();
      network.schedule(new TimerTask() {
         public void run() {
            receiver.deliver(address, text);
         }
      }, TRANSIT_MILLIS);
   }

   /**
    * Blocks even on a client connection or after close, where JSR 120 throws IOException.
    */
   public synchronized Message receive() throws IOException {
      while (inbox.isEmpty()) {
         try {
            wait();
         }
         catch (InterruptedException e) {
            throw new InterruptedIOException();
         }
      }
      Message message = (Message)inbox.firstElement();
      inbox.removeElementAt(0);
      return message;
   }

   public void close() throws IOException {
      if (port != null && receivers.get(port) == this)
         receivers.remove(port);
   }

   private void deliver(String sender, String text) {
      Text message = new Text();
      message.setAddress(sender);
      message.setPayloadText(text);
      synchronized (this) {
         inbox.addElement(message);
         notifyAll();
      }
      if (listener != null)
         listener.notifyIncomingMessage(this);
   }

   private static boolean isPhoneNumber(String number) {
      int start = number.startsWith("+") ? 1 : 0;
      if (number.length() == start)
         return false;
      for (int i = start; i < number.length(); i++) {
         if (!Character.isDigit(number.charAt(i)))
            return false;
      }
      return true;
   }

   /* A text message as it travels the network */
   private static class Text implements TextMessage {
      private String address;
      private String payload;
      private final Date timestamp = new Date();

      public String getAddress() {
         return address;
      }

      public void setAddress(String address) {
         this.address = address;
      }

      public Date getTimestamp() {
         return timestamp;
      }

      public String getPayloadText() {
         return payload;
      }

      public void setPayloadText(String text) {
         payload = text;
      }
   }
}
