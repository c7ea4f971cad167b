/**
 * The messenger reports with these how the sending of a message went: sent, refused by the
 * phone or interrupted, or failed.
 */
interface ScreenEventListener {
   void onMessageSent(ScreenEvent e);
   void onSendRefused(ScreenEvent e);
   void onSendFailed(ScreenEvent e);
}
