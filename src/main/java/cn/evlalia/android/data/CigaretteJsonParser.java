/*
 * Turns JSON response strings from the server into the app's model objects, with one public static
 * method per response shape. Each parser builds a fresh org.json object from its string and reads
 * fields through the getString and getInt helpers, so a missing key becomes null or 0 instead of
 * an exception. Nested array elements are handed to the item parsers as re-serialized strings,
 * which those parsers parse again. Arrays read with optJSONArray are optional, while those read
 * with getJSONArray must be present or a JSONException reaches the caller. checkStatus and
 * checkMessage return nothing and throw ApiException when a response's code is not 1.
 */
package cn.evlalia.android.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evlalia.android.net.exception.ApiException;
import cn.evlalia.android.model.Account;
import cn.evlalia.android.model.Brand;
import cn.evlalia.android.model.Address;
import cn.evlalia.android.model.BatchList;
import cn.evlalia.android.model.Cigarette;
import cn.evlalia.android.model.Comment;
import cn.evlalia.android.model.CheckinResult;
import cn.evlalia.android.model.Banner;
import cn.evlalia.android.model.QrHistoryPage;
import cn.evlalia.android.model.ItemGroup;
import cn.evlalia.android.model.ListGroup;
import cn.evlalia.android.model.MapGroup;
import cn.evlalia.android.model.ShopRecordPage;
import cn.evlalia.android.model.PageResult;
import cn.evlalia.android.model.QrResult;
import cn.evlalia.android.model.CommentPage;
import cn.evlalia.android.model.SearchResult;
import cn.evlalia.android.model.SecodeResult;
import cn.evlalia.android.model.StoreItem;
import cn.evlalia.android.model.SuggestionResult;
import cn.evlalia.android.model.PhotoSet;
import cn.evlalia.android.model.Viewpoint;
import cn.evlalia.android.model.ShopRecord;

public class CigaretteJsonParser {

	/**
	 * Used only by toPinyinIndex, to report titles whose pinyin initial falls outside the known
	 * forms.
	 */
	private static Logger logger = Logger.getLogger(CigaretteJsonParser.class);
	
	/**
	 * Labels for photo sets, looked up by a set's position in a cigarette's photolist. Its eight
	 * entries also cap how many photolist positions parseCigarette reads.
	 */
	private static final String[] categoryNames = new String[] {"玻璃纸", "六面体", "烟支", "防伪细节", "条盒玻璃纸", "条盒六面图", "条盒防伪细节", "创意图片"};
	
	private CigaretteJsonParser() {
	}

	/**
	 * Yields 0 for a missing key and, through optInt's fallback, for a null or non-numeric value,
	 * so callers cannot tell an explicit 0 from an absent field. Numeric strings such as "12" are
	 * coerced to 12.
	 */
	private static int getInt(JSONObject jsonObj, String key) {
		return jsonObj.has(key) ? jsonObj.optInt(key, 0) : 0;
	}
	
	/**
	 * Parses a fresh account, then fills in id and cookie from the stored account when the
	 * response leaves them null or empty, so a response that omits them does not blank them. Every
	 * other field comes from the new response, and with a null oldAccount the parsed account is
	 * returned as is.
	 */
	public static Account mergeUserInfo(String jsonStr, Account oldAccount) throws JSONException {
		Account account = CigaretteJsonParser.parseUserInfo(jsonStr);
		if (oldAccount != null) {
			if (TextUtils.isEmpty(account.getId())) {
				account.setId(oldAccount.getId());
			}
			if (TextUtils.isEmpty(account.getCookie())) {
				account.setCookie(oldAccount.getCookie());
			}
		}
		
		return account;
	}
	
	/**
	 * Builds one Brand from a csort element. It links the Brand to the parent group's sortid,
	 * which parseCategories passes in, and reduces title_pinyin to an index label via
	 * toPinyinIndex.
	 */
	private static Brand parseCategoryItem(String jsonStr, String parentSortId) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		
		Brand category = new Brand();
		category.setParentSortId(parentSortId);
		category.setLevel(CigaretteJsonParser.getInt(jsonObj, "h_level"));
		category.setSortId(CigaretteJsonParser.getString(jsonObj, "sortid"));
		category.setTitle(CigaretteJsonParser.getString(jsonObj, "title"));
		category.setPinyinIndex(CigaretteJsonParser.toPinyinIndex(CigaretteJsonParser.getString(jsonObj, "title_pinyin")));
		
