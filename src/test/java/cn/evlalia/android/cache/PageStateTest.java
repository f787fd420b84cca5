package cn.evlalia.android.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.evlalia.android.net.request.RankRequest;
import cn.evlalia.android.net.request.ShopRecordRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PageStateTest {

	@Test
	public void pagesStartAfterTheItemsLoadedAndEndAtAShortPage() {
		PageState paging = new PageState();
		Map first = paging.applyFirstPage(new RankRequest(1)).getParams();
		assertEquals("0", first.get("sn"));
		assertEquals("10", first.get("ln"));
		assertEquals("1", first.get("type"));

		paging.setOffset(10);
		assertTrue(paging.hasMore());
		assertEquals("10", paging.applyCurrentPage(new ShopRecordRequest()).getParams().get("sn"));
		paging.advance(10);
		assertTrue(paging.hasMore());
		paging.advance(4);
		assertTrue(paging.isLastPage());
		assertEquals("24", paging.applyCurrentPage(new ShopRecordRequest()).getParams().get("sn"));

		// A first page shorter than the page size is already the last one.
		paging.setOffset(3);
		assertFalse(paging.hasMore());
		paging.setOffsetBounded(6, 6);
		assertTrue(paging.hasMore());
		assertEquals("20", new PageState(20).applyFirstPage(new RankRequest(0)).getParams().get("ln"));
	}
}
