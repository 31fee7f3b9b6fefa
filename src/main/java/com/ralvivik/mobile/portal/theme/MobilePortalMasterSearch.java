/*
 * Search page using the master page behaviour unchanged.
 */
package com.ralvivik.mobile.portal.theme;

public class MobilePortalMasterSearch extends MobilePortalMasterPage {
}
