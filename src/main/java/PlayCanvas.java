/*
 * Runs a number-memory game laid out for a 128 by 128 area. A growing sequence of values scrolls
 * across the bottom, each value made of a tens part from 0 to 2 and a ones part from 1 to 9, and
 * the player then re-enters the sequence on the keypad before an idle bar runs out. A loop thread
 * started by showNotify ticks about every 125 ms: it paints through repaint and serviceRepaints,
 * then advances state in updateGame, while keyPressed changes the same fields from key events. The
 * screen field moves from pose choice (0) through a random partner pick (1) into play (2), and
 * each level of play has a show phase followed by an input phase. A failure or a win passes the
 * reached level to finishLevel, which records it and hands control back to the MIDlet.
 */
import com.nokia.mid.appl.dance.StringTable;
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * ゲーム画面クラス
 */
class PlayCanvas extends FullCanvas implements Runnable {

    /**
     * 小フォント
     */
    private final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * 中フォント
     */
    private final Font mediumFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /**
     * 太字フォント
     */
    private final Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    /**
     * 大フォント
     */
    private final Font largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    /**
     * ステージラベル
     */
    private static String levelText;
    /**
     * モードラベル
     */
    private static String modeText;
    /**
     * カウントラベル
     */
    private static String countText;
    /**
     * ページラベル
     */
    private static String pageText;
    /**
     * モードラベル（初級）
     */
    private final String modeLabelFirst = StringTable.get(32);
    /**
     * モードラベル（中級）
     */
    private final String modeLabelSecond = StringTable.get(34);
    /**
     * モードラベル（上級）
     */
    private final String modeLabelThird = StringTable.get(33);
    /**
     * イントロ文言（画面0）
     */
    private final String introTextA = StringTable.get(21);
    /**
     * イントロ文言（画面1）
     */
    private final String introTextB = StringTable.get(19);
    /**
     * ヒント表示文言
     */
    private final String hintText = StringTable.get(18);
    /**
     * ステージ失敗文言
     */
    private final String failText = StringTable.get(42);
    /**
     * ステージクリア文言
     */
    private final String completeText = StringTable.get(25);
    /**
     * 入力プロンプト文言
     */
    private final String inputText = StringTable.get(22);
    /**
     * 開始ヒント文言
     */
    private final String startHintText = StringTable.get(24);
    /**
     * レベルアップ文言
     */
    private final String levelUpText = StringTable.get(16);
    /**
     * リトライ文言
     */
    private final String retryText = StringTable.get(23);
    /**
     * デバッグラベル（有効）
     */
    private final String debugLabelOn = StringTable.get(6);
    /**
     * デバッグラベル（無効）
     */
    private final String debugLabelOff = StringTable.get(7);
    /**
     * メインMIDlet
     */
    private DanceDeLightMIDlet midlet;
    /**
     * 一時停止中フラグ
     */
    private boolean paused = false;
    /**
     * run keeps looping only while this field refers to the running thread, so stopThread setting
     * it to null, or a new startThread, ends the old loop at its next check; volatile makes that
     * change visible across threads.
     */
    private volatile Thread thread = null;
    /**
     * One generator shared by every instance, used through the static randomInt.
     */
    private static final Random random = new Random();
    private int counter = 0;
    /**
     * 再開待ちフラグ
     */
    private boolean resumePending = false;
    /**
     * Display given by the MIDlet; hideNotify asks it whether the current screen is still shown.
     */
    private Display display;
    /**
     * Draws the backdrop at the start of every paint branch.
     */
    private SceneRenderer background = null;
    /**
     * Created only once both frame arrays are loaded, either on entering play or in loadLevel; the
     * play branch of paint uses it, so it must exist before screen reaches 2 with the splash off.
     */
    public DancerAnimator dancers = null;
    /**
     * Draws the sequence figures from a pair of arguments, usually the tens and ones of a value.
     */
    private DigitRenderer digits = null;
    private boolean ready = false;
    /**
     * フェーズ（0=表示,1=入力）
     */
    // Mode (0=Show / 1=Input)
    private int phase = 0;
    /**
     * 表示シーケンス
     */
    // Show Sequence
    private int[] shownSequence;
    /**
     * 生成済みシーケンス（再挑戦時に再利用）
     */
    private int[] targetSequence;
    /**
     * Number of targetSequence entries generated so far. It is not reset between levels, so each
     * level reuses those entries and generates only one more at the end, making the sequence grow
     * by one value per level.
     */
    private int generatedCount = 0;
    /**
     * 表示カウント
     */
    // Shown Count
    private int shownCount = 0;
    /**
     * Ticks until the next value appears in the show phase, and paint also uses it as the slide
     * offset of the row; in the input phase it times how long flashing stays on.
     */
    private int stepDelay = 0;
    /**
     * Counts up from 100 after a failure. Paint stops blinking the last entry and starts sliding
     * the row once it passes 107, and updateGame ends the game once it passes 128.
     */
    private int failTimer = 0;
    /**
     * 現在のレベル
     */
    // Current Level
    private int level = 0;
    /**
     * A wait of 25 ticks, used after the last value is shown before input starts, and after a
     * cleared level or a win before moving on.
     */
    private int phaseTimer = 0;
    /**
     * Set by a correct entry; while it is true, the input-phase paint calls dancers.animate
     * instead of drawing a still frame.
     */
    private boolean inputCorrect = false;
    /**
     * Once true the game is over: updateGame counts failTimer toward finishLevel(level), paint
     * shows failText, and any key during play ends the game at once.
     */
    private boolean failed = false;
    /**
     * Entries confirmed so far in the input phase; it also indexes the shownSequence value that
     * the next confirmed entry is compared with.
     */
    private int inputCount = 0;
    /**
     * Value being composed. A number key sets the ones part from 1 to 9, then 0, # or * adds a
     * tens part of 0, 10 or 20 before the comparison.
     */
    private int pendingInput = 0;
    /**
     * Makes the newest confirmed entry bob in paint; updateGame clears it once stepDelay has run
     * down.
     */
    private boolean flashing = false;
    /**
     * Ticks the opening hint stays up; updateGame counts it down, and it is set to 10 at the start
     * of each level and each input phase.
     */
    private int hintTimer = 0;
    /**
     * True between a number key and the confirming 0, # or * key; while it is true, further number
     * keys are ignored.
     */
    private boolean inputting = false;
    /**
     * Tick counter kept in 0..255 by masking with 0xff; its parity alternates the text colours and
     * moves figures between y 106 and 104.
     */
    private int animTick = 0;
    /**
     * Counts only while failed, kept in 0..255, and offsets neighbouring sliding figures by 0 or 2
     * pixels in turn.
     */
    private int danceTick = 0;
    /**
     * Set once every shown value has been entered correctly; updateGame then waits out phaseTimer
     * before raising the level, and saveState stores the next level.
     */
    private boolean levelDone = false;
    /**
     * Set when a sequence of maxLevel values has been entered in full; the game then ends through
     * finishLevel(level + 1).
     */
    private boolean gameWon = false;
    /**
     * Idle ticks in the input phase, reset by the 0, # and * keys and drawn as a bar over 128
     * pixels. Going past maxProgress counts as a failure, after which the value is held at 250 so
     * the failure runs only once.
     */
    private int progress = 0;
    /**
     * 0 is pose choice, 1 is the partner pick animation, and 2 or more is play; updateGame changes
     * nothing before 2.
     */
    private int screen;
    /**
     * プレイヤー姿勢
     */
    private int playerPose;
    /**
     * One of 0 to 3, picked at random during screen 1 so that it never equals playerPose.
     */
    private int partnerPose;
    /**
     * Difficulty 0, 1 or 2 as set by setMode; it selects stepDuration, maxProgress, the mode label
     * and the score slot used in finishLevel.
     */
    private int mode;
    /**
     * Counts painted frames of screen 1, not game ticks; the schedule is in paint.
     */
    private int transitionTick;
    /**
     * Ticks each value takes to slide in: 15, 5 or 3 for modes 0, 1 and 2.
     */
    private int stepDuration;
    /**
     * 最大進行値
     */
    private int maxProgress;
    /**
     * スプラッシュ表示フラグ
     */
    private boolean splash = false;
    /**
     * On the first splash, set from the constructor, only the mode label is drawn, placed lower;
     * after loadLevel, or once the splash ends, the level label is drawn as well.
     */
    private boolean textLowered = false;
    /**
     * Counts updateGame ticks; the splash closes on the tick after it reaches 10, about 11 ticks
     * in all.
     */
    private int splashTimer = 0;
    /**
     * Marks that a setLightLevel cue is active, so the next phase change calls lightsOff; on
     * screens 0 and 1 it lets each pose's cue fire once per change.
     */
    private boolean cuePlayed = false;
    /**
     * プレイヤーフレーム
     */
    // Animation Frames for Player
    public Image[] playerFrames = new Image[5];
    /**
     * パートナーフレーム
     */
    // Animation Frames for Partner
    public Image[] partnerFrames = new Image[5];

