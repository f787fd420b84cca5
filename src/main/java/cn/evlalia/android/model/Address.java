package cn.evlalia.android.model;

/**
 * The user's delivery address.
 */
public class Address {

	private String deliverName;
	private String mobilePhone;
	/** Province, city and district as text. */
	private String pca;
	private String street;
	/** District id (rid) in city.sqlite. */
	private String districtCode;

	public void setName(String name) {
		this.deliverName = name;
	}

	public String getName() {
		return deliverName;
	}

	public void setPhone(String phone) {
		this.mobilePhone = phone;
	}

	public String getPhone() {
		return mobilePhone;
	}

	public void setRegion(String region) {
		this.pca = region;
	}

	public String getRegion() {
		return pca;
	}

	public void setDetail(String detail) {
		this.street = detail;
	}

	public String getDetail() {
		return street;
	}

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

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}
}
