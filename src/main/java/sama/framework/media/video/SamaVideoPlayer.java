/*
 * The constructor starts a background thread whose run reads the stored path and passes it to
 * play; stop only clears the held Player reference.
 */
package sama.framework.media.video;

public class SamaVideoPlayer implements Runnable
{

	private Player player;
	private final String path;

	public SamaVideoPlayer(String path)
	{
		this.path = path;
	    // START PLAYER THREAD
	    Thread t = new Thread(this);
	    t.start();
	}

	public void run()
	{
		String midiUrl = getURL();
		play(midiUrl);
	}

	String getURL(){
		return path;
	}

	void play(String url)
	{
	}

	void reset()
	{
		player = null;
	}

	void stopPlayer()
	{
		reset();
	}


	public void playerUpdate(Player player, String event, Object data)
	{
	}

	public void stop() {
		stopPlayer();
	}
}
