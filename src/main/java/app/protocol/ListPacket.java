package app.protocol;

import java.util.List;

/**
 * An id and three optional lists; a list that is not set is null and is not sent.
 */
public class ListPacket {

	public String id;
	public List<ItemRecord> items;
	public List<EntryRecord> entries;
	public List<EntryRecord> extraEntries;

	public boolean hasItems() {
		return items != null;
	}

	public boolean hasEntries() {
		return entries != null;
	}

	public boolean hasExtraEntries() {
		return extraEntries != null;
	}

	public void setIdIsSet(boolean set) {
		if (!set) {
			id = null;
		}
	}

	public void setItemsIsSet(boolean set) {
		if (!set) {
			items = null;
		}
	}

	public void setEntriesIsSet(boolean set) {
		if (!set) {
			entries = null;
		}
	}

	public void setExtraEntriesIsSet(boolean set) {
		if (!set) {
			extraEntries = null;
		}
	}
}
