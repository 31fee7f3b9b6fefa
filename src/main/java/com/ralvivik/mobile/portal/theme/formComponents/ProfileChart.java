/*
 * Draws one line-graph series from a data source named in the profile element's XML, using the
 * element's text as the graph title. The constructor stores the element, then calls init, which
 * resolves the data source and hands it to initLookupListDataSource. That method turns each row
 * into an x/y point, collects optional axis titles, applies the element's style and adds the
 * series. Many of the ViewChild methods do nothing, since the chart holds no editable value.
 */
package com.ralvivik.mobile.portal.theme.formComponents;

import android.graphics.Color;

import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;

import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirStyle;
import exir.designProfile.ExirStyleManager;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChild;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import java.util.Enumeration;
import java.util.Vector;

import sama.framework.app.Portlet;

public class ProfileChart extends LineGraphView implements ViewChild {
  private final Portlet page;
  @SuppressWarnings("unchecked")
  private final ExirLocalVariableProvidor localVariableProvidor;
  private ExirProfileElement profileElement;
  @SuppressWarnings("unchecked")
  public ProfileChart(Portlet context, ExirProfileElement pl, ExirLocalVariableProvidor localVariableProvidor) {
    super(context, pl.text);
    this.page = context;
    // profileElement must be assigned before init runs, because initLookupListDataSource reads
    // profileElement.style when styling the graph.
    this.profileElement = pl;
    this.localVariableProvidor = localVariableProvidor;

    init(pl, localVariableProvidor,context);
  }

  @SuppressWarnings("unchecked")
  private void init(ExirProfileElement pl, ExirLocalVariableProvidor localVariableProvidor, Portlet context){
    ExirPageHolder holder = ((ExirPageInteface) context).getPageHolder();
    XmlNode xmlElement = (XmlNode) pl.profileXml;
    String dataSourceName = xmlElement.getAttribute(null, "datasource");

    // get content
    ExirDataSource dataSource = localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
    
    initLookupListDataSource(xmlElement, dataSource, holder);
  }
  
  @SuppressWarnings("unchecked")
  private void initLookupListDataSource(XmlNode xmlElement, ExirDataSource dataSource, ExirPageHolder holder) {
    String xTitleField = xmlElement.getAttribute(holder, "xTitleField");
    String xValueField = xmlElement.getAttribute(holder, "xValueField");
    String yTitleField = xmlElement.getAttribute(holder, "yTitleField");
    String yValueField = xmlElement.getAttribute(holder, "yValueField");

    int xTitleFieldIndex = dataSource.getFieldIndex(xTitleField);
    int xValueFieldIndex = dataSource.getFieldIndex(xValueField);
    int yTitleFieldIndex = dataSource.getFieldIndex(yTitleField);
    int yValueFieldIndex = dataSource.getFieldIndex(yValueField);

    double valueX, valueY;
    String xtitle, ytitle;
    ExirDataSourceRow row;
    int rowCount = dataSource.getRowsCount();
    // The point array is sized from getRowsCount and filled from the enumeration, so the two must
    // agree on the number of rows.
    GraphView.GraphViewData[] data = new GraphView.GraphViewData[rowCount];
    int index = 0;
        
    Vector<String> xTitles = new Vector<String>();
    Vector<String> yTitles = new Vector<String>();

    Enumeration en = dataSource.getEnumerator();
    while (en.hasMoreElements()) {
      row = (ExirDataSourceRow) en.nextElement();

      // Both value fields must parse as doubles, or Double.valueOf throws NumberFormatException.
      // For a row with x "2" and y "15.5", the point is (2.0, 15.5).
      valueX = Double.valueOf(row.getFieldValue(xValueFieldIndex));
      valueY = Double.valueOf(row.getFieldValue(yValueFieldIndex));
      xtitle = row.getFieldValue(xTitleFieldIndex);
      ytitle = row.getFieldValue(yTitleFieldIndex);
      // Null or empty titles are skipped, so the label arrays can be shorter than the point array.
      // X titles keep row order, while y titles are inserted at the front: rows titled low, mid
      // and high give the vertical labels high, mid, low.
      if (xtitle!=null&&xtitle.length()>0)
        xTitles.add(xtitle);
      if (ytitle!=null&&ytitle.length()>0)
        yTitles.add(0, ytitle);
      
      data[index] = new GraphView.GraphViewData(valueX, valueY);
      index++;
    }
    
    // Labels are set only when at least one title was found; otherwise the graph keeps its own
    // labels.
    if (xTitles.size()>0)
      setHorizontalLabels(getArray(xTitles));
    if (yTitles.size()>0)
      setVerticalLabels(getArray(yTitles));
    
    ExirStyle st = ExirStyleManager.getInstance().findStyle(profileElement.style);
    GraphViewStyle graphViewStyle2 = getGraphViewStyle();
    if (st!=null){
      // A textColor of 0 counts as unset and leaves the library's colors. The font size is still
      // applied whenever a style is found. With no style at all, the grid and both label sets are
      // black.
      if (st.textColor != 0){
        graphViewStyle2.setGridColor(st.textColor);
        graphViewStyle2.setHorizontalLabelsColor(st.textColor);
        graphViewStyle2.setVerticalLabelsColor(st.textColor);
      }
      graphViewStyle2.setTextSize(st.fontSize);
    }else{
      graphViewStyle2.setGridColor(Color.BLACK);
      graphViewStyle2.setHorizontalLabelsColor(Color.BLACK);
      graphViewStyle2.setVerticalLabelsColor(Color.BLACK);
    }
    addSeries(new GraphViewSeries(data));
  }
  
  /**
   * Copies the vector into an array in the same order, which is the form the label setters take.
   */
  private String[] getArray(Vector<String> titles){
    String[] arr = new String[titles.size()];
    for (int i=0; i<titles.size(); i++)
      arr[i] = titles.elementAt(i);
    return arr;
  }

  // ViewChild, so that ProfileMaker can place the chart: it takes its data when made and has no
  // bounds, text or value to change; only the name is kept.
  private String name;
  public void setMaximim(int max) {}
  public int getMaximim() { return 0; }
  public int getMinimum() { return 0; }
  public void setMinimum(int min) {}
  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public void setMaxLen(int max) {}
  public int getMaxLen() { return 0; }
  public void setMinLen(int min) {}
  public int getMinLen() { return 0; }
  public void setTextContent(String text) {}
  public void setValue(Object value) {}
  public String getValue() { return null; }
  public boolean getRequired() { return false; }
  /**
   * The text content is the element's text, the same string used as the graph title. getValue
   * always returns null because the chart has no editable value.
   */
  public String getTextContent() { return profileElement.text; }
  public void setRequired(boolean req) {}
  public android.view.View getOriginalView() { return this; }
  public void setOriginalTag(Object tag) { setTag(tag); }
  public void setOriginalOnClickListener(OnClickListener l) { setOnClickListener(l); }
  public void setOriginalLayoutParams(android.widget.LinearLayout.LayoutParams params) { setLayoutParams(params); }
}
