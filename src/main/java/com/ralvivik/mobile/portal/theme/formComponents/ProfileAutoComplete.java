/*
 * Builds an auto-complete lookup whose suggestions come from a data source named in the profile
 * element's XML. Each row becomes a ListViewItem with a numeric id and a display title. setValue
 * can later rebuild the same list from another data source and swap the adapter. Picking a
 * suggestion fires the element's change signal on the page holder.
 */
package com.ralvivik.mobile.portal.theme.formComponents;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.TextView;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.pageManager.AutoCompleteLookup;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.SamaUtils;

public class ProfileAutoComplete extends AutoCompleteLookup {
  private final Portlet page;
  @SuppressWarnings("unchecked")
  private final ExirLocalVariableProvidor localVariableProvidor;
  private ExirProfileElement profileElement;
  @SuppressWarnings("unchecked")
  public ProfileAutoComplete(Portlet context, ExirProfileElement pl, ExirLocalVariableProvidor localVariableProvidor) {
    // getItems has to be static because it runs as the argument to super, before page or
    // profileElement are assigned. It therefore takes everything it needs as parameters.
    super(context, getItems(pl, localVariableProvidor,context));
    this.page = context;
    this.profileElement = pl;
    this.localVariableProvidor = localVariableProvidor;

    // The threshold is applied only when it converts to a value above zero; otherwise the base
    // class's threshold stays in place.
    int threshold = SamaUtils.toInt32(((XmlNode)pl.profileXml).getAttribute(null, "threshold"));
    if (threshold > 0)
      this.setThreshold(threshold);
  }
  
  @SuppressWarnings("unchecked")
  private static Vector<ListViewItem> getItems(ExirProfileElement pl, ExirLocalVariableProvidor localVariableProvidor, Portlet context) {
    ExirPageHolder holder = ((ExirPageInteface) context).getPageHolder();
    XmlNode xmlElement = (XmlNode) pl.profileXml;
    String dataSourceName = xmlElement.getAttribute(null, "datasource");

    // get content
    ExirDataSource dataSource = localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
    
    return initLookupListDataSource(xmlElement, dataSource, holder);
  }
  
  @SuppressWarnings("unchecked")
  private static Vector initLookupListDataSource(XmlNode xmlElement, ExirDataSource dataSource, ExirPageHolder holder) {
    Vector items = new Vector();

    String displayField = xmlElement.getAttribute(holder, "displayField");
    String valueField = xmlElement.getAttribute(holder, "valueField");

    int displayFieldIndex = dataSource.getFieldIndex(displayField);
    int valueFieldIndex = dataSource.getFieldIndex(valueField);

    int id;
    String title;
    ExirDataSourceRow row;

    Enumeration en = dataSource.getEnumerator();
    while (en.hasMoreElements()) {
      row = (ExirDataSourceRow) en.nextElement();

      // Each row's value field must parse as an int, or Integer.valueOf throws
      // NumberFormatException and the whole list fails. For a row with value "7" and display "Item
      // A", the list gets ListViewItem(7, "Item A"). Rows keep the data source's enumeration
      // order.
      id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
      title = row.getFieldValue(displayFieldIndex);
      items.addElement(new ListViewItem(id, title));
    }

    return items;
  }
  @Override
  protected void initView(TextView tv) {
    // The element's style is applied through the master page only when both the style and the
    // master page exist. Otherwise the text is black, with a gravity chosen by the app viewer's
    // version.
    if (profileElement.style != null && this.page.masterPage != null) {
      this.page.masterPage.setItemStyle(tv, profileElement.style);
    } else {
      if (AppViewer.getVersion() != 3)
        tv.setGravity(Gravity.RIGHT);
      else
        tv.setGravity(-1);
      tv.setTextColor(Color.BLACK);
    }
  }
  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  protected void onClick(AdapterView arg0, int position) {
    super.onClick(arg0, position);
    ((ExirPageInteface) page).getPageHolder().doSignal(profileElement.changeSignal);
  }
  
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public void setValue(Object value) {
    // A String value goes to the base setValue unchanged. Any other value must be an
    // ExirDataSource, or the cast throws ClassCastException; a null value fails at getClass. A
    // data source replaces the inherited items and installs a fresh adapter, so the suggestions
    // are rebuilt rather than merged.
    Class c = value.getClass();
    if (String.class == c) {
      super.setValue(value);
    } else {
      ExirPageHolder holder = ((ExirPageInteface) page).getPageHolder();
      XmlNode xmlElement = (XmlNode) profileElement.profileXml;
      ExirDataSource dataSource = (ExirDataSource)value;
      
      items = initLookupListDataSource(xmlElement, dataSource, holder);
      setAdapter(initAdapter(page, items));
    }
  }
}
