package com.nokia.mid.appl.dance;

/**
 * Texts of the game by number. The texts themselves stay hidden: each one shows as a marker made
 * from its number, followed by the values the game puts into it.
 */
public class StringTable {

   public static String get(int n) {
      return "#" + n;
   }

   public static String format(int n, String[] args) {
      StringBuffer buffer = new StringBuffer(get(n));
      // Each argument follows one space, so format(7, {"a", "b"}) gives "#7 a b" and an empty
      // array gives just "#7".
      for (int i = 0; i < args.length; i++)
         buffer.append(' ').append(args[i]);
      return buffer.toString();
   }
}
