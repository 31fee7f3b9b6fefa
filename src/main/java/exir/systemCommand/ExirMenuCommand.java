/*
 * Builds a tree of menu commands from an XML commands node, one ExirMenuCommand per node, reading
 * each node's attributes through its holder.
 */
package exir.systemCommand;

import exir.generic.ExirGeneric;
import exir.utils.ExirConstants;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import java.util.Vector;

import sama.framework.app.MenuCommand;
import sama.framework.utils.SamaUtils;
import sama.framework.xml.XmlNodeBase;

public class ExirMenuCommand extends MenuCommand {

	public ExirMenuCommand(XmlNodeBase xmlCommands, Object holder) {
		super(xmlCommands, holder);
	}

	@Override
	protected void initCommands(XmlNodeBase xmlCommandBase, Object holderBase) {
		ExirGeneric holder = (ExirGeneric) holderBase;
		XmlNode xmlCommands = (XmlNode) xmlCommandBase;
		int count = 0;
		if (xmlCommands != null) {
			if (xmlCommands.children != null)
				count = xmlCommands.children.size();

			// The id attribute must hold an integer; when it is missing or not numeric,
			// Integer.parseInt throws NumberFormatException.
			commandId = Integer.parseInt(xmlCommands.getAttribute(
					holder, "id"));
			commandCaption = xmlCommands.getAttribute(holder, "caption");
			iconPath = xmlCommands.getAttribute(holder, "iconPath");
			if (commandCaption == null)
				commandCaption = "";
			position = xmlCommands.getAttribute(holder, "position");
			style = xmlCommands.getAttribute(holder, "style");
			direction = xmlCommands.getAttribute(holder, "direction");
			if (style == null)
				style = "";

			// Only the exact text "true" hides the command; any other value or none leaves it
			// shown.
			isHidden = ExirConstants.BOOLEAN_TRUE.equals(xmlCommands
					.getAttribute(holder, "hidden"));
			activateOn = xmlCommands.getAttribute(holder, "activateOn");
			if (position == null)
				position = ExirConstants.COMMAND_POS_LEFT;

			// Read with a null holder, unlike the other attributes; when set, the named variable
			// in the holder's local variables supplies the data source and the field names for
			// text, value and icon.
			String dataSourceName = xmlCommands.getAttribute(null, "dataSource");
			if (!SamaUtils.IsNullOrEmpty(dataSourceName)) {
				ExirLocalVariableProvidor lp = holder
						.getLocalVariableProvidor();
				ExirVariableValue dsVar = lp
						.getValueByXMLName((dataSourceName));
				dataSource = dsVar.getDataSourceValue();
				dataSourceTextField = xmlCommands.getAttribute(holder,
						"dataSourceTextField");
				dataSourceValueField = xmlCommands.getAttribute(holder,
						"dataSourceValueField");
				dataSourceIconField = xmlCommands.getAttribute(holder,
						"dataSourceIconField");
			}

			// childs is only assigned when the node has at least one child; each child is turned
			// into a command recursively with the same holder.
			if (count > 0)
				this.childs = new Vector();
			for (int i = 0; i < count; i++) {
				XmlNode xmlCommand = (XmlNode) xmlCommands.children
						.elementAt(i);
				ExirMenuCommand command = new ExirMenuCommand(xmlCommand,
						holder);
				childs.addElement(command);
			}
		}
	}

}
