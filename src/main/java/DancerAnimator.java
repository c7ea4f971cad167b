import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Manages the animation cycle for a single dancer sprite.
 * The animation alternates between frame 0 and a random frame from 1 to 6,
 * holding each frame for three calls.
 */
class DancerAnimator {

	/**
	 * Cycle: frame 0, then a random frame 1-6, back to 0, each shown on three successive calls
	 * because the counter runs 2, 1, 0.
	 */
	private static final Random random = new Random();
	
	private int frameIndex = 0;
	private int holdCounter = 0;
	/**
	 * Hold counts down from this value, so each frame is drawn holdFrames + 1 = 3 times.
	 */
	private final int holdFrames = 2;
	private Image[] playerFrames;
	private Image[] partnerFrames;
	
	public DancerAnimator(Image[] playerFrames, Image[] partnerFrames) {
		this.playerFrames = playerFrames;
		this.partnerFrames = partnerFrames;
	}

	/**
	 * Draws the current pose and advances the animation.
	 * @param g target graphics
	 * @param dancer which dancer's sprites to use (0 selects the partner's)
	 * @param shouldAnimate when false, draws frame 0 and resets the animation
	 */
	public void animate(Graphics g, int dancer, boolean shouldAnimate) {
		if (!shouldAnimate) {
			drawFrame(g, dancer, 0);
			frameIndex = 0;
			holdCounter = 0;
			return;
		}
		drawFrame(g, dancer, frameIndex);
		if (holdCounter == 0) {
			holdCounter = holdFrames;
			if (frameIndex == 0) {
				// randomInt(6) + 1 gives 1-6; frame 7 is only reached by a direct drawFrame call.
				frameIndex = randomInt(6) + 1;
			} else {
				frameIndex = 0;
			}
		} else {
			--holdCounter;
		}
	}

	/**
	 * Draws a specific animation frame.
	 */
	public void drawFrame(Graphics g, int dancer, int frame) {
		DirectGraphics dg = DirectUtils.getDirectGraphics(g);
		Image[] sprites;
		// dancer 0 selects partnerFrames; any other value selects playerFrames.
		if (dancer == 0) {
			sprites = partnerFrames;
		} else {
			sprites = playerFrames;
		}
		// Frame numbers do not map to sprite indices in order; frames 2, 4 and 6 mirror sprites 1,
		// 2 and 3, anchored by their right edge at x.
		switch (frame) {
			case 0:
				g.drawImage(sprites[0], 41, 124, 36);
				return;
			case 1:
				g.drawImage(sprites[1], 33, 124, 36);
				return;
			case 3:
				g.drawImage(sprites[2], 47, 124, 36);
				return;
			case 2:
				// Sprite 1 mirrored
				dg.drawImage(sprites[1], 95, 124, 40, 8192);
				return;
			case 4:
				// Sprite 2 mirrored
				dg.drawImage(sprites[2], 81, 124, 40, 8192);
				return;
			case 5:
				g.drawImage(sprites[3], 39, 124, 36);
				return;
			case 6:
				// Sprite 3 mirrored
				dg.drawImage(sprites[3], 89, 124, 40, 8192);
				return;
			case 7:
				g.drawImage(sprites[4], 48, 124, 36);
				return;
		}
	}

	// Returns a random non-negative integer less than max
	static int randomInt(int max) {
		return ((random.nextInt() << 1) >>> 1) % max;
	}
}
