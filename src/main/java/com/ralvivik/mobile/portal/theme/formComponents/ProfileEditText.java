/*
 * Builds a text field from a profile element. The initial text comes from a local variable named
 * by the text attribute, the length limits and required flag come from attributes, and isPassword
 * masks the input. Every edit fires the element's change signal through the page holder.
 */
package com.ralvivik.mobile.portal.theme.formComponents;

import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;

import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChildTextEdit;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

public class ProfileEditText extends ViewChildTextEdit {

  @SuppressWarnings("unchecked")
  private final ExirProfileElement profileElement;
  private final Portlet page;

  @SuppressWarnings("unchecked")
  public ProfileEditText(Portlet page, ExirProfileElement profileElement, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);
    this.page = page;
    this.profileElement = profileElement;
    // The watcher is added before setText, so setting the initial text already triggers
    // afterTextChanged and sends one change signal while the field is being built. page is
    // assigned first because the watcher reads it.
    this.addTextChangedListener(getTextChangeListener());

    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    ExirPageHolder holder = ((ExirPageInteface) page).getPageHolder();

    String text = localVariableProvidor.getValueByXMLName(xmlElement.getAttribute(null, "text")).getStringValue();
    if (text == null) {
      text = "";
    }

    String isPassword = xmlElement.getAttribute(holder, "isPassword");
    xmlElement.getAttribute(holder, "language");
    // Missing limits default to no maximum (Integer.MAX_VALUE) and a minimum of 0.
    int maxLen = SamaUtils.toInt32(xmlElement.getAttribute(holder, "maxLength"), Integer.MAX_VALUE);
    int minLen = SamaUtils.toInt32(xmlElement.getAttribute(holder, "minLength"), 0);

    this.setMaxLen(maxLen);
    this.setMinLen(minLen);

    this.setText(text);
    
    String required = xmlElement.getAttribute(holder, "required");
    if (required != null&&required.compareTo("true")==0) {
      this.setRequired(true);
    }

    // isPassword and required must equal "true" exactly; any other case or value leaves them off.
    if (isPassword != null && isPassword.compareTo("true") == 0) {
      this.setTransformationMethod(new PasswordTransformationMethod());
    }
  }

  private TextWatcher getTextChangeListener() {
    return new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @SuppressWarnings("unchecked")
      @Override
      public void afterTextChanged(Editable s) {
        ((ExirPageInteface) page).getPageHolder().doSignal(profileElement.changeSignal);
      }
    };
  }

}
