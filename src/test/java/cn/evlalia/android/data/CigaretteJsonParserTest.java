/*
 * Unit tests for CigaretteJsonParser and ApiError.failure. Each test feeds hand-written reply
 * JSON, written with single quotes and converted by j, into one of the parse methods and reads the
 * result through the model getters. COMMENT and CIG are shared fixtures embedded inside larger
 * replies. Other tests check that missing required arrays throw JSONException, that failed
 * statuses throw ApiException carrying the server code, and that each kind of exception maps to
 * its ApiStatus state.
 */
package cn.evlalia.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.Brand;
import cn.evlalia.android.model.CheckinResult;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.Comment;
import cn.evlalia.android.model.ListGroup;
import cn.evlalia.android.model.MapGroup;
import cn.evlalia.android.model.ShopRecordPage;
import cn.evlalia.android.model.QrResult;
import cn.evlalia.android.model.StoreItem;
import cn.evlalia.android.model.PhotoSet;
import cn.evlalia.android.model.Viewpoint;
import cn.evlalia.android.model.ShopRecord;
import cn.evlalia.android.net.exception.ApiException;
import cn.evlalia.android.net.status.ApiStatus;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.List;

/** Each model from the reply shapes of the API, read through the names the screens use. */
@RunWith(RobolectricTestRunner.class)
public class CigaretteJsonParserTest {

	/** The JSON below is written with ' for ". */
	static String j(String s) {
		// Every single quote becomes a double quote, so fixture text cannot contain a literal
		// apostrophe.
		return s.replace('\'', '"');
	}

	/**
	 * One comment object, reused inside the cigarette, viewpoint and comment-list replies.
	 */
	static final String COMMENT = "{'id':'c1','name':'li','level':'3','content':'good','replyId':'r','parentcomment':'p','time':'2014-07-01 09:30','local_price':'15','province':'湖南'}";
	/**
	 * The photolist holds three sets, the middle one empty. Some numbers are strings and others
	 * are integers, as each field expects.
	 */
	static final String CIG = "{'id':'7','name':'N','vulgo':'V','score':'8.5','price':'15','commentnum':3,'score_num':12,'photo':'http://x/p.png',"
			+ "'is_score':1,'score_taste_grade':8,'score_appearance_grade':7,'score_cost_performance':6,"
			+ "'photolist':[[{'thumb':'t1','big':'b1'},{'thumb':'t2','big':'b2'}],[],[{'thumb':'t3','big':'b3'}]],"
			+ "'credibility':'92%','tar_conten':'10','nicotine_content':'0.9','co_content':'11','comments':[" + COMMENT + "]}";

	@Test
	public void cigaretteDetailWithPhotoSetsAndComments() throws JSONException {
		Cigarette c = CigaretteJsonParser.parseCigarette(j(CIG));
		assertEquals("7", c.getId());
		// The vulgo key is read as the common name.
		assertEquals("V", c.getCommonName());
		assertEquals(12, c.getScoreCount());
		// score_num is exposed both as an int and as the string "12".
		assertEquals("12", c.getRatingCount());
		assertEquals("http://x/p.png", c.getPhoto());
		// is_score 1 reads as true, and score_taste_grade is the taste score.
		assertTrue(c.isScored());
		assertEquals(8, c.getTasteScore());
		// The key tar_conten is read as written.
		assertEquals("10", c.getTar());
		// The empty second set is skipped; the third keeps its own category name.
		List<PhotoSet> sets = c.getPhotoSets();
		assertEquals(2, sets.size());
		assertEquals("玻璃纸", sets.get(0).getCategoryName());
		assertEquals("烟支", sets.get(1).getCategoryName());
		// Thumbs and images come from each entry's thumb and big keys, in entry order.
		assertEquals("t2", sets.get(0).getThumbs().get(1));
		assertEquals("b2", sets.get(0).getImages().get(1));
		Comment comment = c.getComments().get(0);
		assertEquals("c1", comment.getCommentId());
		assertEquals("li", comment.getUserName());
		assertEquals("good", comment.getContent());
		assertEquals("2014-07-01 09:30", comment.getTime());
		// The parentcomment and local_price keys feed the parent comment and local price.
		assertEquals("p", comment.getParentComment());
		assertEquals("15", comment.getLocalPrice());
		assertEquals("湖南", comment.getProvince());
	}

