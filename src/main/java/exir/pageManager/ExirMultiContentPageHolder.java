/*
 * Holds the model side of a multi-content page: it reads the page XML, creates the page and fills
 * it. On Android the page is started through an Intent that carries a repository key, and the
 * activity calls androidAfterPageCreate before setContent. setContent walks the children of
 * "content", merges textPart values into text blocks and emits each image. The holder also reads
 * the justified flag, chooses an image source by phone scale and handles the startTextSearch
 * command.
 */
package exir.pageManager;

import android.AndroidMasterPageController;
import android.content.Intent;
import android.widget.LinearLayout;

import com.garrinix.DefaultApp;
import com.garrinix.R;

import exir.commandRunner.ExirCommandRunner;
import exir.module.ModuleItem;
import exir.variableManager.ExirLocalVariableProvidor;
import exir.variableManager.ExirVariableValue;
import exir.workflowManager.ExirWorkflowAction;
import exir.xml.XmlNode;

import javax.microedition.lcdui.Image;

import sama.framework.app.Config;
import sama.framework.utils.SamaUtils;
import sama.framework.utils.string.StringUtils;

import utils.android.SabaObjectRepository;

public class ExirMultiContentPageHolder extends ExirPageHolder {

	private ExirMultiContentPage page;
	/**
	 * True when no justification attribute is present. Read by the page for every framework text
	 * element.
	 */
	private boolean isJustified;

	public ExirMultiContentPageHolder(XmlNode xmlPage,
			ExirWorkflowAction action,
			ExirLocalVariableProvidor localVariableProvidor,
			AndroidMasterPageController androidMasterPageController,
			ModuleItem module) {
		super(xmlPage, action, localVariableProvidor,
				androidMasterPageController, module);
	}

	@Override
	protected void createPageObject() {
		page = new ExirMultiContentPage(this);
		this.genericPage = page;
	}

	@Override
	protected void setPageCustomAttributes(XmlNode xmlPage) {

		// "justified" takes priority over "textJustified". The flag is true when both are missing
		// or the value is exactly "true"; "false" or "TRUE" give false.
		String isJustifiedString = xmlPage.getAttribute(this, "justified");
		if (isJustifiedString == null)
			isJustifiedString = xmlPage.getAttribute(this, "textJustified");
		this.isJustified = isJustifiedString == null
				|| (isJustifiedString != null && "true"
						.equals(isJustifiedString));
	}