    /**
     * デフォルトモード
     */
    private final int defaultMode = 0;
    /**
     * モード1（中級）
     */
    private final int speedModeOne = 1;
    /**
     * モード2（上級）
     */
    private final int speedModeTwo = 2;
    /**
     * 開始レベル
     */
    private final int startIndex = 0;
    /**
     * 単位ステップ
     */
    private final int unitStep = 1;
    /**
     * 最大レベル
     */
    private final int maxLevel = 99;
    /**
     * True once frames are loaded and play is running. resumeGame asks for the background music
     * again only when it is set, and a failure clears it.
     */
    private boolean framesLoaded = false;
    /**
     * One-shot request handled at the start of the next updateGame, which calls playGameBk and
     * clears the flag.
     */
    private boolean needsRedraw = false;

    /**
     * 非表示時に一時停止
     */
    public void hideNotify() {
        // The hide counts as a pause only when the current displayable is really off screen; run
        // then opens the pause menu once the canvas is shown again.
        if (!display.getCurrent().isShown()) {
            paused = true;
            resumePending = true;
        }
    }

    /**
     * スレッド再開
     */
    public void showNotify() {
        // Each show starts a new loop thread; any previous one stops at its next check because
        // thread no longer refers to it.
        startThread();
    }

    /**
     * コンストラクタ
     */
    public PlayCanvas(DanceDeLightMIDlet dlet, Display display) {
        midlet = dlet;
        this.display = display;
        // Both sequence arrays hold maxLevel (99) entries, the longest sequence a full game
        // reaches.
        shownSequence = new int[maxLevel];
        targetSequence = new int[maxLevel];
        background = new SceneRenderer(dlet);
        digits = new DigitRenderer(dlet);
        ready = false;
        hintTimer = 10;
        screen = 0;
        playerPose = 0;
        // setMode also sets level to 0, so the labels built next show level 1.
        setMode(dlet.modeSetting);
        updateLabels();
        // The game opens on the splash with only the mode label showing, until a key press or the
        // splash timer closes it.
        splash = true;
        textLowered = true;
        updatePageLabel();
    }

    private void updateLabels() {
        // Levels count from 0 inside the class and are shown from 1, so level 0 is formatted as
        // "1".
        levelText = StringTable.format(15, new String[]{"" + (level + 1)});
        // An unrecognised mode leaves modeText as it was. The case labels compile because the
        // three mode constants are final fields with constant initialisers.
        switch (mode) {
            case defaultMode:
                modeText = StringTable.format(17, new String[]{modeLabelFirst});
                break;
            case speedModeOne:
                modeText = StringTable.format(17, new String[]{modeLabelSecond});
                break;
            case speedModeTwo:
                modeText = StringTable.format(17, new String[]{modeLabelThird});
                break;
            default:
                break;
        }
    }

    private void updateCountLabel(boolean useNext) {
        // A win reports level + 1, the final level just cleared, while a failure reports level,
        // the number of levels cleared before it.
        if (useNext) {
            countText = StringTable.format(20, new String[]{"" + (level + 1)});
        } else {
            countText = StringTable.format(20, new String[]{"" + level});
        }
    }

    private void updatePageLabel() {
        // Shows the start level picked with the debug keys 7 and 9.
        pageText = StringTable.format(5, new String[]{"" + midlet.debugStartLevel});
    }

    /**
     * モード設定
     */
    void setMode(int selectedMode) {
        // Every mode restarts at level 0. Any value other than 0 or 2 gets the middle timing of 5
        // and 80 but keeps its own number as mode. In mode 0, 120 idle ticks of about 125 ms give
        // roughly 15 seconds per entry.
        if (selectedMode == defaultMode) {
            stepDuration = 15;
            maxProgress = 120;
            level = 0;
            mode = selectedMode;
        } else if (selectedMode == speedModeTwo) {
            stepDuration = 3;
            maxProgress = 40;
            level = 0;
            mode = selectedMode;
        } else {
            stepDuration = 5;
            maxProgress = 80;
            level = 0;
            mode = selectedMode;
        }
    }

