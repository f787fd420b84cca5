package cn.evlalia.android.model;

/**
 * The user's delivery address. The parser and AddressActivity use different setter names, and
 * StoreConfirmActivity reads it through a() to e(); all of them reach the same five fields.
 */
public class Address {

	private String deliverName;
	private String mobilePhone;
	/** Province, city and district as text. */
	private String pca;
	private String street;
	/** District id (rid) in city.sqlite. */
	private String districtCode;

	public void setDeliverName(String deliverName) {
		this.deliverName = deliverName;
	}

	/** Alias of setDeliverName. */
	public void setName(String name) {
		this.deliverName = name;
	}

	public String getName() {
		return deliverName;
	}

	/** Alias of getName. */
	public String b() {
		return deliverName;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	/** Alias of setMobilePhone. */
	public void setPhone(String phone) {
		this.mobilePhone = phone;
	}

	public String getPhone() {
		return mobilePhone;
	}

	/** Alias of getPhone. */
	public String c() {
		return mobilePhone;
	}

	public void setPca(String pca) {
		this.pca = pca;
	}

	/** Alias of setPca. */
	public void setRegion(String region) {
		this.pca = region;
	}

	public String getRegion() {
		return pca;
	}

	/** Alias of getRegion. */
	public String d() {
		return pca;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	/** Alias of setStreet. */
	public void setDetail(String detail) {
		this.street = detail;
	}

	public String getDetail() {
		return street;
	}

	/** Alias of getDetail. */
	public String e() {
		return street;
	}

	public void setDistrictCode(String districtCode) {
		this.districtCode = districtCode;
	}

	/** Alias of setDistrictCode. */
	public void setAreaCode(String areaCode) {
		this.districtCode = areaCode;
	}

	public String getAreaCode() {
		return districtCode;
	}

	/** True when name, phone, region and street are all non-empty; the district code is optional. */
	public boolean isValid() {
		return !isEmpty(deliverName) && !isEmpty(mobilePhone) && !isEmpty(pca) && !isEmpty(street);
	}

	/** Alias of isValid. */
	public boolean a() {
		return isValid();
	}

	/** Alias of isValid. */
	public boolean isComplete() {
		return isValid();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
