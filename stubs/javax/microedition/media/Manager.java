/*
 * Stand-in for the handset's media player (a device, not rebuilt here). Standing ahead of
 * microemu-midp on the class path, it takes the place of MicroEmulator's Manager, which has no
 * player for "audio/wav". A player reads its whole stream, keeps its state and volume level, and
 * plays nothing, since this machine has no audio device: start prints one line with the content
 * type, the byte count and the level. Never part of the MIDlet jar.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;

public final class Manager {

	public static Player createPlayer(InputStream stream, String type)
			throws IOException, MediaException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = stream.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		stream.close();
		return new SilentPlayer(type, bytes.size());
	}

	private static final class SilentPlayer implements Player, VolumeControl {

		private final String contentType;
		private final int byteCount;
		private int state = UNREALIZED;
		private int level = 100;
		private boolean muted;
		private long mediaTime;

		SilentPlayer(String contentType, int byteCount) {
			this.contentType = contentType;
			this.byteCount = byteCount;
		}

		public void realize() {
			if (this.state == UNREALIZED) {
				this.state = REALIZED;
			}
		}

		public void prefetch() {
			realize();
			if (this.state == REALIZED) {
				this.state = PREFETCHED;
			}
		}

		public void start() {
			prefetch();
			if (this.state == PREFETCHED) {
				this.state = STARTED;
				System.out.println("media: " + this.contentType + ", " + this.byteCount
						+ " bytes, level " + this.level);
			}
		}

		public void stop() {
			if (this.state == STARTED) {
				this.state = PREFETCHED;
			}
		}

		public void deallocate() {
			stop();
			if (this.state == PREFETCHED) {
				this.state = REALIZED;
			}
		}

		public void close() {
			this.state = CLOSED;
		}

		public long setMediaTime(long now) {
			this.mediaTime = now < 0 ? 0 : now;
			return this.mediaTime;
		}

		public long getMediaTime() {
			return this.mediaTime;
		}

		public int getState() {
			return this.state;
		}

		public long getDuration() {
			return TIME_UNKNOWN;
		}

		public String getContentType() {
			return this.contentType;
		}

		public void setLoopCount(int count) {
		}

		public void addPlayerListener(PlayerListener listener) {
		}

		public void removePlayerListener(PlayerListener listener) {
		}

		public Control[] getControls() {
			return new Control[] { this };
		}

		public Control getControl(String type) {
			return "VolumeControl".equals(type)
					|| "javax.microedition.media.control.VolumeControl".equals(type) ? this : null;
		}

		public void setMute(boolean mute) {
			this.muted = mute;
		}

		public boolean isMuted() {
			return this.muted;
		}

		public int setLevel(int level) {
			this.level = level < 0 ? 0 : level > 100 ? 100 : level;
			return this.level;
		}

		public int getLevel() {
			return this.level;
		}
	}
}
