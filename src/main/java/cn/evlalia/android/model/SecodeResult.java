package cn.evlalia.android.model;

/**
 * Reply of public/securitycode: the URL of the captcha image.
 */
public class SecodeResult {

	private String imageUrl;

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/** The captcha image URL. */
	public String getImageUrl() {
		return imageUrl;
	}
}
