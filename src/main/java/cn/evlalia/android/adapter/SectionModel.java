package cn.evlalia.android.adapter;

public abstract class SectionModel {

	/**
	 * Holds the section index, not the list position, so a header and its items share the same
	 * value.
	 */
	private int position;
	private Object data;

	public void setPosition(int position) {
		this.position = position;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Indicates the view to display a header
	 * 
	 * @return True for header
	 */
	public abstract boolean isHeader();

	public int getPosition() {
		return position;
	}

	public Object getData() {
		return data;
	}

}
