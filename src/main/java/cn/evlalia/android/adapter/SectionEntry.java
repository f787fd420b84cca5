/*
 * Sole concrete section entry; a flag fixed in the constructor answers isHeader for both headers
 * and items.
 */
package cn.evlalia.android.adapter;

final class SectionEntry extends SectionItems {

	final boolean header;

	SectionEntry(boolean header) {
		this.header = header;
	}

	@Override
	public boolean isHeader() {
		return header;
	}

}
