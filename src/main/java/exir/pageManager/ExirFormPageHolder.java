/*
 * Builds a data-entry form from an XML page node and serves the workflow commands that read,
 * write, show, hide and enable its fields. On non-Android runtimes createFormElements adds Saba*
 * components to a TransparentForm. On Android, androidCreateFormElements adds views to
 * R.id.form_layout, fills that container from a text profile, or wires a fixed login layout when
 * the container is absent. Each field is stored in formElements under its XML name, where the
 * command handlers and isValidPage find it, directly or by tag in form_layout. Pages whose table
 * is empty send the commands to the master page's child views instead.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.text.format.DateFormat;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garrinix.DefaultApp;
import com.garrinix.R;

import exir.commandRunner.ExirCommandRunner;
import exir.datasourceManager.ExirDataSource;
import exir.datasourceManager.ExirDataSourceRow;
import exir.datasourceManager.ExirDataSourceSimple;
import exir.language.LanguageManager;
import exir.module.ModuleItem;
import exir.utils.ExirDebugger;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import sama.framework.app.AppViewer;
import sama.framework.app.Application;
import sama.framework.app.transparentPortlet.TransparentPortlet;
import sama.framework.app.utils.Camera;
import sama.framework.calendar.Date;
import sama.framework.calendar.DateUtils;
import sama.framework.calendar.Time;
import sama.framework.calendar.TimeUtils;
import sama.framework.controls.transparent.PersianDatePicker;
import sama.framework.controls.transparent.TransparentComponent;
import sama.framework.controls.transparent.cotainer.SelectableListView;
import sama.framework.controls.transparent.cotainer.TransparentForm;
import sama.framework.controls.utils.ListViewItem;
import sama.framework.graphics.ImageUtils;
import sama.framework.multilang.LM;
import sama.framework.utils.ComboboxAdapter;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.Settings;
import utils.android.SabaObjectRepository;
import utils.controls.form.SabaComboBox;
import utils.controls.form.SabaDateBox;
import utils.controls.form.SabaFilePathSelector;
import utils.controls.form.SabaListLookup;
import utils.controls.form.SabaNumberBox;
import utils.controls.form.SabaTextBox;
import utils.controls.form.SabaTimeBox;

import com.google.zxing.integration.android.IntentIntegrator;

/**
 * Members such as xmlPage, action, localVariableProvidor, androidMasterPageController, _Module,
 * genericPage, defaultCommandId, doSignal and doCommand are not declared here and are inherited.
 */
public class ExirFormPageHolder extends ExirPageHolder {
	/**
	 * Every listener built by addRadioGroup and getSpinnerListner shares this flag. The first
	 * selection callback any of them receives only clears it instead of raising a signal. Because
	 * the flag belongs to the holder, only one callback in total is swallowed, not one per widget.
	 */
	protected boolean firstLoad = true;
	/**
	 * The ExirFormPage this holder drives. createPageObject sets it directly; on Android it stays
	 * unset until androidSetOwnPage receives the activity. Every Android view in this class uses
	 * it as its context.
	 */
	private ExirFormPage page;
	/**
	 * Maps each field's XML name to its widget: TransparentComponent instances on the non-Android
	 * path, View instances on Android. It is null until a create method runs, and it stays empty
	 * for text-profile and login pages. The set, enable, visibility and get commands use that
	 * null-or-empty state to route to the master page's child views.
	 */
	private Hashtable formElements;
	/**
	 * Copied unchanged into every variable named by the getBarCodeScannerResult command. This
	 * class only reads it, so it is null unless assigned through this public field.
	 */
	public String barcodeResult;
	/**
	 * Filled only by createLoginForm. The element-value command reads the two edit fields under
	 * the names "username" and "password" when the page has no form_layout.
	 */
	private Button button_Enter;
	private EditText edit_Username;
	private EditText edit_Password;

	/**
	 * Passes everything to ExirPageHolder. No form state is built here, and formElements stays
	 * null until a create method runs.
	 */
	public ExirFormPageHolder(XmlNode xmlPage, ExirWorkflowAction action, ExirLocalVariableProvidor localVariableProvidor, AndroidMasterPageController androidMasterPageController, ModuleItem module) {
		super(xmlPage, action, localVariableProvidor, androidMasterPageController, module);
	}

	/**
	 * Form pages read no page-level attributes at this point. The text profile, defaultId and the
	 * elements node are read later, while the form is built.
	 */
	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {
	}

	/**
	 * On the non-Android path the page object is created directly, and the same instance is
	 * published as genericPage, so base-class code and this class see one page.
	 */
	@Override
	protected void createPageObject() {
		this.page = new ExirFormPage(this);
		this.genericPage = this.page;
	}

	/**
	 * On Android the page is an activity started by the system, so the holder cannot construct it.
	 * It registers itself with SabaObjectRepository and passes what addObject returns in the
	 * "holder" extra. page stays unset until androidAfterPageCreate is given the activity.
	 */
	@Override
	protected void androidCreatePageObject() {
		Intent intent = new Intent(DefaultApp.myContext, ExirFormPage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(this));
		androidShowPageWithTransition(intent);
	}

	/**
	 * The order matters: the activity is stored first, so page and genericPage are set before the
	 * inherited initPage and setPageCommands run.
	 */
	public void androidAfterPageCreate(TransparentPortlet myPage) {
		androidSetOwnPage(myPage);
		initPage();
		setPageCommands();
	}

	/**
	 * The cast throws ClassCastException unless the portlet is an ExirFormPage.
	 */
	protected void androidSetOwnPage(TransparentPortlet myPage) {
		this.genericPage = myPage;
		this.page = (ExirFormPage) this.genericPage;
	}


	/**
	 * Non-Android builder. It walks the children of the page's elements node in order, lets the
	 * matching creator build a component and add it to form, then marks it required and stores it
	 * by name. The elements node must exist. backImg is forwarded to every creator, though the
	 * lookup-list and file-path creators do not pass it on.
	 */
	public void createFormElements(TransparentForm form, Image backImg) {
		this.formElements = new Hashtable();
		XmlNode xmlElements = xmlPage.getChildNodeByTag("elements");
		int count = xmlElements.children.size();
		for (int i = 0; i < count; i += 1) {
			XmlNode xmlElement = (XmlNode) xmlElements.children.elementAt(i);
			String elementType = xmlElement.nodeName;
			TransparentComponent el = null;
			// Tag names are compared with equals, so case matters. "ComboBox" would not match
			// "combobox", and that element would be skipped below.
			if ("lookupList".equals(elementType)) {
				el = createLookupList(xmlElement, form, backImg);
			} else if ("combobox".equals(elementType)) {
				el = createCombobox(xmlElement, form, backImg);
			} else if ("textbox".equals(elementType)) {
				el = createTextbox(xmlElement, form, backImg);
			} else if ("numberbox".equals(elementType)) {
				el = createNumberbox(xmlElement, form, backImg);
			} else if ("datebox".equals(elementType)) {
				el = createDateBox(xmlElement, form, backImg);
			} else if ("timebox".equals(elementType)) {
				el = createTimeBox(xmlElement, form, backImg);
			} else if ("filePathSelector".equals(elementType)) {
				el = createFilePathSelector(xmlElement, form, backImg);
			}
			// An unknown element type is only logged here and then skipped.
			if (el == null) {
				try {
					throw new Exception("component name is invalid: " + elementType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}

			// read required flag
			String required = xmlElement.getAttribute(this, "required");
			// Only the exact string "true" marks a field required. "True", "yes" or a missing
			// attribute leave the component's own default.
			if (required != null) {
				if (required.compareTo("true") == 0) {
					el.required = true;
				}
			}

			// Hashtable rejects a null key, so every element needs a name attribute. A repeated
			// name replaces the earlier entry: both components stay on the form, but only the last
			// one can be read or set by name.
			String elName = xmlElement.getAttribute(this, "name");
			this.formElements.put(elName, el);
		}
	}

	/**
	 * Builds a SabaListLookup whose starting selection is the defaultValue id, or -1 when the
	 * attribute is absent. isValidPage treats a negative selected id as nothing chosen. Items come
	 * from inline child nodes, each carrying an id and a title. When there are no children, they
	 * come from the data source named by the datasource attribute.
	 */
	private SabaListLookup createLookupList(XmlNode xmlElement, TransparentForm form, Image backImg) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");
		short[] shCaption = LM.encodeString(caption);

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		int selectedId;
		if (defaultValue == null) {
			selectedId = -1;
		} else {
			selectedId = SamaUtils.toInt32(defaultValue);
		}

		// read data items
		Vector items = new Vector();

		// any children are Items
		if (xmlElement.children.size() > 0) {
			int count = xmlElement.children.size();
			for (int i = 0; i < count; i += 1) {
				XmlNode xmlItem = (XmlNode) xmlElement.children.elementAt(i);
				int id = SamaUtils.toInt32(xmlItem.getAttribute(this, "id"));
				String title = xmlItem.getAttribute(this, "title");
				items.addElement(new ListViewItem(id, title));
			}
		} else {
			String dataSourceName = xmlElement.getAttribute(null, "datasource");
			// The named variable must exist and hold a data source, because the lookup result is
			// used without a null check.
			ExirDataSource dataSource = this.localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
			items = initLookupListDataSource(xmlElement, dataSource);
		}
		// backImg is not passed to the lookup; only the form, icon, caption, items and starting id
		// are.
		SabaListLookup elComponent = new SabaListLookup(form, iconPath, shCaption, items, selectedId);
		form.addElement(elComponent);

		return elComponent;
	}

	/**
	 * Converts every data-source row into a ListViewItem, taking the id from valueField and the
	 * title from displayField. Both field names are resolved to column indexes once, before the
	 * loop, and rows are read in enumerator order. Example: rows (id "3", name "Tea") and (id "7",
	 * name "Milk") with valueField "id" and displayField "name" yield (3, Tea) and (7, Milk).
	 * Lookup lists, auto-complete lookups and list refills in setFormElement all share this
	 * method.
	 */
	private Vector initLookupListDataSource(XmlNode xmlElement, ExirDataSource dataSource) {
		Vector items = new Vector();
		String displayField = xmlElement.getAttribute(this, "displayField");
		String valueField = xmlElement.getAttribute(this, "valueField");
		int displayFieldIndex = dataSource.getFieldIndex(displayField);
		int valueFieldIndex = dataSource.getFieldIndex(valueField);
		Enumeration en = dataSource.getEnumerator();
		while (en.hasMoreElements()) {
			ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
			// Integer.valueOf throws NumberFormatException for an empty or non-numeric value, and
			// the exception is not caught here.
			int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
			String title = row.getFieldValue(displayFieldIndex);
			items.addElement(new ListViewItem(id, title));

		}
		return items;
	}

	/**
	 * Returns the caption with surrounding whitespace removed; an all-blank caption becomes "".
	 * The caption must not be null, because trim is called on it directly. That is why
	 * androidCreateCombobox replaces a missing caption with "" before calling this.
	 */
	private String correctCaption(String caption) {
		caption = caption.trim();
		if (caption.length() <= 0) {
			caption = "";
		} else {
			int idx = caption.length() - 1;
			if (caption.charAt(idx) == ':') {
			}
		}
		return caption;
	}

	/**
	 * Builds a SabaComboBox that starts at position defaultValue. Unlike the lookup list, it never
	 * starts without a choice. Items hold only titles, taken from inline children or from the
	 * displayField of the named data source, with no ids attached, so a choice is identified by
	 * its position alone.
	 */
	private SabaComboBox createCombobox(XmlNode xmlElement, TransparentForm form, Image backImg) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");
		short[] shCaption = LM.encodeString(caption);

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		int selectedId;
		if (defaultValue == null) {
			selectedId = 0;
		} else {
			selectedId = SamaUtils.toInt32(defaultValue);
		}
		// Example: defaultValue "-3" becomes 0 and "2" stays 2. A value beyond the item count is
		// passed on unchanged.
		if (selectedId < 0) {
			selectedId = 0;
		}

		// read data items
		Vector items = new Vector();

		// any children are Items
		if (xmlElement.children.size() > 0) {
			int count = xmlElement.children.size();
			for (int i = 0; i < count; i += 1) {
				XmlNode xmlItem = (XmlNode) xmlElement.children.elementAt(i);
				String title = xmlItem.getAttribute(this, "title");
				items.addElement(LM.encodeString(title));
			}
		} else {
			String dataSourceName = xmlElement.getAttribute(null, "datasource");
			String displayField = xmlElement.getAttribute(this, "displayField");
			ExirDataSource dataSource = this.localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
			int displayFieldIndex = dataSource.getFieldIndex(displayField);
			Enumeration en = dataSource.getEnumerator();
			while (en.hasMoreElements()) {
				ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
				String title = row.getFieldValue(displayFieldIndex);
				items.addElement(LM.encodeString(title));

			}

		}
		SabaComboBox elComponent = new SabaComboBox(form, iconPath, shCaption, items, selectedId, backImg);
		form.addElement(elComponent);

		return elComponent;
	}

	/**
	 * Builds a SabaTextBox. It gets an empty default when none is given, an optional input
	 * language, a length window from minLength to maxLength, and masked display when isPassword is
	 * exactly "true". Without maxLength the limit is Integer.MAX_VALUE, and without minLength it
	 * is 0, so both length checks in isValidPage pass unless the attributes are set.
	 */
	private SabaTextBox createTextbox(XmlNode xmlElement, TransparentForm form, Image backImg) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");
		short[] shCaption = LM.encodeString(caption);

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		if (defaultValue == null) {
			defaultValue = "";
		}

		// read isPassword attribute
		String isPassword = xmlElement.getAttribute(this, "isPassword");

