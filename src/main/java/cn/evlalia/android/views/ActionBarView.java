/*
 * A custom action bar built on RelativeLayout: it inflates a fixed layout holding a left button
 * and a title, then turns options-menu items into clickable TextViews. rebuildMenu clears a
 * SimpleMenu and asks the owning Fragment, or else an Activity context, to fill it through
 * onCreateOptionsMenu. It then adds one TextView per item, chaining group 0 items leftward from
 * the right edge and all other groups rightward from the left edge. A map from each view to its
 * MenuItem lets onClick hand taps back to onOptionsItemSelected on the same owner. The children
 * inflated in the constructor are counted once, so each rebuild removes only the generated items.
 */
package cn.evlalia.android.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.data.TimeUtils;

import java.util.HashMap;
import java.util.Map;

public class ActionBarView extends RelativeLayout implements View.OnClickListener {
    // instance fields
    private View leftView;
    private TextView title;
    private SimpleMenu menu;
    private Fragment fragment;
    private int menuItemHeight;
    private int bottomMargin;
    /**
     * Child count right after inflation; rebuildMenu deletes every child past this index, so the
     * generated item views must always be appended after the inflated ones.
     */
    private int staticChildCount;
    /**
     * Raw map from a view (the left button or a generated item) to its MenuItem; onClick casts the
     * value back to MenuItem.
     */
    private Map viewItems = new HashMap();


    public ActionBarView(Context context) {
        this(context, (Fragment) null);
    }

    public ActionBarView(Context context, AttributeSet attrs, int style, Fragment fragment) {
        super(context, attrs, style);
        menu = new SimpleMenu(context);
        this.fragment = fragment;
        // Used both as the layout height of every generated item and as the exact height forced in
        // onMeasure.
        menuItemHeight = TimeUtils.getDimensionPx(context, R.dimen.actionbar_height);
        bottomMargin = 0;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.actionbar_menu_custom, this);

        initViews();
        // Taken after inflate and initViews so the inflated button and title count as static and
        // survive every rebuildMenu.
        staticChildCount = getChildCount();
    }
    public ActionBarView(Context context, Fragment fragment) {
        this(context,null, fragment);

    }
    public ActionBarView(Context context,AttributeSet attrs, Fragment fragment) {
        this(context,attrs,R.attr.actionbarMenuStyle,fragment);
    }
    private void initViews() {
        leftView =  findViewById(R.id.button_left);
        title =  (TextView) findViewById(R.id.action_bar_title);
        leftView.setOnClickListener(this);
        // The left button starts hidden and only appears after setDisplayHomeAsUpEnabled(true).
        leftView.setVisibility(View.GONE);
    }

    private void rebuildMenu() {
        final Context context = getContext();
        viewItems.clear();
        menu.clear();

        // Removing from the end works because generated items are only ever added after the static
        // children.
        while (getChildCount() > staticChildCount) {
            removeViewAt(getChildCount() - 1);
        }

        // root bar item
        MenuItemImpl menuItemSelf = new MenuItemImpl(getContext());
        // The left button gets a MenuItem carrying its own view id, so a tap on it reaches
        // onOptionsItemSelected like any menu item; it is not added to the menu and so gets no
        // TextView.
        menuItemSelf.itemId = leftView.getId();
        viewItems.put(leftView, menuItemSelf);

        // A Fragment owner wins over the Activity; with neither, the menu stays empty and only the
        // left button is mapped.
        if (fragment != null) {
            fragment.onCreateOptionsMenu(menu, null);
        } else if (context instanceof Activity) {
            ((Activity) context).onCreateOptionsMenu(menu);
        }

        int lWidth = TimeUtils.getDimensionPx(context, R.dimen.actionbar_item_padding_sidle_lg);
        int mWidth = TimeUtils.getDimensionPx(context, R.dimen.actionbar_item_padding_topbottom_md);
        int tWidth = TimeUtils.getDimensionPx(context, R.dimen.actionbar_item_drawable_padding_md);
        // Id of the last item placed on each side; 0 means that side is still empty, so the next
        // item is pinned to the parent edge instead of to a neighbour.
        int idRRight = 0, idRLeft = 0;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView textItem = new TextView(context, null, R.attr.actionbarItemStyle);

            textItem.setId(item.getItemId());
            textItem.setBackgroundResource(R.drawable.f_aciton_bar);
            textItem.setOnClickListener(this);
            textItem.setText(item.getTitle());
            textItem.setCompoundDrawablePadding(tWidth);
            viewItems.put(textItem, item);

            Drawable drawable = item.getIcon();

            // The view is added first so getLayoutParams returns the RelativeLayout params just
            // attached, which the rules below then edit.
            addView(textItem, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, menuItemHeight));
            LayoutParams params = (LayoutParams) textItem.getLayoutParams();
            // Group 0 goes on the right with its icon on the left of the text; any other group
            // goes on the left with its icon on the right.
            if (item.getGroupId() == 0) {
                // Example with lWidth 24: the first right-side item gets left 12 and right 24
                // padding, later ones 12 on both sides, so the outer edge has full padding and
                // neighbours are lWidth apart.
                int right = idRRight == 0 ? lWidth : lWidth / 2;
                textItem.setPadding(lWidth / 2, mWidth, right, mWidth);
                if (idRRight == 0) {
                    params.addRule(ALIGN_PARENT_RIGHT);
                } else {
                    params.addRule(LEFT_OF, idRRight);
                }
                idRRight = textItem.getId();
                if (drawable != null) {
                    textItem.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }

            } else {
                int left = idRLeft == 0 ? lWidth : lWidth / 2;
                textItem.setPadding(left, mWidth, lWidth / 2, mWidth);
                if (idRLeft == 0) {
                    params.addRule(ALIGN_PARENT_LEFT);
                } else {
                    params.addRule(RIGHT_OF, idRLeft);
                }
                idRLeft = textItem.getId();
                if (drawable != null) {
                    textItem.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                }
            }
        }

    }

    /**
     * The constructor builds no items, so this must be called before any menu item shows.
     */
    public void refreshMenu() {
        rebuildMenu();
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public TextView getTitleText() {
        return title;
    }

    @Override
    public void onClick(View v) {
        // A view missing from the map, such as one left over from an earlier rebuild, is ignored.
        MenuItem item = (MenuItem) viewItems.get(v);
        if (item == null) return;
        Context context = getContext();
        if (fragment != null) {
            fragment.onOptionsItemSelected(item);
        } else if (context instanceof Activity) {
            ((Activity) context).onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always forced to menuItemHeight, whatever the parent offers.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(menuItemHeight, MeasureSpec.EXACTLY));

        // full width
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Under AT_MOST the bar takes the whole offered width instead of wrapping its content;
        // EXACTLY already yields that size, and UNSPECIFIED keeps the measured width.
        if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, getMeasuredHeight());
        }
    }

    public void setDisplayHomeAsUpEnabled(boolean enable) {
        if (enable) {
            leftView.setVisibility(View.VISIBLE);
        } else {
            leftView.setVisibility(View.GONE);
        }
    }

    public void setTitle(String titleStr) {
        title.setText(titleStr);
    }
}
