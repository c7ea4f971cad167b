/**
 * Screens use these to report dismissal and info timeout back to the MIDlet.
 */
interface ScreenEventListener {
   void onDismissToMenu(ScreenEvent e);
   void onInfoDismissed(ScreenEvent e);
   void onInfoTimeout(ScreenEvent e);
}
