/*
 * Represents one map group that is persisted in the framework's StorableObject record format and
 * checked for the zoom steps it appears in. Step access exists in two forms: the comma-separated
 * _ReadStepAccess text, which is what gets stored, and the parsed _StepAccess array, which hasStep
 * uses. loadObject parses the text into the array, while saveObject rebuilds the text from the
 * array before writing, so the array wins when saving. Icon paths are stored without the '/ps/i/'
 * prefix and carry it in memory.
 */
package bookmap.mapDB;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import sama.framework.app.Config;
import sama.framework.db.StorableObject;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

public class GroupsItem extends StorableObject
{

    public int _MapGroupID;
    public String _Title;
    public String _IconPath;
    public String _ReadStepAccess;
    public int _StepAccess[];
    public byte _IconContent[];
    public int _IconLen;
    private Image icon;

    public boolean hasStep(int step)
    {
        if (_StepAccess != null)
        {
            int n = _StepAccess.length;
            for (int i = 0; i < n; i++)
            {
                if (_StepAccess[i] == step)
                    return true;
            }

        }
        return false;
    }

    /**
     * Reads fields in the same order saveObject writes them, then returns a new GroupsItem built
     * from them rather than this object; the icon bytes are converted to an Image and are not
     * passed on.
     */
    public StorableObject loadObject(DataInputStream dis)
        throws IOException
    {
        id = dis.readInt();
        _MapGroupID = dis.readInt();
        _Title = Config.readStringConfig(dis).toString();
        _ReadStepAccess = Config.readStringConfig(dis).toString();
        _IconPath = Config.readStringConfig(dis).toString();
        // An empty stored path becomes null; otherwise the prefix is added, so 'a.png' becomes
        // '/ps/i/a.png'.
        if (_IconPath.compareTo("") != 0)
            _IconPath = (new StringBuilder("/ps/i/")).append(_IconPath).toString();
        else
            _IconPath = null;
        _IconLen = dis.readInt();
        _IconContent = null;
        // A length of zero or less leaves _IconContent null.
        if (_IconLen > 0)
        {
            _IconContent = new byte[_IconLen];
            // Reads exactly _IconLen bytes, blocking until all have arrived.
            dis.readFully(_IconContent, 0, _IconLen);
        }
        loadStepAccess();
        return new GroupsItem(id, _MapGroupID, _Title, _IconPath, _StepAccess, SamaUtils.byteArray2Image(_IconContent));
    }

    public String toString()
    {
        return (new StringBuilder("_MapGroupID : ")).append(_MapGroupID).append("_ReadStepAccess : ").append(_ReadStepAccess).toString();
    }

    /**
     * Parses the text form, so '1,2,3' gives {1,2,3}; a part that is not a plain integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    public void loadStepAccess()
    {
        _StepAccess = null;
        String s[] = StringUtils.Split(_ReadStepAccess, ",");
        if (s != null && s.length > 0)
        {
            int n = s.length;
            _StepAccess = new int[n];
            for (int i = 0; i < n; i++)
                _StepAccess[i] = Integer.parseInt(s[i]);

        }
    }

    public void saveObject(DataOutputStream dos)
        throws IOException
    {
        // The write order here must match loadObject exactly.
        dos.writeInt(id);
        dos.writeInt(_MapGroupID);
        Config.writeStringConfig(dos, _Title);
        // Refreshes _ReadStepAccess from the array so the stored text reflects in-memory changes.
        getStepAccess();
        Config.writeStringConfig(dos, _ReadStepAccess);
        String iconPath = _IconPath;
        if (iconPath == null)
            iconPath = "";
        else if (iconPath.startsWith("/ps/i/"))
            iconPath = iconPath.substring(6);
        Config.writeStringConfig(dos, iconPath);
        // The written length is recomputed from the array, and any earlier _IconLen is ignored.
        if (_IconContent != null)
            _IconLen = _IconContent.length;
        else
            _IconLen = 0;
        dos.writeInt(_IconLen);
        if (_IconLen > 0)
            dos.write(_IconContent);
    }

    /**
     * Builds ',1,2,3', then drops the leading comma to get '1,2,3'; a null or empty array gives an
     * empty string.
     */
    private void getStepAccess()
    {
        StringBuffer sb = new StringBuffer();
        int length = 0;
        if (_StepAccess != null)
        {
            length = _StepAccess.length;
            for (int i = 0; i < length; i++)
                sb.append((new StringBuilder(",")).append(_StepAccess[i]).toString());

        }
        if (length > 0)
            sb = sb.deleteCharAt(0);
        _ReadStepAccess = sb.toString();
    }

    /**
     * True only if every step from 1 to the map's zoom step count is listed; with zero steps the
     * loop never runs and the result is true. The call creates InfoManager if it does not exist
     * yet.
     */
    public boolean hasAllStep()
    {
        int zs = InfoManager.getInstance()._ZoomSteps;
        boolean hasAll = true;
        for (int i = 1; i <= zs; i++)
        {
            if (hasStep(i))
                continue;
            hasAll = false;
            break;
        }

        return hasAll;
    }

    public Image getIcon()
    {
        return icon;
    }

    public void setIcon(Image icon)
    {
        this.icon = icon;
    }

    public GroupsItem()
    {
        super(0);
        _IconLen = 0;
    }

    public GroupsItem(int id, int mapGroupID, String title, String iconPath, int stepAccess[], Image icon)
    {
        super(id);
        _MapGroupID = mapGroupID;
        _Title = title;
        _IconPath = iconPath;
        _StepAccess = stepAccess;
        setIcon(icon);
    }
}
