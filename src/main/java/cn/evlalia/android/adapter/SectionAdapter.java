package cn.evlalia.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.Collection;

/**
 * Keeps headers and items in one flat list of SectionModel entries. Each entry stores a section
 * index: a header opens a new index, and items take the index of the latest header.
 */
public abstract class SectionAdapter extends BaseListAdapter implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	/**
	 * Index of the latest header. It is -1 until the first addTitle, so the first section is 0.
	 */
	private int sectionIndex = -1;

	protected SectionHeaderClickListener headerClickListener;
	protected SectionItemClickListener itemClickListener;
	protected SectionHeaderClickListener headerLongClickListener;
	protected SectionItemClickListener itemLongClickListener;

	SectionAdapter(Context context) {
		super(context);
	}

	@Override
	public final void clear() {
		super.clear();
		sectionIndex = -1;
	}

	/**
	 * Always throws, since every entry must be added with a section index.
	 */
	@Deprecated
	@Override
	public final boolean addItems(Collection list) {
		throw new IllegalStateException("call addTitle or addItem instead");
	}

	/**
	 * Routes to addSectionModel, which always throws, so this always throws too.
	 */
	@Override
	public boolean addItem(Object obj) {
		return addSectionModel((SectionModel) obj);
	}

	@Deprecated
	public final boolean addSectionModel(SectionModel obj) {
		throw new IllegalStateException("call addTitle or addItem instead");
	}

	/**
	 * Adds a header that starts a new section.
	 * 
	 * @param obj
	 *            Header data
	 */
	public final void addTitle(Object obj) {
		items.add(SectionItems.create(obj, ++sectionIndex, true));
	}

	/**
	 * Append all objects into the list of current section
	 * 
	 * @param list
	 *            Items to append, ignored when null
	 */
	public final void appendItems(Collection list) {
		if (list != null) {
			for (Object obj : list) {
				appendItem(obj);
			}
		}
	}

	/**
	 * Append single object into the list of current section
	 * 
	 * @param obj
	 *            Item data
	 */
	public final void appendItem(Object obj) {
		// Items appended before any addTitle carry section index -1.
		items.add(SectionItems.create(obj, sectionIndex, false));
	}

	@Override
	public int getItemViewType(int position) {
		SectionModel obj = (SectionModel) getItem(position);
		return obj.isHeader() ? 0 : 1;
	}

	/**
	 * Two view types: header and item, @see #getItemViewType(int)
	 * 
	 * @return View type count, 2
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Sub-class must override this method to provide the layout ID (R.layout.X,
	 * etc.) for header.
	 * 
	 * @return View layout ID
	 */
	protected abstract int getHeaderLayout();

	/**
	 * Sub-class must override this method to provide the layout ID (R.layout.X,
	 * etc.) for item.
	 * 
	 * @return Layout id(R.layout.X, etc.)
	 */
	protected abstract int getItemLayout();

	/**
	 * Implementation of the abstract class must override this method to bind
	 * data of header to view. @see {@link #getView(int, View, ViewGroup)}
	 * 
	 * @param position
	 *            Position in the list
	 * @param convertView
	 *            Convert view
	 * @param parent
	 *            View parent
	 * @param data
	 *            Header data
	 * @param index
	 *            Index of the section
	 */
	protected abstract void bindHeader(int position, View convertView,
			ViewGroup parent, Object data, int index);

	/**
	 * Implementation of the abstract class must override this method to bind
	 * data of item to view. @see {@link #getView(int, View, ViewGroup)}
	 * 
	 * @param position
	 *            Position in the list
	 * @param convertView
	 *            Convert view
	 * @param parent
	 *            View parent
	 * @param data
	 *            Item data
	 * @param index
	 *            Index of the section the item belongs to
	 */
	protected abstract void bindItem(int position, View convertView,
			ViewGroup parent, Object data, int index);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		SectionModel obj = (SectionModel) getItem(position);
		// A convertView fits the chosen layout because headers and items report different view
		// types.
		int layoutId = obj.isHeader() ? getHeaderLayout() : getItemLayout();

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(layoutId, parent, false);
		} else {
			view = convertView;
		}

		if (obj.isHeader()) {
			bindHeader(position, view, parent, obj.getData(), obj.getPosition());
		} else {
			bindItem(position, view, parent, obj.getData(), obj.getPosition());
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		handleItemEvent(parent, view, position, id, headerClickListener, itemClickListener);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		return handleItemEvent(parent, view, position, id, headerLongClickListener,
				itemLongClickListener);
	}

	/**
	 * Entries that are not SectionModel, such as list headers or footers, are ignored. Returns
	 * false in every case, so a long click is never reported as consumed.
	 */
	private boolean handleItemEvent(AdapterView parent, View view, int position, long id,
			SectionHeaderClickListener headerListener, SectionItemClickListener itemListener) {
		Object obj = parent.getItemAtPosition(position);
		if (!(obj instanceof SectionModel)) {
			logger.debug("not a section model, maybe header or footer");
			return false;
		}
		SectionModel model = (SectionModel) obj;

		if (model.isHeader() && headerListener != null) {
			headerListener.onHeaderClicked(parent, view, model.getData(), model.getPosition());
		} else if (!model.isHeader() && itemListener != null) {
			// An item with no header above it reports section -1, and its offset is its position.
			// Example: for header, item, item, the second item gets offset 1.
			int sectionIndex = -1;
			int itemPosition = 0;

			// Walk back to the nearest header to find the section index and
			// the item's offset within that section.
			for (int i = position - 1; i >= 0; i--) {
				SectionModel m = (SectionModel) getItem(i);
				if (m.isHeader()) {
					sectionIndex = m.getPosition();
					break;
				}
				itemPosition++;
			}
			itemListener.onItemClicked(parent, view, model.getData(), sectionIndex, itemPosition);
		}
		return false;
	}
}
