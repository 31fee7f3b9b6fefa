package com.ralvivik.mobile.portal.theme.formComponents;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChild;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

/**
 * Seek bar of a design profile over the whole numbers from the minimum attribute (default 0) to the
 * maximum attribute (default 100); its value is the chosen number as a decimal string.
 */
public class ProfileSeekbar extends SeekBar implements ViewChild {
  private String name;
  @SuppressWarnings("unchecked")
  private final ExirProfileElement profileElement;
  private boolean required;
  private ExirPageHolder holder;
  /** SeekBar counts from 0, so the value is minimum + progress. */
  private int minimum;

  @SuppressWarnings("unchecked")
  public ProfileSeekbar(Portlet page, ExirProfileElement profileElement, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);
    this.profileElement = profileElement;

    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    holder = ((ExirPageInteface) page).getPageHolder();
    this.setMinimum(SamaUtils.toInt32(xmlElement.getAttribute(holder, "minimum"), 0));
    this.setMaximim(SamaUtils.toInt32(xmlElement.getAttribute(holder, "maximum"), 100));
    String defaultValue = xmlElement.getAttribute(holder, "defaultValue");
    if (defaultValue != null)
      this.setValue(defaultValue);

    String required = xmlElement.getAttribute(holder, "required");
    this.required = required != null && required.compareTo("true") == 0;

    // Only moves made by the user send the change signal, one for each step.
    this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser)
          holder.doSignal(ProfileSeekbar.this.profileElement.changeSignal);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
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
    return minimum;
  }

  /** Keeps the maximum where it was. */
  public void setMinimum(int min) {
    int max = getMaximim();
    this.minimum = min;
    this.setMax(Math.max(0, max - min));
  }

  public int getMaximim() {
    return minimum + getMax();
  }

  public void setMaximim(int max) {
    this.setMax(Math.max(0, max - minimum));
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getTextContent() {
    return getValue();
  }

  /** The element text is not shown on a seek bar. */
  public void setTextContent(String text) {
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
    return String.valueOf(minimum + getProgress());
  }

  /**
   * The value must be a String; a number outside the range is taken to the nearer end, and one
   * that does not parse counts as the minimum.
   */
  @Override
  public void setValue(Object value) {
    this.setProgress(SamaUtils.toInt32((String) value, minimum) - minimum);
  }
}
