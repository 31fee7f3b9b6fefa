package com.ralvivik.mobile.portal.theme.formComponents;

import exir.pageManager.ViewChildTextView;

import sama.framework.app.Portlet;

/**
 * Label of a design profile. ProfileMaker fills its text and style; as a ViewChildTextView it
 * keeps no name, so commands cannot find it by name.
 */
public class ProfileTextView extends ViewChildTextView {

  public ProfileTextView(Portlet page) {
    super(page);
  }

}