		return category;
	}
	
	/**
	 * Each of the four home-page arrays is optional and filled independently: an absent key leaves
	 * that list unset, while an empty array sets an empty list. Elements go through getString,
	 * which gives an object's JSON text, and are then parsed again by the item parser.
	 */
	public static ListGroup parseHomeData(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		ListGroup dto = new ListGroup();
		
		JSONArray jsonArr = jsonObj.optJSONArray("new_arrival_cigarettes");
		if (jsonArr != null) {
			ArrayList<Cigarette> data = new ArrayList<Cigarette>();
			for (int idx = 0; idx < jsonArr.length(); idx++) {
				data.add(CigaretteJsonParser.parseCigarette(jsonArr.getString(idx)));
			}
			
			dto.setNewArrivals(data);
		}
		
		jsonArr = jsonObj.optJSONArray("hot_viewpoints");
		if (jsonArr != null) {
			ArrayList<Viewpoint> data = new ArrayList<Viewpoint>();
			for (int idx = 0; idx < jsonArr.length(); idx++) {
				data.add(CigaretteJsonParser.parseViewpoint(jsonArr.getString(idx)));
			}
			
			dto.setHotViewpoints(data);
		}
		
		jsonArr = jsonObj.optJSONArray("maybe_interested");
		if (jsonArr != null) {
			ArrayList<Cigarette> data = new ArrayList<Cigarette>();
			for (int idx = 0; idx < jsonArr.length(); idx++) {
				data.add(CigaretteJsonParser.parseCigarette(jsonArr.getString(idx)));
			}
			
			dto.setMaybeInterested(data);
		}
		
		jsonArr = jsonObj.optJSONArray("top_big_photo_cigarettes");
		if (jsonArr != null) {
			ArrayList<Banner> data = new ArrayList<Banner>();
			for (int idx = 0; idx < jsonArr.length(); idx++) {
				data.add(CigaretteJsonParser.parseTopic(jsonArr.getString(idx)));
			}
			
			dto.setTopBigPhotos(data);
		}
		
		return dto;
	}
	
	/**
	 * Unlike parseHomeData, an empty or absent cigarettes array leaves the list unset rather than
	 * empty. The caller's page index is stored in every case, including when no items came back.
	 */
	public static SearchResult parseCigaretteList(int pageIndex, String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		
		SearchResult r = new SearchResult();
		
		JSONArray jsonArr = jsonObj.optJSONArray("cigarettes");
		if (jsonArr != null && jsonArr.length() > 0) {
			List<Cigarette> list = new ArrayList<Cigarette>();
			for (int idx = 0; idx < jsonArr.length(); idx++) {
				list.add(CigaretteJsonParser.parseCigarette(jsonArr.getString(idx)));
			}
			
			r.setCigarettes(list);
		}
		
		r.setPageIndex(pageIndex);
		
		return r;
	}
	
	/**
	 * getJSONArray throws when cigarettes is absent or not an array, so such a response fails
	 * rather than yielding an empty list. parseGoods stamps every item with the same page index.
	 */
	public static BatchList parseCigaretteSearch(String jsonStr, int pageIndex) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		BatchList cs = new BatchList();
		JSONArray sortedArr = jsonObj.getJSONArray("cigarettes");
		if (sortedArr != null) {
			List<StoreItem> sortedList = new ArrayList<StoreItem>();
			for (int i=0; i<sortedArr.length(); i++) {
				sortedList.add(CigaretteJsonParser.parseGoods(sortedArr.getString(i), pageIndex));
			}
			cs.setItems(sortedList);
		}
		
		return cs;
	}
	
	/**
	 * Flattens the lists returned by parseComment into one list, in array order. With the current
	 * parseComment, each element adds exactly one Comment. Raw List types mean the elements carry
	 * no compile-time type check.
	 */
	private static List parseComments(JSONArray jsonArr) throws JSONException {
		List all = new ArrayList();
		for (int idx = 0; idx < jsonArr.length(); idx++) {
			List comments = CigaretteJsonParser.parseComment(jsonArr.getString(idx));
			if (comments != null) {
				all.addAll(comments);
			}
		}
		
		return all;
	}
	
	/**
	 * Reads the id, photo and title of a top_big_photo_cigarettes entry; absent fields stay null.
	 */
	public static Banner parseTopic(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		
		Banner r = new Banner();
		r.setId(CigaretteJsonParser.getString(jsonObj, "id"));
		r.setPhoto(CigaretteJsonParser.getString(jsonObj, "photo"));
		r.setTitle(CigaretteJsonParser.getString(jsonObj, "title"));
		
		return r;
	}

	/**
	 * Maps one store item. String fields come back null when absent and numeric fields 0, and
	 * pageIndex is copied from the caller so each item carries the page it was loaded with.
	 */
	public static StoreItem parseGoods(String jsonStr, int pageIndex) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		StoreItem cs = new StoreItem();
		cs.setId(CigaretteJsonParser.getString(jsonObj, "id"));
		cs.setName(CigaretteJsonParser.getString(jsonObj, "name"));
		cs.setPhoto(CigaretteJsonParser.getString(jsonObj, "photo"));
		cs.setPrice(CigaretteJsonParser.getString(jsonObj, "price"));
		cs.setNumber(CigaretteJsonParser.getInt(jsonObj, "number"));
		cs.setCredit(CigaretteJsonParser.getInt(jsonObj, "credit"));
		cs.setExplain(CigaretteJsonParser.getString(jsonObj, "explain"));
		cs.setGoodsSpec(CigaretteJsonParser.getInt(jsonObj, "goods_spec"));
		cs.setExchanged(CigaretteJsonParser.getInt(jsonObj, "exchanged"));
		cs.setCeiling(CigaretteJsonParser.getInt(jsonObj, "ceiling"));
		cs.setPageIndex(pageIndex);
		return cs;
	}

	/**
	 * Parses hot_viewpoints the same way parseHomeData does: an absent array leaves the items
	 * unset, and an empty one sets an empty list.
	 */
	public static PageResult parseViewpoints(int pageIndex, String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		
		PageResult r = new PageResult();
		
		JSONArray jsonArr = jsonObj.optJSONArray("hot_viewpoints");
		if (jsonArr != null) {
			ArrayList<Viewpoint> data = new ArrayList<Viewpoint>();
			for (int idx = 0; idx < jsonArr.length(); idx++) {
				data.add(CigaretteJsonParser.parseViewpoint(jsonArr.getString(idx)));
			}
			
			r.setItems(data);
		}
		
		r.setTotal(pageIndex);
		
		return r;
	}
	
	/**
	 * Returns null, not an empty string, when the key is missing or holds JSON null, so callers
	 * must treat null as absent. Other values come back as text via optString: a number like 3.5
	 * arrives as "3.5", and a nested object arrives as its JSON text, which parseCategoryMap
	 * relies on.
	 */
	private static String getString(JSONObject jsonObj, String key) {
		return jsonObj.has(key) && !jsonObj.isNull(key) ? jsonObj.optString(key, "") : null;
	}

	/**
	 * The appreciate array is required here, and getJSONArray throws if it is missing, unlike the
	 * optional arrays elsewhere. An empty array gives an empty list.
	 */
	public static ItemGroup parseAppreciate(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		ItemGroup group = new ItemGroup();

		JSONArray jsonArr = jsonObj.getJSONArray("appreciate");
		List<Viewpoint> viewpoints = new ArrayList<Viewpoint>();
		for (int i=0; i<jsonArr.length(); i++) {
			viewpoints.add(CigaretteJsonParser.parseViewpoint(jsonArr.getString(i)));
		}
		group.setItems(viewpoints);
		
		return group;
	}
	
	/**
	 * Returns null for an empty photo array so parseCigarette can drop the set. idx must be a
	 * valid index into categoryNames (0 to 7), and parseCigarette's loop bound keeps it in range.
	 * The thumb and big lists stay parallel: entry i of each comes from the same photo object,
	 * even when one field is null, and count equals the array length.
	 */
	private static PhotoSet parsePhotoSet(String jsonStr, int idx) throws JSONException {
		JSONArray jsonArr = new JSONArray(jsonStr);
		if (jsonArr.length() < 1) {
			return null;
		}
		
		PhotoSet ps = new PhotoSet();
		ps.setCategoryName(categoryNames[idx]);
		
		List<String> thumbList = new ArrayList<String>();
		List<String> imgList = new ArrayList<String>();
		for (int i=0; i<jsonArr.length(); i++) {
			JSONObject jsonObj = jsonArr.getJSONObject(i);
			thumbList.add(CigaretteJsonParser.getString(jsonObj, "thumb"));
			imgList.add(CigaretteJsonParser.getString(jsonObj, "big"));
		}
		
		ps.setThumbs(thumbList);
		ps.setImages(imgList);
		ps.setCount(jsonArr.length());
		
		return ps;
	}
	
	/**
	 * Comments are attached only when the comments array exists and is non-empty, so a viewpoint
	 * without them has none set rather than an empty list. commentnum is read separately and need
	 * not match the attached count.
	 */
	public static Viewpoint parseViewpoint(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		Viewpoint viewpoint = new Viewpoint();
		viewpoint.setId(CigaretteJsonParser.getString(jsonObj, "id"));
		
		viewpoint.setTitle(CigaretteJsonParser.getString(jsonObj, "title"));
		viewpoint.setTime(CigaretteJsonParser.getString(jsonObj, "time"));
		viewpoint.setSource(CigaretteJsonParser.getString(jsonObj, "come_from"));
		viewpoint.setPhoto(CigaretteJsonParser.getString(jsonObj, "photo"));
		viewpoint.setContent(CigaretteJsonParser.getString(jsonObj, "content"));
		
		viewpoint.setCommentCount(CigaretteJsonParser.getInt(jsonObj, "commentnum"));
		
		JSONArray jsonArr = jsonObj.optJSONArray("comments");
		if (jsonArr != null && jsonArr.length() > 0) {
			List comments = CigaretteJsonParser.parseComments(jsonArr);
			viewpoint.setComments(comments);
		}
		return viewpoint;
	}
	
	/**
	 * Returns null when the response carries no commentid.
	 */
	public static String parseCommentId(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		return CigaretteJsonParser.getString(jsonObj, "commentid");
	}
	
	/**
	 * Reads every cigarette field independently, so a partial object still yields a Cigarette with
	 * nulls and zeros in the gaps. Malformed JSON, a photolist entry that is not an array of
	 * objects, or a comment that is not an object makes it throw.
	 */
	public static Cigarette parseCigarette(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		Cigarette cigarette = new Cigarette();
		cigarette.setId(CigaretteJsonParser.getString(jsonObj, "id"));
		
		cigarette.setName(CigaretteJsonParser.getString(jsonObj, "name"));
		cigarette.setCommonName(CigaretteJsonParser.getString(jsonObj, "vulgo"));
		cigarette.setScore(CigaretteJsonParser.getString(jsonObj, "score"));
		cigarette.setPrice(CigaretteJsonParser.getString(jsonObj, "price"));
		
		cigarette.setCommentCount(CigaretteJsonParser.getInt(jsonObj, "commentnum"));
		cigarette.setScoreCount(CigaretteJsonParser.getInt(jsonObj, "score_num"));
		cigarette.setPhoto(CigaretteJsonParser.getString(jsonObj, "photo"));
		
		// Only the value 1 marks the cigarette as scored; 0, any other number, or a missing key
		// gives false.
		boolean scored = CigaretteJsonParser.getInt(jsonObj, "is_score") == 1;
		cigarette.setScored(scored);
		cigarette.setTasteScore(CigaretteJsonParser.getInt(jsonObj, "score_taste_grade"));
		cigarette.setAppearanceScore(CigaretteJsonParser.getInt(jsonObj, "score_appearance_grade"));
		cigarette.setCostPerformanceScore(CigaretteJsonParser.getInt(jsonObj, "score_cost_performance"));
		
		// Example: a photolist of ten entries whose second entry is empty yields seven PhotoSets.
		// Entries 0 and 2 to 7 are parsed and entry 1 returns null, while entries 8 and 9 are
		// never read because categoryNames has eight labels.
		JSONArray jsonArr = jsonObj.optJSONArray("photolist");
		if (jsonArr != null) {
			List<PhotoSet> ps = new ArrayList<PhotoSet>();
			// Sets with no photos are skipped, so a position in the result may not match the
			// position in photolist. The category name travels inside each PhotoSet instead.
			for (int i=0; i<jsonArr.length() && i < categoryNames.length; i++) {
				PhotoSet p = CigaretteJsonParser.parsePhotoSet(jsonArr.getString(i), i);
				if (p != null) {
					ps.add(p);
				}
			}
			cigarette.setPhotoSets(ps);
		}
		
		String reliablePoint = CigaretteJsonParser.getString(jsonObj, "credibility");
		cigarette.setCredibility(reliablePoint);
		cigarette.setTasteGrade(CigaretteJsonParser.getString(jsonObj, "taste_grade"));
		cigarette.setAppearanceGrade(CigaretteJsonParser.getString(jsonObj, "appearance_grade"));
		cigarette.setCostPerformance(CigaretteJsonParser.getString(jsonObj, "cost_performance"));
		cigarette.setType(CigaretteJsonParser.getString(jsonObj, "type"));
		cigarette.setTarContent(CigaretteJsonParser.getString(jsonObj, "tar_conten"));
		cigarette.setNicotineContent(CigaretteJsonParser.getString(jsonObj, "nicotine_content"));
		cigarette.setCoContent(CigaretteJsonParser.getString(jsonObj, "co_content"));
		cigarette.setCigaretteLength(CigaretteJsonParser.getString(jsonObj, "cigarette_length"));
		cigarette.setAppearance(CigaretteJsonParser.getString(jsonObj, "appearance"));
		cigarette.setNumPerBox(CigaretteJsonParser.getString(jsonObj, "num_per_box"));
		cigarette.setSaleType(CigaretteJsonParser.getString(jsonObj, "sale_type"));
		cigarette.setProductStatus(CigaretteJsonParser.getString(jsonObj, "product_status"));
		
		// Same rule as in parseViewpoint: comments are set only for a non-empty array.
		jsonArr = jsonObj.optJSONArray("comments");
		if (jsonArr != null && jsonArr.length() > 0) {
			List comments = CigaretteJsonParser.parseComments(jsonArr);
			cigarette.setComments(comments);
		}
		cigarette.setCatrame(CigaretteJsonParser.getString(jsonObj, "catrame"));

		return cigarette;
	}

	/**
	 * The array key is spelled coments and is required, so getJSONArray throws if it is absent. An
	 * empty array leaves the page's comments unset.
	 */
	public static CommentPage parseCommentList(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		JSONArray jsonArr = jsonObj.getJSONArray("coments");
		CommentPage page = new CommentPage();
		if (jsonArr.length() > 0) {
			page.setComments(CigaretteJsonParser.parseComments(jsonArr));
		}
		
		return page;
	}
	
	/**
	 * Keys "0" to "3" each hold a group object. getString returns that object as JSON text, and
	 * parseCategories parses it again into a grouped map. The original response string is also
	 * kept on the map.
	 */
	public static MapGroup parseCategoryMap(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		MapGroup map = new MapGroup();
		map.setFirstGroup(CigaretteJsonParser.parseCategories(CigaretteJsonParser.getString(jsonObj, "0")));
		map.setSecondGroup(CigaretteJsonParser.parseCategories(CigaretteJsonParser.getString(jsonObj, "1")));
		map.setThirdGroup(CigaretteJsonParser.parseCategories(CigaretteJsonParser.getString(jsonObj, "2")));
		map.setFourthGroup(CigaretteJsonParser.parseCategories(CigaretteJsonParser.getString(jsonObj, "3")));
		
		map.setRawJson(jsonStr);
		return map;
	}
	
	/**
	 * Normalizes a first pinyin letter to an index label. The patterns must match the whole
	 * string, so only single characters pass. Traces: "7" becomes "0-9", "b" becomes "B", and "B"
	 * stays as it is. Null or "" becomes a fixed placeholder label. Anything else, such as "ab" or
	 * "?", is logged and returned unchanged.
	 */
	public static String toPinyinIndex(String firstPinyin) {
		if (TextUtils.isEmpty(firstPinyin)) {
			firstPinyin = "空";
		} else if (firstPinyin.matches("\\d")) {
			firstPinyin = "0-9";
		} else if (firstPinyin.matches("[a-z]")) {
			firstPinyin = firstPinyin.toUpperCase();
		} else if (!firstPinyin.matches("[A-Z]")) {
			logger.error("unkown pinyin title:" + firstPinyin);
		}
		return firstPinyin;
	}

	/**
	 * Missing text fields stay null, and info and commentnum default to 0.
	 */
	public static QrResult parseProductInfo(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		QrResult info = new QrResult();
		
		//msg is string
		info.setMessage(CigaretteJsonParser.getString(jsonObj, "msg"));
		// Pipe characters in msg become line breaks, so "a|b" turns into "a", a newline, then "b".
		// The pipe is escaped because a bare one in a regex means alternation. The emptiness check
		// keeps replaceAll from being called on null.
		if (!TextUtils.isEmpty(info.getMessage())) {
			info.setMessage(info.getMessage().replaceAll("\\|", "\n"));
		}
		
		info.setMsgH(CigaretteJsonParser.getString(jsonObj, "msg_h"));
		info.setId(CigaretteJsonParser.getString(jsonObj, "id"));
		info.setName(CigaretteJsonParser.getString(jsonObj, "name"));
		info.setPhoto(CigaretteJsonParser.getString(jsonObj, "photo"));
		info.setCatrame(CigaretteJsonParser.getString(jsonObj, "catrame"));
		info.setPrice(CigaretteJsonParser.getString(jsonObj, "price"));
		
		info.setScore(CigaretteJsonParser.getString(jsonObj, "score"));
		info.setDate(CigaretteJsonParser.getString(jsonObj, "date"));
		
		info.setInfo(CigaretteJsonParser.getInt(jsonObj, "info"));
		info.setFirstDate(CigaretteJsonParser.getString(jsonObj, "first_date"));
		info.setCommentCount(CigaretteJsonParser.getInt(jsonObj, "commentnum"));
		
		return info;
	}
	
	/**
	 * Extracts only the securityCode value, which is stored as the result's image URL.
	 */
	public static SecodeResult parseSecurityCode(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		SecodeResult sr = new SecodeResult();
		sr.setImageUrl(CigaretteJsonParser.getString(jsonObj, "securityCode"));
		
		return sr;
	}
	
	/**
	 * The nested addresses object is turned back into text and parsed by parseAddress. The
	 * optional signin object supplies days, reward and the sign-in log. A missing addresses or
	 * signin object leaves those fields unset, and signlog entries are kept as strings in array
	 * order.
	 */
	public static Account parseUserInfo(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		Account user = new Account();
		user.setCookie(CigaretteJsonParser.getString(jsonObj, "cookie"));
		user.setId(CigaretteJsonParser.getString(jsonObj, "id"));
		user.setName(CigaretteJsonParser.getString(jsonObj, "name"));
		user.setPhoto(CigaretteJsonParser.getString(jsonObj, "photo"));
		user.setLevel(CigaretteJsonParser.getString(jsonObj, "level"));
		user.setIntegral(CigaretteJsonParser.getInt(jsonObj, "integral"));
		user.setCards(CigaretteJsonParser.getInt(jsonObj, "cards"));

		JSONObject jsonObj2 = jsonObj.optJSONObject("addresses");
		if (jsonObj2 != null) {
			Address addr = CigaretteJsonParser.parseAddress(jsonObj2.toString());
			user.setAddress(addr);
		}
		
		jsonObj2 = jsonObj.optJSONObject("signin");
		if (jsonObj2 != null) {
			user.setSignInDays(CigaretteJsonParser.getInt(jsonObj2, "days"));
			user.setSignReward(CigaretteJsonParser.getInt(jsonObj2, "sign_reward"));
			JSONArray jsonArr = jsonObj2.optJSONArray("signlog");
			if (jsonArr != null) {
				List<String> signInDays = new ArrayList<String>();
				for (int n=0; n<jsonArr.length(); n++) {
					signInDays.add(jsonArr.getString(n));
				}
				user.setSignLog(signInDays);
			}
		}

		return user;
	}
	
	/**
	 * Reads the same days, sign_reward and signlog fields as the signin block in parseUserInfo,
	 * but from the top level, and adds the cards count.
	 */
	public static CheckinResult parseSignInInfo(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		CheckinResult s = new CheckinResult();
		s.setDays(CigaretteJsonParser.getInt(jsonObj, "days"));
		s.setCards(CigaretteJsonParser.getInt(jsonObj, "cards"));
		s.setSignReward(CigaretteJsonParser.getInt(jsonObj, "sign_reward"));
		
		JSONArray jsonArr = jsonObj.optJSONArray("signlog");
		if (jsonArr != null) {
			List<String> signInrList = new ArrayList<String>();
			for (int n=0; n<jsonArr.length(); n++) {
				signInrList.add(jsonArr.getString(n));
			}
			s.setSignLog(signInrList);
		}
		
		return s;
	}
	
	/**
	 * Field keys are used exactly as the server sends them, including moblie_phone; each absent
	 * one stays null.
	 */
	public static Address parseAddress(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		Address addr = new Address();
		addr.setName(CigaretteJsonParser.getString(jsonObj, "deliver_name"));
		addr.setPhone(CigaretteJsonParser.getString(jsonObj, "moblie_phone"));
		addr.setRegion(CigaretteJsonParser.getString(jsonObj, "pca"));
		addr.setDetail(CigaretteJsonParser.getString(jsonObj, "street"));
		addr.setAreaCode(CigaretteJsonParser.getString(jsonObj, "districtcode"));
		return addr;
	}
	
	/**
	 * Each product goes through parseProductInfo, so the same pipe-to-newline rule applies to
	 * every entry's msg. An absent products array leaves the list unset.
	 */
	public static QrHistoryPage parseProductList(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		QrHistoryPage page = new QrHistoryPage();
		JSONArray jsonArr = jsonObj.optJSONArray("products");
		if (jsonArr != null) {
			List<QrResult> itemList = new ArrayList<QrResult>();
			for (int i=0; i<jsonArr.length(); i++) {
				itemList.add(CigaretteJsonParser.parseProductInfo(jsonArr.getString(i)));
			}
			page.setProducts(itemList);
		}
		
		return page;
	}
	
	/**
	 * Returns the msg field as text, or null when it is absent or JSON null.
	 */
	public static String parseMessage(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		return CigaretteJsonParser.getString(jsonObj, "msg");
	}
	
	/**
	 * Each sug_list entry must be an object, or getJSONObject throws. An entry without name adds
	 * null to the list. An absent or empty sug_list leaves the suggestions unset.
	 */
	public static SuggestionResult parseSuggestions(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		JSONArray suggestions = jsonObj.optJSONArray("sug_list");
		SuggestionResult sr = new SuggestionResult();
		if (suggestions != null && suggestions.length() > 0) {
			List<String> slist = new ArrayList<String>();
			for (int i=0; i<suggestions.length(); i++) {
				JSONObject obj = suggestions.getJSONObject(i);
				String kw = CigaretteJsonParser.getString(obj, "name");
				slist.add(kw);
			}
			sr.setSuggestions(slist);
		}
		
		return sr;
	}
	
	/**
	 * 解析积分订单列表
	 */
	public static ShopRecordPage parseOrderList(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		ShopRecordPage orderList = new ShopRecordPage();
		// An absent order_list leaves the items unset; an empty one sets an empty list.
		JSONArray jsonArray = jsonObj.optJSONArray("order_list");
		if (jsonArray != null) {
			List<ShopRecord> orders = new ArrayList<ShopRecord>();
			for (int i=0; i<jsonArray.length(); i++) {
				orders.add(CigaretteJsonParser.parseOrder(jsonArray.getString(i)));
			}
			orderList.setItems(orders);
		}
		
		return orderList;
	}
	
	/**
	 * 解析消息列表
	 */
	public static ShopRecordPage parseMessageList(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		ShopRecordPage orderList = new ShopRecordPage();
		// Message entries share the order record shape, so they go through parseOrder but are read
		// from the mess_list key.
		JSONArray jsonArray = jsonObj.optJSONArray("mess_list");
		if (jsonArray != null) {
			List<ShopRecord> orders = new ArrayList<ShopRecord>();
			for (int i=0; i<jsonArray.length(); i++) {
				orders.add(CigaretteJsonParser.parseOrder(jsonArray.getString(i)));
			}
			orderList.setItems(orders);
		}
		
		return orderList;
	}
	
	/**
	 * 解析订单对象
	 */
	public static ShopRecord parseOrder(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		ShopRecord order = new ShopRecord();
		order.setId(CigaretteJsonParser.getString(jsonObj, "id"));
		order.setOrderNumber(CigaretteJsonParser.getString(jsonObj, "order_number"));
		order.setStatus(CigaretteJsonParser.getInt(jsonObj, "status"));
		order.setStatusDesc(CigaretteJsonParser.getString(jsonObj, "status_desc"));
		order.setTime(CigaretteJsonParser.getString(jsonObj, "time"));
		order.setGoodsName(CigaretteJsonParser.getString(jsonObj, "goods_name"));
		order.setGoodsCount(CigaretteJsonParser.getInt(jsonObj, "goods_count"));
		order.setReason(CigaretteJsonParser.getString(jsonObj, "reason"));
		// fall back to goods_number when goods_count is missing
		if (order.getGoodsCount() <= 0) {
			// The fallback also fires when goods_count is 0 or negative, not only when it is
			// absent. For example, goods_count 0 with goods_number 3 gives 3. If both are missing,
			// the count stays 0.
			order.setGoodsCount(CigaretteJsonParser.getInt(jsonObj, "goods_number"));
		}
		// The server's type is shifted down by one: 1 becomes 0, 2 becomes 1, and a missing type
		// becomes -1 because getInt returns 0.
		order.setType(CigaretteJsonParser.getInt(jsonObj, "type") - 1);
		order.setSpendScore(CigaretteJsonParser.getString(jsonObj, "spend_score"));
		order.setShipping(CigaretteJsonParser.getString(jsonObj, "shipping"));
		return order;
	}
	
	/**
	 * Succeeds only when status is 1; a missing status reads as 0 and so throws. The thrown
	 * ApiException carries the status and the msg text, which may be null.
	 */
	public static void checkStatus(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		int status = CigaretteJsonParser.getInt(jsonObj, "status");
		if (status != 1) {
			throw new ApiException(status, CigaretteJsonParser.getString(jsonObj, "msg"));
		}
	}

	/**
	 * Reverses the roles used in checkStatus: here msg is the numeric code that must be 1, and
	 * info holds the error text. A missing or non-numeric msg reads as 0 and throws.
	 */
	public static void checkMessage(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		int msg = CigaretteJsonParser.getInt(jsonObj, "msg");
		if (msg != 1) {
			throw new ApiException(msg, CigaretteJsonParser.getString(jsonObj, "info"));
		}
	}

	/**
	 * Returns a one-element list holding a Comment whose absent fields are null; parseComments
	 * flattens these lists.
	 */
	private static List parseComment(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		List list = new ArrayList();
		Comment comment = new Comment();
		comment.setId(CigaretteJsonParser.getString(jsonObj, "id"));
		comment.setName(CigaretteJsonParser.getString(jsonObj, "name"));
		comment.setLevel(CigaretteJsonParser.getString(jsonObj, "level"));
		comment.setContent(CigaretteJsonParser.getString(jsonObj, "content"));
		comment.setReplyId(CigaretteJsonParser.getString(jsonObj, "replyId"));
		comment.setParentComment(CigaretteJsonParser.getString(jsonObj, "parentcomment"));
		comment.setTime(CigaretteJsonParser.getString(jsonObj, "time"));
		comment.setLocalPrice(CigaretteJsonParser.getString(jsonObj, "local_price"));
		comment.setProvince(CigaretteJsonParser.getString(jsonObj, "province"));
		list.add(comment);
		return list;
	}
	
	/**
	 * Groups the csort items under each Brand's group key. LinkedHashMap keeps groups in order of
	 * first appearance, and each list keeps array order. Example: items keyed A, B, A give A
	 * mapped to items 1 and 3, then B mapped to item 2. The group's own sortid becomes every
	 * item's parent id, and csort is required.
	 */
	private static LinkedHashMap parseCategories(String jsonStr) throws JSONException {
		JSONObject jsonObj = new JSONObject(jsonStr);
		LinkedHashMap sorted = new LinkedHashMap();
		
		String parentSortId = CigaretteJsonParser.getString(jsonObj, "sortid");
		JSONArray sortedArr = jsonObj.getJSONArray("csort");
		for (int idx = 0; idx < sortedArr.length(); idx++) {
			Brand category = CigaretteJsonParser.parseCategoryItem(sortedArr.getString(idx), parentSortId);
			List list = (List)sorted.get(category.getGroupKey());
			if (list == null) {
				list = new ArrayList();
				sorted.put(category.getGroupKey(), list);
			}
			
			list.add(category);
		}
		
		return sorted;
	}
}
