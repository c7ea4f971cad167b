import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash screen shown on startup. Displays an image for 3 seconds or until
 * a key is pressed, then shows the next screen. Also sets the device lights
 * and plays the start tune.
 */
class SplashCanvas extends FullCanvas {
	
	private final DanceDeLightMIDlet midlet;
	private final Displayable nextScreen;
	private Image splashImage;
	private Timer timer;

	public SplashCanvas(DanceDeLightMIDlet midlet, Displayable nextScreen) {
		// Timer is created here so startSplash can cancel it before replacing it.
		timer = new Timer();
		this.midlet = midlet;
		this.nextScreen = nextScreen;
		try {
			splashImage = Image.createImage("/images/splash.png");
		} catch (IOException e) {
			// continue without the splash image
			splashImage = null;
		}
	}

	// Called externally to start the splash display
	public void startSplash() {
		// Lights are set here and turned off in dismiss.
		midlet.effects.setLightLevel(14);
		midlet.effects.start();
		midlet.effects.playStart();
		if (timer != null) {
			timer.cancel();
		}

		timer = new Timer();
		TimerTask task = new TimerTask() {
			public void run() {
				// Checks the timer reference only; a key press before the delay cancels this task
				// anyway.
				if (timer != null) {
					dismiss();
				}
			}
		};
		// Dismiss after 3000 ms unless a key comes first.
		timer.schedule(task, 3000L);
	}

	// Dismisses the splash and shows the next screen
	private void dismiss() {
		midlet.effects.lightsOff();
		// Cancel prevents the timed task from dismissing a second time after a key press.
		timer.cancel();
		midlet.closeToScreen(nextScreen);
	}

	public void paint(Graphics g) {
		// Anchor 20 is top-left.
		if (splashImage != null) {
			g.drawImage(splashImage, 0, 0, 20);
		}
	}

	public void keyPressed(int keyCode) {
		dismiss();
	}
}
