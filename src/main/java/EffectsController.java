// No-op base class for sound and lighting effects
// (SoundManager extends this to provide real lights/music)
class EffectsController {
	void stop() { }
	void start() { }
	void flashLights() { }
	void vibrate() { }
	void setLightLevel(int level) { }
	void lightsOff() { }
	void playGreat() { }
	void playWin() { }
	void playGameOver() { }
	void playGameBk() { }
	void playStart() { }
	void playHelp() { }
	void playHighscores() { }
	void stopLoop() { }
}
