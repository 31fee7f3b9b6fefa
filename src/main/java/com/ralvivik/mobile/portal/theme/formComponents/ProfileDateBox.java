/*
 * Wraps a Persian date picker as a page control. It seeds the picker from the profile element's
 * defaultValue attribute and marks it required when the required attribute equals "true". Values
 * travel as strings: setValue and setTextContent parse text into a calendar Date. getValue returns
 * the selected date's string, or an empty string when the date is not valid.
 */
package com.ralvivik.mobile.portal.theme.formComponents;

import android.view.View;
import android.widget.LinearLayout;

import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChild;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;
import sama.framework.controls.transparent.PersianDatePicker;

public class ProfileDateBox extends PersianDatePicker implements ViewChild {

  private String name;

  @SuppressWarnings("unchecked")
  public ProfileDateBox(Portlet page, ExirProfileElement profileElement, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);

    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    ExirPageHolder holder = ((ExirPageInteface) page).getPageHolder();
    String defaultValue = xmlElement.getAttribute(holder, "defaultValue");
    
    // A missing defaultValue becomes an empty string, so the following check always passes and the
    // Date constructor runs on every build.
    if (defaultValue == null) {
      defaultValue = "";
    }
    
    if (defaultValue != null) {
      sama.framework.calendar.Date date = new sama.framework.calendar.Date(defaultValue);
      this.setSelectedDate(date);
    }
    
    String required = xmlElement.getAttribute(holder, "required");
    if (required != null&&required.compareTo("true")==0) {
      this.setRequired(true);
    }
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

  public String getTextContent() {
    // An invalid selection yields an empty string, and getValue returns the same text, so callers
    // see no date rather than a malformed one.
    return this.isValidDate() ? this.getSelectedDate().toString() : "";
  }

  public void setTextContent(String text) {
    // A null text leaves the current selection unchanged. setValue casts its argument to String,
    // so a non-String value throws ClassCastException.
    if (text != null) {
      sama.framework.calendar.Date date = new sama.framework.calendar.Date(text);
      this.setSelectedDate(date);
    }
  }

  public View getOriginalView() {
    return this;
  }

  public void setOriginalOnClickListener(OnClickListener onclick) {
  }

  public void setOriginalTag(Object object) {
    this.setTag(object);
  }

  public void setOriginalLayoutParams(LinearLayout.LayoutParams layout) {
    this.setLayoutParams(layout);
  }

  @Override
  public String getValue() {
    return this.getTextContent();
  }

  @Override
  public void setValue(Object value) {
    this.setTextContent((String)value);
  }
}
