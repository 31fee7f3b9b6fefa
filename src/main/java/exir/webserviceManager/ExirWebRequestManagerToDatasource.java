/*
 * Handles a web request whose XML reply fills a datasource instead of a text variable. gotResponse
 * validates the reply, drops anything before the first '<', parses it and locates the defaultPath
 * node. Each of that node's children, from startFromIndex on, becomes a row through a field map
 * built from the first imported child. The parsed tree then goes into the result variable; the
 * wait page is closed before the signal is sent, the reverse of the base order. It reads
 * xmlCommand, which only callWebRequestFromXML sets.
 */
package exir.webserviceManager;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceField;
import exir.datasourceManager.ExirDataSourceRow;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirVariableValue;
import exir.xml.XmlNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

/**
 * Parses an XML response and copies rows from the defaultPath node's children into the datasource
 * named by toDatasource. It can also insert the rows into SQLite, one by one.
 */
public class ExirWebRequestManagerToDatasource extends ExirWebRequestManager { 

	public ExirWebRequestManagerToDatasource(ExirCommandRunner commandRunner) {
		super(commandRunner);
		
	}

	@Override
	public void gotResponse(Object sender,StringBuffer result, StringBuffer cookies) {
       // The isCanceled flag is not checked here, unlike the base gotResponse.
       if (!validateResult(result, cookies)) {
		finishWaitPage();
		return;
	}
       String fromString = result.toString();
       // Only text before the first '<' is removed: "  <root/>" gives k = 2 and is trimmed, while
       // k of 0 or -1 leaves the string unchanged.
       int k = fromString.indexOf("<");
       if(k>0)
    	   fromString = fromString.substring(k);
       InputStreamReader reader;
		try {
			// The string is encoded to UTF-8 bytes and read back as UTF-8, so the parser receives
			// a Reader.
			byte[] buffer = fromString.getBytes("UTF-8");
			ByteArrayInputStream
			     stream = new ByteArrayInputStream(buffer);
			reader = new InputStreamReader(stream, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			Portlet activePortlet = AppViewer.getInstance().getActivePortlet();
			if (activePortlet != null) {
				activePortlet.showMessageForce("خطا در پردازش اطلاعات دریافتی");
			}
			return;
		}
       XmlNode baseNode = ExirXMLUtils.parseXML(reader);
       try {
		reader.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
       // A parse failure shows a fixed error message and closes the wait page, with no variable
       // set and no signal.
       if(baseNode==null)
       {
   		Portlet activePortlet = AppViewer.getInstance().getActivePortlet();
		if (activePortlet != null) {
			activePortlet.showMessageForce("خطا در پردازش اطلاعات دریافتی");
		}
		finishWaitPage();
		}
       else
	{
       System.gc();
       XmlNode xmlPath = this.xmlCommand.getChildNodeByTag("defaultPath");
       XmlNode selectedNode = ExirXMLUtils.findPathFromXML(commandRunner, baseNode, xmlPath);
       int count = 0;
       if(selectedNode!=null)
       count = selectedNode.children.size();
       String dsName = this.xmlCommand.getAttribute(null, "toDatasource");
      ExirDataSource toDatasource = commandRunner.getParamValue(dsName).getDataSourceValue();
      String isAutoSaveStr = this.xmlCommand.getAttribute(commandRunner, "isAutoSave");
      String useMemoryStr = this.xmlCommand.getAttribute(commandRunner, "useMemory");
      int autoSaveMaximumNumber=500;
       String autoSaveMaximumNumberStr = this.xmlCommand.getAttribute(commandRunner, "autoSaveMaximumNumber");
       if(!SamaUtils.IsNullOrEmpty(autoSaveMaximumNumberStr))
    	   autoSaveMaximumNumber = SamaUtils.toInt32(autoSaveMaximumNumberStr,500);
       // Rows are kept in memory unless useMemory is exactly "false"; auto-save needs exactly
       // "true".
       boolean useMemory= true;
       if(useMemoryStr!=null && useMemoryStr.compareTo("false")==0)
    	   useMemory=false;
      boolean isAutoSave = false;
      if(isAutoSaveStr!=null && isAutoSaveStr.compareTo("true")==0)
    	  isAutoSave=true;
      // The attribute names a variable whose string value is parsed as the first row: "10" with 25
      // children imports children 10 to 24.
      int startFromIndex = SamaUtils.toInt32(
    		  commandRunner.getParamValue(this.xmlCommand.getAttribute(null, "startFromIndex")).getStringValue());
      XmlNode fields = this.xmlCommand.getChildNodeByTag("fields");
      int fieldCount = toDatasource.getFieldCount();
	Vector fixedFields=null;//ta az masire datasource be masire xml ashnaei dashtebashim
       // When defaultPath matches nothing, count stays 0 and no rows are added.
       for (int i=startFromIndex; i<count;i++){
    	   XmlNode xmlNode = selectedNode.children.elementAt(i);
    	   // The map holds child positions, not names, and is built once from the first imported
    	   // child, so later children need the same child order.
    	   if(fixedFields == null){
    		   fixedFields= this.getFixedFields(toDatasource, fields, xmlNode);
    	   }
    	   // Datasource fields with no mapping stay null in the row.
    	   String[] prepareRow = new String[fieldCount];
    	   for (int j = 0; j < fixedFields.size(); j++) {
			FieldsFix fieldsFix = (FieldsFix)fixedFields.elementAt(j);
			prepareRow[fieldsFix.fromDataSourceFieldIndex] = this.getValueOf(xmlNode, fieldsFix.fromXmlFieldIndex);
    	   }
		ExirDataSourceRow dr = new ExirDataSourceRow(toDatasource);
		dr.setValues(prepareRow);
		if(useMemory)
		toDatasource.insertRow(dr);
		if(isAutoSave && Application.isAndroid){
			// execSQL runs a single statement, so each row is saved on its own
			toDatasource._DataSourceManager._AndroidSqliteManager.executeScalar(toDatasource._DataSourceManager._AndroidSqliteManager.getInsertScript(toDatasource, dr).toString(), toDatasource.sdcardPath);
		}
		} 
	// Passing the parsed tree selects the XmlNode overload, so the variable holds XML rather than
	// text.
	prepareResultVariable(baseNode, cookies);
	finishWaitPage();
	sendSignal();
 }}
  /**
   * Each datasource field i is matched against each fields entry whose toField equals its name.
   * Every child k of the sample node named fromNode adds the pair (i, k): field title at 2 mapped
   * from name, with children [id, name], gives (2, 1). When several pairs exist for one field, the
   * last one written wins.
   */
  private Vector getFixedFields(ExirDataSource toDatasource, XmlNode fields, XmlNode xmlNode) {
	Vector items = new Vector(); 
	for (int i = 0; i < toDatasource.getFieldCount(); i++) {
		ExirDataSourceField dsField = toDatasource.getField(i);
		
		for (int j = 0; j < fields.children.size(); j++) {
			XmlNode xn = fields.children.elementAt(j);
			String toField = xn.getAttribute("toField");
			String fromNode = xn.getAttribute("fromNode");
			if(toField!=null && toField.compareTo(dsField.name)==0){
				for (int k = 0; k < xmlNode.children.size(); k++) {
					XmlNode node = xmlNode.children.elementAt(k);
					if(node.nodeName.compareTo(fromNode)==0){
						FieldsFix fieldsFix = new FieldsFix();
						fieldsFix.fromDataSourceFieldIndex = i;
						fieldsFix.fromXmlFieldIndex = k;
						items.addElement(fieldsFix);
					}
				}
			}

		}
	}
	
	return items;
}
/**
 * Returns the first inner node's value, which is the text of an element such as <name>x</name>, or
 * null when the element is empty.
 */
private String getValueOf(XmlNode xmlNode, int index) {
	XmlNode node = xmlNode.children.elementAt(index);
	return (node.children!=null && node.children.size()>0)?node.children.elementAt(0).nodeValue:null;
}
 /**
  * Pairs a datasource column index with the position of the matching child in each row node.
  */
 private class FieldsFix{
	 public int fromDataSourceFieldIndex;
	 public int fromXmlFieldIndex;
 }
 /**
  * Stores the parsed tree with setXmlValue and, as in the base class, stores cookies only when a
  * cookie variable name and cookies are both present.
  */
 protected void prepareResultVariable(XmlNode result, StringBuffer cookies) {
		ExirVariableValue ev = commandRunner.getParamValue(resultVariableName);

		if (ev == null) {
			try {
				throw new Exception("webservice variable not defined: " + resultVariableName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		ev.setXmlValue(result);
		if (resultCookieVariable != null && resultCookieVariable.length() > 0 && cookies != null) {
			ev = commandRunner.getParamValue(resultCookieVariable);
			ev.setStringValue(cookies.toString());
		}
	}
}
