/*
 * Wraps a single static Player shared by every SamaPlayer instance; the length, current-time and
 * state queries delegate to it and report zero while it is null.
 */
package sama.framework.media.video;

import java.io.InputStream;

public class SamaPlayer
{
	private static Player player;

	public void play(String midiPath, String mediaType, int volume, int playCount)
	{

		// Resolves the path relative to this class's package; a missing resource gives a null
		// stream, which is still passed on.
		InputStream is = this.getClass().getResourceAsStream(midiPath);

		play(is, mediaType, volume, playCount);
	}

	public void play(InputStream is, String mediaType, int volume, int playCount)
	{
	}

	public long getLength()
	{
		// Reports 0 while no player has been assigned, like getState.
		return (player == null) ? 0 : player.getDuration();
	}

	public void stop()
	{
		if (player != null) player.stop();

	}

	public long getCurrentTime()
	{
		return (player == null) ? 0 : player.getMediaTime();
	}

	public int getState()
	{
		return (player == null) ? 0 : player.getState();
	}
}
