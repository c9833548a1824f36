package application;

import java.io.File;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

/**
 * Plays the game's wav files, each on a thread of its own. A missing file or a missing audio
 * line is printed, never thrown at the game.
 */
public class SoundPlayer {

	String folder;
	String[] names;

	public SoundPlayer(String folder, String[] names) {
		this.folder = folder;
		this.names = names;
	}

	/**
	 * Plays folder + names[type] + ".wav" at volume decibels, held within the line's gain range.
	 * With wait the caller's thread joins the sound's thread before it returns.
	 */
	public Thread play(int type, boolean wait, float volume) {
		String name = folder + names[type] + ".wav";
		Thread t = new Thread() {
			public void run() {
				try (AudioInputStream in = AudioSystem.getAudioInputStream(new File(name))) {
					SourceDataLine line = AudioSystem.getSourceDataLine(in.getFormat());
					line.open(in.getFormat());
					if (line.isControlSupported(FloatControl.Type.MASTER_GAIN)) {
						FloatControl gain = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);
						gain.setValue(Math.max(gain.getMinimum(), Math.min(gain.getMaximum(), volume)));
					}
					line.start();
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) > 0) line.write(buf, 0, n);
					line.drain();
					line.close();
				} catch (Exception e) {
					System.err.println("Couldn't play sound " + name + ": " + e);
				}
			}
		};
		t.start();
		if (wait) {
			try {
				t.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return t;
	}
}
