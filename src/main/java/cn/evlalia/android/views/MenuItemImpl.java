/*
 * Stores an item's id, group, title and icon, and answers every other MenuItem call with a fixed
 * value. itemId, groupId and title are package-visible fields, so code in this package can fill
 * them directly; title and icon also have setters. Each setter returns this so calls can be
 * chained, even where the value is thrown away.
 */
package cn.evlalia.android.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

/**
 * A SimpleMenu item as ActionBarView draws it: id, group, title and icon. The rest of MenuItem is
 * accepted and ignored.
 */
class MenuItemImpl implements MenuItem {
    private final Context context;
    /**
     * No setter exists for itemId or groupId here; they stay 0 until assigned directly from within
     * the package.
     */
    int itemId;
    int groupId;
    CharSequence title;
    private Drawable icon;

    MenuItemImpl(Context context) {
        this.context = context;
    }

    public int getItemId() { return itemId; }
    public int getGroupId() { return groupId; }
    public int getOrder() { return 0; }
    public MenuItem setTitle(CharSequence title) { this.title = title; return this; }
    /**
     * Resolves the string resource through the context given at construction, then stores it as
     * the title.
     */
    public MenuItem setTitle(int title) { return setTitle(context.getString(title)); }
    public CharSequence getTitle() { return title; }
    public MenuItem setTitleCondensed(CharSequence title) { return this; }
    /**
     * The condensed title is never stored, so getTitleCondensed returns the full title.
     */
    public CharSequence getTitleCondensed() { return title; }
    public MenuItem setIcon(Drawable icon) { this.icon = icon; return this; }
    /**
     * Loads the drawable through the construction context's resources and stores it as
     * setIcon(Drawable) does.
     */
    public MenuItem setIcon(int iconRes) { return setIcon(context.getResources().getDrawable(iconRes)); }
    public Drawable getIcon() { return icon; }
    public MenuItem setIntent(Intent intent) { return this; }
    public Intent getIntent() { return null; }
    public MenuItem setShortcut(char numericChar, char alphaChar) { return this; }
    public MenuItem setNumericShortcut(char numericChar) { return this; }
    public char getNumericShortcut() { return 0; }
    public MenuItem setAlphabeticShortcut(char alphaChar) { return this; }
    public char getAlphabeticShortcut() { return 0; }
    public MenuItem setCheckable(boolean checkable) { return this; }
    public boolean isCheckable() { return false; }
    public MenuItem setChecked(boolean checked) { return this; }
    public boolean isChecked() { return false; }
    public MenuItem setVisible(boolean visible) { return this; }
    /**
     * Visibility and enabled state are fixed: the setters drop their argument, so these getters
     * always return true.
     */
    public boolean isVisible() { return true; }
    public MenuItem setEnabled(boolean enabled) { return this; }
    public boolean isEnabled() { return true; }
    public boolean hasSubMenu() { return false; }
    public SubMenu getSubMenu() { return null; }
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) { return this; }
    public ContextMenu.ContextMenuInfo getMenuInfo() { return null; }
    public void setShowAsAction(int actionEnum) { }
    public MenuItem setShowAsActionFlags(int actionEnum) { return this; }
    public MenuItem setActionView(View view) { return this; }
    public MenuItem setActionView(int resId) { return this; }
    public View getActionView() { return null; }
    public MenuItem setActionProvider(ActionProvider actionProvider) { return this; }
    public ActionProvider getActionProvider() { return null; }
    /**
     * No action view is kept, so expanding or collapsing always reports false.
     */
    public boolean expandActionView() { return false; }
    public boolean collapseActionView() { return false; }
    public boolean isActionViewExpanded() { return false; }
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) { return this; }
}