	/**
	 * Requires the page XML to have a "content" child and the page to have inflated form_layout.
	 * Before every flush, the two-character sequence "\n" in the buffer becomes a newline followed
	 * by a space.
	 */
	public void setContent() {

		StringBuffer result = new StringBuffer();
		LinearLayout layout = (LinearLayout) page.findViewById(R.id.form_layout);
		XmlNode xmlPart;
		String text, imgPath = null, imgWidth = null, selectedTextColor = "";
		XmlNode xmlContent = xmlPage.getChildNodeByTag("content");
		String alignment = "right";
		String preAlignment = "right";
		int selectedTextLength = -1;
		boolean multiTouch;
		int count = xmlContent.children.size();
		int selectedTextStart = -1;
		for (int i = 0; i < count; i++) {
			alignment = "right";
			xmlPart = (XmlNode) xmlContent.children.elementAt(i);
			selectedTextLength = -1;
			// The selection attributes are reset for each child, so a flush uses those of the
			// child that triggers it. The final flush uses the last child's attributes.
			selectedTextStart = -1;
			selectedTextColor = "";
			String attribute = xmlPart.getAttribute(this, "selectedTextStart");
			if (attribute != null && attribute.length() > 0) {
				// The start is parsed from the attribute directly, while the length and colour are
				// resolved as XML variable names. Unparseable numbers become -1.
				selectedTextStart = SamaUtils.toInt32(attribute, -1);
			}
			attribute = xmlPart.getAttribute(this, "selectedTextLength");
			if (attribute != null && attribute.length() > 0) {
				String varName = localVariableProvidor
						.getValueByXMLName(attribute).getStringValue();
				selectedTextLength = SamaUtils.toInt32(varName, -1);
			}
			attribute = xmlPart.getAttribute(this, "selectedTextColor");
			if (attribute != null && attribute.length() > 0) {
				selectedTextColor = localVariableProvidor.getValueByXMLName(
						attribute).getStringValue();
			}
			if (xmlPart.nodeName.compareTo("textPart") == 0) {

				text = xmlPart.getAttribute(this, "value");
				// alignment was reset to "right" at the top of the loop, so preAlignment is always
				// "right" here. Right-aligned parts therefore accumulate. A part with any other
				// alignment first flushes the pending text as right-aligned with no highlight, and
				// the check after the branch then emits that part alone.
				preAlignment = alignment;
				alignment = xmlPart.getAttribute(this, "alignment");
				if (alignment == null)
					alignment = "right";

				if (result.length() > 0
						&& alignment.compareTo(preAlignment) != 0) {
					StringUtils.replaceString(result, "\\n", "\n ");
					page.addTextToContent(result, layout, preAlignment,
							-1, -1, "");
					result = new StringBuffer();
				}

				result.append(text);

			} else if (xmlPart.nodeName.compareTo("image") == 0) {

				// Pending text is flushed before the image so that blocks keep their document
				// order. It carries the image node's selection attributes.
				if (result.length() > 0) {
					StringUtils.replaceString(result, "\\n", "\n ");
					page.addTextToContent(result, layout, alignment,
							selectedTextStart, selectedTextLength,
							selectedTextColor);
					result = new StringBuffer();
				}
				imgPath = null;
				// Each image attribute is read separately. A failure prints the stack trace and
				// keeps the default: null path, null width or false. A null or empty path means
				// the image is skipped.
				try {
					imgPath = getImagePath(xmlPart);
				} catch (Exception e) {
					e.printStackTrace();
				}

				imgWidth = null;
				try {
					imgWidth = getImgWidth(xmlPart);
				} catch (Exception e) {
					e.printStackTrace();
				}

				multiTouch = false;
				try {
					multiTouch = getMultiTouch(xmlPart);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (imgPath != null && imgPath.length() > 0) {
					page.addImageToContent(imgPath, layout, imgWidth,
							multiTouch);
				}
			}

			if (result.length() > 0
					&& alignment.compareTo(preAlignment) != 0) {
				StringUtils.replaceString(result, "\\n", "\n ");
				page.addTextToContent(result, layout, alignment,
						selectedTextStart, selectedTextLength,
						selectedTextColor);
				result = new StringBuffer();
			}
		}

		if (result.length() > 0) {
			StringUtils.replaceString(result, "\\n", "\n ");
			page.addTextToContent(result, layout, alignment,
					selectedTextStart, selectedTextLength, selectedTextColor);
			result = new StringBuffer();
		}

		page.setSpecificTheme();

	}

	private boolean getMultiTouch(XmlNode xmlPart) {
		boolean multiTouch;
		String multiTouchString = xmlPart.getAttribute(this, "multiTouch");
		multiTouch = multiTouchString != null && "true".equals(multiTouchString);
		return multiTouch;
	}

	private String getImgWidth(XmlNode xmlPart) {
		return xmlPart.getAttribute(this, "width");
	}

	/**
	 * Phone scales 0, 1 and 2 select the src of the smallImage, mediumImage or largeImage child.
	 * Any other scale throws, and setContent catches the exception and skips the image.
	 */
	private String getImagePath(XmlNode node) throws Exception {
		int scale = Config.getPhoneScale();
		String attributeAsImage;
		switch (scale) {
		case 0:
			attributeAsImage = node.getChildNodeByTag("smallImage")
					.getAttributeAsImage(this, "src");
			break;
		case 1:
			attributeAsImage = node.getChildNodeByTag("mediumImage")
					.getAttributeAsImage(this, "src");
			break;
		case 2:
			attributeAsImage = node.getChildNodeByTag("largeImage")
					.getAttributeAsImage(this, "src");
			break;

		default:
			throw new Exception("no path specified");
		}

		return attributeAsImage;
	}

	public boolean isJustified() {
		return isJustified;
	}

	@Override
	protected void androidCreatePageObject() {
		// The holder is stored in the repository, and the returned integer key travels in the
		// "holder" extra that ExirMultiContentPage.onCreate reads back.
		Intent intent = new Intent(DefaultApp.myContext,
				ExirMultiContentPage.class);
		intent.putExtra("holder", SabaObjectRepository.getInstance().addObject(
				this));

		androidShowPageWithTransition(intent);

	}

	/**
	 * The page's onCreate calls this after setContentView and before setContent, so page and
	 * genericPage point at the new activity before initPage, setPageCommands and the content build
	 * run.
	 */
	void androidAfterPageCreate(ExirMultiContentPage page) {
		androidSetOwnPage(page);
		initPage();
		setPageCommands();
	}

	private void androidSetOwnPage(ExirMultiContentPage page) {
		this.genericPage = page;
		this.page = page;
	}

	@Override
	public boolean isValidPage() {
		return true;
	}

	public Image getImageVariable(String variableName) {
		ExirVariableValue variable = localVariableProvidor
				.getVariable(variableName);
		Image value = variable.getImageValue();
		return value;
	}

	@Override
	public boolean runPageCommand(ExirCommandRunner commandRunner,
			String commandName, ExirLocalVariableProvidor localVariableProvidor) {

		// The base class gets the first chance at the command. startTextSearch passes the string
		// values of five local variables to the page and still returns false afterwards.
		if (super.runPageCommand(commandRunner, commandName,
				localVariableProvidor)) {
			return true;
		}

		if ("startTextSearch".equals(commandName)) {
			ExirVariableValue profile = localVariableProvidor
					.getVariable("profile");
			ExirVariableValue editElement = localVariableProvidor
					.getVariable("editElement");
			ExirVariableValue cancelElement = localVariableProvidor
					.getVariable("cancelElement");
			ExirVariableValue okElement = localVariableProvidor
					.getVariable("okElement");
			ExirVariableValue nextElement = localVariableProvidor
					.getVariable("nextElement");

			page.startTextSearch(profile.getStringValue(),
					editElement.getStringValue(),
					cancelElement.getStringValue(),
					okElement.getStringValue(),
					nextElement.getStringValue(), getLocalVariableProvidor());
		}
		return false;
	}

}
