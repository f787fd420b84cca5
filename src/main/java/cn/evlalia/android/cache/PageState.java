package cn.evlalia.android.cache;

import cn.evlalia.android.net.request.PagedRequest;

/**
 * Paging of one list: the next request starts at the number of items loaded so far (sent as sn)
 * and asks for pageSize items (ln); a page shorter than pageSize was the last.
 */
public class PageState {
    private final int pageSize;
    private int offset;
    private boolean hasMore = true;

    public PageState() {
        this(10);
    }

    public PageState(int pageSize) {
        this.pageSize = pageSize;
    }

    public <T extends PagedRequest> T applyFirstPage(T request) {
        request.setPaging(0, pageSize);
        return request;
    }

    public <T extends PagedRequest> T applyCurrentPage(T request) {
        request.setPaging(offset, pageSize);
        return request;
    }

    /** After a first page of count items. */
    public void setOffset(int count) {
        setOffsetBounded(count, pageSize);
    }

    /** After a first list of count items that held at most size. */
    public void setOffsetBounded(int count, int size) {
        offset = count;
        hasMore = count >= size;
    }

    /** After a further page of received items. */
    public void advance(int received) {
        offset += received;
        hasMore = received >= pageSize;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public boolean isLastPage() {
        return !hasMore;
    }
}
