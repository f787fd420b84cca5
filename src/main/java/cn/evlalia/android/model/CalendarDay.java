package cn.evlalia.android.model;

/**
 * One day of the check-in calendar, keyed by a yyyyMMdd int (monotonic, so date ranges compare
 * as ints). equals and hashCode use the key only, not the flags.
 *
 * Flag pairing read by CalendarAdapter: isToday() = today (blue), isCheckedIn() = checked in
 * (grey fill), isInCurrentMonth() = in the current month (dark text).
 */
public class CalendarDay {

	private final int dateInt;
	private boolean today;
	private boolean inCurrentMonth;
	private boolean checkedIn;

	private CalendarDay(int dateInt) {
		this.dateInt = dateInt;
	}

	public static CalendarDay fromDateInt(int dateInt) {
		return new CalendarDay(dateInt);
	}

	/** Same as fromDateInt. */
	public static CalendarDay of(int dateInt) {
		return new CalendarDay(dateInt);
	}

	public int toDateInt() {
		return dateInt;
	}

	/** Day of the month. */
	public int getDay() {
		return dateInt % 100;
	}

	public void setToday(boolean today) {
		this.today = today;
	}

	/** True for today. */
	public boolean isToday() {
		return today;
	}

	public void setInCurrentMonth(boolean inCurrentMonth) {
		this.inCurrentMonth = inCurrentMonth;
	}

	/** True for a day of the current month. */
	public boolean isInCurrentMonth() {
		return inCurrentMonth;
	}

	public void setCheckedIn(boolean checkedIn) {
		this.checkedIn = checkedIn;
	}

	public boolean isCheckedIn() {
		return checkedIn;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof CalendarDay && ((CalendarDay) o).dateInt == dateInt;
	}

	@Override
	public int hashCode() {
		return dateInt;
	}
}
