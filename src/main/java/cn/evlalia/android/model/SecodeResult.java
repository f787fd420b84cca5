package cn.evlalia.android.model;

/**
 * Reply of public/securitycode: the URL of the captcha image.
 */
public class SecodeResult {

	private String securityCode;

	public void setSecurityCode(String securityCode) {
		this.securityCode = securityCode;
	}

	/** The captcha image URL. */
	public String getImageUrl() {
		return securityCode;
	}
}
