package cn.evlalia.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import cn.evlalia.android.fragments.PhotoViewerFragment;
import cn.evlalia.android.model.PhotoSet;

import java.util.List;

/**
 * Pages through every image of every photo set as one flat sequence.
 */
public class CategoryPagerAdapter extends FragmentPagerAdapter {

    private  int cachedCount = -1;
    private List items;

    public CategoryPagerAdapter(FragmentActivity activity) {
        super(activity.getSupportFragmentManager());
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoViewerFragment.newInstance(getItemUrl(position), false);
    }

    /**
     * Walks the sets, subtracting counts. Example: counts 3 and 2, flat index 4 gives the second
     * set, local index 1. Returns null when there are no items or the index is past the end.
     */
    public String getItemUrl(int flatIndex) {
        if (items != null) {
            int length = 0;
            for (PhotoSet item : (Iterable<PhotoSet>) items) {
                int next = length + item.getCount();
                if (next > flatIndex) {
                    return item.getImages().get(flatIndex - length);
                }
                length = next;
            }
        }
        return null;
    }

    /**
     * Returns the set that holds the flat index, or null when there are no items or the index is
     * past the end.
     */
    public PhotoSet getItemAt(int flatIndex) {
        if (items != null) {
            int length = 0;
            for (PhotoSet item : (Iterable<PhotoSet>) items) {
                length += item.getCount();
                if (length > flatIndex) {
                    return item;
                }
            }
        }
        return null;
    }

    public void setItems(List items) {
        this.items = items;
        // Clears the cached total so the next count recomputes it from the new list.
        this.cachedCount = -1;
    }

    @Override
    public int getCount() {
        // The cache is used only when positive, so a zero total is recounted on every call. A null
        // or empty list gives 0.
        if (cachedCount > 0) {
            return cachedCount;
        }
        else if (items != null && !items.isEmpty()) {
            cachedCount = 0;
            for (PhotoSet item : (Iterable<PhotoSet>) items) {
                cachedCount += item.getCount();
            }
            return cachedCount;
        }
        return 0;
    }

}
