/*
 * Declares what a page input control exposes: numeric and length bounds, a name, a required flag,
 * a value and text content. It also gives access to the wrapped Android view, with setters that
 * pass a tag, click listener and layout parameters to that view.
 */
package exir.pageManager;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Represents a ExirWorkflow ViewChild
 */
public interface ViewChild {
	public void 					setMaximim(int Maximum);
	public int						getMaximim();
	public int						getMinimum();
	public void						setMinimum(int Minimum);
	public String					getName();
	public void						setName(String name);
	public void						setMaxLen(int Maxlen);
	public int						getMaxLen();
	public void 					setMinLen(int Minlen);
	public int						getMinLen();
	public void 					setTextContent(String _value);
	public void        				setValue(Object value);
	public String					getValue();
	public boolean					getRequired();
	public String					getTextContent();
	public void						setRequired(boolean req);
	public View           			getOriginalView();
	public void						setOriginalTag(Object tag);
	public void						setOriginalOnClickListener(android.view.View.OnClickListener onclickListener);
	public void						setOriginalLayoutParams(LinearLayout.LayoutParams params);
}
