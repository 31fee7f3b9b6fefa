/*
 * Loads a module's page definitions from one XML file and builds a page holder object for a page
 * on request. The parsed root's direct children are indexed by their id attribute. getHolder looks
 * a page up by id, takes the XML element name as the page type and constructs the matching holder,
 * handing it the workflow action, local variables, the Android master page controller and this
 * provider's module. On Android the provider also keeps an ordered list of visited holders, which
 * callers append to and remove from by index.
 */
package exir.pageProvider;

import android.AndroidMasterPageController;

import exir.module.ModuleItem;
import exir.pageManager.ExirCameraPageHolder;
import exir.pageManager.ExirFormPageHolder;
import exir.pageManager.ExirGalleryPageHolder;
import exir.pageManager.ExirImagePageHolder;
import exir.pageManager.ExirListviewPageHolder;
import exir.pageManager.ExirMapPageHolder;
import exir.pageManager.ExirMenuPageHolder;
import exir.pageManager.ExirMultiContentPageHolder;
import exir.pageManager.ExirMultiLanguageListPageHolder;
import exir.pageManager.ExirPageHolder;
import exir.pageManager.ExirSearchPageHolder;
import exir.pageManager.ExirSplashPageHolder;
import exir.pageManager.ExirTablePageHolder;
import exir.pageManager.ExirTextContentPageHolder;
import exir.pageManager.ExirTreeviewPageHolder;
import exir.utils.ExirConstants;
import exir.utils.ExirXMLUtils;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import java.util.Hashtable;
import java.util.Vector;

import sama.framework.app.Application;

public class ExirPageProvider {
	/**
	 * Handed unchanged to every page holder this provider creates.
	 */
	public final ModuleItem _Module;
	/**
	 * Maps page id to its XML node; it is null until load or prepare runs, so getPage and
	 * getHolder need a load first.
	 */
	private Hashtable xmlPages;
	/**
	 * Holders in the order androidSetPageVisited added them; androidRemovePage indexes into this
	 * same order.
	 */
	private Vector androidVisitedPages = new Vector();
	/**
	 * Overwritten on every getHolder call and read when the holder is built, so each holder gets
	 * the controller passed with its own request.
	 */
	private AndroidMasterPageController androidMasterPageController;

	public ExirPageProvider(ModuleItem module) {
		super();
		this._Module = module;
	}

	/**
	 * Builds a provider and parses the file at once, so the instance is ready for getPage and
	 * getHolder when returned.
	 */
	public static ExirPageProvider createInstance(String filePath,
			ModuleItem module) {
		ExirPageProvider instance = new ExirPageProvider(module);
		instance.load(filePath);
		return instance;

	}

	public void load(String filePath) {
		XmlNode root = ExirXMLUtils.parseXML(filePath);
		prepare(root);
	}

	public XmlNode getPage(String pageId) {
		return (XmlNode) xmlPages.get(pageId);
	}

	/**
	 * A fresh holder is built on every call, nothing is cached; an id with no page gives a null
	 * node, and reading its element name then throws a NullPointerException.
	 */
	public ExirPageHolder getHolder(String pageId,
			ExirWorkflowAction workflowAction,
			ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController) {
		this.androidMasterPageController = androidMasterPageController;
		XmlNode xmlPage = getPage(pageId);

		ExirPageHolder result;

		String pageType = extractPageType(xmlPage);
		result = createPageHolderFromType(pageType, workflowAction, xmlPage,
				localVariableProvidor);

		return result;
	}

	/**
	 * Replaces any earlier index; for example a root with children <menu id="main"> and <gallery
	 * id="pics"> yields the keys "main" and "pics".
	 */
	protected void prepare(XmlNode root) {
		int count = root.children.size();
		this.xmlPages = new Hashtable();
		for (int i = 0; i < count; i++) {
			XmlNode xmlPage = (XmlNode) root.children.elementAt(i);
			String pageId = xmlPage.getAttribute(null, "id");
			// A duplicate id is only reported by a printed stack trace; loading goes on and the
			// put below lets the later definition replace the earlier one.
			if (xmlPages.get(pageId) != null) {
				try {
					throw new Exception("Duplicate page definition: " + pageId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			xmlPages.put(pageId, xmlPage);
		}
	}

	/**
	 * The type is the element name itself, so <gallery id="g1"> gives "gallery".
	 */
	private String extractPageType(XmlNode xmlPage) {
		String pageType = xmlPage.nodeName;
		return pageType;
	}

	/**
	 * Compares the element name with each known page name in turn; every holder class receives the
	 * same five arguments.
	 */
	private ExirPageHolder createPageHolderFromType(String pageType,
			ExirWorkflowAction workflowAction, XmlNode xmlPage,
			ExirLocalVariableProvidor localVariableProvidor) {
		ExirPageHolder holder = null;

		if (ExirConstants.PAGE_MENU_TAG.equals(pageType)) {
			holder = new ExirMenuPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if (ExirConstants.PAGE_SPLASH_TAG.equals(pageType)) {
			holder = new ExirSplashPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("textPage".equals(pageType)) {
			holder = new ExirTextContentPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("menu".equals(pageType)) {
			holder = new ExirMenuPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("gallery".equals(pageType)) {
			holder = new ExirGalleryPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("listview".equals(pageType)) {
			holder = new ExirListviewPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("treeview".equals(pageType)) {
			holder = new ExirTreeviewPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("form".equals(pageType)) {
			holder = new ExirFormPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("imagePage".equals(pageType)) {
			holder = new ExirImagePageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("multiContentPage".equals(pageType)) {
			holder = new ExirMultiContentPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("tablePage".equals(pageType)) {
			holder = new ExirTablePageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("cameraPage".equals(pageType)) {
			holder = new ExirCameraPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("mapPage".equals(pageType)) {
			holder = new ExirMapPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}

		else if ("multiLanguageList".equals(pageType)) {
			holder = new ExirMultiLanguageListPageHolder(xmlPage,
					workflowAction, localVariableProvidor,
					androidMasterPageController, _Module);
		}

		else if ("search".equals(pageType)) {
			holder = new ExirSearchPageHolder(xmlPage, workflowAction,
					localVariableProvidor, androidMasterPageController, _Module);
		}
		else {
			try {
				throw new Exception("Create page holder error: " + pageType);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return holder;
	}

	/**
	 * Only records on Android; elsewhere the call does nothing.
	 */
	public void androidSetPageVisited(ExirPageHolder pageHolder) {
		if (Application.isAndroid) {
			androidVisitedPages.addElement(pageHolder);
		}
	}

	/**
	 * An index at or beyond the size is ignored, but a negative one passes the check and makes
	 * removeElementAt throw.
	 */
	public void androidRemovePage(int pageIndex) {
		if (androidVisitedPages.size() > pageIndex) {
			androidVisitedPages.removeElementAt(pageIndex);
		}
	}

	/**
	 * Returns the live Vector rather than a copy, so caller changes alter this provider's list.
	 */
	public Vector androidGetVisitedPages() {
		return androidVisitedPages;
	}

}
