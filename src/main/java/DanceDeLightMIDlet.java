/*
 * Runs the game's application lifecycle and moves the display between the splash, menu, mode list,
 * instructions, game, score and message screens; every screen except the main menu is built on
 * demand and set back to null at some point later. Persistent data lives in three record stores: a
 * one-byte mode setting, a five-int saved-game record and three name/score records. Scores travel
 * as nine-character text messages through a static messenger loaded by reflection. onMessage
 * disables the messenger while a received score is shown, and submitScore or returnToScreen enable
 * it again.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import com.nokia.mid.appl.dance.StringTable;

/**
 * Main MIDlet. It owns every screen, the mode setting, the saved game fields and the three score
 * entries, and it receives both incoming messages and screen events.
 */
public class DanceDeLightMIDlet
      extends MIDlet
      implements MessageListener, ScreenEventListener {

   /**
    * Value of the Default-Port application property, read in loadMessenger and passed to
    * messenger.start; getAppProperty gives null if the property is absent.
    */
   private String defaultPort = null;
   /**
    * Set only by loadMessenger, and stays null when the messaging classes cannot be loaded or
    * instantiated.
    */
   public static TaskQueue messenger = null;
   public boolean messagingStarted = false;

   /**
    * The one screen kept for the MIDlet's whole life; most flows end by showing it again.
    */
   private final MenuScreen menuScreen;

   private MenuList modeScreen = null;
   private DifficultyMenu instructionsScreen = null;
   private DanceCanvas topScoresScreen = null;
   private ConfirmForm confirmScreen = null;
   private NameInputBox scoreScreen = null;
   private InfoScreen infoScreen = null;
   private StatusForm resultScreen = null;
   private DemoCanvas stageScreen = null;
   /**
    * levelNumber and stageIndex always move together. startInstructions resets both to 1, and
    * previousStage and demoFinished step both by one.
    */
   private int levelNumber = 1;
   private int stageIndex = 1;

   public final int stateNone = 0;
   public final int stateFirst = 1;
   public final int stateSecond = 2;
   /**
    * Stored by saveSettings as a single byte, so only its low eight bits survive a restart.
    */
   public int modeSetting = 0;
   public final EffectsController effects;
   public boolean paused = false;
   /**
    * After loadScores, exactly three PlayerEntry objects indexed by player number 0 to 2;
    * onMessage range-checks the player against its size.
    */
   public Vector scores = new Vector();
   public PlayCanvas gameScreen = null;
   public SplashCanvas titleScreen = null;

   public Image decorImage, crowdSheet, figureSheet, floorImage;
   public Image ballsImage, portraitImage, cursorImage, readyImage;

   /**
    * These five fields mirror the game-data record in written order: flag (1 when a game is
    * saved), level, partner pose, player pose and mode.
    */
   public boolean hasSavedGame = false;
   public int savedLevel = 0;
   public int savedPartnerPose = 0;
   public int savedPlayerPose = 1;
   public int savedMode = 0;
   public boolean debugMode = false;
   public int cheatStep = 0;
   public boolean autoInput = false;

   public int debugStartLevel = 1;
   /**
    * Only used to re-enable the messenger a little after the alerts in submitScore.
    */
   private Timer timer = new Timer();

   /**
    * Arguments for the NameInputBox that openScoreScreen builds when none exists yet.
    */
   public int lastPlayer = 1;
   public int lastScore = 1;
   public String lastNumber = "";

   public DanceDeLightMIDlet() {
      // The effects implementation is chosen and started here; images, the mode setting and the
      // scores follow, while saved-game data waits for the first startApp.
      effects = this.createSoundEffects();
      effects.flashLights();
      /* Create main menu */
      menuScreen = new MenuScreen(this);
      loadImages();
      loadSettings();
      loadScores();
   }

   /**
    * Called from closeToScreen after the splash; when a messenger loads, it is started with this
    * MIDlet as both message listener and screen-event listener, then enabled.
    */
   public void initMessaging() {
      /* Load messager */
      if (loadMessenger()) {
         messagingStarted = true;
         messenger.start(this, this, defaultPort);
         messenger.setEnabled(true);
      }
   }

   /* Implementation of MIDlet */
   public void startApp() {
      /* Show splash screen on first startup */
      paused = false;
      // getCurrent is null only before anything has been shown, which separates a first start from
      // a resume after pauseApp.
      Displayable current = Display.getDisplay(this).getCurrent();
      if (current == null) {
         /* Load any saved information */
         titleScreen = new SplashCanvas(this, menuScreen);
         loadGameData();
         // A saved game puts Resume at the top of the menu and selects it.
         if (hasSavedGame) {
            menuScreen.addResumeItem();
            menuScreen.selectFirstItem();
         }
         Display.getDisplay(this).setCurrent(titleScreen);
         titleScreen.startSplash();
      }
      else {
         Display.getDisplay(this).setCurrent(current);
         // pauseApp stopped the game thread, so it is restarted only when the game screen is the
         // one coming back.
         if ((gameScreen != null) && (current == gameScreen)) 
            gameScreen.startThread();
      }
   }

   public void pauseApp() {
      if (gameScreen != null)
         gameScreen.stopThread();
   }

   public void destroyApp(boolean unconditional) {
      // The game screen is told to save its state and stop before saveGameData writes the saved
      // fields to the store.
      if (gameScreen != null) {
         gameScreen.saveState();
         gameScreen.stopThread();
         gameScreen = null;
      }
      saveGameData();
   }

   public void quitGame() {
      // notifyDestroyed does not make the platform call destroyApp, so it is called here first to
      // save data.
      this.destroyApp(false);
      notifyDestroyed();
   }

   /* Implementation of ScreenEventListener */
   public void onMessageSent(ScreenEvent event) {
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   /**
    * A refused and a failed message both show the info alert.
    */
   public void onSendRefused(ScreenEvent event) {
      this.showInfo();
   }

   public void onSendFailed(ScreenEvent event) {
      this.showInfo();
   }

   /**
    * Receive failures are ignored.
    */
   public void onReceiveFailed() {
   }

   /* Dismiss splash and display main menu */
   public void closeToScreen(Displayable screen) {
      // Dropping the splash reference and asking for garbage collection lets its memory be
      // reclaimed before the menu shows.
      titleScreen = null;
      System.gc();
      Display.getDisplay(this).setCurrent(screen);
      initMessaging();
   }

   /* Show mode list */
   public void showModes() {
      if (modeScreen == null)
         modeScreen = new MenuList(this);
      Display.getDisplay(this).setCurrent(modeScreen);
   }

   /* Timed alert */
   public void selectMode(String text, int setting) {
      // The mode is saved before the alert; after 1.5 s the alert gives way to the menu, and the
      // mode list is dropped so the next showModes builds a fresh one.
      modeSetting = setting;
      saveSettings();
      Alert a = new Alert(StringTable.get(28), text, null, AlertType.CONFIRMATION);
      a.setTimeout(1500);
      modeScreen = null;
      Display.getDisplay(this).setCurrent(a, menuScreen);
   }

   /* Return to main menu */
   public void showMainMenu() {
      modeScreen = null;
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   /* Instructions screen */
   public void startInstructions() {
      // Rebuilds both the instruction pages and the stage demo screen, starting each counter at 1.
      // effects.start is paired with effects.stop in previousStage, exitToMenu and nextStage when
      // they leave to the menu.
      if (instructionsScreen != null)
         instructionsScreen = null;
      instructionsScreen = new DifficultyMenu(this);
      levelNumber = 1;
      /* Stage display screen */
      if (stageScreen != null)
         stageScreen = null;
      stageScreen = new DemoCanvas(this);
      stageIndex = 1;
      effects.start();
      effects.playHelp();
      Display.getDisplay(this).setCurrent(instructionsScreen);
   }

   public void previousStage() {
      // Page 1 has nothing before it, so backing out drops both instruction screens and returns to
      // the menu.
      if (levelNumber == 1) {
         instructionsScreen = null;
         stageScreen = null;
         effects.stop();
         Display.getDisplay(this).setCurrent(menuScreen);
      }
      else {
         // Both counters step back together; for example on page 3, the demo for stage 2 plays and
         // its end moves to page 3 again through demoFinished.
         levelNumber--;
         stageIndex--;
         stageScreen.setState(stageIndex);
         stageScreen.start();
         Display.getDisplay(this).setCurrent(stageScreen);
      }
   }

   public void exitToMenu() {
      instructionsScreen = null;
      effects.stop();
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   public void nextStage() {
      // Page 5 is the last, so going on from it ends the instructions. Otherwise the demo for the
      // current stage plays and demoFinished advances; example: on page 2, stage 2 plays, then
      // page 3 shows.
      if (levelNumber == 5) {
         instructionsScreen = null;
         effects.stop();
         Display.getDisplay(this).setCurrent(menuScreen);
      }
      else {
         stageScreen.setState(stageIndex);
         stageScreen.start();
         Display.getDisplay(this).setCurrent(stageScreen);
      }
   }

   public void demoFinished() {
      // The stage animation is stopped before the instructions show the new page.
      stageScreen.stop();
      levelNumber++;
      stageIndex++;
      instructionsScreen.setLevel(levelNumber);
      Display.getDisplay(this).setCurrent(instructionsScreen);
   }

   public void resumeStage() {
      // Leaves the demo without moving either counter, so the same page is shown again.
      stageScreen.stop();
      instructionsScreen.setLevel(levelNumber);
      Display.getDisplay(this).setCurrent(instructionsScreen);
   }

   /* Offer to send the score */
   public void offerScoreMessage(int player, int score) {
      // The game screen is discarded and Resume removed, so the game can no longer be resumed. An
      // existing ConfirmForm is reused, keeping the player and score it was built with.
      if (gameScreen != null) {
         gameScreen.stopThread();
         gameScreen = null;
         System.gc();
      }
      paused = false;
      menuScreen.removeResumeItem();
      if (confirmScreen == null)
         confirmScreen = new ConfirmForm(this, player, score);
      Display.getDisplay(this).setCurrent(confirmScreen);
   }

   public void closeConfirm() {
      confirmScreen = null;
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   /* Show score screen */
   public void showScoreScreen(int player, int newScore) {
      // As in offerScoreMessage, an existing NameInputBox keeps its earlier player and score.
      confirmScreen = null;
      if (scoreScreen == null)
         scoreScreen = new NameInputBox(this, player, newScore, "");
      Display.getDisplay(this).setCurrent(scoreScreen);
   }

   /* Submit name and update scores */
   public void submitScore(String name, int player, int news, Displayable d) {
      // d is the screen shown after the alert; a splash screen is swapped for the menu because the
      // splash is discarded here.
      resultScreen = null;
      if ((titleScreen != null) && (d == titleScreen)) {
         titleScreen = null;
         d = menuScreen;
      }
      int old = getScore(player);
      // A stored score is replaced only by a strictly higher one, so an equal score takes the
      // other branch.
      if (news > old) {
         setScore(name, news, player);
         saveScores();
         Alert a = new Alert(StringTable.get(28), 
            StringTable.get(30), null, AlertType.CONFIRMATION);
         a.setTimeout(1500);
         Display.getDisplay(this).setCurrent(a, d);
         TimerTask t = new TimerTask() {
            public void run() {
               if (timer != null)
                  DanceDeLightMIDlet.messenger.setEnabled(true);
            }
         };
         // 2000 ms is 500 ms after the 1.5 s alert times out, so the messenger comes back only
         // after the alert has gone.
         timer.schedule(t, 2000);
      }
      else {
         Alert a = new Alert(StringTable.get(28), 
            StringTable.get(31), null, AlertType.INFO);
         a.setTimeout(3000);
         Display.getDisplay(this).setCurrent(a, d);
         TimerTask t = new TimerTask() {
            public void run() {
               if (timer != null)
                  DanceDeLightMIDlet.messenger.setEnabled(true);
            }
         };
         // Likewise 500 ms after the 3 s alert.
         timer.schedule(t, 3500);
      }
   }

   /* Return to calling screen */
   public void returnToScreen(Displayable screen) {
      resultScreen = null;
      // Same splash-to-menu swap as in submitScore, but the messenger is enabled at once.
      if ((titleScreen != null) && (screen == titleScreen)) {
         titleScreen = null;
         screen = menuScreen;
      }
      Display.getDisplay(this).setCurrent(screen);
      messenger.setEnabled(true);
   }

   /* Send score message */
   public void sendScoreSms(String toNumber, int player, int score) {
      // Builds the nine characters onMessage reads: a four-letter prefix, two more characters,
      // then the player and the score's tens and units digits, each turned into a letter by adding
      // 97 so 0 is 'a'. Example: player 1, score 42 gives 'b', 'e', 'c'. Scores 0 to 99 use only
      // the letters 'a' to 'j'.
      StringBuffer buffer = new StringBuffer(9);
      buffer.append("MISD");
      buffer.append("01");
      buffer.append((char)(player + 97));
      buffer.append((char)((score / 10) + 97));
      buffer.append((char)((score % 10) + 97));
      scoreScreen = null;
      messenger.post(toNumber, buffer.toString());
   }

   /* Return to main menu */
   public void closeScoreScreen() {
      scoreScreen = null;
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   public void showInfo() {
      // The 3 s alert leads to the InfoScreen, which stays until openScoreScreen or closeInfo
      // drops it.
      if (infoScreen == null)
         infoScreen = new InfoScreen(this);
      Alert a = new Alert(StringTable.get(28),
         StringTable.get(35), null, AlertType.INFO);
      a.setTimeout(3000);
      Display.getDisplay(this).setCurrent(a, infoScreen);
   }

   /**
    * An existing NameInputBox is reused, so lastPlayer, lastScore and lastNumber only apply when
    * it is first created.
    */
   public void openScoreScreen() {
      infoScreen = null;
      if (scoreScreen == null)
         scoreScreen = new NameInputBox(this, lastPlayer,
            lastScore, lastNumber);
      Display.getDisplay(this).setCurrent(scoreScreen);
   }

   public void closeInfo() {
      infoScreen = null;
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   public void showTopScores() {
      if (topScoresScreen == null)
         topScoresScreen = new DanceCanvas(this);
      Display.getDisplay(this).setCurrent(topScoresScreen);
   }

   public void closeTopScores() {
      topScoresScreen = null;
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   public void pauseToMenu() {
      // The game screen is kept with its music paused, and the Resume item it adds leads to
      // startGame, which continues this same screen.
      gameScreen.pauseMusic();
      paused = true;
      menuScreen.addResumeItem();
      menuScreen.selectFirstItem();
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   public void startGame() {
      // With a screen left by pauseToMenu, playback is reset and the game resumed. Otherwise a new
      // screen is built and loadLevel is called before its thread starts.
      if (gameScreen != null) {
         paused = false;
         Display.getDisplay(this).setCurrent(gameScreen);
         gameScreen.resetPlayback();
         gameScreen.resumeGame();
      }
      else {
         paused = false;
         gameScreen = new PlayCanvas(this, Display.getDisplay(this));
         gameScreen.loadLevel();
         Display.getDisplay(this).setCurrent(gameScreen);
         gameScreen.startThread();
      }
   }

   public void startNewGame() {
      paused = false;
      // Unlike startGame, any existing game screen is always discarded, and the new one does not
      // call loadLevel.
      if (gameScreen != null) {
         gameScreen.stopThread();
         gameScreen = null;
         System.gc();
      }
      gameScreen = new PlayCanvas(this, Display.getDisplay(this));
      gameScreen.startThread();
      Display.getDisplay(this).setCurrent(gameScreen);
   }

   public void returnToMainMenu() {
      // Same teardown as offerScoreMessage, going straight to the menu.
      if (gameScreen != null) {
         gameScreen.stopThread();
         gameScreen = null;
         System.gc();
      }
      paused = false;
      menuScreen.removeResumeItem();
      Display.getDisplay(this).setCurrent(menuScreen);
   }

   /* Sound effects controller */
   private EffectsController createSoundEffects() {
      // Class.forName throws when a class is missing, so the media API probe moves on to the next
      // choice. A failure to load or instantiate either named class falls through, ending at a
      // plain EffectsController, so the result is never null.
      try {
         /* Check if sound supported */
         Class.forName("javax.microedition.media.Manager");
         Class.forName("javax.microedition.media.Player");
         Class.forName("javax.microedition.media.PlayerListener");
         return (EffectsController)Class.forName("SoundManager").newInstance();
      }
      catch (Exception e) {
         try {
            return (EffectsController)Class.forName("NokiaGameEffects").newInstance();
         }
         catch (Exception e1) {
            return new EffectsController();
         }
      }
   }

   private void loadImages() {
      decorImage = loadImage("/images/spotlight.png");
      crowdSheet = loadImage("/images/sgirls.png");
      figureSheet = loadImage("/images/girls.png");
      floorImage = loadImage("/images/desk.png");
      ballsImage = loadImage("/images/balls.png");
      portraitImage = loadImage("/images/characters.png");
      cursorImage = loadImage("/images/select.png");
      readyImage = loadImage("/images/selectcolour.png");
   }

   /**
    * Image.createImage throws IOException when the resource is missing or unreadable; the
    * exception is swallowed, so any image field may be null.
    */
   private Image loadImage(String url) {
      Image icon = null;
      try {
         icon = Image.createImage(url);
      }
      catch (IOException e) {}
      return icon;
   }

   /* Load mode setting */
   private void loadSettings() {
      RecordStore settingStore = null;
      try {
         // The store is created if it does not exist.
         settingStore = RecordStore.openRecordStore("DanceDeLightSetting", true);
         /* Create default settings on first startup */
         if (settingStore.getNumRecords() < 1) {
            byte[] record = new byte[1];
            record[0] = (byte)modeSetting;
            settingStore.addRecord(record, 0, record.length);
            settingStore.closeRecordStore();
            settingStore = RecordStore.openRecordStore("DanceDeLightSetting", true);
         }
         /* Read mode setting from store */
         byte[] record = settingStore.getRecord(1);
         // Record ids start at 1. The byte is used only when the record is exactly one byte long;
         // otherwise modeSetting keeps its value.
         if (record.length == 1)
            modeSetting = record[0];
         settingStore.closeRecordStore();
      }
      catch (RecordStoreException e) {
         System.out.println(e);
      }
   }

   /* Save mode setting changes */
   public void saveSettings() {
      try {
         RecordStore settingStore = RecordStore.openRecordStore("DanceDeLightSetting", true);
         byte[] record = new byte[1];
         record[0] = (byte)modeSetting;
         // Overwriting id 1 needs the record loadSettings created; any error is only printed.
         settingStore.setRecord(1, record, 0, record.length);
         settingStore.closeRecordStore();
      }
      catch (Exception e) {
         System.out.println(e);
      }
   }

   /* Load game data */
   private void loadGameData() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(out);
      try {
         RecordStore store = RecordStore.openRecordStore("DanceDeLightGamedata", true);
         // Exactly one record means data is stored, and it is read in the order saveGameData
         // writes it. Any flag other than 1 leaves hasSavedGame unchanged.
         if (store.getNumRecords() == 1) {
            byte[] record = store.getRecord(1);
            ByteArrayInputStream in = new ByteArrayInputStream(record);
            DataInputStream items = new DataInputStream(in);
            int flag = items.readInt();
            if (flag == 1)
               hasSavedGame = true;
            savedLevel = items.readInt();
            savedPartnerPose = items.readInt();
            savedPlayerPose = items.readInt();
            savedMode = items.readInt();
            store.closeRecordStore();
         }
         else {
            // A fresh record holds the current fields; on a first start that is flag 0, level 0,
            // partner pose 0, player pose 1 and mode 0.
            out.reset();
            if (hasSavedGame)
               data.writeInt(1);
            else
               data.writeInt(0);
            data.writeInt(savedLevel);
            data.writeInt(savedPartnerPose);
            data.writeInt(savedPlayerPose);
            data.writeInt(savedMode);
            store.addRecord(out.toByteArray(), 0, out.size());
            data.close();
            store.closeRecordStore();
         }
      }
      catch (RecordStoreException e) {
         System.out.println(e);
      }
      catch (IOException e) {
         System.out.println(e);
      }
   }

   /* Save game data */
   private void saveGameData() {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(out);
      try {
         RecordStore store = RecordStore.openRecordStore("DanceDeLightGamedata", true);
         out.reset();
         if (hasSavedGame)
            data.writeInt(1);
         else
            data.writeInt(0);
         data.writeInt(savedLevel);
         data.writeInt(savedPartnerPose);
         data.writeInt(savedPlayerPose);
         data.writeInt(savedMode);
         // setRecord on id 1 relies on loadGameData, run in startApp, having created the record;
         // otherwise the RecordStoreException is only printed.
         store.setRecord(1, out.toByteArray(), 0, out.size());
         data.close();
         store.closeRecordStore();
      }
      catch (RecordStoreException e) {
         System.out.println(e);
      }
      catch (IOException e) {
         System.out.println(e);
      }
   }

   /* Load score information */
   private void loadScores() {
      /* Create byte array and byte stream reader/writers */
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(out);

      /* Set up scoring items */
      scores = new Vector();
      // The three blank entries exist before the store is opened, so scores still holds three
      // entries if reading fails.
      for (int i = 0; i < 3; i++)
         scores.addElement(new PlayerEntry("", 0));
      try {
         RecordStore store = RecordStore.openRecordStore("DanceDeLightScore", true);
         // Any record count other than three leads to three blank records being added.
         if (store.getNumRecords() == 3) {
            /* Loop and read contents */
            for (int i = 0; i < scores.size(); i++) {
               // Entry i lives in record i + 1, because record ids start at 1.
               byte[] record = store.getRecord(i + 1);
               ByteArrayInputStream in = new ByteArrayInputStream(record);
               DataInputStream items = new DataInputStream(in);
               String name = items.readUTF();
               int scored = items.readInt();
               PlayerEntry entry = (PlayerEntry)scores.elementAt(i);
               entry.name = name;
               entry.score = scored;
            }
            store.closeRecordStore();
         }
         else {
            /* Write new scores to store */
            for (int i = 0; i < scores.size(); i++) {
               PlayerEntry entry = (PlayerEntry)scores.elementAt(i);
               // Resetting the buffer makes each record hold only its own name and score.
               out.reset();
               data.writeUTF(entry.name);
               data.writeInt(entry.score);
               store.addRecord(out.toByteArray(), 0, out.size());
            }
            data.close();
            store.closeRecordStore();
         }
      }
      catch (RecordStoreException e) {
         System.out.println(e);
      }
      catch (IOException e) {
         System.out.println(e);
      }
   }

   /* Save score information */
   public void saveScores() {
      /* Create byte array and byte stream reader/writers */
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(out);
      try {
         RecordStore store = RecordStore.openRecordStore("DanceDeLightScore", true);
         for (int i = 0; i < scores.size(); i++) {
            PlayerEntry entry = (PlayerEntry)scores.elementAt(i);
            out.reset();
            data.writeUTF(entry.name);
            data.writeInt(entry.score);
            // Overwrites records 1 to 3 in place, so the three records from loadScores must
            // already exist.
            store.setRecord(i + 1, out.toByteArray(), 0, out.size());
         }
         data.close();
         store.closeRecordStore();
      }
      catch (RecordStoreException e) {
         System.out.println(e);
      }
      catch (IOException e) {
         System.out.println(e);
      }
   }

   /* Store new score */
   public void setScore(String name, int score, int level) {
      // level is an index into scores, 0 to 2; Vector.setElementAt throws
      // ArrayIndexOutOfBoundsException for any other value.
      scores.setElementAt(new PlayerEntry(name, score), level);
      saveScores();
   }

   /* Retrieve score */
   public int getScore(int level) {
      return ((PlayerEntry)scores.elementAt(level)).score;
   }

   /* Load message support */
   private boolean loadMessenger() {
      defaultPort = this.getAppProperty("Default-Port");
      try {
         /* Check if messaging supported */
         Class.forName("javax.wireless.messaging.Message");
         messenger = (TaskQueue)Class.forName("SmsTransport").newInstance();
      }
      catch (Exception e) {}
      return (messenger != null);
   }

   /* Implementation of messaging */
   public void onMessage(String fromNumber, String message) {
      // Only nine-character texts starting with "MI" are handled, and characters 6 to 8 are
      // decoded the reverse way from sendScoreSms. Example: 'b', 'e', 'c' gives player 1 and score
      // 4 * 10 + 2 = 42.
      if ((message.length() == 9) &&
          (message.charAt(0) == 'M') &&
          (message.charAt(1) == 'I')) {
         int player = message.charAt(6) - 97;
         // An out-of-range player ends the call before the messenger is disabled.
         if ((player < 0) || (player >= scores.size()))
            return;
         /* Disable message control */
         messenger.setEnabled(false);
         int score = ((message.charAt(7) - 97) * 10);
         score += (message.charAt(8) - 97);
         /* Dismiss any current screens */
         Displayable current = Display.getDisplay(this).getCurrent();
         if ((titleScreen != null) && (current == titleScreen)) 
            current = menuScreen;
         else if ((gameScreen != null) && (current == gameScreen)) 
            gameScreen.stopThread();
         else if ((topScoresScreen != null) && (current == topScoresScreen))
            topScoresScreen.stopAnimation();
         else if ((stageScreen != null) && (current == stageScreen))
            stageScreen.stop();
         // An existing StatusForm is reused, so a second message does not replace the sender,
         // player or score already shown.
         if (resultScreen == null)
            resultScreen = new StatusForm(this, fromNumber, player, score, current);
         Display.getDisplay(this).setCurrent(resultScreen);
      }
   }

}