    /**
     * 状態保存
     */
    void saveState() {
        // Only a game in progress is saved; before play, or after a failure or a win, the saved
        // flag is cleared instead.
        if (screen >= 2 && !failed && !gameWon) {
            midlet.hasSavedGame = true;
            // A cleared level still waiting out phaseTimer is saved as the next level, so resuming
            // does not replay it.
            if (levelDone) {
                midlet.savedLevel = level + 1;
            } else {
                midlet.savedLevel = level;
            }
            // The poses are saved so that loadLevel can load the same image files again.
            midlet.savedPartnerPose = partnerPose;
            midlet.savedPlayerPose = playerPose;
            midlet.savedMode = mode;
        } else {
            midlet.hasSavedGame = false;
        }
    }

    /**
     * リプレイ
     */
    void resetPlayback() {
        // Replay restarts the current level's sequence only during play; generatedCount is kept,
        // so updateGame shows the same steps again from targetSequence.
        if (screen >= 2 && !levelDone && !failed && !gameWon) {
            phase = 0;
            shownCount = 0;
            inputCount = 0;
            hintTimer = 10;
            progress = 0;
            inputCorrect = false;
            levelDone = false;
            inputting = false;
        }
    }

    /**
     * 保存状態から復元
     */
    void loadLevel() {
        int i;
        // The saved game is used up: its flag is cleared first.
        midlet.hasSavedGame = false;
        // setMode sets level to 0, so the saved level must be assigned after it.
        setMode(midlet.savedMode);
        level = midlet.savedLevel;
        playerPose = midlet.savedPlayerPose;
        partnerPose = midlet.savedPartnerPose;
        // File names come from the pose and the frame number; for example pose 2, frame index 0
        // loads /images/P3F1.png. Player and partner share one naming scheme.
        for (i = 0; i < 5; i++) {
            playerFrames[i] = loadImage("/images/P" + (playerPose + 1) + "F" + (i + 1) + ".png");
        }
        for (i = 0; i < 5; i++) {
            partnerFrames[i] = loadImage("/images/P" + (partnerPose + 1) + "F" + (i + 1) + ".png");
        }
        dancers = new DancerAnimator(playerFrames, partnerFrames);
        screen = 2;
        updateLabels();
        splash = true;
        textLowered = false;
        // needsRedraw makes the next tick start the background music.
        framesLoaded = true;
        needsRedraw = true;
    }

    /**
     * スレッド開始
     */
    synchronized void startThread() {
        // A new Thread is created on every call, because a Java thread cannot be started twice.
        midlet.effects.start();
        thread = new Thread(this);
        thread.start();
    }

    /**
     * スレッド停止
     */
    synchronized void stopThread() {
        // Clearing the field is what ends run; the thread is not interrupted.
        thread = null;
        midlet.effects.stop();
    }

    /**
     * 音楽一時停止
     */
    synchronized void pauseMusic() {
        // Stops only the effects; the loop thread keeps running.
        midlet.effects.stop();
    }

    /**
     * ゲーム再開
     */
    synchronized void resumeGame() {
        midlet.effects.start();
        // After a failure framesLoaded is false, so no music restart is requested then.
        if (framesLoaded) {
            needsRedraw = true;
        }
        // With paused cleared, run goes back to ticking on its next wake.
        paused = false;
    }

