package com.ralvivik.mobile.portal.theme.formComponents;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.OnItemSelectedSimple;
import exir.pageManager.ViewChildSpinner;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.app.Portlet;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.utils.ComboboxAdapter;

/**
 * Combo box of a design profile. Its items are given, or come from the element's data source
 * (displayField and valueField) or else from its inline children (title and id attributes); the
 * value is the selected item's id.
 */
public class ProfileSpinner extends ViewChildSpinner {
  private final Portlet page;
  private final ExirProfileElement profileElement;
  private final ComboboxAdapter<ListViewItem> adapter;
  /** The spinner reports its first selection itself after layout; that one sends no signal. */
  private boolean firstLoad = true;

  @SuppressWarnings("unchecked")
  public ProfileSpinner(Portlet page, Vector<ListViewItem> items, ExirProfileElement pl, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);
    this.page = page;
    this.profileElement = pl;

    XmlNode xmlElement = (XmlNode) pl.profileXml;
    ExirPageHolder holder = ((ExirPageInteface) page).getPageHolder();
    if (items == null) {
      ExirDataSource dataSource = null;
      String dataSourceName = xmlElement.getAttribute(null, "datasource");
      if (dataSourceName != null && dataSourceName.length() > 0)
        dataSource = localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
      items = getItems(xmlElement, dataSource, holder);
    }

    adapter = new ComboboxAdapter<ListViewItem>(page, android.R.layout.simple_spinner_dropdown_item, items) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position);
      }

      @Override
      public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getItemView(position);
      }

      @Override
      public int getIndex(int id) {
        for (int i = 0; i < objects.size(); i++)
          if (objects.elementAt(i).id == id)
            return i;
        return 0;
      }
    };
    this.setAdapter(adapter);

    String defaultValue = xmlElement.getAttribute(holder, "defaultValue");
    if (defaultValue != null && defaultValue.length() > 0)
      this.setSelection(adapter.getIndex(Integer.valueOf(defaultValue)));

    String required = xmlElement.getAttribute(holder, "required");
    if (required != null && required.compareTo("true") == 0)
      this.setRequired(true);

    this.setOnItemSelectedListener(new OnItemSelectedSimple() {
      @Override
      public void onItemSelected(int index) {
        if (!firstLoad)
          ((ExirPageInteface) ProfileSpinner.this.page).getPageHolder().doSignal(profileElement.changeSignal);
        firstLoad = false;
      }
    });
  }

  private View getItemView(int position) {
    TextView tv = new TextView(page);
    tv.setText(adapter.getItems().elementAt(position).rawTitle);
    // Styled like ProfileAutoComplete's rows: the element style through the master page, else
    // right-aligned black text.
    if (profileElement.style != null && page.masterPage != null) {
      page.masterPage.setItemStyle(tv, profileElement.style);
    } else {
      if (AppViewer.getVersion() != 3)
        tv.setGravity(Gravity.RIGHT);
      tv.setTextColor(Color.BLACK);
    }
    return tv;
  }

  /**
   * Inline children are read only without a data source; ids must be integers, or Integer.valueOf
   * throws.
   */
  @SuppressWarnings("unchecked")
  private static Vector<ListViewItem> getItems(XmlNode xmlElement, ExirDataSource dataSource, ExirPageHolder holder) {
    Vector<ListViewItem> items = new Vector<ListViewItem>();
    if (dataSource == null && xmlElement.children != null) {
      for (int i = 0; i < xmlElement.children.size(); i++) {
        XmlNode xmlItem = (XmlNode) xmlElement.children.elementAt(i);
        items.addElement(new ListViewItem(Integer.valueOf(xmlItem.getAttribute(holder, "id")), xmlItem.getAttribute(holder, "title")));
      }
    } else if (dataSource != null) {
      int displayFieldIndex = dataSource.getFieldIndex(xmlElement.getAttribute(holder, "displayField"));
      int valueFieldIndex = dataSource.getFieldIndex(xmlElement.getAttribute(holder, "valueField"));
      Enumeration en = dataSource.getEnumerator();
      while (en.hasMoreElements()) {
        ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
        items.addElement(new ListViewItem(Integer.valueOf(row.getFieldValue(valueFieldIndex)), row.getFieldValue(displayFieldIndex)));
      }
    }
    return items;
  }

  /**
   * A String selects the item with that id; a data source replaces the items, read with the
   * element's displayField and valueField.
   */
  @Override
  public void setValue(Object value) {
    if (value instanceof ExirDataSource) {
      XmlNode xmlElement = (XmlNode) profileElement.profileXml;
      adapter.setItems(getItems(xmlElement, (ExirDataSource) value, ((ExirPageInteface) page).getPageHolder()));
    } else {
      super.setValue(value);
    }
  }
}
