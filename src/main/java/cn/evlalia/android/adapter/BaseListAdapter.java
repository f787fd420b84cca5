/*
 * Shared base for list adapters that keeps rows in one untyped list and prepares the inflater,
 * Picasso instance and two image transforms that subclasses use in getView. Callers fill the list
 * through addItem, addItems, removeItem and clear, and none of these notifies the view, so
 * notifyDataSetChanged must follow a change.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import cn.evlalia.android.data.Logger;
import cn.evlalia.android.data.TimeUtils;

import com.makeramen.RoundedTransformationBuilder;
import com.makeramen.SquareBitmapTransformer;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter extends BaseAdapter {

	protected Fragment fragment;
	protected Context context;
	protected Logger logger;
	protected final List items = new ArrayList();
	protected LayoutInflater inflater;
	protected Picasso picasso;
	protected Transformation roundTransform;
	protected Transformation squareTransform;

	public BaseListAdapter(Context context) {
		logger = Logger.getLogger(getClass());
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.picasso = Picasso.with(context);
		// The 6dp corner radius is converted to pixels for this context's density, so rounded
		// images look alike across screens.
		this.roundTransform = new RoundedTransformationBuilder()
				.cornerRadius(TimeUtils.dpToPx(context, 6.0F)).build();
		this.squareTransform = new SquareBitmapTransformer();
	}

	public BaseListAdapter(Fragment fragment) {
		// The fragment must already be attached to an activity, because the context, inflater and
		// Picasso instance all come from that activity.
		this(fragment.getActivity());
		this.context = fragment.getActivity();
		this.fragment = fragment;
	}

	public Object removeItem(int index) {
		return items.remove(index);
	}

	public void clear() {
		items.clear();
	}

	public boolean addItem(Object obj) {
		return items.add(obj);
	}

	public boolean addItems(Collection list) {
		return items.addAll(list);
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}
}
