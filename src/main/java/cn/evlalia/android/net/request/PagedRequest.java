/*
 * Adds paging to a request: setPaging stores the page and length and sends them as sn and ln. It
 * returns this so it can be chained after a constructor, and a second call overwrites both keys.
 */
package cn.evlalia.android.net.request;

public abstract class PagedRequest extends ApiRequest {
    private int pageNumber;
    private int pageLength;

    public PagedRequest setPaging(int page, int length) {
        this.pageNumber = page;
        this.pageLength = length;
        putParam("sn", Integer.toString(page));
        putParam("ln", Integer.toString(length));
        return this;
    }

}
