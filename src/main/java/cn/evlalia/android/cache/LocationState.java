package cn.evlalia.android.cache;

/**
 * Progress of the location lookup, as reported by LocationTracker.getState.
 */
public enum LocationState {
	/**
	 * Getting location
	 */
	LOCATING,
	/**
	 * Just located
	 */
	JUST_LOCATED,
	/**
	 * Failed to locate
	 */
	FAILED,
	/**
	 * Located before
	 */
	LOCATED;
}
