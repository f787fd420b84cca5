/*
 * Turns photo sets into a sectioned list: one header row per set, followed by rows of up to four
 * thumbnails. addSections fills the base adapter in order, and the bind methods fill recycled row
 * views. flatIndex maps a row and a slot back to a position counted across all thumbnail rows.
 */
package cn.evlalia.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evlalia.android.R;
import cn.evlalia.android.model.PhotoSet;
import cn.evlalia.android.cache.ImageCache;

import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductSectionAdapter extends SectionAdapter {

    private Picasso imageLoader;

    public ProductSectionAdapter(Context context) {
        super(context);
        this.imageLoader = ImageCache.getPicasso(context);
    }

    /**
     * Typed overload reached from the generic bindHeader; the header layout must contain
     * R.id.header_title.
     */
    protected void bindHeader(int position, View rowView, ViewGroup parent, PhotoSet header, int sectionCount) {
        TextView label = (TextView) rowView.findViewById(R.id.header_title);
        // Example: a photo set named X with count 12 shows as "X(12)".
        label.setText(header.getCategoryName() + "(" + header.getCount() + ")");
    }

    protected void bindImages(int position, View rowView, ViewGroup parent, List images, int sectionCount) {
        LinearLayout photo = (LinearLayout) rowView.findViewById(R.id.photo_seg);
        // Slots past the row's image count have their pending load cancelled, their image cleared
        // and clicks disabled, so a recycled row shows no stale thumbnail.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = (ImageView) photo.getChildAt(i);
            if (i < images.size()) {
                imageLoader.load((String) images.get(i)).placeholder(R.drawable.loading_rect).error(R.drawable.loading_rect).into(imageView);

                imageView.setOnClickListener(new SelectionClickListener(this, position, i));
            }
            else {
                imageLoader.cancelRequest(imageView);
                imageView.setImageResource(0);
                imageView.setClickable(false);
            }
        }
    }

    public void addSections(List sections) {
        if (sections != null) {
            for (PhotoSet photoSet : (Iterable<PhotoSet>) sections) {
                addTitle(photoSet);
                // break the long list to smaller segments
                int start;
                // Chunks by four and leaves the last chunk to the check below. Count 10 gives
                // [0,4) and [4,8) here and [8,10) after the loop; count 4 skips the loop and adds
                // [0,4). The thumbs list must hold at least getCount entries, or subList throws.
                for (start = 0; start < photoSet.getCount() - 4; start += 4) {
                    appendItem(photoSet.getThumbs().subList(start, start + 4));
                }
                if (start < photoSet.getCount()) {
                    appendItem(photoSet.getThumbs().subList(start, photoSet.getCount()));
                }
            }
        }
    }

    final int flatIndex(int selectionIndex, int imageIndex) {
        // Adds up the image counts of the non-header rows before selectionIndex, then adds the
        // slot. For header, row of 4, row of 2, header, row of 3, selectionIndex 4 and imageIndex
        // 1 give 4 + 2 + 1 = 7.
        int indexOffset = 0;
        int index = 0;
        while (index < selectionIndex) {
            SectionModel item = (SectionModel) getItem(index);
            if (item.isHeader()) {
                index++;
            } else {
                List images = (List) item.getData();
                index++;
                indexOffset += images.size();
            }
        }
        return indexOffset + imageIndex;
    }

    @Override
    protected void bindItem(int position, View rowView, ViewGroup parent, Object data, int sectionCount) {
        bindImages(position, rowView, parent, (List) data, sectionCount);
    }

    /**
     * Without the cast, the call would resolve to this same method and recurse.
     */
    @Override
    protected void bindHeader(int position, View rowView, ViewGroup parent, Object data, int sectionCount) {
        // The generic hook casts the data to PhotoSet and delegates to the typed overload.
        bindHeader(position, rowView, parent, (PhotoSet) data, sectionCount);
    }

    @Override
    protected int getHeaderLayout() {
        return R.layout.item_photo_header;
    }

    /**
     * This layout must hold a LinearLayout with id photo_seg whose first four children are
     * ImageViews, because bindImages casts them.
     */
    @Override
    protected int getItemLayout() {
        return R.layout.item_photo_line;
    }

}
