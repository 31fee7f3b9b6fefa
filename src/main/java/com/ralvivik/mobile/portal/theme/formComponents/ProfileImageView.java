/*
 * Shows an image chosen by a profile element and hands the resulting string to the base class's
 * setValue.
 */
package com.ralvivik.mobile.portal.theme.formComponents;

import exir.designProfile.ExirProfileElement;
import exir.pageManager.ExirPageInteface;
import exir.pageManager.ViewChildImageView;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.xml.XmlNode;

import sama.framework.app.Portlet;

public class ProfileImageView extends ViewChildImageView {

  @SuppressWarnings("unchecked")
  private final ExirProfileElement profileElement;
  private final Portlet page;

  @SuppressWarnings("unchecked")
  public ProfileImageView(Portlet page, ExirProfileElement profileElement, ExirLocalVariableProvidor localVariableProvidor) {
    super(page);
    this.page = page;
    this.profileElement = profileElement;

    XmlNode xmlElement = (XmlNode) profileElement.profileXml;
    ((ExirPageInteface) page).getPageHolder();

    // With XML present, the image string is the value of the local variable named by the text
    // attribute; without XML, the element's own text is used directly.
    String img = null;
    if (xmlElement != null)
      img = localVariableProvidor.getValueByXMLName(xmlElement.getAttribute(null, "text")).getStringValue();
    else
      img = profileElement.text;

    this.setValue(img);
  }

}
