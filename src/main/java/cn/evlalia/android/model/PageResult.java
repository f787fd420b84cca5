package cn.evlalia.android.model;

import java.util.List;

/**
 * total and images count are set separately, so total may differ from the size of items. items
 * stays null until setItems.
 */
public class PageResult {

    /** The total; for a viewpoint page the parser stores the request type here. */
    private int total;

    private List items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
