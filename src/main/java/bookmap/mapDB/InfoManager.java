/*
 * Reads the map description file from the classpath once, through a lazily created singleton, and
 * builds every other map manager from the same stream. Header fields come first, then the color,
 * group, zoom, point and line sections in that fixed order. Each section is read by its own
 * manager's getInstance, so each reader relies on the one before it having consumed exactly its
 * own section. LinesManager also pulls colors from ColorManager and endpoints from PointsManager,
 * so both must be loaded before it. An IOException leaves loaded false, with the fields read so
 * far kept.
 */
package bookmap.mapDB;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import sama.framework.app.Application;
import sama.framework.utils.IO;

public class InfoManager
{

	public InfoManager()
	{
		loaded=false;
		_CenterMapPoint = new PointsItem(-1);
		loadInstance();
	}

	/**
	 * Latitude span as base minus end, so 36.30 - 36.28 gives 0.02; it is positive when the base
	 * edge lies north of the end edge.
	 */
	public double GetRealHeigthLong()
	{
		return _BaseLatitude - _EndLatitude;
	}

	public double GetRealWidthLong()
	{
		return _EndLongitude - _BaseLongitude;
	}

	public static InfoManager getInstance()
	{
		if (instance == null)
			instance = new InfoManager();
		return instance;
	}

	public void loadInstance()
	{
		// Android builds read the asset path instead; a missing resource leaves loaded false
		// without raising an error.
		String path="/mb/ps/m.bin";
		if(Application.isAndroid)
			path="/assets/ps/m.bin";
		InputStream is = getClass().getResourceAsStream(path);
		if (is == null)
			loaded=false;
		else
		{
			DataInputStream f = new DataInputStream(is);

			try
			{
				_MapType = IO.readInt(f);
				_Title = IO.readString(f).toString();
				_ZoomSteps = IO.readInt(f);

				_CenterMapPoint._MapPoint._Point.x = IO.readInt(f);
				_CenterMapPoint._MapPoint._Point.y = IO.readInt(f);

				_HasZarihIcon = IO.readBoolean(f);
				_DefaultPoint = IO.readInt(f);
				_HasDoorsIcon = IO.readBoolean(f);
				_BaseLongitude = Double.valueOf(IO.readString(f).toString()).doubleValue();
				_BaseLatitude = Double.valueOf(IO.readString(f).toString()).doubleValue();
				_EndLongitude = Double.valueOf(IO.readString(f).toString()).doubleValue();
				_EndLatitude = Double.valueOf(IO.readString(f).toString()).doubleValue();
				_ColorManager = ColorManager.getInstance(f);
				// The center point takes the 'lblZarih' color, so ColorManager must already be
				// loaded at this point.
				_CenterMapPoint._MapPoint._Color = _ColorManager.getZarihColor();
				_GroupsManager = GroupsManager.getInstance(f);
                _ZoomsManager= ZoomsManager.getInstance(f);
				_PointsManager = PointsManager.getInstance(f);
				// The center point is passed in as the fallback endpoint for lines whose point ids
				// are not found.
				_LinesManager = LinesManager.getInstance(f, _CenterMapPoint);

				loaded=true;
				f.close();
				is.close();
			}
			catch (IOException ex)
			{
				loaded=false;
			}

		}

	}

	public static InfoManager instance=null;
	public static final int MAP_TYPE_FULL = 0;
	public static final int MAP_TYPE_MIDDLE = 1;
	public static final int MAP_TYPE_SIMPLE = 2;
	public boolean loaded;
	/**
	 * Static, which lets GroupsManager read it during loading, before getInstance has returned.
	 */
	public static int _MapType;
	public  static String _CenterTitle="مرکز";
	public  String _Title;
	public int _ZoomSteps;
	public PointsItem _CenterMapPoint;

	public boolean _HasZarihIcon;
	public int _DefaultPoint;
	public boolean _HasDoorsIcon;
	public double _BaseLongitude;
	public double _BaseLatitude;
	public double _EndLongitude;
	public double _EndLatitude;
	public  ColorManager _ColorManager;
	public GroupsManager _GroupsManager;
	public ZoomsManager _ZoomsManager;
	public PointsManager _PointsManager;
	public LinesManager _LinesManager;

}
