/*
 * Pairs a numeric id with a caption kept as an encoded short array; a String caption is encoded
 * through Homa14, and getCaption decodes the array into a StringBuffer.
 */
package sama.framework.menu;

import android.AndroidStringDecoder;

import sama.framework.font.alpha.Homa14;

public class Command
{
	public boolean visible = true;
	private final short[]	caption;
	private final int	id;

	public Command(int commandID, String caption)
	{
		this.id = commandID;
		this.caption = Homa14.getInstance().encodeString(caption);
	}

	public Command(int commandID, short[] caption)
	{
		this.id = commandID;
		this.caption = caption;
	}

	public StringBuffer getCaption()
	{
		return AndroidStringDecoder.decodeString(caption);
	}

	public int getID()
	{
		return id;
	}

	public short[] getTitle()
	{
		return caption;
	}
}
