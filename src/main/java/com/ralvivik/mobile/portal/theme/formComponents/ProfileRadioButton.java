package com.ralvivik.mobile.portal.theme.formComponents;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChild;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;

/**
 * Radio button of a design profile. ProfileMaker puts the radio buttons of one profile node in a
 * RadioGroup, so checking one unchecks the others; each button's value is "true" or "false".
 */
public class ProfileRadioButton extends RadioButton implements ViewChild {
  private String name;
  @SuppressWarnings("unchecked")
  private final ExirProfileElement profileElement;
  private boolean required;
  private ExirPageHolder holder;

  @SuppressWarnings("unchecked")
  public ProfileRadioButton(Portlet page, ExirProfileElement profileElement, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);
    this.profileElement = profileElement;

    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    holder = ((ExirPageInteface) page).getPageHolder();
    String defaultValue = xmlElement.getAttribute(holder, "defaultValue");
    // As for ProfileCheckBox, "true" in any letter case checks the button.
    this.setChecked(defaultValue != null && defaultValue.toLowerCase().compareTo("true") == 0);

    String required = xmlElement.getAttribute(holder, "required");
    this.required = required != null && required.compareTo("true") == 0;

    // Attached after the default is set, so only later changes send the change signal; unchecking
    // by the group sends it too.
    this.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @SuppressWarnings("unchecked")
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        holder.doSignal(ProfileRadioButton.this.profileElement.changeSignal);
      }
    });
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

  public void setOriginalOnClickListener(OnClickListener onclick) {
    this.setOnClickListener(onclick);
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

  @Override
  public String getValue() {
    return this.isChecked() ? "true" : "false";
  }

  /**
   * "true" or "1" checks the button; a non-String value throws ClassCastException.
   */
  @Override
  public void setValue(Object value) {
    String checked = (String) value;
    this.setChecked(checked != null && (checked.compareTo("true") == 0 || checked.compareTo("1") == 0));
  }
}
