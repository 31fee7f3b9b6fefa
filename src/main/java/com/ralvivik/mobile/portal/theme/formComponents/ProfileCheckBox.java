/*
 * Shows a check box whose initial state comes from the profile element's defaultValue attribute;
 * every toggle fires the element's change signal on the page holder. Its value is the string
 * "true" or "false", and setValue treats "true" or "1" as checked. The length and range methods of
 * ViewChild do nothing.
 */
package com.ralvivik.mobile.portal.theme.formComponents;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChild;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;

public class ProfileCheckBox extends CheckBox implements ViewChild {
  private String name;
  @SuppressWarnings("unchecked")
  private final ExirProfileElement profileElement;
  private boolean required;
  private ExirPageHolder holder;

  @SuppressWarnings("unchecked")
  public ProfileCheckBox(Portlet page, ExirProfileElement profileElement, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);
    this.profileElement = profileElement;

    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    holder = ((ExirPageInteface) page).getPageHolder();
    // A missing defaultValue becomes empty, which leaves the box unchecked. The comparison ignores
    // case, so "TRUE" also checks it.
    String defaultValue = xmlElement.getAttribute(holder, "defaultValue");

    if (defaultValue == null) {
      defaultValue = "";
    }   
    this.setChecked(defaultValue != null && defaultValue.toLowerCase().compareTo("true") == 0);
    // The listener is attached after the initial setChecked, so building the box sends no change
    // signal.
    this.setOnCheckedChangeListener(getCheckedChanged());
  }
  
  private android.widget.CompoundButton.OnCheckedChangeListener getCheckedChanged(){
    return new CompoundButton.OnCheckedChangeListener() {
      @SuppressWarnings("unchecked")
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.doSignal(profileElement.changeSignal);
      }
    };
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
    return this.getText().toString();
  }

  public void setTextContent(String text) {
    this.setText(text);
  }

  public View getOriginalView() {
    return this;
  }

  /**
   * The click listener passed here is dropped; only the checked-change listener reacts to the
   * user.
   */
  public void setOriginalOnClickListener(OnClickListener onclick) {
  }

  public void setOriginalTag(Object object) {
    this.setTag(object);
  }

  public void setOriginalLayoutParams(LinearLayout.LayoutParams layout) {
    this.setLayoutParams(layout);
  }
  
  public boolean getRequired(){
    return required;
  }
  
  /**
   * The flag is only stored and returned; the box itself does not enforce it.
   */
  public void setRequired(boolean required){
    this.required = required;
  }

  @Override
  public String getValue() {
    return this.isChecked() ? "true" : "false";
  }

  @Override
  public void setValue(Object value) {
    // Unlike the default value, this match is case-sensitive, so "True" unchecks the box. A null
    // value also unchecks it, and a non-String value throws ClassCastException.
    String checked = (String)value;
    this.setChecked(checked != null && (checked.compareTo("true")==0 || checked.compareTo("1") == 0));
  }
}