		// read Language
		String langMode = xmlElement.getAttribute(this, "language");
		// The language is lowercased, so "English" and "ENGLISH" both reach getLangFromString as
		// "english".
		if (langMode != null) {
			langMode = langMode.toLowerCase();
		}

		// read max length
		String maxLength = xmlElement.getAttribute(this, "maxLength");
		int maxLen = SamaUtils.toInt32(maxLength, Integer.MAX_VALUE);
	
		// read min length
		String minLength = xmlElement.getAttribute(this, "minLength");
		int minLen = SamaUtils.toInt32(minLength, 0);
		
		SabaTextBox elComponent;
		// Without a language attribute, the constructor that takes no language is used. The
		// language is then left to SabaTextBox's own default rather than getLangFromString's 0.
		if (langMode == null) {
			elComponent = new SabaTextBox(form, iconPath, shCaption, new StringBuffer(defaultValue), backImg);
		} else {
			int lang = getLangFromString(langMode);
			elComponent = new SabaTextBox(form, iconPath, shCaption, new StringBuffer(defaultValue), backImg, lang);
		}

		elComponent.setMaxLength(maxLen);
		elComponent.setMinLength(minLen);

		
		if ("true".equals(isPassword)) {
			elComponent.showAsPassword((char) 45);
		}

		form.addElement(elComponent);

