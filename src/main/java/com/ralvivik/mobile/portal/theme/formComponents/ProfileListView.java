package com.ralvivik.mobile.portal.theme.formComponents;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChild;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.Portlet;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.controls.utils.ListViewItem;

/**
 * List of a design profile, filled from its data source as the form page's list is: rows laid out
 * by the textProfile (and textProfileAlter) profiles through the master page, or else one title
 * per row from displayField. The value is the id of the selected row: the valueField of a titled
 * row, the row id of a profiled one.
 */
public class ProfileListView extends SelectableListView implements ViewChild {
  private String name;
  private boolean required;
  private final Portlet page;
  @SuppressWarnings("unchecked")
  private final ExirProfileElement profileElement;
  private final ExirLocalVariableProvidor localVariableProvidor;

  @SuppressWarnings("unchecked")
  public ProfileListView(Portlet page, ExirProfileElement profileElement, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);
    this.page = page;
    this.profileElement = profileElement;
    this.localVariableProvidor = localVariableProvidor;

    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    ExirPageHolder holder = ((ExirPageInteface) page).getPageHolder();
    String required = xmlElement.getAttribute(holder, "required");
    this.required = required != null && required.compareTo("true") == 0;

    this.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @SuppressWarnings("unchecked")
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onItemSelected(parent, view, position, id);
        ((ExirPageInteface) ProfileListView.this.page).getPageHolder().doSignal(ProfileListView.this.profileElement.changeSignal);
      }
    });

    String dataSourceName = xmlElement.getAttribute(null, "datasource");
    if (dataSourceName != null && dataSourceName.length() > 0)
      setValue(localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue());
  }

  /**
   * Also reached from a click on a row's own command view (ProfileMaker looks for the list in
   * the row's parents).
   */
  @Override
  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    super.onItemSelected(adapterView, view, i, l);
    Object item = getAdapter().getItem(i);
    if (item.getClass() == ExirDataSourceRow.class)
      this._SelectedId = ((ExirDataSourceRow) item).getRowId();
  }

  @SuppressWarnings("unchecked")
  private void fill(ExirDataSource dataSource) {
    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    ExirPageHolder holder = ((ExirPageInteface) page).getPageHolder();
    String textProfile = xmlElement.getAttribute(holder, "textProfile");
    String textProfileAlter = xmlElement.getAttribute(holder, "textProfileAlter");
    if (textProfileAlter == null)
      textProfileAlter = "";

    if (textProfile != null && textProfile.length() > 0 && page.masterPage != null) {
      setAdapter(page.masterPage.androidCreateListAdapter(this, null, textProfile, textProfileAlter, dataSource,
          localVariableProvidor, -1, -1, 0, 0));
    } else {
      int displayFieldIndex = dataSource.getFieldIndex(xmlElement.getAttribute(holder, "displayField"));
      int valueFieldIndex = dataSource.getFieldIndex(xmlElement.getAttribute(holder, "valueField"));
      Vector items = new Vector();
      Enumeration en = dataSource.getEnumerator();
      while (en.hasMoreElements()) {
        ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
        // The value must be a whole number, or Integer.valueOf throws.
        items.addElement(new ListViewItem(Integer.valueOf(row.getFieldValue(valueFieldIndex)), row.getFieldValue(displayFieldIndex)));
      }
      setAdapter(page.androidCreateListAdapter(items, textProfile, textProfileAlter, -1, -1, 0, 0));
    }
    this._SelectedId = -1;
  }

  public int getMaxLen() {
    return 0;
  }

  public void setMaxLen(int max) {
  }

  public int getMinLen() {
    return 0;
  }

  public void setMinLen(int min) {
  }

  public int getMinimum() {
    return 0;
  }

  public void setMinimum(int min) {
  }

  public int getMaximim() {
    return 0;
  }

  public void setMaximim(int max) {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /** The title of the selected row. */
  public String getTextContent() {
    return androidSelectedTitle;
  }

  /** The element text is not shown on a list. */
  public void setTextContent(String text) {
  }

  public View getOriginalView() {
    return this;
  }

  /** Rows take clicks; a click listener on a list view itself is not allowed. */
  public void setOriginalOnClickListener(OnClickListener onclick) {
  }

  public void setOriginalTag(Object object) {
    this.setTag(object);
  }

  public void setOriginalLayoutParams(LinearLayout.LayoutParams layout) {
    this.setLayoutParams(layout);
  }

  public boolean getRequired() {
    return required;
  }

  public void setRequired(boolean required) {
    this.required = required;
  }

  /** The selected id, "-1" while nothing is selected. */
  @Override
  public String getValue() {
    return String.valueOf(_SelectedId);
  }

  /**
   * A data source refills the list; a String selects the row with that id (a decimal string, or
   * Integer.valueOf throws), and an id on no row leaves the selection as it is.
   */
  @Override
  public void setValue(Object value) {
    if (value instanceof ExirDataSource) {
      fill((ExirDataSource) value);
      return;
    }
    int id = Integer.valueOf((String) value);
    for (int i = 0; i < getCount(); i++) {
      Object item = getItemAtPosition(i);
      if (item instanceof ListViewItem && ((ListViewItem) item).id == id
          || item instanceof ExirDataSourceRow && ((ExirDataSourceRow) item).getRowId() == id) {
        setSelection(i);
        onItemSelected(this, null, i, 0);
        return;
      }
    }
  }
}
