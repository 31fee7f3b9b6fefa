/*
 * Media player whose stop does nothing and whose getters each return zero.
 */
package sama.framework.media.video;

public class Player
{

	public void stop()
	{
	}

	public int getState()
	{
		return 0;
	}


	public long getDuration()
	{
		return 0;
	}

	public long getMediaTime()
	{
		return 0;
	}

}
