/*
 * Builds a portlet whose Android layout is generated from a TransparentForm that subclasses fill
 * in initFormElements. onCreate turns off the menu and calls createForm, which sets the layout,
 * creates a new form, lets each form element add its Android views to the form layout, runs a hook
 * and draws the header. The androidElementCreated flag keeps views from being added twice;
 * refreshData clears the layout and flag, then rebuilds.
 */
package sama.framework.app.transparentPortlet;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dalvilia.R;

import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.TransparentForm;

public abstract class TransparentFormPortlet extends TransparentPortlet {

	public TransparentForm form;

	protected short[] title;

	/**
	 * Static, so one value is shared by every form portlet and passed to the base by the
	 * no-argument constructor.
	 */
	protected static boolean hasLowMemory = false;
	protected LinearLayout formLayout;

	protected boolean androidElementCreated = false;

	public TransparentFormPortlet() {
		super(hasLowMemory);

	}

	public TransparentFormPortlet(short[] title) {
		super(title);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		renderMenu = false;
		createForm(savedInstanceState);
	}

	/**
	 * The base onCreate runs first, so the base portlet is set up before the layout is set and
	 * filled.
	 */
	protected void createForm(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.t_form_portlet);
		formLayout = (LinearLayout) findViewById(R.id.form_layout);
		initContent(formLayout);
		renderHeader(null);

	}

	protected void initContent(LinearLayout layout3) {

		// A new form is created on each call, so a refresh never reuses the previous elements.
		form = new TransparentForm();

		initFormElements(form);

		createFormElements(form, layout3);

		aftrCreateFormElements();
	}

	protected void aftrCreateFormElements() {

	}

	protected void createFormElements(TransparentForm form2, LinearLayout layout3) {
		// Only the first call after creation or a clearItems adds views; later calls leave the
		// layout unchanged.
		if (!androidElementCreated) {

			int count = form2.getItemsCount();
			TransparentComponent el;
			for (int i = 0; i < count; i++) {
				el = form2.getElement(i);
				if (el == null) {
					try {
						throw new Exception("component name is invalid: ");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				el.addAndroidItems(this, layout3);
			}
			androidElementCreated = true;
		}
	}

	protected abstract void initFormElements(TransparentForm form);

	/**
	 * Does nothing before createForm has set formLayout.
	 */
	public void refreshData() {
		if (formLayout != null) {
			clearItems();
			initContent(formLayout);
		}
	}

	private void clearItems() {

		// Resetting the flag is what lets the following initContent add the rebuilt views.
		formLayout.removeAllViews();
		androidElementCreated = false;
	}

	protected void addElement(TransparentComponent p) {

	}

}
