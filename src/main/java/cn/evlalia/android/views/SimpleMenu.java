/*
 * A minimal Menu that only records added items, as MenuItemImpl objects in call order, for
 * ActionBarView to read back by index. The sort order argument is ignored and duplicates are kept.
 * Submenus, intent options, lookups, shortcuts and group operations do nothing and return null, 0
 * or false.
 */
package cn.evlalia.android.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

class SimpleMenu implements Menu {
    private Context context;
    private List items;

    public SimpleMenu(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    /**
     * Looks the title up and adds it with group 0 and item id 0.
     */
    public MenuItem add(int titleId) {
        return this.add(context.getString(titleId));
    }

    public MenuItem add(int groupId, int id, int listOrder, int titleId) {
        return this.add(groupId, id, listOrder,
                context.getResources().getString(titleId));
    }

    /**
     * Items are appended in call order whatever the order argument says, and an id already in the
     * list is added again.
     */
    public MenuItem add(int groupId, int itemId, int order,
            CharSequence title) {
        MenuItemImpl item = new MenuItemImpl(context);
        item.itemId = itemId;
        item.groupId = groupId;
        item.title = title;
        items.add(item);
        return item;
    }

    public MenuItem add(CharSequence title) {
        return this.add(0, 0, 0, title);
    }

    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller,
            Intent[] specifics, Intent intent, int flags, MenuItem[] outSpecificItems) {
        return 0;
    }

    public SubMenu addSubMenu(int titleRes) {
        return null;
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return null;
    }

    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        return null;
    }

    public SubMenu addSubMenu(CharSequence title) {
        return null;
    }

    public void clear() {
        items.clear();
    }

    public void close() {

    }

    public MenuItem findItem(int id) {
        return null;
    }

    /**
     * Index must lie in 0 to size() - 1, otherwise the list throws.
     */
    public MenuItem getItem(int index) {
        return (MenuItem) items.get(index);
    }

    public boolean hasVisibleItems() {
        return false;
    }

    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        return false;
    }

    public void removeGroup(int groupId) {

    }

    public void removeItem(int id) {

    }

    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {

    }

    public void setGroupEnabled(int group, boolean enabled) {

    }

    public void setGroupVisible(int group, boolean visible) {

    }

    public void setQwertyMode(boolean isQwerty) {

    }

    public int size() {
        return items.size();
    }

}