	@Test
	public void listRepliesFillTheirContainers() throws JSONException {
		String vp = "{'id':'v1','title':'T','time':'2014-07-01','come_from':'S','photo':'ph','content':'<p>x</p>','commentnum':2,'comments':[" + COMMENT + "]}";
		// The home reply holds four lists, one per key, and maybe_interested repeats CIG.
		ListGroup home = CigaretteJsonParser.parseHomeData(j("{'new_arrival_cigarettes':[" + CIG + "],'hot_viewpoints':[" + vp
				+ "],'maybe_interested':[" + CIG + "," + CIG + "],'top_big_photo_cigarettes':[{'id':'b','photo':'bp','title':'bt'}]}"));
		assertEquals("7", home.getNewArrivals().get(0).getId());
		assertEquals(2, home.getMaybeInterested().size());
		assertEquals("bp", home.getTopBigPhotos().get(0).getPhoto());
		Viewpoint v = home.getHotViewpoints().get(0);
		assertEquals("T", v.getTitle());
		// The count comes from commentnum (2), not from the size of the comments list (1).
		assertEquals(2, v.getCommentCount());
		assertEquals(1, v.getComments().size());

		// The page index is the argument passed in, not a value from the JSON.
		assertEquals(2, CigaretteJsonParser.parseCigaretteList(2, j("{'cigarettes':[" + CIG + "]}")).getPageIndex());
		// An empty cigarettes array yields null items, not an empty list.
		assertNull(CigaretteJsonParser.parseCigaretteList(1, j("{'cigarettes':[]}")).getItems());
		// The JSON holds one viewpoint, and getTotal returns the 3 passed in.
		assertEquals(3, CigaretteJsonParser.parseViewpoints(3, j("{'hot_viewpoints':[" + vp + "]}")).getTotal());
		assertEquals("v1", CigaretteJsonParser.parseAppreciate(j("{'appreciate':[" + vp + "]}")).getItems().get(0).getId());
		// The comment list is read from the key as spelled, coments.
		assertEquals("c1", CigaretteJsonParser.parseCommentList(j("{'coments':[" + COMMENT + "]}")).getComments().get(0).getCommentId());
		assertEquals("黄", CigaretteJsonParser.parseSuggestions(j("{'sug_list':[{'name':'黄'}]}")).getSuggestions().get(0));
		// securityCode is read as an image URL.
		assertEquals("http://x/c.png", CigaretteJsonParser.parseSecurityCode(j("{'securityCode':'http://x/c.png'}")).getImageUrl());
		// Required arrays: a reply without them is a JSON error, not an empty list.
		try {
			CigaretteJsonParser.parseCommentList(j("{'status':1}"));
			fail();
		} catch (JSONException expected) {
		}
		try {
			CigaretteJsonParser.parseCigaretteSearch(j("{'status':1}"), 0);
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void accountAndCheckin() throws JSONException {
		// The user fixture nests an addresses object and a signin object.
		String user = "{'cookie':'ck','id':'10001','name':'li','photo':'av','level':'L2','integral':30,'cards':2,"
				+ "'addresses':{'deliver_name':'Wang','moblie_phone':'138','pca':'湖南长沙','street':'1 Rd','districtcode':'430102'},"
				+ "'signin':{'days':3,'sign_reward':4,'signlog':['2014-07-01','2014-07-02']}}";
		Account a = CigaretteJsonParser.parseUserInfo(j(user));
		assertEquals("10001", a.getId());
		assertEquals("ck", a.getCookie());
		assertEquals("li", a.getName());
		assertEquals("av", a.getPhoto());
		assertEquals("L2", a.getLevel());
		assertEquals(30, a.getIntegral());
		assertEquals(2, a.getCards());
		// moblie_phone feeds the phone and districtcode the area code.
		assertEquals("138", a.getAddress().getPhone());
		assertEquals("430102", a.getAddress().getAreaCode());
		// Days, reward and log are read from the nested signin object.
		assertEquals(3, a.getSignInDays());
		assertEquals(4, a.getSignReward());
		assertEquals(2, a.getSignLog().size());
		// user/getinfo may leave out id and cookie: the stored ones stay.
		Account merged = CigaretteJsonParser.mergeUserInfo(j("{'name':'new','integral':5}"), a);
		assertEquals("10001", merged.getId());
		assertEquals("ck", merged.getCookie());
		assertEquals(5, merged.getIntegral());

		// Unlike user info, the check-in reply is flat, with days, cards, reward and log at the
		// top level.
		CheckinResult r = CigaretteJsonParser.parseSignInInfo(j("{'days':4,'cards':3,'sign_reward':5,'signlog':['2014-07-03']}"));
		assertEquals(4, r.getDays());
		assertEquals(3, r.getCards());
		assertEquals(5, r.getSignReward());
		assertEquals("2014-07-03", r.getSignLog().get(0));
	}

	@Test
	public void storeScansOrdersAndCategories() throws JSONException {
		// The page index 1 comes from the second argument.
		StoreItem item = CigaretteJsonParser.parseCigaretteSearch(j("{'cigarettes':[{'id':'g1','name':'Cup','photo':'gp','price':'99',"
				+ "'number':7,'credit':20,'goods_spec':1,'exchanged':2,'ceiling':5,'explain':'e'}]}"), 1).getItems().get(0);
		assertEquals("Cup", item.getName());
		assertEquals(20, item.getCredit());
		assertEquals(5, item.getCeiling());
		assertEquals(2, item.getExchanged());
		assertEquals(1, item.getPageIndex());

		QrResult qr = CigaretteJsonParser.parseProductList(j("{'products':[{'msg':'a|b','msg_h':'h','id':'7','name':'N','info':-2,'commentnum':4,'first_date':'d'}]}"))
				.getProducts().get(0);
		// Each | in msg becomes a newline, so "a|b" reads as "a\nb".
		assertEquals("a\nb", qr.getMessage());
		assertEquals("7", qr.getId());
		// A negative info value is kept as it is.
		assertEquals(-2, qr.getInfo());
		assertEquals(4, qr.getCommentCount());

		// The order list entry gives type 2 and spend_score as a string.
		ShopRecordPage orders = CigaretteJsonParser.parseOrderList(j("{'order_list':[{'id':'1','order_number':'N1','status':2,"
				+ "'time':'2014-07-01 10:00:00','goods_name':'Cup','goods_number':3,'type':2,'spend_score':'40'}]}"));
		ShopRecord w = orders.getItems().get(0);
		assertEquals("N1", w.getOrderNumber());
		assertEquals(2, w.getStatus());
		assertEquals("2014-07-01 10:00:00", w.getTime());
		assertEquals(3, w.getGoodsCount());
		// Type 2 in the JSON reads as 1, so the getter does not return the raw value.
		assertEquals(1, w.getType());
		assertEquals(1, CigaretteJsonParser.parseMessageList(j("{'mess_list':[{'id':'m'}]}")).getItems().size());

		// Within a group, the test expects both entries with title_pinyin q, Q and Q2, under the
		// key Q in input order. Y stays on its own.
		String group = "{'sortid':'100','csort':[{'h_level':1,'sortid':'101','title':'Q','title_pinyin':'q'},"
				+ "{'h_level':0,'sortid':'103','title':'Y','title_pinyin':'y'},{'h_level':0,'sortid':'104','title':'Q2','title_pinyin':'q'}]}";
		// The top-level keys 0 to 3 fill the first to fourth groups, and all four use the same
		// group.
		String json = j("{'0':" + group + ",'1':" + group + ",'2':" + group + ",'3':" + group + "}");
		MapGroup map = CigaretteJsonParser.parseCategoryMap(json);
		List<Brand> q = (List<Brand>) map.getFirstGroup().get("Q");
		assertEquals(2, q.size());
		assertEquals("104", q.get(1).getSortId());
		assertEquals("Q2", q.get(1).getTitle());
		// The fourth group's keys come out in order as [Q, Y].
		assertEquals("[Q, Y]", map.getFourthGroup().keySet().toString());
		// The raw JSON is kept unchanged alongside the parsed map.
		assertEquals(json, map.getRawJson());
	}

	@Test
	public void failedStatusesThrowWithTheServerCode() throws JSONException {
		// Status 1 returns without throwing.
		CigaretteJsonParser.checkStatus(j("{'status':1}"));
		try {
			// A failed status throws with the status as its code and msg as its message.
			CigaretteJsonParser.checkStatus(j("{'status':-2,'msg':'cookie'}"));
			fail();
		} catch (ApiException e) {
			assertEquals(-2, e.getCode());
			assertEquals("cookie", e.getMessage());
		}
		try {
			// checkMessage throws even though status is 1, taking its code from msg, here -1.
			CigaretteJsonParser.checkMessage(j("{'status':1,'msg':-1,'info':'short'}"));
			fail();
		} catch (ApiException e) {
			assertEquals(-1, e.getCode());
		}
		// A server code (0 = bad captcha) and a local failure never share a code.
		ApiError server = ApiError.failure(new ApiException(0, "captcha"));
		assertEquals(ApiStatus.RESPONSE_ERROR, server.getState());
		assertEquals(0, server.getCode());
		// A JSONException maps to JSON_ERROR, an UnknownHostException to UNKNOWN_HOST, and any
		// other IOException to code 999.
		assertEquals(ApiStatus.JSON_ERROR, ApiError.failure(new JSONException("x")).getState());
		assertEquals(ApiStatus.UNKNOWN_HOST, ApiError.failure(new UnknownHostException()).getState());
		assertEquals(999, ApiError.failure(new IOException()).getCode());
	}
}