    /**
     * メインループ
     */
    public void run() {
        Thread currentThread = Thread.currentThread();
        // Target tick length in milliseconds; every timer in this class counts these ticks.
        int delay = 125;
        try {
            while (currentThread == thread) {
                if (paused) {
                    // resumePending is set by a hide or by the pause keys; once the canvas is
                    // shown again, the MIDlet's pause menu is opened a single time.
                    if (resumePending && Display.getDisplay(midlet).getCurrent().isShown()) {
                        resumePending = false;
                        midlet.pauseToMenu();
                    }
                    // wait needs this object's monitor; waiting also releases it, so the
                    // synchronized start and stop methods can run in the meantime.
                    synchronized (this) {
                        wait(delay);
                    }
                } else {
                    long startTime = System.currentTimeMillis();
                    // serviceRepaints blocks until the pending paint has returned, so this tick's
                    // frame is drawn before updateGame changes the state.
                    repaint();
                    serviceRepaints();
                    updateGame();
                    // Only the rest of the 125 ms is waited; for example 40 ms of work leads to an
                    // 85 ms wait, and a tick that took longer is followed at once by the next.
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed < delay) {
                        synchronized (this) {
                            wait(delay - elapsed);
                        }
                    }
                }
            }
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * 描画
     */
    public void paint(Graphics g) {
        String label = "";
        int boxLeft = 0;
        int boxWidth = 0;
        int x = 0;
        // The splash box is centred near x 64 and sized to the wider of modeText and 93 pixels.
        if (splash) {
            background.drawSceneDefault(g, false);
            // The box is sized for the wider of modeText and 93 pixels.
            boxWidth = mediumFont.stringWidth(modeText);
            if (boxWidth < 93) {
                boxWidth = 93;
            }
            g.setColor(13715203);
            // With boxWidth 93, (93 + 1) / 2 = 47, so the fill starts at x 12 and is 104 wide, and
            // the outline starts at 13 and is 101 wide.
            g.fillRect(59 - (boxWidth + 1) / 2, 34, 10 + 2 * ((boxWidth + 1) / 2), 60);
            g.setColor(0xFFFF00);
            g.drawRect(60 - (boxWidth + 1) / 2, 35, 7 + 2 * ((boxWidth + 1) / 2), 57);
            g.setFont(mediumFont);
            // Anchor 33 is HCENTER|BOTTOM and 17 is HCENTER|TOP. Alone, the mode label sits with
            // its bottom at y 68; otherwise the level label ends at y 60 and the mode label starts
            // at y 64.
            if (!textLowered) {
                g.drawString(levelText, 64, 60, 33);
            }
            g.setFont(mediumFont);
            if (textLowered) {
                g.drawString(modeText, 64, 68, 33);
                return;
            } else {
                g.drawString(modeText, 64, 64, 17);
                return;
            }
        } else if (screen == 0 || screen == 1) {
            background.drawSceneDefault(g, false);
            drawSprite(g, midlet.portraitImage, 19, 28, 0, 0, 40, 40, false);
            drawSprite(g, midlet.portraitImage, 69, 28, 40, 0, 40, 40, false);
            drawSprite(g, midlet.portraitImage, 19, 78, 80, 0, 40, 40, false);
            drawSprite(g, midlet.portraitImage, 69, 78, 120, 0, 40, 40, false);
            g.setFont(largeFont);
            if (screen == 0) {
                drawOutlinedText(g, introTextA, 64, 20, 49152, 0);
            } else {
                drawOutlinedText(g, introTextB, 64, 20, 49152, 0);
            }
            // The cursor follows the same grid as the portraits, with poses 0 and 1 on the top row
            // and 2 and 3 below; keyPressed clears cuePlayed, so each pose's light cue is sent
            // once per change.
            switch (playerPose) {
                case 0:
                    drawSprite(g, midlet.cursorImage, 16, 25, 0, 0, 46, 46, false);
                    if (!cuePlayed) {
                        cuePlayed = true;
                        midlet.effects.setLightLevel(25);
                    }
                    break;
                case 1:
                    drawSprite(g, midlet.cursorImage, 66, 25, 0, 0, 46, 46, false);
                    if (!cuePlayed) {
                        cuePlayed = true;
                        midlet.effects.setLightLevel(24);
                    }
                    break;
                case 2:
                    drawSprite(g, midlet.cursorImage, 16, 75, 0, 0, 46, 46, false);
                    if (!cuePlayed) {
                        cuePlayed = true;
                        midlet.effects.setLightLevel(22);
                    }
                    break;
                case 3:
                    drawSprite(g, midlet.cursorImage, 66, 75, 0, 0, 46, 46, false);
                    if (!cuePlayed) {
                        cuePlayed = true;
                        midlet.effects.setLightLevel(23);
                    }
                    break;
                default:
                    break;
            }
            // Screen 1 advances here, once per painted frame. Ticks 0 to 9 each pick a new partner
            // pose, tick 11 picks once more and tick 16 enters play, making 17 paints in all.
            if (screen == 1) {
                int newPose;
                if (transitionTick < 10) {
                    // The empty loop draws again until the pose differs from both the player and
                    // the previous partner pose; with four poses, at least two candidates always
                    // remain.
                    for (newPose = randomInt(4); newPose == partnerPose || newPose == playerPose; newPose = randomInt(4)) {
                    }
                    partnerPose = newPose;
                    transitionTick++;
                    cuePlayed = false;
                } else if (transitionTick == 11) {
                    for (newPose = randomInt(4); newPose == partnerPose || newPose == playerPose; newPose = randomInt(4)) {
                    }
                    partnerPose = newPose;
                    transitionTick++;
                    cuePlayed = false;
                } else if (transitionTick == 16) {
                    transitionTick = 0;
                    screen = 2;
                } else {
                    transitionTick++;
                }
                // The partner cursor uses the second 46-pixel cell of the cursor sheet.
                switch (partnerPose) {
                    case 0:
                        drawSprite(g, midlet.cursorImage, 16, 25, 46, 0, 46, 46, false);
                        if (!cuePlayed) {
                            cuePlayed = true;
                            midlet.effects.setLightLevel(29);
                        }
                        break;
                    case 1:
                        drawSprite(g, midlet.cursorImage, 66, 25, 46, 0, 46, 46, false);
                        if (!cuePlayed) {
                            cuePlayed = true;
                            midlet.effects.setLightLevel(28);
                        }
                        break;
                    case 2:
                        drawSprite(g, midlet.cursorImage, 16, 75, 46, 0, 46, 46, false);
                        if (!cuePlayed) {
                            cuePlayed = true;
                            midlet.effects.setLightLevel(26);
                        }
                        break;
                    case 3:
                        drawSprite(g, midlet.cursorImage, 66, 75, 46, 0, 46, 46, false);
                        if (!cuePlayed) {
                            cuePlayed = true;
                            midlet.effects.setLightLevel(27);
                        }
                        break;
                    default:
                        break;
                }
                // Frames are loaded inside this paint on entering play, so they exist before the
                // next updateGame.
                if (screen == 2) {
                    for (x = 0; x < 5; x++) {
                        playerFrames[x] = loadImage("/images/P" + (playerPose + 1) + "F" + (x + 1) + ".png");
                    }
                    for (x = 0; x < 5; x++) {
                        partnerFrames[x] = loadImage("/images/P" + (partnerPose + 1) + "F" + (x + 1) + ".png");
                    }
                    dancers = new DancerAnimator(playerFrames, partnerFrames);
                    // In debug mode the chosen start level, which counts from 1, becomes the
                    // 0-based level.
                    if (midlet.debugMode) {
                        level = midlet.debugStartLevel - 1;
                    }
                    framesLoaded = true;
                    needsRedraw = true;
                }
            }
            // The debug footer shows the auto-input state at the bottom left and the start level
            // at the bottom right.
            if (midlet.debugMode) {
                g.setFont(smallFont);
                g.setColor(0);
                if (midlet.autoInput) {
                    g.drawString(debugLabelOn, 2, 128, 36);
                } else {
                    g.drawString(debugLabelOff, 2, 128, 36);
                }
                g.drawString(pageText, 126, 128, 40);
                return;
            }
            return;
        }
        // Play screen; the show phase is drawn first.
        background.drawSceneDefault(g, true);
        if (phase == 0) {
            dancers.animate(g, 0, true);
            int startIndex = 0;
            // At most the last seven values are drawn, and the row slides 20 px left as stepDelay
            // runs down. For example, with shownCount 3, stepDuration 15 and stepDelay 15, the
            // offset is 20 − 16 = 4 and boxLeft is 4·20 + 4 = 84, giving figures at 84, 104 and
            // 124; at stepDelay 0 they sit at 64, 84 and 104.
            if (shownCount > 7) {
                startIndex = shownCount - 7;
                boxLeft = ((stepDelay * 20) / stepDuration) - 16;
            } else {
                boxLeft = ((7 - shownCount) * 20) + (((stepDelay * 20) / stepDuration) - 16);
            }
            for (int idx = startIndex; idx < shownCount; idx++) {
                int tens = shownSequence[idx] / 10;
                int ones = shownSequence[idx] % 10;
                digits.drawFigure(g, boxLeft, 106, tens, ones);
                // While the newest value's slide offset is below 15, its cue is sent again on
                // every paint; with stepDuration 15 that covers stepDelay 11 down to 0.
                if (idx == shownCount - 1 && ((stepDelay * 20) / stepDuration) < 15) {
                    cuePlayed = true;
                    playDigitCue(tens, ones);
                }
                boxLeft += 20;
            }
            if (hintTimer > 0) {
                g.setFont(boldFont);
                drawOutlinedText(g, hintText, 64, 24, 0, 1);
            }
            g.setFont(boldFont);
            // Counter at the top right (anchor 24 is TOP|RIGHT); for example "2/3" when two of
            // three values have appeared.
            label = shownCount + "/" + (level + 1);
            g.setColor(0);
            g.drawString(label, 127, 1, 24);
            return;
        }
        // Input phase.
        if (inputCorrect || gameWon) {
            dancers.animate(g, 1, true);
        } else if (failed) {
            dancers.drawFrame(g, 1, 7);
        } else {
            dancers.drawFrame(g, 1, 0);
        }
        // At most six entries are shown, ending at x 104. For example, inputCount 2 gives boxLeft
        // 4 + 4·20 = 84 and entries at 84 and 104; above 5 the last six are drawn from x 4.
        int displayStart = 0;
        if (inputCount > 5) {
            displayStart = inputCount - 6;
            boxLeft = 4;
        } else {
            displayStart = 0;
            boxLeft = 4 + (6 - inputCount) * 20;
        }
        // The row shows the expected values from shownSequence. For failTimer 100 to 107 the last
        // entry blinks between its value and figure (3, 0); after that failTimer becomes the y
        // position, so the row moves down one pixel per tick, with neighbours offset by 2.
        if (failed) {
            if (failTimer > 107) {
                for (int idx = displayStart; idx < inputCount; idx++) {
                    int tens = shownSequence[idx] / 10;
                    int ones = shownSequence[idx] % 10;
                    digits.drawFigure(g, boxLeft, failTimer - (danceTick + (idx - displayStart)) % 2 * 2, tens, ones);
                    boxLeft += 20;
                }
            } else {
                for (int idx = displayStart; idx < inputCount; idx++) {
                    int tens = shownSequence[idx] / 10;
                    int ones = shownSequence[idx] % 10;
                    if (idx == inputCount - 1 && (animTick & 1) != 0) {
                        digits.drawFigure(g, boxLeft, 106, 3, 0);
                    } else {
                        digits.drawFigure(g, boxLeft, 106, tens, ones);
                    }
                    boxLeft += 20;
                }
            }
        } else {
            for (int idx = displayStart; idx < inputCount; idx++) {
                int tens = shownSequence[idx] / 10;
                int ones = shownSequence[idx] % 10;
                if (levelDone || gameWon) {
                    digits.drawFigure(g, boxLeft, 106 - (animTick + (idx - displayStart)) % 2 * 2, tens, ones);
                } else if (!failed) {
                    // While a value is still being composed, the confirmed row is shifted 20 px
                    // left, which leaves x 104 free for the pending figure drawn further down.
                    if (inputCount == shownCount) {
                        if (idx == inputCount - 1 && flashing) {
                            digits.drawFigure(g, boxLeft, 106 - animTick % 2 * 2, tens, ones);
                        } else {
                            digits.drawFigure(g, boxLeft, 106, tens, ones);
                        }
                    } else if (idx == inputCount - 1 && flashing) {
                        digits.drawFigure(g, boxLeft - 20, 106 - animTick % 2 * 2, tens, ones);
                    } else {
                        digits.drawFigure(g, boxLeft - 20, 106, tens, ones);
                    }
                } else if (idx == inputCount - 1 && (animTick & 1) != 0) {
                    digits.drawFigure(g, boxLeft, 106, 3, 0);
                } else {
                    digits.drawFigure(g, boxLeft, 106, tens, ones);
                }
                boxLeft += 20;
            }
        }
        // The failure and win texts both show countText, which updateCountLabel set when the game
        // ended.
        if (failed) {
            g.setFont(largeFont);
            drawOutlinedText(g, failText, 64, 38, 16715792, 0);
            g.setFont(boldFont);
            drawOutlinedText(g, countText, 64, 90, 0, 1);
        } else if (gameWon) {
            g.setFont(largeFont);
            drawOutlinedText(g, completeText, 64, 38, 16715792, 0);
            g.setFont(boldFont);
            drawOutlinedText(g, countText, 64, 90, 0, 1);
        } else if (inputting) {
            g.setFont(boldFont);
            if ((animTick & 1) == 0) {
                drawOutlinedText(g, inputText, 64, 24, 16777088, 0);
            } else {
                drawOutlinedText(g, inputText, 64, 24, 16744576, 0);
            }
            g.drawImage(midlet.readyImage, 64, 38, 33);
            // The value being composed appears at x 104 while prompting.
            digits.drawFigure(g, 104, 106, 4, pendingInput);
        }
        // Before the first number key of an entry, the start hint is shown together with the empty
        // figure at x 104.
        if (hintTimer > 0 && !failed && !inputting && !gameWon) {
            g.setFont(boldFont);
            drawOutlinedText(g, startHintText, 64, 24, 0, 1);
            digits.drawFigure(g, 104, 106, 4, 0);
        } else if (levelDone && !gameWon) {
            g.setFont(largeFont);
            drawOutlinedText(g, levelUpText, 64, 38, 49152, 0);
        } else if (!failed && !inputting && !levelDone && !gameWon && inputCount <= level) {
            g.setFont(boldFont);
            if ((animTick & 1) == 0) {
                drawOutlinedText(g, retryText, 64, 24, 16777088, 0);
            } else {
                drawOutlinedText(g, retryText, 64, 24, 16744576, 0);
            }
            digits.drawFigure(g, 104, 106, 4, 0);
        }
        // For example, in mode 0 (maxProgress 120), progress 60 gives 128·60/120 = 64 px in a
        // single colour. Widths from 65 to 96 add a second colour from x 63, and widths of 97 and
        // above add a third from x 95.
        if (!failed && !levelDone && !gameWon) {
            g.setColor(0);
            g.fillRect(0, 125, 128, 4);
            int barWidth = (128 * progress) / maxProgress;
            if (barWidth < 65) {
                g.setColor(49152);
                g.fillRect(0, 125, barWidth, 4);
            } else if (barWidth < 97) {
                g.setColor(49152);
                g.fillRect(0, 125, 64, 4);
                g.setColor(0xFFFF00);
                g.fillRect(63, 125, barWidth - 64, 4);
            } else {
                g.setColor(49152);
                g.fillRect(0, 125, 64, 4);
                g.setColor(0xFFFF00);
                g.fillRect(63, 125, 32, 4);
                g.setColor(0xff0000);
                g.fillRect(95, 125, barWidth - 96, 4);
            }
        }
        // Shows the number entered against the sequence length, e.g. "1/3".
        g.setFont(boldFont);
        label = inputCount + "/" + (level + 1);
        g.setColor(0);
        g.drawString(label, 127, 1, 24);
    }

    private void updateGame() {
        int digitValue;
        // Handles the one-shot music request before anything else, even during the splash.
        if (needsRedraw) {
            needsRedraw = false;
            midlet.effects.playGameBk();
        }
        // Nothing else advances while the splash shows.
        if (splash) {
            if (splashTimer == 10) {
                splashTimer = 0;
                splash = false;
                textLowered = false;
            } else {
                splashTimer++;
            }
            return;
        } else if (screen == 0 || screen == 1) {
            return;
        } else if (hintTimer > 0) {
            hintTimer--;
        }
        if (phase == 0) {
            // Show phase: one value is added each time stepDelay reaches 0.
            if (stepDelay == 0) {
                if (shownCount < 1 + level) {
                    // Values already generated, by earlier levels or before a replay, are
                    // repeated, so each level starts with the previous sequence.
                    if (generatedCount > shownCount) {
                        digitValue = targetSequence[shownCount];
                    } else {
                        // A new value takes tens 0 to 2 and ones 1 to 9; for example randomInt(3)
                        // = 1 and randomInt(9) = 6 give 17. The ones part is never 0.
                        digitValue = randomInt(3) * 10 + (randomInt(9) + 1);
                        generatedCount++;
                        targetSequence[generatedCount - 1] = digitValue;
                    }
                    shownCount++;
                    shownSequence[shownCount - 1] = digitValue;
                    stepDelay = stepDuration;
                    // Each new value restarts the 25-tick wait, so the wait only runs out after
                    // the last value.
                    phaseTimer = 25;
                } else if (phaseTimer > 0) {
                    phaseTimer--;
                } else {
                    // Switches to input with a fresh count and hint, turning off any active cue
                    // first.
                    phase = 1;
                    inputCount = 0;
                    hintTimer = 10;
                    inputCorrect = false;
                    if (cuePlayed) {
                        cuePlayed = false;
                        midlet.effects.lightsOff();
                    }
                }
            } else {
                stepDelay--;
            }
        } else if (phase == 1) {
            // During the 25-tick wait after a clear or a win, phaseTimer values 16, 12, 8, 4 and 0
            // each make the newest entry bob for 5 ticks.
            if ((gameWon || levelDone) && phaseTimer <= 16 && phaseTimer % 4 == 0) {
                flashing = true;
                stepDelay = 5;
            }
            // Once failed or won, progress is held at 250 and this branch does nothing more.
            // Otherwise, passing maxProgress fails the game the same way a wrong entry does, and
            // the inputCount increment makes the pending slot the entry that blinks.
            if (progress > maxProgress) {
                if (failed || gameWon) {
                    progress = 250;
                }
                if (progress < 250) {
                    flashing = true;
                    pendingInput = 0;
                    stepDelay = 5;
                    inputting = false;
                    failed = true;
                    updateCountLabel(false);
                    failTimer = 100;
                    inputCorrect = false;
                    midlet.effects.stopLoop();
                    framesLoaded = false;
                    midlet.effects.playGameOver();
                    midlet.effects.setLightLevel(10);
                    midlet.effects.vibrate();
                    progress = 250;
                    inputCount++;
                }
            } else {
                progress++;
            }
            // stepDelay times the flash; flashing is cleared on the first tick after it reaches 0.
            if (stepDelay > 0) {
                stepDelay--;
            } else if (flashing) {
                flashing = false;
            }
            animTick++;
            animTick &= 0xff;
            // After a win, the game ends once phaseTimer runs out.
            if (gameWon) {
                if (phaseTimer > 0) {
                    phaseTimer--;
                    return;
                } else {
                    midlet.effects.lightsOff();
                    finishLevel(level + 1);
                    return;
                }
            } else if (levelDone) {
                if (phaseTimer > 0) {
                    phaseTimer--;
                    return;
                } else {
                    if (cuePlayed) {
                        cuePlayed = false;
                        midlet.effects.lightsOff();
                    }
                    phase = 0;
                    shownCount = 0;
                    level++;
                    inputCount = 0;
                    hintTimer = 10;
                    progress = 0;
                    inputCorrect = false;
                    levelDone = false;
                    return;
                }
            } else if (inputCount == shownCount && !failed) {
                if (shownCount == maxLevel) {
                    updateCountLabel(true);
                    gameWon = true;
                    cuePlayed = true;
                    midlet.effects.setLightLevel(2);
                    midlet.effects.stopLoop();
                    midlet.effects.playWin();
                } else {
                    levelDone = true;
                    cuePlayed = true;
                    midlet.effects.setLightLevel(4);
                    midlet.effects.playGreat();
                }
                progress = 0;
                phaseTimer = 25;
                return;
            } else if (failed) {
                failTimer++;
                if (failTimer > 128) {
                    midlet.effects.lightsOff();
                    finishLevel(level);
                }
                danceTick++;
                danceTick &= 0xff;
            }
        }
    }

    /**
     * キー処理
     */
    public void keyPressed(int keyCode) {
        int key = keyCode;
        // Key codes -7 and -6 skip all game handling and pause instead, in the last branch; every
        // other key goes through the checks below.
        if (keyCode != -7 && keyCode != -6) {
            // Any key closes the splash early.
            if (splash) {
                splash = false;
                splashTimer = 0;
                return;
            } else if (screen == 0) {
                // Clearing cuePlayed lets paint send the cue for the newly chosen pose.
                cuePlayed = false;
                // On the pose grid, UP and DOWN swap rows (0↔2, 1↔3) and LEFT and RIGHT swap
                // columns (0↔1, 2↔3).
                switch (getGameAction(keyCode)) {
                    case UP:
                    case DOWN:
                        if (playerPose == 0) {
                            playerPose = 2;
                            break;
                        } else if (playerPose == 2) {
                            playerPose = 0;
                            break;
                        } else if (playerPose == 1) {
                            playerPose = 3;
                            break;
                        } else if (playerPose == 3) {
                            playerPose = 1;
                            break;
                        }
                        break;
                    case LEFT:
                    case RIGHT:
                        if (playerPose == 1) {
                            playerPose = 0;
                            break;
                        } else if (playerPose == 0) {
                            playerPose = 1;
                            break;
                        } else if (playerPose == 3) {
                            playerPose = 2;
                            break;
                        } else if (playerPose == 2) {
                            playerPose = 3;
                            break;
                        }
                        break;
                    // FIRE starts the partner pick on screen 1.
                    case FIRE:
                        screen = 1;
                        transitionTick = 0;
                        cuePlayed = false;
                        midlet.effects.lightsOff();
                        break;
                    default:
                        break;
                }
                // The number keys are checked after the game action. Outside debug mode, pressing
                // 1, 9, 3, 7, 3 in order (cheatStep 0→1→2→3→4) turns debug mode on and sets
                // cheatStep to 10; a wrong one of these keys resets the count, and other keys
                // leave it as it is.
                if (!midlet.debugMode) {
                    if (key == KEY_NUM9) {
                        if (midlet.cheatStep == 1) {
                            midlet.cheatStep++;
                            return;
                        } else {
                            midlet.cheatStep = 0;
                            return;
                        }
                    } else if (key == KEY_NUM1) {
                        if (midlet.cheatStep == 0) {
                            midlet.cheatStep++;
                            return;
                        } else {
                            midlet.cheatStep = 0;
                            return;
                        }
                    } else if (key == KEY_NUM3) {
                        if (midlet.cheatStep == 2) {
                            midlet.cheatStep++;
                            return;
                        } else if (midlet.cheatStep == 4) {
                            midlet.effects.vibrate();
                            midlet.debugMode = true;
                            midlet.cheatStep = 10;
                            return;
                        } else {
                            midlet.cheatStep = 0;
                            return;
                        }
                    } else if (key == KEY_NUM7) {
                        if (midlet.cheatStep == 3) {
                            midlet.cheatStep++;
                            return;
                        } else {
                            midlet.cheatStep = 0;
                            return;
                        }
                    } else {
                        return;
                    }
                } else if (key == KEY_NUM1) {
                    midlet.effects.vibrate();
                    midlet.debugMode = false;
                    midlet.cheatStep = 0;
                    return;
                } else if (key == KEY_NUM7) {
                    if (midlet.debugStartLevel == maxLevel) {
                        midlet.debugStartLevel = 1;
                    } else {
                        midlet.debugStartLevel++;
                    }
                    updatePageLabel();
                    return;
                } else if (key == KEY_NUM0) {
                    midlet.autoInput = !midlet.autoInput;
                    return;
                } else if (key != KEY_NUM9) {
                    return;
                } else {
                    if (midlet.debugStartLevel == 1) {
                        midlet.debugStartLevel = maxLevel;
                    } else {
                        midlet.debugStartLevel--;
                    }
                    updatePageLabel();
                    return;
                }
            } else if (screen < 2) {
                return;
            } else {
                if (phase == 0) {
                    // Debug skip: key 0 in the show phase tops targetSequence up to level + 1
                    // values, copies them into shownSequence and jumps straight to input. It needs
                    // at least one value already generated.
                    if (midlet.debugMode && key == KEY_NUM0 && generatedCount > 0) {
                        int i;
                        for (i = generatedCount; i <= level; i++) {
                            targetSequence[i] = randomInt(3) * 10 + (randomInt(9) + 1);
                        }
                        generatedCount = level + 1;
                        shownCount = level + 1;
                        for (i = 0; i < generatedCount; i++) {
                            shownSequence[i] = targetSequence[i];
                        }
                        phase = 1;
                        inputCount = 0;
                        hintTimer = 0;
                        inputCorrect = false;
                        failed = false;
                        gameWon = false;
                        inputting = false;
                        midlet.effects.lightsOff();
                        return;
                    }
                    return;
                }
                // After a failure or a win, any key ends the game at once.
                if (failed) {
                    midlet.effects.lightsOff();
                    finishLevel(level);
                }
                if (gameWon) {
                    midlet.effects.lightsOff();
                    finishLevel(level + 1);
                }
                // Keys are ignored during the wait after a cleared level.
                if (levelDone) {
                    return;
                }
                switch (key) {
                    // 0 confirms with a tens part of 0, so 7 followed by 0 gives 7.
                    case KEY_NUM0:
                        progress = 0;
                        if (inputting) {
                            // Automatic input replaces the composed value with the expected one,
                            // so the entry always matches.
                            if (midlet.debugMode && midlet.autoInput) {
                                pendingInput = shownSequence[inputCount];
                            }
                            // A correct entry plays its cue and flashes for 5 ticks; a wrong one
                            // fails the game as a timeout does. In both cases the entry is
                            // counted, so paint shows it.
                            if (pendingInput == shownSequence[inputCount]) {
                                inputCorrect = true;
                                playDigitCue(pendingInput / 10, pendingInput % 10);
                                cuePlayed = true;
                                flashing = true;
                                pendingInput = 0;
                                stepDelay = 5;
                            } else {
                                updateCountLabel(false);
                                failed = true;
                                failTimer = 100;
                                inputCorrect = false;
                                cuePlayed = true;
                                midlet.effects.stopLoop();
                                framesLoaded = false;
                                midlet.effects.playGameOver();
                                midlet.effects.setLightLevel(10);
                                midlet.effects.vibrate();
                            }
                            inputCount++;
                            inputting = false;
                            return;
                        } else if (midlet.debugMode) {
                            inputCount = shownCount;
                            return;
                        } else {
                            return;
                        }
                    case KEY_NUM1:
                    case KEY_NUM2:
                    case KEY_NUM3:
                    case KEY_NUM4:
                    case KEY_NUM5:
                    case KEY_NUM6:
                    case KEY_NUM7:
                    case KEY_NUM8:
                    case KEY_NUM9:
                        // A number key starts composing a value; another number key before
                        // confirmation is ignored.
                        if (!inputting) {
                            // The MIDP codes KEY_NUM1 to KEY_NUM9 are consecutive, so key 1 to 9
                            // maps to ones 1 to 9.
                            pendingInput = (key - KEY_NUM1) + 1;
                            inputting = true;
                            return;
                        }
                        return;
                    // * adds a tens part of 20, so 4 followed by * gives 24.
                    case KEY_STAR:
                        progress = 0;
                        if (inputting) {
                            pendingInput += 20;
                            if (midlet.debugMode && midlet.autoInput) {
                                pendingInput = shownSequence[inputCount];
                            }
                            if (pendingInput == shownSequence[inputCount]) {
                                inputCorrect = true;
                                playDigitCue(pendingInput / 10, pendingInput % 10);
                                cuePlayed = true;
                                flashing = true;
                                pendingInput = 0;
                                stepDelay = 5;
                            } else {
                                updateCountLabel(false);
                                failed = true;
                                failTimer = 100;
                                inputCorrect = false;
                                cuePlayed = true;
                                midlet.effects.stopLoop();
                                framesLoaded = false;
                                midlet.effects.playGameOver();
                                midlet.effects.setLightLevel(10);
                                midlet.effects.vibrate();
                            }
                            inputCount++;
                            inputting = false;
                            return;
                        }
                        return;
                    // # adds a tens part of 10, so 4 followed by # gives 14.
                    case KEY_POUND:
                        progress = 0;
                        if (inputting) {
                            pendingInput += 10;
                            if (midlet.debugMode && midlet.autoInput) {
                                pendingInput = shownSequence[inputCount];
                            }
                            if (pendingInput == shownSequence[inputCount]) {
                                inputCorrect = true;
                                cuePlayed = true;
                                playDigitCue(pendingInput / 10, pendingInput % 10);
                                flashing = true;
                                pendingInput = 0;
                                stepDelay = 5;
                            } else {
                                updateCountLabel(false);
                                failed = true;
                                failTimer = 100;
                                inputCorrect = false;
                                cuePlayed = true;
                                midlet.effects.stopLoop();
                                framesLoaded = false;
                                midlet.effects.playGameOver();
                                midlet.effects.setLightLevel(10);
                                midlet.effects.vibrate();
                            }
                            inputCount++;
                            inputting = false;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            }
        } else if (!paused) {
            paused = true;
            resumePending = true;
            splash = false;
            textLowered = false;
            splashTimer = 0;
        }
    }

    /**
     * キー離上
     */
    public void keyReleased(int key) {
    }

    /**
     * finalLevel is the level count reached: failing at level index 4 reports 4, and a win reports
     * 99. A value larger than the stored score for the mode is saved first. Then a positive value
     * goes to offerScoreMessage if messaging has started; otherwise control returns straight to
     * the main menu.
     */
    private void finishLevel(int finalLevel) {
        int currentLevel = midlet.getScore(mode);
        if (finalLevel > currentLevel) {
            midlet.setScore("", finalLevel, mode);
            midlet.saveScores();
        }
        if (finalLevel > 0 && midlet.messagingStarted) {
            midlet.lastPlayer = mode;
            midlet.lastScore = finalLevel;
            midlet.offerScoreMessage(mode, finalLevel);
            return;
        }
        midlet.returnToMainMenu();
    }

    /**
     * 乱数取得
     */
    static int randomInt(int max) {
        // Shifting left and then unsigned right by one clears the sign bit, giving 0 to 2^31−1, so
        // the remainder lies in 0..max−1. max must be positive, since 0 throws
        // ArithmeticException.
        return (random.nextInt() << 1 >>> 1) % max;
    }

    /**
     * スプライト描画
     */
    private void drawSprite(Graphics g, Image image, int x, int y, int sx, int sy, int w, int h, boolean flipX) {
        // The clip is set to the destination cell and the whole sheet is drawn offset by (sx, sy),
        // so only that cell shows; anchor 20 is TOP|LEFT.
        DirectGraphics direct = DirectUtils.getDirectGraphics(g);
        g.setClip(x, y, w, h);
        if (flipX) {
            direct.drawImage(image, x + sx + w, y - sy, 24, 8192);
        } else {
            g.drawImage(image, x - sx, y - sy, 20);
        }
        // The clip is reset to the full 128 by 128 area rather than to the previous clip, so
        // callers cannot rely on a clip set earlier.
        g.setClip(0, 0, 128, 128);
    }

    /**
     * 縁取り文字描画
     */
    private void drawOutlinedText(Graphics g, String text, int x, int y, int color, int animate) {
        // Four black copies one pixel to the left, right, above and below form the outline, and
        // the text is then drawn on top; anchor 33 centres it on x with y as its bottom edge.
        g.setColor(0);
        g.drawString(text, x - 1, y, 33);
        g.drawString(text, x + 1, y, 33);
        g.drawString(text, x, y - 1, 33);
        g.drawString(text, x, y + 1, 33);
        g.setColor(255, 255, 255);
        // When animate is positive, each call picks a random colour with every channel from 128 to
        // 255, so the text shimmers from one paint to the next.
        if (animate > 0) {
            g.setColor(128 + randomInt(128), 128 + randomInt(128), 128 + randomInt(128));
        } else {
            g.setColor(color);
        }
        g.drawString(text, x, y, 33);
    }

    /**
     * 画像読込
     */
    private Image loadImage(String path) {
        // Returns null when the resource cannot be read, so a frame array may hold null entries.
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (IOException ignored) {
        }
        return img;
    }

    /**
     * キュー再生
     */
    private void playDigitCue(int tens, int ones) {
        // The ones part picks a base cue (1, 5, 9 → 34; 2, 6 → 40; 3, 7 → 46; 4, 8 → 49).
        int cue = 0;
        switch (ones) {
            case 1:
            case 5:
            case 9:
                cue = 34;
                break;
            case 2:
            case 6:
                cue = 40;
                break;
            case 3:
            case 7:
                cue = 46;
                break;
            case 4:
            case 8:
                cue = 49;
                break;
        }
        // The tens part shifts the base: 0 adds 2, 2 adds 1 and 1 adds nothing. For example, 17
        // gives 46, 21 gives 35 and 4 gives 51.
        switch (tens) {
            case 0:
                cue += 2;
                break;
            case 2:
                cue++;
                break;
        }
        midlet.effects.setLightLevel(cue);
    }
}
