import com.nokia.mid.ui.DeviceControl;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * Handles music playback and device effects (vibration, lights).
 * A background thread polls for pending track change requests.
 */
class SoundManager extends EffectsController implements PlayerListener, Runnable {
	
	private final int winTrack = 0;
	private final int gameOverTrack = 1;
	private final int greatTrack = 2;
	private final int startTrack = 3;
	private final int highscoresTrack = 4;
	private final int helpTrack = 5;
	private final int gameBkTrack = 6;
	static String[] trackPaths = new String[7];
	static Player player;
	int currentTrack;
	private int currentPriority;
	private boolean muted;
	private boolean looping;
	private volatile Thread playerThread;
	private boolean pending;
	private int pendingTrack;
	private int pendingPriority;
	private int pendingType;

	SoundManager() {
		currentTrack = -1;
		currentPriority = 0;
		// Starts muted; requests are ignored until start() is called.
		muted = true;
		looping = false;
		playerThread = null;
		pending = false;
		trackPaths[winTrack] = "/sound/win.mid";
		trackPaths[gameOverTrack] = "/sound/gameover.mid";
		trackPaths[greatTrack] = "/sound/great.mid";
		trackPaths[startTrack] = "/sound/start.mid";
		trackPaths[highscoresTrack] = "/sound/highscores.mid";
		trackPaths[helpTrack] = "/sound/help.mid";
		trackPaths[gameBkTrack] = "/sound/gamebk.mid"; 
	}

	// While muted, track requests are ignored
	private synchronized void setMuted(boolean muted) {
		this.muted = muted;
	}

	// Stop all sound and turn off lights; synchronized with createPlayer, and a pending request is
	// dropped, so no player starts after stop
	synchronized void stop() {
		// Clearing the field ends the polling loop, which exits when its thread no longer matches
		// playerThread.
		playerThread = null;
		setMuted(true);
		pending = false;
		if (player!=null) {
			try {
				player.stop();
				player.close();
				player = null;
			} catch (Exception e) {
				// ignore
			}
		}
		lightsOff();
		looping = false;
		currentPriority = 0;
	}

	// Resume sound and start background polling thread
	void start() {
		setMuted(false);
		playerThread = new Thread(this);
		playerThread.start();
	}

	// Background thread: creates a player for pending track requests
	public void run() {
		int delay = 50;
		Thread thread = Thread.currentThread();
		try {
			// Loop runs about every 50 ms while this thread is the current playerThread.
			while (thread==playerThread) {
				synchronized (this) {
					createPlayer();
					wait(delay);
				}
			}
		} catch (Exception exception) {
			// ignore
		}
	}

	// Called by the player when a non-looping track finishes; resumes the background music if it was on
	public void playerUpdate(Player player, String eventType, Object eventData) {
		// Compared by reference against the constant; looping tracks never end, so only one-shot
		// tracks reach this.
		if (
				eventType==PlayerListener.END_OF_MEDIA &&
						currentTrack!=highscoresTrack &&
						currentTrack!=helpTrack &&
						currentTrack!=gameBkTrack ) {
			try {
				SoundManager.player.stop();
				SoundManager.player.close();
				SoundManager.player = null;
			} catch (Exception e) {
				// ignore
			}
			currentPriority = 0;
			// After a one-shot tune, background music resumes only if playGameBk started it and
			// nothing has stopped it.
			if (looping) {
				playGameBk();
			}
		}
	}

	// Create and start the player for a pending track request
	private void createPlayer() {
		if (pending) {
			pending = false;
			try {
				if (player!=null) {
					player.close();
					player = null;
				}
				currentTrack = pendingTrack;
				currentPriority = pendingPriority;
				InputStream inputStream = getClass().getResourceAsStream(trackPaths[pendingTrack]);
				if (pendingType==1) {
					player = Manager.createPlayer(inputStream, "audio/midi");
				} else {
					player = Manager.createPlayer(inputStream, "audio/x-wav");
				}
				player.addPlayerListener(this);
				player.realize();
				player.prefetch();
				if (
						pendingTrack==highscoresTrack || 
						pendingTrack==helpTrack || 
						pendingTrack==gameBkTrack ) {
					// -1 loops forever; these three tracks are the ones excluded from the end
					// handling.
					player.setLoopCount(-1);
				} else {
					player.setLoopCount(1);
				}
				player.start();
			} catch (Exception e) {
				// Priority is cleared on failure so any later request can replace it.
				currentPriority = 0;
			}
		}
	}

	// Queue a track for playback at the given priority
	private synchronized void request(int track, int priority, int type) {
		// Equal or higher priority wins; one-shot tunes use 4, background music 3, so music cannot
		// replace a playing tune.
		if (!muted && priority>=currentPriority) {
			pendingTrack = track;
			pendingPriority = priority;
			pendingType = type;
			pending = true;
		}
	}

	public void playGreat() { request(greatTrack, 4, 1); }
	public void playWin() { request(winTrack, 4, 1); }
	public void playStart() { request(startTrack, 4, 1); }
	public void playGameOver() { request(gameOverTrack, 4, 1); }
	void playHighscores() { request(highscoresTrack, 4, 1); }
	void playHelp() { request(helpTrack, 4, 1); }

	// Start looping background music
	void playGameBk() { 
		looping = true;
		request(gameBkTrack, 3, 1); 
	}

	void stopLoop() {
		looping = false;
		try {
			player.stop();
			player.close();
			player = null;
		} catch (Exception e) {
			// ignore
		}
	}

	public void flashLights() {
		try {
			// Mode 0 with level 100 flashes the lights.
			DeviceControl.setLights(0, 100);
		} catch (Exception e) {
			// ignore
		}
	}

	public void vibrate() {
		try {
			DeviceControl.startVibra(100, 100L);
		} catch (Exception e) {
			// ignore
		}
	}

	public void setLightLevel(int level) {
		try {
			DeviceControl.setLights(1, level);
		} catch (Exception e) {
			// ignore
		}
	}

	public void lightsOff() {
		try {
			DeviceControl.setLights(1, 0);
		} catch (Exception e) {
			// ignore
		}
	}
}
