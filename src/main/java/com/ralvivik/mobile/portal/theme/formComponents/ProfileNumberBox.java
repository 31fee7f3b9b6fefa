package com.ralvivik.mobile.portal.theme.formComponents;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;

import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChildTextEdit;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;
import sama.framework.utils.SamaUtils;

/**
 * Number box of a design profile: digits only, bounded by the maximum and minimum attributes as
 * the form page's number box is.
 */
public class ProfileNumberBox extends ViewChildTextEdit {

  @SuppressWarnings("unchecked")
  private final ExirProfileElement profileElement;
  private final Portlet page;

  @SuppressWarnings("unchecked")
  public ProfileNumberBox(Portlet page, ExirProfileElement profileElement, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);
    this.page = page;
    this.profileElement = profileElement;
    // The listener is attached before setText, so the initial text also fires the change signal.
    this.addTextChangedListener(getTextChangeListener());

    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    ExirPageHolder holder = ((ExirPageInteface) page).getPageHolder();

    // As in ProfileEditText, the "text" attribute names a local variable whose value is the
    // initial number.
    String text = localVariableProvidor.getValueByXMLName(xmlElement.getAttribute(null, "text")).getStringValue();
    if (text == null) {
      text = "";
    }

    String supportZeroFirst = xmlElement.getAttribute(holder, "supportZeroFirst");
    this.allowZeroFirst = supportZeroFirst != null && supportZeroFirst.equals("true");
    // allowZeroFirst must be set before setMaximim, which copies it into the input filter. A
    // missing bound leaves that side open.
    this.setMaximim(SamaUtils.toInt64(xmlElement.getAttribute(holder, "maximum"), Long.MAX_VALUE));
    this.setMinimum(SamaUtils.toInt64(xmlElement.getAttribute(holder, "minimum"), Long.MIN_VALUE));
    this.setInputType(InputType.TYPE_CLASS_NUMBER);

    this.setText(text);

    String required = xmlElement.getAttribute(holder, "required");
    if (required != null && required.compareTo("true") == 0) {
      this.setRequired(true);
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
