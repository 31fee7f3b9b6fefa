/*
 * Carries a view's command id, row index and page for click handlers.
 */
package com.ralvivik.mobile.portal.theme;

import sama.framework.app.Portlet;

public class ProfileTagItems {

	public int commandId;
	public Portlet page;
	public int tag;

	@Override
	public String toString() {
		return String.valueOf(this.tag);
	}

}
