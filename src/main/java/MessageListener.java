/**
 * Receives incoming texts with the sender's number, plus a notice when receiving fails.
 */
interface MessageListener {
   void onMessage(String number, String message);
   void onReceiveFailed();
}
