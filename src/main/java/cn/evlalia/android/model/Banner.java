package cn.evlalia.android.model;

/**
 * A home banner entry (top_big_photo_cigarettes).
 */
public class Banner {

	private String id;
	private String photo;
	private String title;

	public void setId(String id) {
		this.id = id;
	}

	/** The banner id. */
	public String getId() {
		return id;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	/** The banner image URL. */
	public String getPhoto() {
		return photo;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** The banner title. */
	public String getTitle() {
		return title;
	}
}
