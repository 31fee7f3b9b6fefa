/*
 * Holds one typed script variable, where the type code picks which field holds the value. Int,
 * float, boolean and string values all share one string field, and the other kinds each have their
 * own reference field. getTypeFromString maps type names to the codes, and setValue copies from
 * another instance by this instance's type, so a declared variable keeps its type when assigned.
 * String values starting with "@" are looked up as keys through LanguageManager, both when set and
 * later when read.
 */
package exir.variableManager;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.language.LanguageManager;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import javax.microedition.lcdui.Image;

import sama.framework.utils.SamaUtils;

public class ExirVariableValue {

    /**
     * Type codes 0 to 10, used by the constructor, getTypeFromString and the switch in setValue.
     */
    public static final int _INT = 0;
    public static final int _STRING = 1;
    public static final int _FLOAT = 2;
    public static final int _ACTION = 3;
    public static final int _DATASOURCE = 4;
    public static final int _DATASOURCE_ROW = 5;
    public static final int _XMLVALUE = 6;
    public static final int _OBJECT = 7;
    public static final int _BOOLEAN = 8;
    public static final int _IMAGE = 9;
    public static final int _XML_PATH = 10;
    private int type = _INT;
    /**
     * Text form shared by _INT, _FLOAT, _BOOLEAN and _STRING; getIntValue and
     * convertFromFloatToInt parse it, and setImageValue writes here as well.
     */
    private String value;
    /**
     * Returned by getVariableName, not by any of the value getters.
     */
    private String variableValue;
    private ExirDataSource dataSourceValue;
    private ExirDataSourceRow dataSourceRowValue;
    private ExirWorkflowAction actionValue;
    /**
     * Backs both _XMLVALUE and _XML_PATH; the XmlPath and Xml accessors read and write this same
     * field.
     */
    private XmlNode xmlValue;
    private Object objectValue;
    private Image imageValue;

    /**
     *
     * @param type
     */
    public ExirVariableValue(int type) {
        this.setType(type);
    }

    /**
     * @param variableType
     * @return the type constant for the given type name
     */
    public static int getTypeFromString(String variableType) throws Exception {

        int i;
        if ("int".equals(variableType)) {
            i = _INT;
        } else if ("string".equals(variableType)) {

            i = _STRING;
        } else if ("float".equals(variableType)) {

            i = _FLOAT;
        } else if ("action".equals(variableType)) {

            i = _ACTION;
        } else if ("datasource".equals(variableType)) {

            i = _DATASOURCE;
        } else if ("object".equals(variableType)) {

            i = _OBJECT;
        } else if ("datasourceRow".equals(variableType)) {

            i = _DATASOURCE_ROW;
        } else if ("xmlvalue".equals(variableType)) {

            i = _XMLVALUE;
        } else if ("boolean".equals(variableType)) {

            i = _BOOLEAN;
        } else if ("image".equals(variableType)) {

            i = _IMAGE;
        } else if ("xmlpath".equals(variableType)) {

            i = _XML_PATH;
        } else {
            // Reached for any unknown, differently cased or null name; for example "datasourcerow"
            // throws because only "datasourceRow" matches.
            throw new Exception("varType: " + variableType + " dosn't define.");
        }

        return i;
    }

    public XmlNode getXmlPathValue() {
        return xmlValue;
    }

    public void setXmlPathValue(XmlNode xmlPathValue) {
        xmlValue = xmlPathValue;
    }

    public XmlNode getXmlValue() {
        return this.xmlValue;
    }

    public void setXmlValue(XmlNode xmlValue) {
        this.xmlValue = xmlValue;
    }

    public String getStringValue() {

        // The looked-up text replaces the key in value, so later reads skip LanguageManager unless
        // the resolved text itself starts with "@".
        if (this.value != null && this.value.startsWith("@"))
            this.value = LanguageManager.getInstance().getKeyValue(this.value);
        return this.value;
    }

    public void setStringValue(String value) {

        if (value != null) {

            if (value.startsWith("@"))
                value = LanguageManager.getInstance().getKeyValue(value);
        }

        this.value = SamaUtils.currectFarsiText(value);

    }
    public ExirDataSource getDataSourceValue() {
        return this.dataSourceValue;
    }

    public void setDataSourceValue(ExirDataSource datasource) {
        this.dataSourceValue = datasource;
    }

    public ExirWorkflowAction getActionValue() {
        return this.actionValue;
    }

    public void setActionValue(ExirWorkflowAction value) {
        this.actionValue = value;
    }

    /**
     * Private, so in this class objectValue only changes when setValue copies it from another
     * _OBJECT instance.
     */
    private Object getObjectValue() {
        return objectValue;
    }

    private void setObjectValue(Object objectValue) {
        this.objectValue = objectValue;
    }

    public int getIntValue() {

        // Throws NumberFormatException when value is null or not a whole number, for example a
        // float stored as "3.5".
        return Integer.parseInt(this.value);
    }

    public void setIntValue(int value) {

        this.value = String.valueOf(value);
    }

    public void setValue(ExirVariableValue value) {

        // Switches on this instance's type, not the source's: assigning a _STRING source holding
        // "7" to an _INT variable copies "7", while an _ACTION variable copies the source's action
        // field, null if it never had one.
        switch (this.getType()) {

            case ExirVariableValue._BOOLEAN:
            case ExirVariableValue._FLOAT:
            case ExirVariableValue._INT:
            case ExirVariableValue._STRING:
                // Going through getStringValue and setStringValue means a "@" key in the source is
                // resolved before it is stored here.
                this.setStringValue(value.getStringValue());
                break;
            case ExirVariableValue._ACTION:
                this.setActionValue(value.getActionValue());
                break;
            case ExirVariableValue._DATASOURCE:
                this.setDataSourceValue(value.getDataSourceValue());
                break;
            case ExirVariableValue._DATASOURCE_ROW:
                this.setDataSourceRowValue(value.getDataSourceRowValue());
                break;
            case ExirVariableValue._OBJECT:
                this.setObjectValue(value.getObjectValue());
                break;
            case ExirVariableValue._XMLVALUE:
            case ExirVariableValue._XML_PATH:
                this.setXmlValue(value.getXmlValue());
                break;
            case ExirVariableValue._IMAGE:
                this.setImageValue(value.getImageValue());
                break;
            default:
                break;
        }
    }

    public ExirDataSourceRow getDataSourceRowValue() {
        return this.dataSourceRowValue;
    }

    public void setDataSourceRowValue(ExirDataSourceRow value) {
        this.dataSourceRowValue = value;
    }

    public void setDoubleValue(double value) {

        this.value = String.valueOf(value);
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Truncates toward zero, so "3.7" becomes 3 and "-2.9" becomes -2; the type is already _INT if
     * parsing throws.
     */
    public void convertFromFloatToInt() {

        this.type = _INT;
        double d = Double.parseDouble(this.value);
        int i = (int) d;
        this.setIntValue(i);
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }

    public String getVariableName() {
        return this.variableValue;
    }

    public Image getImageValue() {
        return imageValue;
    }

    public void setImageValue(Image imageValue) {
        this.imageValue = imageValue;

        // Keeps a text form next to the image, so string readers of the variable see "null" or the
        // image's toString result.
        if (imageValue == null)
            this.setStringValue("null");
        else
            this.setStringValue(imageValue.toString());
    }
}
