package sama.framework.app.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * An item of AndroidMenu, also built directly to pass a command id to onOptionsItemSelected.
 * It keeps its id, group, order, title and icon; the other settings are accepted and not kept.
 */
public class AndroidMenuItem implements MenuItem {

	private final int id;
	private final int groupId;
	private final int order;
	private CharSequence title;
	private Drawable icon;

	public AndroidMenuItem(int id, String title) {
		this(0, id, 0, title);
	}

	AndroidMenuItem(int groupId, int id, int order, CharSequence title) {
		this.groupId = groupId;
		this.id = id;
		this.order = order;
		this.title = title;
	}

	public int getItemId() {
		return id;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getOrder() {
		return order;
	}

	public MenuItem setTitle(CharSequence title) {
		this.title = title;
		return this;
	}

	public MenuItem setTitle(int titleRes) {
		throw new UnsupportedOperationException("resource titles");
	}

	public CharSequence getTitle() {
		return title;
	}

	public MenuItem setTitleCondensed(CharSequence title) {
		return this;
	}

	public CharSequence getTitleCondensed() {
		return title;
	}

	public MenuItem setIcon(Drawable icon) {
		this.icon = icon;
		return this;
	}

	public MenuItem setIcon(int iconRes) {
		return this;
	}

	public Drawable getIcon() {
		return icon;
	}

	public MenuItem setIntent(Intent intent) {
		return this;
	}

	public Intent getIntent() {
		return null;
	}

	public MenuItem setShortcut(char numericChar, char alphaChar) {
		return this;
	}

	public MenuItem setNumericShortcut(char numericChar) {
		return this;
	}

	public char getNumericShortcut() {
		return 0;
	}

	public MenuItem setAlphabeticShortcut(char alphaChar) {
		return this;
	}

	public char getAlphabeticShortcut() {
		return 0;
	}

	public MenuItem setCheckable(boolean checkable) {
		return this;
	}

	public boolean isCheckable() {
		return false;
	}

	public MenuItem setChecked(boolean checked) {
		return this;
	}

	public boolean isChecked() {
		return false;
	}

	public MenuItem setVisible(boolean visible) {
		return this;
	}

	public boolean isVisible() {
		return true;
	}

	public MenuItem setEnabled(boolean enabled) {
		return this;
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean hasSubMenu() {
		return false;
	}

	public SubMenu getSubMenu() {
		return null;
	}

	public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		return this;
	}

	public ContextMenu.ContextMenuInfo getMenuInfo() {
		return null;
	}

	public void setShowAsAction(int actionEnum) {
	}

	public MenuItem setShowAsActionFlags(int actionEnum) {
		return this;
	}

	public MenuItem setActionView(View view) {
		return this;
	}

	public MenuItem setActionView(int resId) {
		return this;
	}

	public View getActionView() {
		return null;
	}

	public MenuItem setActionProvider(ActionProvider actionProvider) {
		return this;
	}

	public ActionProvider getActionProvider() {
		return null;
	}

	public boolean expandActionView() {
		return false;
	}

	public boolean collapseActionView() {
		return false;
	}

	public boolean isActionViewExpanded() {
		return false;
	}

	public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
		return this;
	}
}
