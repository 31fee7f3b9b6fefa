/*
 * Android activity for a menu page. It recovers its holder through the holder id in the Intent,
 * sets the menu_page layout and lets the holder fill the option list and commands. List taps and
 * the select command are handed back to the holder as option ids.
 */
package exir.pageManager;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.garrinix.R;

import javax.microedition.lcdui.Image;

import sama.framework.app.ActionPerformer;
import sama.framework.app.Application;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.menu.Command;

import utils.android.SabaObjectRepository;

public class ExirMenuPage extends ExirFormPage implements ActionPerformer, AdapterView.OnItemClickListener
{
	public ExirMenuPage()
	{
		super( null );
	}

	public ExirMenuPage( ExirMenuPageHolder myHolder )
	{
		super( myHolder );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Intent data = getIntent();
		// A missing extra gives 0; an id the repository does not know leaves holder null, and the
		// app then exits.
		int holderId = data.getIntExtra("holder", 0);
		
		holder = (ExirMenuPageHolder)SabaObjectRepository.getInstance().getObject(holderId);
		
		if (holder == null)
		{
			exitApplicationOnInit(savedInstanceState);
		}
		else
		{
			if (holder.androidMasterPageController != null)
			{
				// The styles are copied before createBase so that the master page is set up with
				// them.
				holder.androidMasterPageController.containerStyle = holder.xmlPage.getAttribute(holder, "containerStyle");
				holder.androidMasterPageController.pageStyle = holder.xmlPage.getAttribute(holder, "pageStyle");
				setMasterPage(holder.androidMasterPageController);
			}
			
			createBase(savedInstanceState);
			// The layout must be set before initFormElements, which finds listView1 in it.
			setContentView(R.layout.menu_page);
			
			super.setFormPageHolder(holder);
			
			androidAfterOnCreate();

			initFormElements(null);
			holder.androidInitDefaultCommands();
		}
	}
	
	@Override
	protected void androidAfterOnCreate()
	{
		holder.androidAfterPageCreate(this);
	}

	@Override
	public void onItemClick( AdapterView a , View v , int pos , long id)
	{
		((ExirMenuPageHolder) holder).androidOnItemClick(pos);
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		// Returning false keeps the Android options menu from showing.
		return false;
	}
	
	@Override
	protected void initFormElements(TransparentForm form)
	{
		if (Application.isAndroid)
		{
			((ExirMenuPageHolder)holder).androidCreateMenuOptions();
		}
		else
		{
			Image viewImg = this.tgu == null ? null : this.tgu.backImg;
			
			if (holder != null)
			{
				((ExirMenuPageHolder) holder).createMenuOptions(form, viewImg);
			}
		}
	}

	public void doAction(Object sender)
	{
		this.keyPressed(4, false);
	}


	@Override
	public void commandAction( Command c )
	{
		// Id -1 is the select command added by ExirMenuPageHolder.setPageCommands; for it, the
		// selected form element's id is run instead.
		if ( c.getID() == -1 )
			holder.doCommand( form.getSelectedElement().id );
		else	
			holder.doCommand(c.getID());
	 }
}
