/*
 * Tree-view page that fills each tree node from a display profile bound to the node's data row. A
 * profile name starting with # is read from a row field. Profile texts starting with # are
 * replaced by row field values in a deep copy, so the shared profile element is left unchanged.
 */
package com.ralvivik.mobile.portal.theme;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import exir.datasourceManager.ExirDataSourceRow;
import exir.designProfile.ExirProfileElement;
import exir.designProfile.ExirProfileManager;
import exir.variableManager.ExirLocalVariableProvidor;

import java.util.Vector;

import sama.framework.app.AppViewer;
import sama.framework.controls.transparent.utils.TransparentTreeNode;
import sama.framework.utils.SamaUtils;

public class MobilePortalMasterTreeView extends MobilePortalMasterPage{

	@Override
	public void androidFillProfile(String textProfile, Object data, Object localVariableProvidor, View.OnClickListener onClick) {
		ExirProfileElement profile = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(textProfile);
		TransparentTreeNode _data=(TransparentTreeNode)data;
		ExirDataSourceRow row = ((ExirDataSourceRow) _data.row);
		// Example: if no profile is named #kind, every # is removed and the value of the row's
		// kind field is looked up as the profile name.
		if(profile==null&&row!=null&&textProfile.startsWith("#")){
			String profileName=textProfile.replace("#","");
			profileName=row.getFieldValue(profileName);
			profile = (ExirProfileElement) ExirProfileManager.getInstance().findProfile(profileName);
		}
		// Nothing is drawn when no profile is found by either lookup.
		if(profile==null)
			return;
		ExirProfileElement clonedProfile = new ExirProfileElement();
		cloneAsProfile(row,profile,clonedProfile);
		_data.setGravity(Gravity.RIGHT);
		// The same node object that supplied the row is filled as the layout.
		LinearLayout lay = (LinearLayout) data;
		int layPaddingRight=lay.getPaddingRight();
		// The layout's right padding is subtracted before converting to dp, so the profile fits
		// inside it.
		int portletWidth = SamaUtils.pxToDP(AppViewer.getInstance().getActivePortlet(), page.getScreenWidth()-layPaddingRight);
        int portletHeidth = SamaUtils.pxToDP(AppViewer.getInstance().getActivePortlet(), page.getScreenHeight());
        
        ProfileMaker.initAsProfileName(lay, clonedProfile, portletWidth, portletHeidth, 0,(ExirLocalVariableProvidor) localVariableProvidor, page, lay.getId(),onClick);
	}
	private ExirProfileElement cloneAsProfile(ExirDataSourceRow	row,ExirProfileElement profElement,ExirProfileElement clonedProfile){
		clonedProfile.commandid=profElement.commandid;
		clonedProfile.name=profElement.name;
		clonedProfile.style=profElement.style;
		clonedProfile.text=profElement.text;
		// A text such as #title becomes the row's title value, or an empty string when there is no
		// row.
		if(profElement.text!=null&&profElement.text.trim().startsWith("#")){
			String fieldName=profElement.text.replace("#", "");
			if(row!=null)
				clonedProfile.text=row.getFieldValue(fieldName);
			else clonedProfile.text="";
		}
		// Children are copied recursively, so the whole tree gets the same field substitution.
		if(profElement.childs!=null&&profElement.childs.size()>0){
			clonedProfile.childs=new Vector<ExirProfileElement>();
			for(int i=0;i<profElement.childs.size();i++){
				ExirProfileElement newElement=new ExirProfileElement();
				clonedProfile.childs.addElement(newElement);
				cloneAsProfile(row,(ExirProfileElement)profElement.childs.elementAt(i), newElement);
			}
		}
		return null;
	}
}
