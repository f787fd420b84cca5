package cn.evlalia.android.adapter;

/**
 * The header flag is fixed at construction.
 */
final class HeaderItem extends SectionItems {

	final boolean header;

	HeaderItem(boolean header) {
		this.header = header;
	}

	@Override
	public boolean isHeader() {
		return header;
	}

}
