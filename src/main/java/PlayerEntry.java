/**
 * One top-score entry: a player name and its score, both public and changeable.
 */
class PlayerEntry {
   public String name;
   public int score;

   public PlayerEntry(String who, int news) {
      name = who;
      score = news;
   }
}