		return elComponent;
	}

	/**
	 * Maps a lowercased language name to a code: "farsi" gives 0, "arabic" 1 and "english" 2. Any
	 * other text falls back to 0, the same code as farsi.
	 */
	private int getLangFromString(String langMode) {
		int lang;
		lang = 0;
		if ("farsi".compareTo(langMode) == 0) {
			lang = 0;
		} else if ("arabic".compareTo(langMode) == 0) {
			lang = 1;
		} else if ("english".compareTo(langMode) == 0) {
			lang = 2;
		}
		return lang;
	}

	private SabaFilePathSelector createFilePathSelector(XmlNode xmlElement, TransparentForm form, Image backImg) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");
		short[] shCaption = LM.encodeString(caption);

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		if (defaultValue == null) {
			defaultValue = "file:///";
		}
		SabaFilePathSelector elComponent = new SabaFilePathSelector(form, iconPath, shCaption, defaultValue);
		form.addElement(elComponent);

		return elComponent;
	}

	/**
	 * Builds a SabaNumberBox. displayAsMoney and supportZeroFirst are switched on only for the
	 * exact string "true". Without maximum or minimum, the bounds are Long.MAX_VALUE and
	 * Long.MIN_VALUE.
	 */
	private SabaNumberBox createNumberbox(XmlNode xmlElement, TransparentForm form, Image backImg) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");
		short[] shCaption = LM.encodeString(caption);

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");

		// read display as money
		boolean displayAsMoney;
		String displayAsMoneyValue = xmlElement.getAttribute(this, "displayAsMoney");
		if (displayAsMoneyValue == null) {
			displayAsMoney = false;
		} else {
			displayAsMoney = displayAsMoneyValue.equals("true");
		}
		
		// read support Zero First
		boolean supportZeroFirst;
		String supportZeroFirstValue = xmlElement.getAttribute(this, "supportZeroFirst");
		supportZeroFirst = (supportZeroFirstValue == null) ? false : supportZeroFirstValue.equals("true");
		
		if (defaultValue == null) {
			defaultValue = "";
		}

		// read maximum
		String maxNum = xmlElement.getAttribute(this, "maximum");
		long max = SamaUtils.toInt64(maxNum, Long.MAX_VALUE);
	
		// read minimum
		String minNum = xmlElement.getAttribute(this, "minimum");
		long min = SamaUtils.toInt64(minNum, Long.MIN_VALUE);
	
		SabaNumberBox elComponent = new SabaNumberBox(form, iconPath, shCaption, new StringBuffer(defaultValue), backImg, displayAsMoney);
		// allowZeroFirst is only ever raised here and never cleared. A false or missing attribute
		// keeps whatever SabaNumberBox sets by default.
		if(supportZeroFirst)
			elComponent.allowZeroFirst = true;
		
		elComponent.setMaximum(max);
		elComponent.setMinimum(min);
		form.addElement(elComponent);

		return elComponent;
	}

	/**
	 * Builds a SabaDateBox from defaultValue. A missing value is passed to Date as an empty string
	 * rather than null.
	 */
	private SabaDateBox createDateBox(XmlNode xmlElement, TransparentForm form, Image backImg) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");
		short[] shCaption = LM.encodeString(caption);

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		if (defaultValue == null) {
			defaultValue = "";
		}
		SabaDateBox elComponent = new SabaDateBox(form, iconPath, shCaption, new Date(defaultValue), backImg);
		form.addElement(elComponent);

		return elComponent;
	}

	/**
	 * Works like the date box, but builds a SabaTimeBox from a Time.
	 */
	private SabaTimeBox createTimeBox(XmlNode xmlElement, TransparentForm form, Image backImg) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");
		short[] shCaption = LM.encodeString(caption);

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		if (defaultValue == null) {
			defaultValue = "";
		}
		SabaTimeBox elComponent = new SabaTimeBox(form, iconPath, shCaption, new Time(defaultValue), backImg);
		form.addElement(elComponent);

		return elComponent;
	}

	/**
	 * Dispatches the form's workflow commands. The base class gets the first chance, and its true
	 * result is returned at once. Only names it does not handle are matched here, by exact command
	 * name; an unknown name does nothing.
	 */
	@Override
	public boolean runPageCommand(ExirCommandRunner commandRunner,
			String commandName, ExirLocalVariableProvidor localVariableProvidor) {
		
		if(super.runPageCommand(commandRunner, commandName, localVariableProvidor))
			return true;

		if ("formGetElementValue".equals(commandName)) {
			pageCommandGetElementValue(commandRunner, localVariableProvidor);
		} else if ("formGetListViewValue".equals(commandName)) {
			pageCommandGetListViewValue(commandRunner, localVariableProvidor);
		} else if ("changeCommandStyle".equals(commandName)) {
			pageChangeCommandStyle(commandRunner, localVariableProvidor);
		} else if ("formSetElementValue".equals(commandName)) {
			pageCommandSetElementValue(commandRunner, localVariableProvidor);
		} else if ("formSetElementVisibility".equals(commandName)) {
			pageCommandSetElementVisibility(commandRunner, localVariableProvidor);
		} else if ("formSetEnabled".equals(commandName)) {
			pageCommandSetEnabled(commandRunner, localVariableProvidor);
		} else if ("startBarCodeScanner".equals(commandName)) {
			pageCommandStartBarCodeScanner(commandRunner, localVariableProvidor);
		} else if ("getBarCodeScannerResult".equals(commandName)) {
			pageCommandGetBarCodeScannerResult(commandRunner, localVariableProvidor);
		}
		return false;
	}

	/**
	 * For each parameter name of the command, finds the workflow variable bound to it and stores
	 * barcodeResult there. A failure on one name, such as an unbound variable, is logged, and the
	 * loop moves on to the next name.
	 */
	private void pageCommandGetBarCodeScannerResult(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		String[] paramNames = localVariableProvidor.getParamNames();
		for (int i = 0; i < paramNames.length; i += 1) {
			try {
				String elementName = paramNames[i];
				ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
				String variableName = ev.getVariableName();
				ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
				if (paramValue == null) {
					throw new Exception("element variable not defined: " + variableName);
				}

				paramValue.setStringValue(barcodeResult);

			} catch (Exception e) {
				// Extra logging only: prints the class of the form element with the same name, if
				// there is one. A null formElements or a missing entry throws inside this inner
				// try and is swallowed, so the outer stack trace is still printed.
				try {
					String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
					ExirDebugger.println("component class:" + componentClass);
				} catch (Exception ee) {
				}

				e.printStackTrace();
			}
		}
	}

	/**
	 * Only starts the scan activity from the currently active activity. Nothing is read back here;
	 * the scanned text is copied out later by getBarCodeScannerResult, from barcodeResult.
	 */
	private void pageCommandStartBarCodeScanner(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {

		IntentIntegrator intentScan = new IntentIntegrator(AppViewer.getInstance().getActiveActivity());
		intentScan.initiateScan();
	}

	/**
	 * On non-Android runtimes this command does nothing.
	 */
	private void pageCommandSetElementVisibility(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		if (Application.isAndroid == true) {
			androidPageCommandSetElementVisibility(commandRunner, localVariableProvidor);
		}

	}

	/**
	 * Sets each named field's enabled state from its bound variable's string, parsed with
	 * Boolean.valueOf. "true" in any letter case enables the field, and any other text or null
	 * disables it. Example: "TRUE" enables and "1" disables.
	 */
	private void pageCommandSetEnabled(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		String[] paramNames = localVariableProvidor.getParamNames();
		for (int i = 0; i < paramNames.length; i += 1) {
			try {

				String elementName = paramNames[i];
				ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
				String variableName = ev.getVariableName();
				ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
				if (paramValue == null) {
					throw new Exception("element variable not defined: " + variableName);
				}

				// The same flow is used by the enable, visibility and set-value commands. If this
				// holder created form elements, the name is looked up among them. Otherwise the
				// command goes to the master page's child view.
				if ((this.formElements != null) && (this.formElements.size() > 0)) {
					setFormElementEnabled(elementName, paramValue);
				} else if (page.masterPage != null) {
					ViewChild view = page.masterPage.findChildView(elementName);
					((View) view).setEnabled(Boolean.valueOf(paramValue.getStringValue()));
				}

			} catch (Exception e) {
				try {
					String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
					ExirDebugger.println("component class:" + componentClass);
				} catch (Exception ee) {
				}

				e.printStackTrace();
			}
		}

	}

	/**
	 * Finds the view for a name, first in formElements and then by tag inside form_layout, which
	 * is how views inside a samaLayoutView are reached. Those views are tagged
	 * fileName:copy:elementId, so the view "title" in the first copy of layout "card" is named
	 * "card:0:title". Throws when neither search finds the name.
	 */
	private void setFormElementEnabled(String elementName, ExirVariableValue paramValue) throws Exception {
		View element = (View) this.formElements.get(elementName);
		if (element == null) {
			LinearLayout layout = (LinearLayout) page.findViewById(R.id.form_layout);
			element = layout.findViewWithTag(elementName);

			if (element == null) {
				throw new Exception("form element name not found: " + elementName);
			}
		}
		Boolean Enable = Boolean.valueOf(paramValue.getStringValue());
		element.setEnabled(Enable);
	}

	/**
	 * Parses the bound variable's string as an int and passes it to setVisibility; a negative
	 * number leaves the view unchanged. On Android, View.VISIBLE is 0, INVISIBLE is 4 and GONE is
	 * 8, so "8" hides the view and frees its space, while "-1" does nothing. Non-numeric text
	 * throws and is logged for that name.
	 */
	private void androidPageCommandSetElementVisibility(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {

		String[] paramNames = localVariableProvidor.getParamNames();
		for (int i = 0; i < paramNames.length; i += 1) {
			try {
				String elementName = paramNames[i];
				ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
				String variableName = ev.getVariableName();
				ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
				if (paramValue == null) {
					throw new Exception("element variable not defined: " + variableName);
				}
				if ((this.formElements != null) && (this.formElements.size() > 0)) {
					setFormElementVisibility(elementName, paramValue);
				} else if (page.masterPage != null) {
					ViewChild view = page.masterPage.findChildView(elementName);
					Integer visibility = Integer.valueOf(paramValue.getStringValue());
					if (visibility >= 0)
						((View) view).setVisibility(visibility);
				}
			} catch (Exception e) {
				try {
					String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
					ExirDebugger.println("component class:" + componentClass);
				} catch (Exception ee) {
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Uses the same lookup order as setFormElementEnabled. The number is passed to setVisibility
	 * unless it is negative.
	 */
	private void setFormElementVisibility(String elementName, ExirVariableValue paramValue) throws Exception {
		View element = (View) this.formElements.get(elementName);
		if (element == null) {
			LinearLayout layout = (LinearLayout) page.findViewById(R.id.form_layout);
			element = layout.findViewWithTag(elementName);

			if (element == null) {
				throw new Exception("form element name not found: " + elementName);
			}
		}
		Integer visibility = Integer.valueOf(paramValue.getStringValue());

		if (visibility >= 0)
			element.setVisibility(visibility);
	}

	private void pageCommandSetElementValue(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		if (Application.isAndroid == true) {
			androidPageCommandSetElementValue(commandRunner, localVariableProvidor);
		}
	}

	/**
	 * Writes each named field from its bound variable. When formElements has entries,
	 * setFormElement picks the widget-specific setter. Otherwise the master page's child view
	 * receives the variable's data source when it has one, or its string.
	 */
	private void androidPageCommandSetElementValue(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		String[] paramNames = localVariableProvidor.getParamNames();
		for (int i = 0; i < paramNames.length; i += 1) {
			try {
				String elementName = paramNames[i];
				ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
				String variableName = ev.getVariableName();
				ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
				if (paramValue == null) {
					throw new Exception("element variable not defined: " + variableName);
				}
				if ((this.formElements != null) && (this.formElements.size() > 0)) {
					setFormElement(elementName, paramValue);
				} else if (page.masterPage != null) {
					ViewChild view = page.masterPage.findChildView(elementName);
					ExirDataSource ds = paramValue.getDataSourceValue();
					if (ds != null) {
						view.setValue(ds);
					} else {
						view.setValue(paramValue.getStringValue());
					}
				}

			} catch (Exception e) {
				try {
					String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
					ExirDebugger.println("component class:" + componentClass);
				} catch (Exception ee) {
				}
				e.printStackTrace();
			}
		}
	}

	/**
	 * Looks the name up like the other setters, then chooses by widget class. Views found by tag
	 * in form_layout are sama layout views and go to setSamaElementValue. Spinners are refilled
	 * from the new data source, using the XML node kept in their tag. Auto-complete lookups select
	 * by integer id, or clear on an empty value, and list views are refilled through
	 * androidInitListviewItems.
	 */
	private void setFormElement(String elementName, ExirVariableValue paramValue) throws Exception {
		View element = (View) this.formElements.get(elementName);
		boolean samaLayoutView = false;
		if (element == null) {
			LinearLayout layout = (LinearLayout) page.findViewById(R.id.form_layout);
			element = layout.findViewWithTag(elementName);
			samaLayoutView = true;

			if (element == null) {
				throw new Exception("form element name not found: " + elementName);
			}
		}
		if(samaLayoutView == true){
			setSamaElementValue(element,paramValue);
		}else if (element.getClass() == ViewChildTextEdit.class) {
			((ViewChildTextEdit) element).setText(paramValue.getStringValue());
		} else if (element.getClass() == ViewChildSpinner.class) {
			ViewChildSpinner el = (ViewChildSpinner) element;
			ComboboxAdapter adapter = (ComboboxAdapter) el.getAdapter();

			// isCombobox, set when the spinner was created, decides which builder reads the stored
			// XML node: getComboBoxItems for combobox elements, initLookupListDataSource for
			// lookupList elements. Only the items change here; the spinner's selection is not
			// reset.
			if (el.isCombobox) {
				Vector items = getComboBoxItems((XmlNode) el.getTag(), paramValue.getDataSourceValue());
				adapter.setItems(items);
			} else {
				Vector items = initLookupListDataSource((XmlNode) el.getTag(), paramValue.getDataSourceValue());
				adapter.setItems(items);
			}
		} else if (AutoCompleteLookup.class.isAssignableFrom(element.getClass())) {
			String value = paramValue.getStringValue();
			AutoCompleteLookup autoCompleteLookup = (AutoCompleteLookup) element;
			// A null or empty string clears the text instead of selecting anything. Otherwise the
			// value must read as an int id.
			if (value != null && value.length() > 0) {
				autoCompleteLookup.setSelectedId(paramValue.getIntValue());
			} else {
				autoCompleteLookup.setText("");
			}
		} else if (element.getClass() == PersianDatePicker.class) {
			((PersianDatePicker) element).setText(paramValue.getStringValue());
		} else if (SelectableListView.class.isAssignableFrom(element.getClass())) {
			SelectableListView listView = (SelectableListView) element;
			androidInitListviewItems(paramValue.getDataSourceValue(), (XmlNode) listView.getTag(), listView);
		}
	}

	/**
	 * Sets a view that lives inside a sama layout. Spinners and radio groups need a data source
	 * with "value" and "signal" columns, one row per option; without a data source they are left
	 * unchanged. Every other view takes the plain string, with no signal and a visibility of -1,
	 * which keeps its current visibility.
	 */
	private void setSamaElementValue(View elementView, ExirVariableValue paramValue) {
		if((elementView.getClass() == Spinner.class) || (elementView.getClass() == RadioGroup.class)){
			ArrayList<String> elementValues = new ArrayList<String>();
			ArrayList<String> elementSignals = new ArrayList<String>();
			ExirDataSource dataSource = paramValue.getDataSourceValue();
			if (dataSource != null) {
				int count = dataSource.getRowsCount();
				for (int i = 0; i < count ; i += 1) {
					ExirDataSourceRow row = dataSource.getRowByIndex(i);
					elementValues.add(row.getFieldValue("value"));
					elementSignals.add(row.getFieldValue("signal"));
				}
				// The three-argument overload adds a default selection of 0 and no style layout.
				// The null visibility list is never read for spinners or radio groups.
				setSamaElementValue(elementView, elementValues, elementSignals,null);
			} 
		}else{
			setSamaElementValue(elementView, paramValue.getStringValue(),"",-1);
		}
	}	
	private void setSamaElementValue(View elementView,
			ArrayList<String> elementValues, ArrayList<String> elementSignals,
			ArrayList<Integer> elementVisibilties) {
		setSamaElementValue(elementView, elementValues, elementSignals, elementVisibilties,0,null);
	}
	
	/**
	 * Fills one view from parallel lists of values, signals and visibilities. A Spinner gets an
	 * ArrayAdapter of the values, starts at defaultValue and raises the signal at the chosen
	 * position. A RadioGroup gets one button per value, inflated from styleLayout when one is
	 * named, and raises the signal of the checked button. Any other view is filled only when
	 * exactly one value, signal and visibility were collected.
	 */
	private void setSamaElementValue(View elementView,
			ArrayList<String> elementValues, final ArrayList<String> elementSignals,
			ArrayList<Integer> elementVisibilties,int defaultValue,final String styleLayout) {
		if(elementView.getClass() == Spinner.class) {
            final Spinner spinner = (Spinner)elementView;         
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(page, android.R.layout.simple_spinner_item, elementValues);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(dataAdapter);
            // defaultValue is a position in elementValues, not an id.
            spinner.setSelection(defaultValue);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1,int index ,long arg3) {
					// index is the adapter position, so the signals must be listed in the same
					// order as the values.
					doSignal(elementSignals.get(index));
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {					
				}

			});                                                    
        }else if(elementView.getClass() == RadioGroup.class){
        	RadioGroup radioGroup = (RadioGroup)elementView;
        	// clearCheck only unchecks. Buttons already in the group, whether from an earlier call
        	// or from the layout file, remain, and the listener below counts them.
        	radioGroup.clearCheck();
        	int count = elementValues.size();
        	if(styleLayout != null && styleLayout.length() > 0){
        		LayoutInflater inflater = page.getLayoutInflater();
        		// getIdentifier looks the layout up by resource name in this package, so
        		// styleLayout is a layout name, not a file path.
        		int layoutId = page.getResources().getIdentifier(styleLayout, "layout", page.getPackageName());
        		for(int i=0;i<count;i+=1){
        			RadioButton radioButton = (RadioButton) inflater.inflate(layoutId, null);
        			radioButton.setTag("sama_radio"+String.valueOf(i));
        			radioButton.setId(i+2);
        			radioGroup.addView(radioButton);
                    radioButton.setText(elementValues.get(i));
        		}
        		((RadioButton)radioGroup.getChildAt(defaultValue)).setChecked(true);
        	}else{
        		// Unstyled buttons get no explicit id and no default check.
        		for(int i=0;i<count;i+=1){
        			RadioButton radioButton = new RadioButton(page);
                    radioGroup.addView(radioButton);
                    radioButton.setText(elementValues.get(i));
        		}
        	}
        	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup radioGroup, int index) {
					// Converts the checked button into its position among the RadioButton
					// children, counting only views whose class is exactly RadioButton. Example:
					// with three buttons and the second one checked, idx is 1 and
					// elementSignals[1] is raised. With nothing checked, idx stays -1 and no
					// signal is sent.
					int idx = -1; 
			        int count,i;
			        View view; 
					int radioButtonID = radioGroup.getCheckedRadioButtonId();
				    if(radioButtonID != -1){
				    	View radioButton = radioGroup.findViewById(radioButtonID);
				    	count = radioGroup.getChildCount();
					    for (i = 0;  i < count;  i++) {
					        view = radioGroup.getChildAt(i);
					        if (view.getClass() ==  RadioButton.class) {
					        	idx += 1;
					            if (view.getId() == radioButton.getId())
					                break;
					        }
					    }
				    }
				    if(idx >= 0){
				    	doSignal(elementSignals.get(idx));
				    }								
				}
			});
        }else{
        	// Views of any other kind take a single entry. An element whose section collected zero
        	// rows or several rows is left untouched.
        	if(elementValues.size() == 1 && elementSignals.size() == 1 && elementVisibilties.size() == 1){
        		setSamaElementValue(elementView,elementValues.get(0), elementSignals.get(0), elementVisibilties.get(0));
        	}
        }
		
	}

	/**
	 * Applies one value to a sama view, applying the visibility first when it is 0 or more.
	 * Classes are matched exactly, so a Button or CheckBox does not take the TextView branch.
	 * EditText and TextView show the text, and ImageView decodes Base64 or loads the named asset.
	 * CheckBox parses the value with Boolean.valueOf, and Button shows it as text. Both also get a
	 * listener that raises elementSignal when the signal is non-empty.
	 */
	private void setSamaElementValue(View elementView,
			String elementValue, final String elementSignal,
			Integer elementVisibilty) {
		if (elementVisibilty >= 0){
			elementView.setVisibility(elementVisibilty);
		}
		if (elementView.getClass() == EditText.class) {
			EditText editText = (EditText) elementView;
			editText.setText(elementValue);
		}else if(elementView.getClass() == TextView.class){
			TextView textView = (TextView) elementView;
			textView.setText(elementValue);
		}else if (elementView.getClass() == ImageView.class){
			ImageView imageView = (ImageView) elementView;
			Bitmap bitmap;
			if(ImageUtils.isBase64(elementValue)){
				bitmap = ImageUtils.base64ToBitmap(elementValue);
			}else{
				bitmap = ImageUtils.getBitmapFromAsset(elementValue, page.getAssets());
			}
			// When neither decoding nor the asset lookup yields a bitmap, the previous image
			// stays.
			if(bitmap != null){
				imageView.setImageBitmap(bitmap);
			}
			
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setAdjustViewBounds(true);			
		}else if (elementView.getClass() == CheckBox.class) {
			CheckBox checkBox = (CheckBox) elementView;
			// setChecked runs before the new listener is attached, so this value does not raise
			// the new signal. A listener attached by an earlier call would still see it.
			checkBox.setChecked(Boolean.valueOf(elementValue));
			if(elementSignal != null && elementSignal.length() > 0){
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		            @Override
		            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            	doSignal(elementSignal);
		            }
		        });
			}						
		}else if (elementView.getClass() == Button.class) {
			Button button = (Button) elementView;
			button.setText(elementValue);
			if(elementSignal != null && elementSignal.length() > 0){
				button.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View view) {
						doSignal(elementSignal);
					}
							 
				});
			}							
		}
		
	}

	/**
	 * Reads the "styleName" and "commandId" parameters and asks the master page controller to
	 * restyle that command. Both parameters must be bound, and nothing happens when there is no
	 * controller.
	 */
	private void pageChangeCommandStyle(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		String variableName = localVariableProvidor.getVariable("styleName").getVariableName();
		String styleName = commandRunner.getParamValue(variableName).getStringValue();

		variableName = localVariableProvidor.getVariable("commandId").getVariableName();
		int commandId = commandRunner.getParamValue(variableName).getIntValue();

		if (this.androidMasterPageController != null) {
			this.androidMasterPageController.setCommandStyleAsId(styleName, commandId);
		}
	}

	/**
	 * Works like the element-value command, except that list views report their selected title
	 * instead of their id.
	 */
	private void pageCommandGetListViewValue(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		if (Application.isAndroid == true) {
			androidPageCommandGetListViewValue(commandRunner, localVariableProvidor);
		}
	}

	/**
	 * Reads each named field into its bound variable. Android goes through getFormItemValue.
	 * Elsewhere the value depends on the component: the text of text, number and date boxes,
	 * getState for combo boxes, the selected id for lookups, the path for file selectors, and ""
	 * for any other type.
	 */
	private void pageCommandGetElementValue(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		if (Application.isAndroid == true) {
			androidPageCommandGetElementValue(commandRunner, localVariableProvidor);
		} else {
			String[] paramNames = localVariableProvidor.getParamNames();
			for (int i = 0; i < paramNames.length; i += 1) {
				try {
					String elementName = paramNames[i];
					TransparentComponent element = (TransparentComponent) this.formElements.get(elementName);
					// A missing field throws before its variable is looked up, so that variable
					// keeps its previous value.
					if (element == null) {
						throw new Exception("form element name not found: " + elementName);
					}

					String value = "";
					if (element.getClass() == SabaTextBox.class) {
						value = ((SabaTextBox) element).getText().toString();
					} else if (element.getClass() == SabaComboBox.class) {
						value = String.valueOf(((SabaComboBox) element).getState());
					} else if (element.getClass() == SabaListLookup.class) {
						value = String.valueOf(((SabaListLookup) element).getSelectedId());
					} else if (element.getClass() == SabaNumberBox.class) {
						value = ((SabaNumberBox) element).getText().toString();
					} else if (element.getClass() == SabaDateBox.class) {
						value = ((SabaDateBox) element).getText().toString();
					} else if (element.getClass() == SabaFilePathSelector.class) {
						value = ((SabaFilePathSelector) element).getSelectedPath();
					}

					ExirVariableValue ev = localVariableProvidor.getVariable(elementName);
					String variableName = ev.getVariableName();
					ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
					if (paramValue == null) {
						throw new Exception("element variable not defined: " + variableName);
					}
					paramValue.setStringValue(value);

				} catch (Exception e) {
					try {
						String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
						ExirDebugger.println("component class:" + componentClass);
					} catch (Exception ee) {
					}

					e.printStackTrace();
				}
			}
		}
	}

	private void androidPageCommandGetListViewValue(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		androidPageCommandGetElementValue(commandRunner, localVariableProvidor, true);
	}

	private void androidPageCommandGetElementValue(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor) {
		androidPageCommandGetElementValue(commandRunner, localVariableProvidor, false);
	}

	/**
	 * Shared by both element-value commands; listViewTitle makes list views report their title
	 * instead of their id. A parameter name starting with "$" is indirect: the element read is the
	 * one named by that runner parameter's string value, while the result still goes to the
	 * variable bound to the "$" name. Example: "$field" holding "city" reads the element "city".
	 * Pages without form_layout know only "username" and "password"; any other name gets "".
	 */
	private void androidPageCommandGetElementValue(ExirCommandRunner commandRunner, ExirLocalVariableProvidor localVariableProvidor, boolean listViewTitle) {

		String[] paramNames = localVariableProvidor.getParamNames();
		for (int i = 0; i < paramNames.length; i += 1) {
			try {
				String elementName = paramNames[i];
				String realElementName = elementName;
				if (elementName.startsWith("$")) {
					ExirVariableValue elementNames = commandRunner.getParamValue(elementName);
					realElementName = elementNames.getStringValue();
				}
				
				String value = "";
				ExirDataSourceSimple simpleData = null;
				if (page.findViewById(R.id.form_layout) == null) {
					if (elementName.equals("username")) {
						value = edit_Username.getText().toString();
					}
					if (elementName.equals("password")) {
						value = edit_Password.getText().toString();
					}
				} else {
					// getFormItemValue returns the value string and a data-source slot. The value
					// can be null for sama views of a class that getValueOfSamaElement does not
					// handle.
					Object[] objArray = getFormItemValue(realElementName, listViewTitle);
					value = (String) objArray[0];
					simpleData = (ExirDataSourceSimple) objArray[1];
				}
				ExirVariableValue ev = localVariableProvidor.getVariable(elementName);

				String variableName = ev.getVariableName();
				ExirVariableValue paramValue = commandRunner.getParamValue(variableName);
				if (paramValue == null) {
					throw new Exception("element variable not defined: " + variableName);
				}
				// A null value leaves the variable unchanged.
				if (value != null && value.length() >= 0) {
					paramValue.setStringValue(value);
					ExirDebugger.println("selected Value :" + value);
				}
				if (simpleData != null) {
					paramValue.setDataSourceValue(simpleData);
				}

			} catch (Exception e) {
				try {
					String componentClass = this.formElements.get(paramNames[i]).getClass().toString();
					ExirDebugger.println("component class:" + componentClass);
				} catch (Exception ee) {
				}

				e.printStackTrace();
			}
		}
	}

	private Object[] getFormItemValue(String elementName) throws Exception {
		return this.getFormItemValue(elementName, false);
	}

	/**
	 * Returns {value, null}. When formElements has entries, the name is found there or by tag in
	 * form_layout and read according to the widget class. Text edits give their text, image views
	 * the Base64 of their bitmap, spinners and radio groups their selected item id, and
	 * auto-complete lookups the selected item's id. Date pickers give the picked date as text, and
	 * list views their selected id or title. Without entries, the master page's child view
	 * supplies the value; an unknown name is only logged and returns "".
	 */
	private Object[] getFormItemValue(String elementName, boolean listiewTtile) throws Exception {

		String value = "";
		if ((this.formElements != null) && (this.formElements.size() > 0)) {
			
			boolean samaLayoutView = false;
			
			View element = (View) this.formElements.get(elementName);
			if (element == null) {
				LinearLayout layout = (LinearLayout) page.findViewById(R.id.form_layout);
				element = layout.findViewWithTag(elementName);
				samaLayoutView = true;

				if (element == null) {
					throw new Exception("form element name not found: " + elementName);
				}
			}
			if(samaLayoutView == true){
				value = getValueOfSamaElement(element);
			}else if (element.getClass() == ViewChildTextEdit.class) {
				value = ((ViewChildTextEdit) element).getText().toString();
			} else if (element.getClass() == ImageView.class) {
				Drawable d = ((ImageView) element).getDrawable();
				if (d != null) {
					// The drawable must be a BitmapDrawable. Any other drawable type throws
					// ClassCastException, which reaches the command's catch for that name.
					Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
					value = ImageUtils.bitmapToBase64(bitmap, null);
				}
			} else if (element.getClass() == ViewChildSpinner.class) {
				value = String.valueOf(((ViewChildSpinner) element).getSelectedItemId());
			} else if (element.getClass() == ViewChildRadioGroup.class) {
				value = String.valueOf(((ViewChildRadioGroup) element).getSelectedItemId());
			} else if (AutoCompleteLookup.class.isAssignableFrom(element.getClass())) {
				value = String.valueOf(((AutoCompleteLookup) element).get_SelectedItem().id);
			} else if (element.getClass() == PersianDatePicker.class) {
				value = ((PersianDatePicker) element).getSelectedDate().toString();
			} else if (SelectableListView.class.isAssignableFrom(element.getClass())) {
				value = String.valueOf(((SelectableListView) element)._SelectedId);
				if (listiewTtile) {
					value = ((SelectableListView) element).androidSelectedTitle;
				}
			}
		} else if (page.masterPage != null) {
			ViewChild viewItem = page.masterPage.findChildView(elementName);
			if (viewItem != null) {
				value = viewItem.getValue();
			} else {
				ExirDebugger.println("form element name not found: " + elementName);
			}
		}

		return new Object[]{
			value, null
		};
	}

	/**
	 * Reads a sama view. EditText and TextView give their text, ImageView gives Base64, and
	 * CheckBox gives "true" or "false". Button gives "", Spinner its selected position, and
	 * RadioGroup the checked button's position. Any other class yields null, which the caller does
	 * not write.
	 */
	private String getValueOfSamaElement(View elementView) {
		String value = null;
		if (elementView.getClass() == EditText.class) {
			EditText editText = (EditText) elementView;
			value = editText.getText().toString();
		}else if(elementView.getClass() == TextView.class){
			TextView textView = (TextView) elementView;
			value = textView.getText().toString();
		}else if (elementView.getClass() == ImageView.class){
			ImageView imageView = (ImageView) elementView;
			Drawable d = imageView.getDrawable();
			if (d != null) {
				Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
				value = ImageUtils.bitmapToBase64(bitmap, null);
			}
		}else if (elementView.getClass() == CheckBox.class) {
			CheckBox checkBox = (CheckBox) elementView;
			value = String.valueOf(checkBox.isChecked());						
		}else if (elementView.getClass() == Button.class) {
			Button button = (Button) elementView;
			value = "";							
		}else if (elementView.getClass() == Spinner.class) {
			Spinner spinner = (Spinner) elementView;
			value = String.valueOf(spinner.getSelectedItemPosition());							
		}else if (elementView.getClass() == RadioGroup.class) {
			RadioGroup radioGroup = (RadioGroup) elementView;			
			// idx counts RadioButton children until the checked id is reached, and stays -1 when
			// nothing is checked. Example: with the first of three buttons checked, the result is
			// "0".
			int idx = -1; 
	        int count,i;
	        View view; 
			int radioButtonID = radioGroup.getCheckedRadioButtonId();
		    if(radioButtonID != -1){
		    	View radioButton = radioGroup.findViewById(radioButtonID);
		    	count = radioGroup.getChildCount();
			    for (i = 0;  i < count;  i++) {
			        view = radioGroup.getChildAt(i);
			        if (view.getClass() ==  RadioButton.class) {
			        	idx += 1;
			        }
			        if (view.getId() == radioButton.getId())
		                break;			        
			    }
		    }
			value = String.valueOf(idx);							
		}
		return value;
	}

	private ExirDataSourceSimple getSimpleDataByListView(SelectableListView listView) {
		int count = listView.getCount();
		ExirDataSourceSimple simple = new ExirDataSourceSimple("listViewData", true, count, "", this._Module.getDataSourceManager());
		ListAdapter adapter = listView.getAdapter();
		for (int i = 0; i < count; i++) {
			ExirDataSourceRow row = (ExirDataSourceRow) adapter.getItem(i);
			simple.insertRow("" + row.getRowId());
		}

		return simple;
	}

	/**
	 * Android builder with three outcomes. When form_layout exists and the page has a textProfile
	 * attribute, the master page fills the layout and formElements stays empty, so later commands
	 * go to the master page's child views. Otherwise each child of the elements node becomes a
	 * view, and a page without an elements node returns before setSpecificTheme. When form_layout
	 * is missing, the fixed login layout is wired instead.
	 */
	public void androidCreateFormElements() {
		// A fresh table is made on each call, so fields from an earlier build are forgotten.
		this.formElements = new Hashtable();

		if (page.findViewById(R.id.form_layout) != null) {

			LinearLayout layout = (LinearLayout) page.findViewById(R.id.form_layout);

			// Try to get text profile!
			String textProfile = xmlPage.getAttribute(this, "textProfile");
			if (textProfile != null && textProfile.length() > 0) {
				fillTextProfile(layout, textProfile);
			} else {

				XmlNode xmlElements = xmlPage.getChildNodeByTag("elements");
				if (xmlElements == null) {
					return;
				}

				androidCreateFormElements(layout, xmlElements);
			}

			page.setSpecificTheme();
		} else {
			createLoginForm();
		}
	}

	private void fillTextProfile(LinearLayout layout, String textProfile) {
		// A master page is required. The views the profile creates are not recorded in
		// formElements.
		this.page.masterPage.androidFillProfile(textProfile, layout, this.localVariableProvidor, null);
	}

	/**
	 * Creates one view per child node, in XML order; each creator also adds its caption and view
	 * to layout. Unknown tags are logged and skipped. Views that derive from TextView get the
	 * named style from the master page. The name attribute is the key, with id as the fallback, so
	 * one of them must be present.
	 */
	private void androidCreateFormElements(LinearLayout layout, XmlNode xmlElements) {
		int count = xmlElements.children.size();
		for (int i = 0; i < count; i += 1) {
			XmlNode xmlElement = (XmlNode) xmlElements.children.elementAt(i);
			String elementType = xmlElement.nodeName;

			View el = null;
			if ("listview".equals(elementType)) {
				el = androidCreateListView(xmlElement, layout);
			} else if ("lookupList".equals(elementType)) {
				el = androidCreateLookupList(xmlElement, layout);
			} else if ("autoComplete".equals(elementType)) {
				el = androidCreateAutoComplete(xmlElement, layout);
			} else if ("combobox".equals(elementType)) {
				el = androidCreateCombobox(xmlElement, layout);
			} else if ("textbox".equals(elementType)) {
				el = androidCreateTextbox(xmlElement, layout);
			} else if ("numberbox".equals(elementType)) {
				el = androidCreateNumberbox(xmlElement, layout);
			} else if ("datebox".equals(elementType)) {
				el = androidCreateDateBox(xmlElement, layout);
			} else if ("timebox".equals(elementType)) {
				el = androidCreateTimeBox(xmlElement, layout);
			} else if ("filePathSelector".equals(elementType)) {
				el = androidCreateFilePathSelector(xmlElement, layout);
			} else if ("imageView".equals(elementType)) {
				el = androidCreateImageView(xmlElement, layout);
			} else if ("samaLayoutView".equals(elementType)) {
				el = androidCreateSamaLayoutView(xmlElement, layout);
			}
			if (el == null) {
				try {
					throw new Exception("component name is invalid: " + elementType);
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;
			}
			
			if (TextView.class.isAssignableFrom(el.getClass()) && this.page.masterPage != null) {
				String style = xmlElement.getAttribute(this, "style");
				if (style != null && style.length() > 0) {
					this.page.masterPage.setItemStyle(el, style);
				}
			}

			String elName = xmlElement.getAttribute(this, "name");
			if (elName == null) {
				elName = xmlElement.getAttribute(this, "id");
			}

			this.formElements.put(elName, el);
		}

	}

	/**
	 * Inflates one layout resource count times inside a vertical container, then fills named views
	 * in each copy from data sources. The element's dataSource has one row per inner view, holding
	 * its elementId and the datasourceName whose rows supply value, signal, visibility and
	 * section. A defaultValue and a styleLayout column are read when the source has more than two
	 * fields. The container is tagged with the layout name, each copy with name:copy, and each
	 * view with name:copy:elementId.
	 */
	private View androidCreateSamaLayoutView(XmlNode xmlElement, LinearLayout layout) {
		// read fileName
		String fileName = xmlElement.getAttribute(this, "fileName");
		// fileName must be present, and count must be an integer string. ".xml" is stripped
		// because resources are looked up by name; example: "card_item.xml" becomes "card_item".
		if(fileName.endsWith(".xml")){
			fileName = fileName.substring(0, fileName.length()-4);
		}
		// read count
		Integer layoutCount = Integer.valueOf(xmlElement.getAttribute(
				this, "count"));
		
		LinearLayout layoutContatiner = new LinearLayout(this.page) ;
	    layoutContatiner.setOrientation(LinearLayout.VERTICAL);
	    layoutContatiner.setTag(fileName);

	    
	    LayoutInflater inflater = this.page.getLayoutInflater();
        int androidElementIdLayout = this.page.getResources().getIdentifier(fileName, "layout", this.page.getPackageName());

        // read data source name
        String dataSourceName = xmlElement.getAttribute(null, "dataSource");
        ExirDataSource dataSource = null ;
        // A missing or unknown data source leaves zero elements. The copies are still inflated,
        // but no inner view is filled.
        if (dataSourceName != null && dataSourceName.length() > 0){
        	ExirVariableValue name = this.localVariableProvidor.getValueByXMLName(dataSourceName);
        	if(name != null){
        		dataSource = name.getDataSourceValue();
        	}
        	
        }
        
		int elementsCount = 0;
        if (dataSource != null){
        	elementsCount = dataSource.getRowsCount();
        }
        
        // dataSources stays index-aligned with the element rows. When a row names no source, a
        // null placeholder keeps position i pointing at row i's source.
        ArrayList<ExirDataSource> dataSources = new ArrayList<ExirDataSource>(elementsCount);
        
        for (int elementIndex = 0; elementIndex < elementsCount ; elementIndex += 1) {
        	ExirDataSourceRow row = dataSource.getRowByIndex(elementIndex);
        	String elementId = row.getFieldValue("elementId");
        	String elementDataSourceName = row.getFieldValue("datasourceName");
        	if(elementDataSourceName != null && elementDataSourceName.length() > 0){
        		// Each referenced source is selected by name and then loaded from SQLite before
        		// its rows are read.
        		ExirDataSource elementDataSource = this._Module.getDataSourceManager().selectDataSourceByName(null, elementDataSourceName, "");
        		// load the element's rows from sqlite
        		elementDataSource.androidLoadDataSqlite(this._Module);
        		dataSources.add(elementDataSource);
        	}else{
        		dataSources.add(null);
        	}
        }
        
        
        // All copies are inflated before any view is filled, so addSamaLayoutViews can look views
        // up in each copy by index.
        ArrayList<LinearLayout> samaLayoutViews = new ArrayList<LinearLayout>(layoutCount);
        
        for (int layoutIndex = 0; layoutIndex < layoutCount.intValue(); layoutIndex += 1) {
        	LinearLayout samaLayoutView = (LinearLayout) inflater.inflate(androidElementIdLayout, null);
        	samaLayoutView.setTag(fileName+":"+layoutIndex);
            samaLayoutViews.add(samaLayoutView);
        }
        
        addSamaLayoutViews(fileName,layoutCount,layoutContatiner,inflater,androidElementIdLayout,dataSource,elementsCount,dataSources,samaLayoutViews);        
	    
	    layout.addView(layoutContatiner);	    
	    
	    return layoutContatiner ;
	}

	/**
	 * For each element row, walks the copies in order and hands each one the next run of rows from
	 * that element's data source; the read position carries over from copy to copy. A run is a
	 * series of consecutive rows with the same section number, and a row without a section forms a
	 * run of one. Example: sections 1,1,2,2,2 over two copies give copy 0 rows 0–1 and copy 1 rows
	 * 2–4. Five rows without a section give copy i row i. The copies join the container only
	 * afterwards.
	 */
	private void addSamaLayoutViews(final String fileName,Integer layoutCount,final LinearLayout layoutContatiner,LayoutInflater inflater,int androidElementIdLayout,ExirDataSource dataSource,int elementsCount,ArrayList<ExirDataSource> dataSources, ArrayList<LinearLayout> samaLayoutViews) {
		String elementId;
		String elementValue;
		String elementSignal;
		Integer elementVisibilty ;
		int androidElementId;
		int dataSourcesCount = dataSources.size();
		int layoutElementSectionNumber;
		for(int elementIndex = 0;elementIndex < elementsCount;elementIndex += 1){			
			ExirDataSourceRow row  = dataSource.getRowByIndex(elementIndex);
        	elementId = row.getFieldValue("elementId");        	
        	
         	int countField = dataSource.getFieldCount();
        	int defaultValue = 0;
        	String styleLayout = null; 
	        // With more than two fields, the row must also carry a numeric defaultValue, since
	        // Integer.parseInt throws otherwise; styleLayout may be empty.
	        if (countField > 2){
	        	//read default value
	        	String strDefautValue = row.getFieldValue("defaultValue");
	        	defaultValue = Integer.parseInt(strDefautValue);
	        	//read styleLayout
	        	styleLayout = row.getFieldValue("styleLayout");
	        }   
	        
        	// The inner view is found by its resource id name, so elementId must match an id
        	// declared in the layout file.
        	androidElementId = this.page.getResources().getIdentifier(elementId, "id", this.page.getPackageName());
        	
        	// rows of the element's data source are shared out over the layouts, one section per layout
        	int elementsIndexInAllSections = 0;
        	
        	for(int layoutIndex = 0;layoutIndex < layoutCount; layoutIndex += 1){
        		View elementView = ((LinearLayout)(samaLayoutViews.get(layoutIndex))).findViewById(androidElementId);
        		// A copy without this view is skipped and consumes no rows.
        		if(elementView != null){
        			elementView.setTag(fileName+":"+layoutIndex + ":" + elementId);
        			ArrayList<String> elementValues = new ArrayList<String>();
                    ArrayList<String> elementSignals = new ArrayList<String>();
                    ArrayList<Integer> elementVisibilties = new ArrayList<Integer>();
                    // -100: no section read yet, -98: row without section
	            	layoutElementSectionNumber = -100;
	            	while (true) {
	            		ExirDataSourceRow elementRow = null;
	            		// A next row exists only while the cursor is below the source's row count.
	            		// When rows run out, the copy is filled with what was collected, which may
	            		// be nothing.
	            		if(elementIndex < dataSourcesCount && dataSources.get(elementIndex) != null && dataSources.get(elementIndex).getRowsCount() > elementsIndexInAllSections){
	            			elementRow = dataSources.get(elementIndex).getRowByIndex(elementsIndexInAllSections);
	            		}
	            		
	            		if(elementRow != null){
	            			elementValue = elementRow.getFieldValue("value");
	                		elementSignal = elementRow.getFieldValue("signal"); 
	                		elementVisibilty = Integer.valueOf(elementRow.getFieldValue("visibility"));
	                		try {
	                			//read section number
	                			String strElementSectionNumber = elementRow.getFieldValue("section");
	                    		int tempSectionNumber;
	                    		if(strElementSectionNumber != null && strElementSectionNumber.length()>0){
	                    			tempSectionNumber = Integer.valueOf(strElementSectionNumber);
	                    		}else{
	                    			tempSectionNumber = -98;
	                    		}
	                    		// Accepts the row when no section has been read yet, or when the
	                    		// row repeats the current section, but never a second row without
	                    		// a section. Example: with current section 2, a row in section 2
	                    		// is accepted and a row in section 3 ends the run. With current
	                    		// -98, another -98 row ends the run.
	                    		if((layoutElementSectionNumber == tempSectionNumber ||
	                    				layoutElementSectionNumber == -100) &&
	                    				(tempSectionNumber != layoutElementSectionNumber ||
	                    				tempSectionNumber != -98)){
	                    			layoutElementSectionNumber = tempSectionNumber;
	                    			elementValues.add(elementValue);
		                    		elementSignals.add(elementSignal);
		                    		elementVisibilties.add(elementVisibilty);
		                    		elementsIndexInAllSections += 1;
		                    		continue;
	                    		}
							} catch (Exception e) {
								// A row whose section text is not an integer is skipped and
								// counted as consumed.
								e.printStackTrace();
								elementsIndexInAllSections += 1;
								continue;
							}
	            		}
	            		// Reached when the run ends or the rows run out. The row that ended the
	            		// run is left for the next copy.
	            		setSamaElementValue(elementView, elementValues, elementSignals,elementVisibilties,defaultValue,styleLayout);
	            		break;
	            	}
        		}
        	}	            		                   
        }
        
        // The copies join the container in index order, after all filling is done.
        for(int layoutIndex = 0;layoutIndex < layoutCount.intValue(); layoutIndex += 1){
        	layoutContatiner.addView(samaLayoutViews.get(layoutIndex));        	
        }
	}

	/**
	 * Adds a caption and an ImageView showing the img attribute. The image is decoded as Base64
	 * when it looks like Base64 and is otherwise loaded as an asset. height and width are given in
	 * dp and default to MATCH_PARENT. With enableCamera exactly "true", a tap opens the gallery
	 * and a long press starts the camera; both first store the view in page.image.
	 */
	private View androidCreateImageView(final XmlNode xmlElement, LinearLayout layout) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);

		// read is required
		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}

		boolean enableCamera = false;
		String enableCameraString = xmlElement.getAttribute(this, "enableCamera");
		if (enableCameraString != null) {
			if (enableCameraString.compareTo("true") == 0) {
				enableCamera = true;
			}
		}

		addCaption(layout, caption, booleanRequired);

		ImageView element = new ImageView(this.page);
		Bitmap bitmap;
		// read img
		String img = xmlElement.getAttribute(this, "img");
		if (ImageUtils.isBase64(img)) {
			bitmap = ImageUtils.base64ToBitmap(img);
		} else {
			bitmap = ImageUtils.getBitmapFromAsset(img, this.page.getAssets());
		}
		if (bitmap != null) {
			element.setImageBitmap(bitmap);
		}

		element.setScaleType(ImageView.ScaleType.FIT_CENTER);
		element.setAdjustViewBounds(true);

		String height = xmlElement.getAttribute(this, "height");
		int h = LinearLayout.LayoutParams.MATCH_PARENT;
		if (height != null && height.length() > 0) {
			// Example: height "120" becomes dpToPX(120) pixels.
			h = SamaUtils.dpToPX(SamaUtils.toInt32(height));
		}

		String width = xmlElement.getAttribute(this, "width");
		int w = ViewGroup.LayoutParams.MATCH_PARENT;
		if (width != null && width.length() > 0) {
			w = SamaUtils.dpToPX(SamaUtils.toInt32(width));
		}

		LinearLayout.LayoutParams lpList = new LinearLayout.LayoutParams(w, h);
		element.setLayoutParams(lpList);
		if (enableCamera) {
			element.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The gallery result returns to the page activity, not here, so the target
					// view is stored on the page before the request starts.
					page.image = (ImageView) view;
					onClickImageCapture();
				}

			});
		}

		final String finalCaption = caption;
		if (enableCamera) {
			element.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					page.image = (ImageView) view;
					return onLongClickImageCapture(finalCaption);
				}
			});
		}

		layout.addView(element);
		return element;
	}

	/**
	 * Asks for any image through ACTION_GET_CONTENT; the result returns to the page under
	 * Camera.GALLERY_REQUEST_CODE.
	 */
	private void onClickImageCapture() {
		Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
		galleryIntent.setType("image/*");
		this.page.startActivityForResult(galleryIntent, Camera.GALLERY_REQUEST_CODE);
	}

	/**
	 * Names the photo file after the caption plus the current time formatted as
	 * yyyy-MM-dd_hh-mm-ss, where hh is the 12-hour hour, then starts a new Camera on the page.
	 * Returns false, so the long press is not reported as consumed.
	 */
	public boolean onLongClickImageCapture(String name) {
		String strFileName = name + "_" + DateFormat.format("yyyy-MM-dd_hh-mm-ss", Calendar.getInstance().getTime()) + ".jpg";

		System.out.println("Exir Debuger : camera:  " + strFileName);
		page.camera = new Camera(page);
		page.camera.start(strFileName);
		return false;
	}

	/**
	 * Adds a caption and a SelectableListView whose height is the height attribute in dp, or
	 * MATCH_PARENT. Selecting an item records its row id and title, and runs command itemCommandId
	 * when that id is above 0. The XML node is kept in the tag, so setFormElement can later refill
	 * the list with the same field attributes.
	 */
	private View androidCreateListView(XmlNode xmlElement, LinearLayout layout) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);

		// read is required
		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}

		addCaption(layout, caption, booleanRequired);

		String height = xmlElement.getAttribute(this, "height");

		int h = LinearLayout.LayoutParams.MATCH_PARENT;
		if (height != null && height.length() > 0) {
			h = SamaUtils.dpToPX(SamaUtils.toInt32(height));
		}

		final int itemCommandId = SamaUtils.toInt32(xmlElement.getAttribute(this, "itemCommandId"));

		final SelectableListView listView = new SelectableListView(this.page) {
			@Override
			public void onItemSelected(AdapterView arg0, View arg1, int position, long arg3) {
				super.onItemSelected(arg0, arg1, position, arg3);
				Object item = this.getAdapter().getItem(position);

				if (item.getClass() == ExirDataSourceRow.class) {
					this._SelectedId = ((ExirDataSourceRow) item).getRowId();
					this.androidSelectedTitle = ((ExirDataSourceRow) item).toString();
				}

				if (itemCommandId > 0) {
					ExirFormPageHolder.this.doCommand(itemCommandId);
				}
			}

		};
		LinearLayout.LayoutParams lpList = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
		listView.setLayoutParams(lpList);
		listView.setFastScrollEnabled(false);

		// to disable color hint and scroll cache on touch
		listView.setBackgroundColor(Color.TRANSPARENT);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setScrollingCacheEnabled(false);

		// user must scroll listview when called in scrollview
		listView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Parent interception is blocked from finger down to finger up. The listener
					// hands the event to the list itself and reports it as handled.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_UP:
					v.getParent().requestDisallowInterceptTouchEvent(false);
					break;
				}
				v.onTouchEvent(event);
				return true;
			}
		});

		// read data items
		String dataSourceName = xmlElement.getAttribute(null, "datasource");
		ExirDataSource data = null;
		if (dataSourceName != null && dataSourceName.length() > 0) {
			ExirVariableValue name = this.localVariableProvidor.getValueByXMLName(dataSourceName);
			if (name != null) {
				data = name.getDataSourceValue();
			}
		}

		listView.setTag(xmlElement);
		// A null or missing data source leaves the list without an adapter.
		androidInitListviewItems(data, xmlElement, listView);

		layout.addView(listView);
		return listView;

	}

	/**
	 * Fills a list view from a data source. The attributes are read from the element node first.
	 * runOnUiThread then runs the adapter work at once when already on the UI thread, or queues it
	 * otherwise. The master page's text-profile adapter is used when textProfile is set and a
	 * master page exists; otherwise the page builds its own adapter from the item list. defaultId
	 * comes from the page node, not from the list element.
	 */
	private void androidInitListviewItems(final ExirDataSource dataSource, final XmlNode xmlElement, final SelectableListView listview) {
		if (dataSource == null) {
			return;
		}

		final String displayField = xmlElement.getAttribute(this, "displayField");
		final String valueField = xmlElement.getAttribute(this, "valueField");
		final String textProfile = xmlElement.getAttribute(this, "textProfile");
		final String textProfileAlter = xmlElement.getAttribute(this, "textProfileAlter");

		final int selectedTextStart = SamaUtils.toInt32(xmlElement.getAttribute(this, "selectedTextStart"), -1);
		final int selectedTextLength = SamaUtils.toInt32(xmlElement.getAttribute(this, "selectedTextLength"), -1);
		final int selectedTextColor = SamaUtils.toColor(xmlElement.getAttribute(this, "selectedTextColor"));

		// add items
		page.runOnUiThread(new Runnable() {
			// Set by getItemValues and read afterwards by both adapter branches and by
			// setSelection, so getItemValues must run first.
			private int defaultPosition;

			@Override
			public void run() {
				int defaultId = -1;
				String attrib = xmlPage.getAttribute(ExirFormPageHolder.this, "defaultId");
				if (attrib != null) {
					defaultId = SamaUtils.toInt32(attrib, -1);
				}

				// get item values
				Vector itemValues = getItemValues(dataSource, displayField, valueField, defaultId);

				if (textProfile != null && textProfile.length() > 0 && page.masterPage != null) {
					listview.setAdapter(page.masterPage.androidCreateListAdapter(listview, null, textProfile, ((textProfileAlter == null) ? "" : textProfileAlter), dataSource,
							localVariableProvidor, selectedTextStart, selectedTextLength, defaultPosition, selectedTextColor));
				} else {
					listview.setAdapter(
							page.androidCreateListAdapter(itemValues, textProfile, ((textProfileAlter == null) ? "" : textProfileAlter), selectedTextStart, selectedTextLength, defaultPosition, selectedTextColor));
				}

				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView arg0, View arg1, int position, long arg3) {
						// Clicks go through onItemSelected, so a tap also updates the selection
						// and runs itemCommandId. The signal attribute is read again on each
						// click.
						listview.onItemSelected(arg0, arg1, position, arg3);

						Object item = listview.getAdapter().getItem(position);

						if (item.getClass() == ExirDataSourceRow.class) {
							listview._SelectedId = ((ExirDataSourceRow) item).getRowId();
							listview.androidSelectedTitle = ((ExirDataSourceRow) item).toString();
						}

						String selectedChangeSignal = xmlElement.getAttribute(ExirFormPageHolder.this, "selectedChangeSignal");
						if (selectedChangeSignal != null) {
							doSignal(selectedChangeSignal);
						}
					}
				});
				listview.setItemsCanFocus(true);
				listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listview.setSelection(defaultPosition);
			}

			// Builds ListViewItems in row order and records the position of the row whose value
			// equals defaultId, or 0 when none does. Example: ids 3, 7, 9 with defaultId 7 give
			// defaultPosition 1. With duplicate ids, the last match wins.
			private Vector getItemValues(ExirDataSource dataSource, String displayField, String valueField, int defaultId) {
				int displayFieldIndex = dataSource.getFieldIndex(displayField);
				int valueFieldIndex = dataSource.getFieldIndex(valueField);
				int count = dataSource.getRowsCount();
				int i;
				Vector itemValues = new Vector();
				defaultPosition = 0;
				i = 0;
				Enumeration en = dataSource.getEnumerator();
				while (en.hasMoreElements()) {
					ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
					int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
					if (defaultId == id) {
						defaultPosition = i;
					}
					String title = row.getFieldValue(displayFieldIndex);
					ListViewItem item = new ListViewItem(id, title);
					itemValues.addElement(item);
					i++;
				}
				return itemValues;
			}
		});
	}

	/**
	 * Adds a caption and an AutoCompleteLookup filled from inline children or from the named data
	 * source. selectedIndex starts at the default id itself. An inline item whose id matches then
	 * replaces it with that item's position. Example: default "7" with inline ids 3 and 7 gives 1,
	 * while with data-source items it stays 7.
	 */
	private View androidCreateAutoComplete(XmlNode xmlElement, LinearLayout layout) {

		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);

		final String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		final int defaultId = SamaUtils.toInt32(defaultValue);
		int selectedIndex = defaultValue == null ? 0 : defaultId;

		Vector items;
		if (xmlElement.children.size() > 0) {
			// add Items from Children
			int count = xmlElement.children.size();
			items = new Vector();
			for (int i = 0; i < count; i += 1) {
				XmlNode xmlItem = (XmlNode) xmlElement.children.elementAt(i);
				String title = xmlItem.getAttribute(this, "title");
				String id = xmlItem.getAttribute(this, "id");
				ListViewItem lItem = new ListViewItem(SamaUtils.toInt32(id), title);
				if (defaultId == SamaUtils.toInt32(id)) {
					selectedIndex = i;
				}
				items.addElement(lItem);
			}
		} else {
			String dataSourceName = xmlElement.getAttribute(null, "datasource");
			ExirDataSource dataSource = this.localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();

			items = initLookupListDataSource(xmlElement, dataSource);
		}
		
		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}
		addCaption(layout, caption, booleanRequired);
		
		final String style = xmlElement.getAttribute(this, "style");
		final String dropdownStyle = xmlElement.getAttribute(this, "dropdownStyle");
		final String selectedChangeSignal = xmlElement.getAttribute(this, "selectedChangeSignal");

		AutoCompleteLookup auto = addAutoComplete(defaultValue, selectedIndex, items, style, selectedChangeSignal, dropdownStyle);
		auto.setCaption(caption);
		auto.setRequired(booleanRequired);
		layout.addView(auto);
		return auto;

	}

	/**
	 * The anonymous subclass styles each shown TextView through the master page when a style is
	 * set. Otherwise it sets the alignment by AppViewer version and colours the text black. A
	 * chosen item raises selectedChangeSignal through onClick. setSelection is applied only for an
	 * index above 0, and the firstLoad-guarded listener is attached only when a signal is named.
	 */
	private AutoCompleteLookup addAutoComplete(String defaultValue, int selectedIndex, Vector items, final String style, final String selectedChangeSignal, final String dropdownStyle) {
		AutoCompleteLookup autoComplete = new AutoCompleteLookup(this.page, items) {
			@Override
			protected void initView(TextView tv) {
				if (style != null && ExirFormPageHolder.this.page.masterPage != null) {
					ExirFormPageHolder.this.page.masterPage.setItemStyle(tv, style);
				} else {
					if (AppViewer.getVersion() != 3) {
						tv.setGravity(Gravity.RIGHT);
					} else {
						tv.setGravity(-1);
					}
					tv.setTextColor(Color.BLACK);
				}
			}
			
			@Override
			protected void onClick(AdapterView arg0, int position) {
				super.onClick(arg0, position);
				ExirFormPageHolder.this.doSignal(selectedChangeSignal);
			}

		};
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		autoComplete.setLayoutParams(lp);

		if (defaultValue != null && selectedIndex > 0) {
			autoComplete.setSelection(selectedIndex);
		}

		if (selectedChangeSignal != null && selectedChangeSignal.length() > 0) {
			autoComplete.setOnItemSelectedListener(getSpinnerListner(selectedChangeSignal));
		}

		return autoComplete;
	}

	/**
	 * Wires the fixed login layout, with backgrounds from the assets background_Login.jpg,
	 * login-box.png and btn.png and sizes given as screen percentages. Example: the top padding is
	 * 40% of the screen height, the box is 39% high and 85% wide, and each field row is 8% high.
	 * The enter button runs defaultCommandId, and the two edit fields are kept for the username
	 * and password reads.
	 */
	private void createLoginForm() {

		RelativeLayout lay_loginform = (RelativeLayout) this.page.findViewById(R.id.layout_loginfrom);
		lay_loginform.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getBitmapFromAsset("background_Login.jpg", ImageUtils._AssetManager)));

		lay_loginform.setPadding(0, SamaUtils.getHeightPercent(this.page, 40), 0, SamaUtils.getHeightPercent(this.page, 10));
		RelativeLayout lay_login = (RelativeLayout) this.page.findViewById(R.id.layout_login);
		lay_login.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getBitmapFromAsset("login-box.png", ImageUtils._AssetManager)));
		ViewGroup.LayoutParams params = lay_login.getLayoutParams();
		params.height = SamaUtils.getHeightPercent(this.page, 39);
		params.width = SamaUtils.getWidthPercent(this.page, 85);

		LinearLayout lay_username = (LinearLayout) this.page.findViewById(R.id.layout_username);
		ViewGroup.LayoutParams paramsU = lay_username.getLayoutParams();
		paramsU.height = SamaUtils.getHeightPercent(this.page, 8);

		LinearLayout lay_password = (LinearLayout) this.page.findViewById(R.id.layout_password);
		ViewGroup.LayoutParams paramsP = lay_password.getLayoutParams();
		paramsP.height = SamaUtils.getHeightPercent(this.page, 8);

		edit_Username = (EditText) this.page.findViewById(R.id.edit_username);
		edit_Password = (EditText) this.page.findViewById(R.id.edit_password);
		this.button_Enter = (Button) this.page.findViewById(R.id.button_enter);
		this.button_Enter.setBackgroundDrawable(new BitmapDrawable(ImageUtils.getBitmapFromAsset("btn.png", ImageUtils._AssetManager)));

		this.button_Enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExirFormPageHolder.this.doCommand(ExirFormPageHolder.this.defaultCommandId);
			}
		});
	}

	private View androidCreateFilePathSelector(XmlNode xmlElement, LinearLayout layout) {
		ViewChildTextEdit element = new ViewChildTextEdit(this.page);
		element.setText("FilePathSelector not implemented...");
		layout.addView(element);
		return element;
	}

	/**
	 * Adds a caption and a ViewChildTextEdit carrying the length limits, caption, required flag
	 * and language that androidIsValidPage checks later. The keyboard's action key moves focus to
	 * the next field. When isPassword is exactly "true", PasswordTransformationMethod hides the
	 * text.
	 */
	private View androidCreateTextbox(XmlNode xmlElement, LinearLayout layout) {
		
		String singleLine = xmlElement.getAttribute(this, "singleLine");
		boolean bSingleLine = SamaUtils.toBoolean(singleLine);
		
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		if (defaultValue == null) {
			defaultValue = "";
		}

		// read isPassword attribute
		String isPassword = xmlElement.getAttribute(this, "isPassword");

		// read Language
		String langMode = xmlElement.getAttribute(this, "language");
		// A missing language attribute is treated as an empty language.
		// androidIsValidPage compares it with "persian", "arabic" and "english".
		langMode = (langMode == null) ? "" : langMode.toLowerCase();

		// read max length
		String maxLength = xmlElement.getAttribute(this, "maxLength");
		int maxLen = SamaUtils.toInt32(maxLength, Integer.MAX_VALUE);
	
		// read min length
		String minLength = xmlElement.getAttribute(this, "minLength");
		int minLen = SamaUtils.toInt32(minLength, 0);
	
		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}

		boolean justCaption = false;
		String justCaptionString = xmlElement.getAttribute(this, "justCaption");
		if (justCaptionString != null) {
			if (justCaptionString.compareTo("true") == 0) {
				justCaption = true;
			}
		}

		addCaption(layout, caption, booleanRequired);

		ViewChildTextEdit element = new ViewChildTextEdit(this.page);
		element.setJustCaption(justCaption);
		element.setMaxLen(maxLen);
		element.setMinLen(minLen);
		element.setCaption(caption);
		element.setText(defaultValue);
		element.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		element.setSingleLine(bSingleLine);
		element.setLanguage(langMode);
		element.setRequired(booleanRequired);
		if (isPassword != null && isPassword.compareTo("true") == 0) {
			element.setTransformationMethod(new PasswordTransformationMethod());
		}
		layout.addView(element);
		return element;
	}

	/**
	 * Adds a caption and a numeric ViewChildTextEdit. maximum and minimum default to the Long
	 * extremes, and androidIsValidPage compares the parsed text against them.
	 */
	private View androidCreateNumberbox(XmlNode xmlElement, LinearLayout layout) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		if (defaultValue == null) {
			defaultValue = "";
		}

		// read isPassword attribute
		String isPassword = xmlElement.getAttribute(this, "isPassword");

		// read Language
		String langMode = xmlElement.getAttribute(this, "language");

		// read support Zero First
		boolean supportZeroFirst;
		String supportZeroFirstValue = xmlElement.getAttribute(this, "supportZeroFirst");
		supportZeroFirst = (supportZeroFirstValue == null) ? false : supportZeroFirstValue.equals("true");

		// read maximum
		String maxNum = xmlElement.getAttribute(this, "maximum");
		long max = SamaUtils.toInt64(maxNum, Long.MAX_VALUE);
	
		// read minimum
		String minNum = xmlElement.getAttribute(this, "minimum");
		long min = SamaUtils.toInt64(minNum, Long.MIN_VALUE);
	
		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}

		addCaption(layout, caption, booleanRequired);

		ViewChildTextEdit element = new ViewChildTextEdit(this.page);
		if(supportZeroFirst)
			element.allowZeroFirst = true;
		
		element.setMaximim(max);
		element.setMinimum(min);
		element.setCaption(caption);
		element.setRequired(booleanRequired);
		element.setText(defaultValue);
		// TYPE_CLASS_NUMBER brings up the numeric keyboard; the range check later parses the text
		// as a long.
		element.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(element);
		return element;
	}

	/**
	 * Adds a caption and a ViewChildTextEdit for a time. TimeUtils.correctTimeFormat normalises
	 * the text only when the field loses focus, so a value read while the field still has focus is
	 * the raw typed text.
	 */
	private View androidCreateTimeBox(XmlNode xmlElement, LinearLayout layout) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		if (defaultValue == null) {
			defaultValue = "";
		}

		// read isPassword attribute
		String isPassword = xmlElement.getAttribute(this, "isPassword");

		// read Language
		String langMode = xmlElement.getAttribute(this, "language");

		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}

		addCaption(layout, caption, booleanRequired);

		final ViewChildTextEdit element = new ViewChildTextEdit(this.page);
		element.setText(defaultValue);
		element.setCaption(caption);
		element.setRequired(booleanRequired);
		element.setInputType(32);

		element.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					// normalize the time format
					String s = element.getText().toString();
					element.setText(TimeUtils.correctTimeFormat(s));
				}
			}
		});
		layout.addView(element);
		return element;
	}

	/**
	 * Adds a caption and a PersianDatePicker that starts at a Date built from defaultValue, which
	 * is "" when the attribute is missing.
	 */
	private View androidCreateDateBox(XmlNode xmlElement, LinearLayout layout) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");

		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		if (defaultValue == null) {
			defaultValue = "";
		}

		// read Language
		String langMode = xmlElement.getAttribute(this, "language");

		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}

		addCaption(layout, caption, booleanRequired);

		PersianDatePicker element = new PersianDatePicker(this.page);
		if (defaultValue != null) {
			Date date = new Date(defaultValue);
			element.setSelectedDate(date);
		}
		element.setCaption(caption);
		element.setRequired(booleanRequired);
		layout.addView(element);
		return element;
	}

	/**
	 * Adds a caption and a ViewChildSpinner, or a ViewChildRadioGroup when radioGroup is exactly
	 * "true"; getComboBoxItems fills either one. selectedId is the default item id, 0 when
	 * missing. The XML node is stored as the tag so setFormElement can refill the spinner later,
	 * and isCombobox true tells it to use getComboBoxItems.
	 */
	private View androidCreateCombobox(XmlNode xmlElement, LinearLayout layout) {
		// read default value
		String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		int selectedId;
		if (defaultValue == null) {
			selectedId = 0;
		} else {
			selectedId = SamaUtils.toInt32(defaultValue);
		}

		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		if (caption == null) {
			caption = "";
		}

		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");

		String dataSourceName = xmlElement.getAttribute(null, "datasource");
		ExirVariableValue valueByXMLName = this.localVariableProvidor.getValueByXMLName(dataSourceName);
		ExirDataSource dataSource = null;
		// An unknown datasource variable leaves dataSource null, so the element then needs inline
		// items.
		if(valueByXMLName != null){
			dataSource = valueByXMLName.getDataSourceValue();
		}
		
		Vector items = getComboBoxItems(xmlElement, dataSource);

		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}
		
		boolean booleanRadioGroup = false;
		
		String radioGroup = xmlElement.getAttribute(this, "radioGroup");
		if(radioGroup != null){
			if(radioGroup.compareTo("true") == 0){
				booleanRadioGroup = true;
			}
		}
		addCaption(layout, caption, booleanRequired);

		final String style = xmlElement.getAttribute(this, "style");
		final String dropdownStyle = xmlElement.getAttribute(this, "dropdownStyle");
		final String selectedChangeSignal = xmlElement.getAttribute(this, "selectedChangeSignal");

		ViewGroup group;
		if(booleanRadioGroup == false){
			ViewChildSpinner spinner = addSpinner(defaultValue, selectedId, items, style, selectedChangeSignal, dropdownStyle);
			group = spinner;
			spinner.isCombobox = true;
			spinner.setCaption(caption);
			spinner.setTag(xmlElement);
			spinner.setRequired(booleanRequired);
			layout.addView(group);
		}else{
			//add RadioGroup
			ViewChildRadioGroup rg = addRadioGroup(defaultValue, selectedId, items, style, selectedChangeSignal, dropdownStyle);
			rg.setCaption(caption);
			rg.setTag(xmlElement);
			rg.setRequired(booleanRequired);
			layout.addView(rg);
			group = rg;
		}
		return group;
	}

	/**
	 * Builds a ViewChildRadioGroup with one button per item, each inflated from
	 * R.layout.radio_button. Each button's id is its item's id, so the checked id equals the
	 * chosen item's id. When a default was given, the button whose id equals selectedId starts
	 * checked. The shared firstLoad flag guards the change listener.
	 */
	private ViewChildRadioGroup addRadioGroup(String defaultValue, int selectedId, Vector items, final String style, final String selectedChangeSignal, final String dropdownStyle) {
		LayoutInflater inflater = page.getLayoutInflater();
		ViewChildRadioGroup radioGroup = new ViewChildRadioGroup(this.page);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		radioGroup.setLayoutParams(lp);
		radioGroup.setGravity(Gravity.RIGHT);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (!firstLoad && selectedChangeSignal != null && selectedChangeSignal.length() > 0) {
		            action.doSignal(selectedChangeSignal);
				}

		        firstLoad = false;
			}
		});
		int size = items.size();
		for(int i=0;i<size;i++){
			
	        RadioButton rb = (RadioButton) inflater.inflate(R.layout.radio_button, null);

	        rb.setGravity(Gravity.RIGHT);
	        RadioGroup.LayoutParams params_soiled = new RadioGroup.LayoutParams(page, null);
	        // Margins are in pixels: 10 on the left and right, 5 on the top and bottom.
	        params_soiled.setMargins(10, 5, 10, 5);
	        rb.setLayoutParams(params_soiled);

        
	        String title = ((ListViewItem) items.elementAt(i)).rawTitle;
	        int id = ((ListViewItem) items.elementAt(i)).id;
	        rb.setText(title);
	        rb.setId(id);
	        if (defaultValue != null && selectedId >= 0 && selectedId == id) {
	            rb.setChecked(true);
	        }
	        radioGroup.addView(rb);
	    }
		return radioGroup;
		
	}

	/**
	 * Returns ListViewItems from inline children, each with a numeric id and a title, or, when
	 * there are no children, from the data source's valueField and displayField. Integer.valueOf
	 * throws for a missing or non-numeric id. Example: children (id "1", title "Yes") and (id "2",
	 * title "No") give (1, Yes) and (2, No). The data source must be non-null when there are no
	 * children.
	 */
	private Vector getComboBoxItems(XmlNode xmlElement, ExirDataSource dataSource) {
		Vector items = new Vector();
		if (xmlElement.children.size() > 0) {
			// add Items from Children
			int count = xmlElement.children.size();
			items = new Vector();
			for (int i = 0; i < count; i += 1) {
				XmlNode xmlItem = (XmlNode) xmlElement.children.elementAt(i);
				String title = xmlItem.getAttribute(this, "title");
				String id = xmlItem.getAttribute(this, "id");
				int intId = Integer.valueOf(id);
				ListViewItem lItem = new ListViewItem(intId, title);
				items.addElement(lItem);
			}
		} else {
			items = new Vector();
			String displayField = xmlElement.getAttribute(this, "displayField");
			String valueField = xmlElement.getAttribute(this, "valueField");
			int displayFieldIndex = dataSource.getFieldIndex(displayField);
			int valueFieldIndex = dataSource.getFieldIndex(valueField);
			int i = 0;
			Enumeration en = dataSource.getEnumerator();
			while (en.hasMoreElements()) {
				ExirDataSourceRow row = (ExirDataSourceRow) en.nextElement();
				String title = row.getFieldValue(displayFieldIndex);
				int id = Integer.valueOf(row.getFieldValue(valueFieldIndex));
				items.addElement(new ListViewItem(id, title));
				i++;
			}
		}
		return items;
	}

	/**
	 * Raises selectedChangeSignal through the workflow action on every selection, except the first
	 * one reported to any listener that shares firstLoad.
	 */
	private AdapterView.OnItemSelectedListener getSpinnerListner(final String selectedChangeSignal) {
		return new OnItemSelectedSimple() {
			@Override
	        public void onItemSelected(int index) {
	        	if (!ExirFormPageHolder.this.firstLoad) {
					ExirFormPageHolder.this.action.doSignal(selectedChangeSignal);
				}

		        ExirFormPageHolder.this.firstLoad = false;
	        }
	    };
	   		
	}

	/**
	 * Builds a ViewChildSpinner over a ComboboxAdapter. For each position the adapter makes a
	 * fresh view and ignores convertView: a LinearLayout holding a TextView with the item's raw
	 * title. The closed view is styled with style and the drop-down list with dropdownStyle.
	 * getIndex maps an item id to its position, or 0 when the id is absent.
	 */
	private ViewChildSpinner addSpinner(String defaultValue, int selectedId, Vector items, final String style, final String selectedChangeSignal, final String dropdownStyle) {		
		ViewChildSpinner spinner = new ViewChildSpinner(this.page);
		
		ComboboxAdapter adapter = new ComboboxAdapter(this.page, android.R.layout.simple_spinner_dropdown_item, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
                return getVw( style,  position);
            }
             
			private View getVw(String style, int position) {
				LinearLayout ll = new LinearLayout(ExirFormPageHolder.this.page);
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ll.setLayoutParams(lp);
				if (AppViewer.getVersion() != 3) {
					ll.setGravity(Gravity.RIGHT);
				} else {
					ll.setGravity(-1);
				}
                TextView tv = new TextView(ExirFormPageHolder.this.page);
                // objects is the adapter's item list, and each entry must be a ListViewItem.
                ListViewItem itm = (ListViewItem) objects.elementAt(position);
                tv.setText(itm.rawTitle);
                ll.addView(tv);
                if (style != null && ExirFormPageHolder.this.page.masterPage != null) {
        			ExirFormPageHolder.this.page.masterPage.setItemStyle(tv, style);
        		} else {
        			if (AppViewer.getVersion() != 3) {
        				tv.setGravity(Gravity.RIGHT);
        			} else {
        				tv.setGravity(-1);
        			}
        			tv.setTextColor(Color.BLACK);
        		}
                return ll;
			}
             
			@Override
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View v = getVw(dropdownStyle, position);
				return v;
            }
			
			@Override
			public int getIndex(int id) {
				int i = 0;
				for(Object object : objects){
					if(((ListViewItem) object).id == id){
						return i;
					}
					i += 1;
				}					
				return 0;
		    }			
		};
		spinner.setAdapter(adapter);
		
		
		// Only a given default above 0 moves the selection. Example: with ids 3, 7, 9 and default
		// 7, position 1 is selected; a default of 0 or an unknown id stays on position 0.
		if (defaultValue != null && selectedId > 0) {
			int index = adapter.getIndex(selectedId); 
			spinner.setSelection(index);
		}

		// Without a signal no listener is attached, so that spinner never touches firstLoad.
		if (selectedChangeSignal != null && selectedChangeSignal.length() > 0) {
			spinner.setOnItemSelectedListener(getSpinnerListner(selectedChangeSignal));			
		}

		return spinner;
	}

	/**
	 * Adds a caption TextView above a field when the caption is non-empty; a required field gets a
	 * red " *" appended through Html.fromHtml. On AppViewer versions other than 3, a right-to-left
	 * language right-aligns the caption and the layout itself. The layout's LayoutParams must then
	 * be FrameLayout.LayoutParams, or the cast throws. Colour and font come from Settings.
	 */
	private void addCaption(LinearLayout layout, String s, boolean isRequired) {
		CharSequence sequence = s;
		int gravity = Gravity.LEFT;
		if(s != null && s.length() > 0){
			TextView tv = new TextView(this.page);
			LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			if (AppViewer.getVersion() != 3) {				
				if(LanguageManager.getInstance().langIsRightToleft()){
					gravity = Gravity.RIGHT;	
				}			
				tv.setGravity(gravity);				
				ll.gravity = gravity;
				((FrameLayout.LayoutParams)layout.getLayoutParams()).gravity = gravity;
				layout.setGravity(gravity);
			}
			tv.setLayoutParams(ll);
			// Padding is in pixels: 5 on the right and 10 below.
			tv.setPadding(0, 0, 5, 10);
			
			tv.setText((isRequired) ? (Html.fromHtml(s + "<font color='red'> *</font>")) : sequence);	
			
			tv.setTextColor(Settings.getInstance().getTextFontColor());
			tv.setTypeface(Settings.getInstance().getAndroidTextFont(this.page.getAssets()));
			layout.addView(tv);
		}
	}

	/**
	 * Adds a caption and a lookup ViewChildSpinner whose items come from inline children or from
	 * the named data source. selectedId is the default id, 0 when missing. isCombobox false makes
	 * setFormElement refill it with initLookupListDataSource.
	 */
	private View androidCreateLookupList(XmlNode xmlElement, LinearLayout layout) {
		// read Caption
		String caption = xmlElement.getAttribute(this, "caption");
		caption = correctCaption(caption);
		String iconPath = xmlElement.getAttribute(this, "iconResourceName");
		short[] shCaption = LM.encodeString(caption);

		// read default value
		final String defaultValue = xmlElement.getAttribute(this, "defaultValue");
		int selectedId;
		if (defaultValue == null) {
			selectedId = 0;
		} else {
			selectedId = SamaUtils.toInt32(defaultValue);
		}

		// read data items
		Vector items;
		if (xmlElement.children.size() > 0) {
			// add Items from Children
			int count = xmlElement.children.size();
			items = new Vector();
			for (int i = 0; i < count; i += 1) {
				XmlNode xmlItem = (XmlNode) xmlElement.children.elementAt(i);
				String title = xmlItem.getAttribute(this, "title");
				String id = xmlItem.getAttribute(this, "id");
				ListViewItem lItem = new ListViewItem(SamaUtils.toInt32(id), title);
				// With inline items, selectedId becomes the id of the matching item.
				// addSpinner then looks that value up as an id.
				if (SamaUtils.toInt32(defaultValue) == SamaUtils.toInt32(id)) {
					selectedId = SamaUtils.toInt32(id);
				}
				items.addElement(lItem);
			}
		} else {
			String dataSourceName = xmlElement.getAttribute(null, "datasource");
			ExirDataSource dataSource = this.localVariableProvidor.getValueByXMLName(dataSourceName).getDataSourceValue();
			items = initLookupListDataSource(xmlElement, dataSource);
		}
		
		boolean booleanRequired = false;
		String required = xmlElement.getAttribute(this, "required");
		if (required != null) {
			if (required.compareTo("true") == 0) {
				booleanRequired = true;
			}
		}
		addCaption(layout, caption, booleanRequired);

		// add lookup
		final String style = xmlElement.getAttribute(this, "style");
		final String dropdownStyle = xmlElement.getAttribute(this, "dropdownStyle");
		final String selectedChangeSignal = xmlElement.getAttribute(this, "selectedChangeSignal");

		ViewChildSpinner spinner = addSpinner(defaultValue, selectedId, items, style, selectedChangeSignal, dropdownStyle);
		spinner.isCombobox = false;
		spinner.setCaption(caption);
		spinner.setTag(xmlElement);
		spinner.setRequired(booleanRequired);
		layout.addView(spinner);
		return spinner;
	}

	/**
	 * Checks every field and stops at the first failure, showing a message and returning false.
	 * Non-Android fields are checked here; Android goes to androidIsValidPage. Hashtable
	 * enumeration does not follow insertion order, so with several invalid fields, the one
	 * reported is not necessarily the first on screen.
	 */
	@Override
	public boolean isValidPage() {
		if (Application.isAndroid == false) {
			Enumeration en = this.formElements.elements();
			while (en.hasMoreElements()) {
				TransparentComponent element = (TransparentComponent) en.nextElement();
				if (element.getClass() == SabaTextBox.class) {
					SabaTextBox textbox = (SabaTextBox) element;
					String value = textbox.getText().toString();
					// Example: with minLength 3 and maxLength 5, "" passes unless the box is
					// required, "ab" fails the minimum, "abcdef" fails the maximum and "abcd"
					// passes.
					if (value.length() <= 0) {
						if (textbox.required) {
							showForce(textbox);
							return false;
						}
					}
					
					// The minimum length check runs only when the box is not empty.
					if(value.length() > 0 && value.length() < textbox.minLength){
						StringBuffer stringBuffer = new StringBuffer(textbox.getTitleAsString()) ;
						StringUtils.replaceString(stringBuffer, ":", " ");
						// The message is built from fixed text, the title with its colons replaced
						// by spaces, and the limit.
						this.page.showMessageDialog("\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "+stringBuffer.toString()+" " + textbox.minLength+" \u0627\u0633\u062a ");
						return false;
					}
					
					if(value.length() > textbox.maxLength){
						StringBuffer stringBuffer = new StringBuffer(textbox.getTitleAsString()) ;
						StringUtils.replaceString(stringBuffer, ":", " ");
						this.page.showMessageDialog("\u062d\u062f \u0627\u06a9\u062b\u0631 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "+stringBuffer.toString()+" " + textbox.maxLength+" \u0627\u0633\u062a ");
						return false;
					}
					
				} else if (element.getClass() == SabaComboBox.class) {
					SabaComboBox comboBox = (SabaComboBox) element;
					int value = comboBox.getState();
					// A negative state means no choice; a combo box that is not required may stay
					// without one.
					if (value < 0) {
						if (comboBox.required) {
							showForce(comboBox);
							return false;
						}
					}
				} else if (element.getClass() == SabaListLookup.class) {
					SabaListLookup listLookup = (SabaListLookup) element;
					int value = listLookup.getSelectedId();
					// The -1 default from createLookupList arrives here as no selection.
					if (value < 0) {
						if (listLookup.required) {
							showForce(listLookup);
							return false;
						}
					}
				} else if (element.getClass() == SabaNumberBox.class) {
					SabaNumberBox textbox = (SabaNumberBox) element;
					StringBuffer text = textbox.getText();
					if (text == null) {
						text = new StringBuffer("");
					}
					if (text.length() <= 0) {
						if (textbox.required) {
							showForce(textbox);
							return false;
						}
					}
					
					//check minimum and maximum
					long value = textbox.getNumLong();					
					if(text.length() > 0){
						if(value < textbox.minimum){
							StringBuffer stringBuffer = new StringBuffer(textbox.getTitleAsString()) ;
							StringUtils.replaceString(stringBuffer, ":", " ");
							this.page.showMessageDialog("\u062d\u062f \u0627\u0642\u0644 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "+stringBuffer.toString()+" " + textbox.minimum+" \u0627\u0633\u062a ");
							return false;
						}
						if(value > textbox.maximum){
							StringBuffer stringBuffer = new StringBuffer(textbox.getTitleAsString()) ;
							StringUtils.replaceString(stringBuffer, ":", " ");
							this.page.showMessageDialog("\u062d\u062f \u0627\u06a9\u062b\u0631 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "+stringBuffer.toString()+" " + textbox.maximum+" \u0627\u0633\u062a ");
							return false;
						}
					}
					
				} else if (element.getClass() == SabaDateBox.class) {
					SabaDateBox dateBox = (SabaDateBox) element;
					Date value = dateBox.getDate();					
					if(dateBox.required){						
						if(value == null){
							showForce(dateBox);
							return false;
						}
					}
					// Every date box that has a date is checked for a valid date, even one that is not required.
					if (value != null && !DateUtils.isValidDate(value.toString())) {
						StringBuffer stringBuffer = new StringBuffer(dateBox.getTitleAsString()) ;
						StringUtils.replaceString(stringBuffer, ":", " ");
						this.page.showMessageDialog(stringBuffer.toString() + " \u0631\u0627 \u0645\u0639\u062a\u0628\u0631 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f ");
						return false;
					}
				} else if (element.getClass() == SabaFilePathSelector.class) {
					SabaFilePathSelector pathSelector = (SabaFilePathSelector) element;
					String value = pathSelector.getSelectedPath();
					// Only required selectors need a non-null, non-empty path.
					if (pathSelector.required) {
						if(value == null || (value != null && value.length() <= 0)){
							showForce(pathSelector);
							return false;
						}						
					}
				}
			}
		} else {
			return androidIsValidPage();
		}

		return true;
	}

	/**
	 * The Android counterpart. For text edits it checks, in order: the required flag, the
	 * language's allowed characters, then the first failing limit among minimum length, numeric
	 * minimum and numeric maximum, then date validity for DATETIME input. When required, spinners
	 * need a position of 0 or more, radio groups a checked id, auto-complete lookups a
	 * non-negative selected id, and date pickers a valid date. The first failure shows a message
	 * and returns false.
	 */
	private boolean androidIsValidPage() {
		boolean valid = false;
		Enumeration en = this.formElements.elements();
		while (en.hasMoreElements()) {
			View element = (View) en.nextElement();
			if (element.getClass() == ViewChildTextEdit.class) {
				ViewChildTextEdit textbox = (ViewChildTextEdit) element;
				String value = textbox.getText().toString();
				if (value.length() <= 0) {
					if (textbox.getRequired()) {
						showForce(textbox);
						return valid;
					}
				}
				if (value.length() > 0) {
					StringBuffer stringBuffer = new StringBuffer(textbox.getCaption());
					// "persian" and "arabic" both allow only the characters accepted by
					// SamaUtils.isJustPersianCharacters, and "english" only those accepted by
					// isJustEnglishCharacters. Any other value adds no character check.
					if (textbox.getLanguage().equals("persian") || textbox.getLanguage().equals("arabic")) {
						if (!SamaUtils.isJustPersianCharacters(value)) {
							this.page.showMessageDialog(" \u062a\u0646\u0647\u0627 \u062d\u0631\u0648\u0641 \u0641\u0627\u0631\u0633\u06cc \u0628\u0631\u0627\u06cc " + stringBuffer.toString() + " " + textbox.getMinLen()+" \u0645\u062c\u0627\u0632 \u0627\u0633\u062a ");
							return valid;
						}
					} else if (textbox.getLanguage().equals("english")) {
						if (!SamaUtils.isJustEnglishCharacters(value)) {
							this.page.showMessageDialog(" \u062a\u0646\u0647\u0627 \u062d\u0631\u0648\u0641 \u0644\u0627\u062a\u06cc\u0646 \u0628\u0631\u0627\u06cc " + stringBuffer.toString() + "  \u0645\u062c\u0627\u0632 \u0627\u0633\u062a ");
							return valid;
						}
					}
				}
				
				if(value.length() > 0 && value.length() < textbox.getMinLen()){
					StringBuffer stringBuffer = new StringBuffer(textbox.getCaption()) ;
					StringUtils.replaceString(stringBuffer, ":", " ");
					this.page.showMessageDialog("\u062d\u062f \u0627\u0642\u0644 \u0637\u0648\u0644 \u0628\u0631\u0627\u06cc "+stringBuffer.toString()+" " + textbox.getMinLen()+" \u0627\u0633\u062a ");
					return valid;
				}else if(value.length() > 0 && SamaUtils.toInt64(value, Long.MIN_VALUE) < textbox.minimum){
					StringBuffer stringBuffer = new StringBuffer(textbox.getCaption()) ;
					StringUtils.replaceString(stringBuffer, ":", " ");
					this.page.showMessageDialog("\u062d\u062f \u0627\u0642\u0644 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "+stringBuffer.toString()+" " + textbox.minimum+" \u0627\u0633\u062a ");
					return valid;
				}else if(value.length() > 0 && SamaUtils.toInt64(value, Long.MAX_VALUE) > textbox.maximim){
					StringBuffer stringBuffer = new StringBuffer(textbox.getCaption()) ;
					StringUtils.replaceString(stringBuffer, ":", " ");
					this.page.showMessageDialog("\u062d\u062f \u0627\u06a9\u062b\u0631 \u0645\u0642\u062f\u0627\u0631 \u0628\u0631\u0627\u06cc "+stringBuffer.toString()+" " + textbox.maximim+" \u0627\u0633\u062a ");
					return valid;
				}
				
				// Date validity is checked only for text edits whose input type is exactly
				// TYPE_CLASS_DATETIME.
				if (textbox.getInputType() == InputType.TYPE_CLASS_DATETIME) {
					if (!DateUtils.isValidDate(value)) {
						StringBuffer stringBuffer = new StringBuffer(textbox.getCaption());
						StringUtils.replaceString(stringBuffer, ":", " ");
						this.page.showMessageDialog(stringBuffer.toString() + "\u0631\u0627 \u0645\u0639\u062a\u0628\u0631 \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f .");
						return valid;
					}
				}
				
			} else if (element.getClass() == ViewChildSpinner.class) {
				ViewChildSpinner comboBox = (ViewChildSpinner) element;
				int value = comboBox.getSelectedItemPosition();
				if (value < 0) {
					if (comboBox.getRequired()) {
						showForce(comboBox);
						return valid;
					}
				}
			}else if(element.getClass() == ViewChildRadioGroup.class){
				ViewChildRadioGroup radioGroup = (ViewChildRadioGroup) element;
				int value = radioGroup.getCheckedRadioButtonId();
				// getCheckedRadioButtonId returns -1 when nothing is checked.
				if (value < 0) {
					if (radioGroup.getRequired()) {
						showForce(radioGroup);
						return valid;
					}
				}
			} else if (element.getClass() == AutoCompleteLookup.class) {
				AutoCompleteLookup comboBox = (AutoCompleteLookup) element;
				int value = comboBox.get_SelectedItem().id;
				if (value < 0) {
					if (comboBox.getRequired()) {
						showForce(comboBox);
						return valid;
					}
				}
			} else if (element.getClass() == PersianDatePicker.class) {
				PersianDatePicker date = (PersianDatePicker) element;
				if (date.isValidDate() == false) {
					if (date.getRequired()) {
						showForce(date);
						return valid;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Each widget-specific overload just feeds its caption into the StringBuffer overload, so all
	 * missing-field messages share one format.
	 */
	private void showForce(PersianDatePicker el) {
		StringBuffer stringBuffer = new StringBuffer(el.getCaption());
		showForce(stringBuffer);

	}

	private void showForce(AutoCompleteLookup el) {
		StringBuffer stringBuffer = new StringBuffer(el.getCaption());
		showForce(stringBuffer);
	}

	private void showForce(ViewChildSpinner el) {
		StringBuffer stringBuffer = new StringBuffer(el.getCaption());
		showForce(stringBuffer);
	}
	
	private void showForce(ViewChildRadioGroup el) {
		StringBuffer stringBuffer = new StringBuffer(el.getCaption());
		showForce(stringBuffer);
	}

	private void showForce(ViewChildTextEdit el) {
		StringBuffer stringBuffer = new StringBuffer(el.getCaption());
		showForce(stringBuffer);
	}

	/**
	 * Non-Android components supply their title through getTitleAsString instead of a caption.
	 */
	private void showForce(TransparentComponent el) {
		StringBuffer stringBuffer = new StringBuffer(el.getTitleAsString());
		showForce(stringBuffer);
	}

	/**
	 * Replaces the colons in the caption with spaces and shows a dialog built from fixed text
	 * around it.
	 */
	private void showForce(StringBuffer stringBuffer) {
		StringUtils.replaceString(stringBuffer, ":", " ");
		this.page.showMessageDialog("\u0648\u0627\u0631\u062f \u06a9\u0631\u062f\u0646  " + stringBuffer.toString() + "\u0627\u0644\u0632\u0627\u0645\u06cc \u0627\u0633\u062a .");
	}

}
