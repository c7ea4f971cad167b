/**
 * An outgoing message: the address it goes to and its text. TaskQueue.post makes one, and the
 * screen events that report how its sending went carry it.
 */
class ScreenEvent {
   /**
    * Both fields are final and set only in the constructor.
    */
   private final String address;
   private final String text;

   public ScreenEvent(String address, String text) {
      this.address = address;
      this.text = text;
   }

   public String getAddress() {
      return address;
   }

   public String getText() {
      return text;
   }
}
