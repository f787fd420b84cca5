package cn.evlalia.android.model;

/**
 * A home banner entry (top_big_photo_cigarettes). The banner adapter reads id, photo and title
 * as getName, getPhone and getEmail.
 */
public class ContactInfo {

	private String id;
	private String photo;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	/** The banner id. */
	public String getName() {
		return id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/** The banner image URL. */
	public String getPhone() {
		return photo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The banner title. */
	public String getEmail() {
		return title;
	}
}
