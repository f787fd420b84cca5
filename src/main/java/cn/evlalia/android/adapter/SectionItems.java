package cn.evlalia.android.adapter;

abstract class SectionItems extends SectionModel {

	/**
	 * Every entry, header or item, is a SectionEntry, and the flag decides which it is.
	 */
	static SectionModel create(Object data, int index, boolean header) {
		SectionModel model = new SectionEntry(header);
		model.setData(data);
		model.setPosition(index);
		return model;
	}
}
