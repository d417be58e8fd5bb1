package com.welromex.content.ui.mobilepos;

import com.welromex.content.object.Service;
import com.welromex.content.object.User;
import com.welromex.content.shared.weekview.WeekViewUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A event which has name, location, dates and color. You can create instances of this class and submit them to the {@link WeekView} view.
 */
public class WeekViewEvent {
	private long mId;
	/**
	 * <p>Construct a {@link WeekViewEvent} with following parameters:</p>
	 * <ul>
	 * 	<li>id: a unique number, to distinguish between events.</li>
	 * 	<li>name: name of the event, which should be displayed.</li>
	 *  <li>startYear, startMonth, startDay: Date of a event.</li>
	 *  <li>startHour, startMinute: Since {@link WeekView} can be used as a DayView use hours and minutes to define the starting
	 *  of the event.</li>
	 *  <li>endYear, endMonth, endDay: Date of a event.</li>
	 *  <li>endHour, endMinute: Since {@link WeekView} can be used as a DayView use hours and minutes to define the ending
	 *  of the event.</li>
	 * </ul>
	 * */
	public WeekViewEvent(long id, String name, int startYear, int startMonth, int startDay, int startHour, int startMinute, int endYear, int endMonth, int endDay, int endHour, int endMinute) {
		// Months are taken as 1 to 12 and shifted to the zero-based Calendar.MONTH. Seconds and
		// milliseconds are not set, so they keep the values of the moment of construction.
		this.mId = id;
		this.mStartTime = Calendar.getInstance();
		this.mStartTime.set(Calendar.YEAR, startYear);
		this.mStartTime.set(Calendar.MONTH, startMonth - 1);
		this.mStartTime.set(Calendar.DAY_OF_MONTH, startDay);
		this.mStartTime.set(Calendar.HOUR_OF_DAY, startHour);
		this.mStartTime.set(Calendar.MINUTE, startMinute);
		this.mEndTime = Calendar.getInstance();
		this.mEndTime.set(Calendar.YEAR, endYear);
		this.mEndTime.set(Calendar.MONTH, endMonth - 1);
		this.mEndTime.set(Calendar.DAY_OF_MONTH, endDay);
		this.mEndTime.set(Calendar.HOUR_OF_DAY, endHour);
		this.mEndTime.set(Calendar.MINUTE, endMinute);
		this.mName = name;
	}

	/**
	 * <p>Construct a {@link WeekViewEvent} with following parameters:</p>
	 * <ul>
	 *     <li>id: a unique number, to distinguish between events.</li>
	 *     <li>name: name of the event, which should be displayed.</li>
	 *     <li>location: the location of the event, which is also displayed.</li>
	 *     <li>startTime: the time when event starts.</li>
	 *     <li>endTime: the time when event ends.</li>
	 * </ul>
	 * @param id A unique number, to distinguish between events.
	 * @param name The name of the event, which should be displayed.
	 * @param location The location of the event.
	 * @param startTime The time when the event starts.
	 * @param endTime The time when the event ends.
	 */
	public WeekViewEvent(long id, String name, String location, Calendar startTime, Calendar endTime) {
		this(id, name, location, startTime, endTime, false, false);
	}

	/**
	 * <p>Construct a {@link WeekViewEvent} with following parameters:</p>
	 * <ul>
	 * 	<li>id: a unique number, to distinguish between events.</li>
	 * 	<li>name: name of the event, which should be displayed.</li>
	 *  <li>location: the location of the event, which is also displayed.</li>
	 * 	<li>startTime: the time when event starts.</li>
	 *  <li>endTime: the time when event ends.</li>
	 *  <li>allDay: if the event last whole day.</li>
	 *  <li>offTime: if the is off time event.</li>
	 * </ul>
	 * @param id A unique number, to distinguish between events.
	 * @param name The name of the event, which should be display.
	 * @param location The location of the event.
	 * @param startTime The time when the event starts.
	 * @param endTime The time when the event ends.
	 * @param allDay A boolean parameter, if the event lasts for whole day. {@code TRUE} if event last for whole day.
	 * @param offTime A boolean parameter, if this is an off time event.
	 */
	public WeekViewEvent(long id, String name, String location, Calendar startTime, Calendar endTime, boolean allDay, boolean offTime) {
		this.mId = id;
		this.mName = name;
		this.mLocation = location;
		// The given Calendar objects are stored as they are, so later changes to them by the
		// caller also move this event.
		this.mStartTime = startTime;
		this.mEndTime = endTime;
		this.mAllDay = allDay;
		this.mOffTime = offTime;
	}

	/**
	 * <p>Construct a {@link WeekViewEvent} with following parameters:</p>
	 * <ul>
	 * 	<li>id: a unique number, to distinguish between events.</li>
	 * 	<li>name: name of the event, which should be displayed.</li>
	 * 	<li>startTime: the time when event starts.</li>
	 *  <li>endTime: the time when event ends.</li>
	 * </ul>
	 * @param id A unique number, to distinguish between events.
	 * @param name The name of the event, which should be displayed.
	 * @param startTime The time when the event starts.
	 * @param endTime The time when the event ends.
	 */
	public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
		this(id, name, null, startTime, endTime);
	}

	/**
	 * <p>Default constructor of the base class.</p>
	 * <p>You can set a id, name, location, etc. later.</p>
	 * */
	public WeekViewEvent() {
	}

	/**
	 * The starting of the event
	 */
	private Calendar mStartTime;

	/**
	 * The ending of the event
	 */
	private Calendar mEndTime;

	/**
	 * The displayed name of the event.
	 */
	private String mName;

	/**
	 * The location of the event, which is displayed.
	 */
	private String mLocation;

	/**
	 * The color of the event
	 */
	private int mColor;

	/**
	 * A boolean variable, which indicates if the event last for the whole day or not.
	 */
	private boolean mAllDay;

	/**
	 * A boolean variable, which indicates if this is off time event or not.
	 */
	private boolean mOffTime;

	public Calendar getStartTime() {
		return mStartTime;
	}

	public void setStartTime(Calendar startTime) {
		this.mStartTime = startTime;
	}

	public Calendar getEndTime() {
		return mEndTime;
	}

	public void setEndTime(Calendar endTime) {
		this.mEndTime = endTime;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		this.mName = name;
	}

	public String getLocation() {
		return mLocation;
	}

	public void setLocation(String location) {
		this.mLocation = location;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		this.mColor = color;
	}

	public boolean isAllDay() {
		return mAllDay;
	}

	public void setAllDay(boolean allDay) {
		this.mAllDay = allDay;
	}


	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}

	public boolean isOffTime() {
		return mOffTime;
	}

	public void setOffTime(boolean mOffTime) {
		this.mOffTime = mOffTime;
	}

	/**
	 * Events are equal when their ids match, whatever their times or names. Every piece returned
	 * by splitWeekViewEvents keeps the id, so the pieces equal each other and the original.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		WeekViewEvent that = (WeekViewEvent) o;

		return mId == that.mId;

	}

	/**
	 * Folds the high and low halves of the id, matching equals on id alone. Example: ids 1 and
	 * 4294967296 both hash to 1, and equals still tells them apart.
	 */
	@Override
	public int hashCode() {
		return (int) (mId ^ (mId >>> 32));
	}

	/**
	 * Splits a multi-day event into one piece per calendar day. The end must not fall on an
	 * earlier day than the start, or the day loop below never reaches it. Pieces copy id, name,
	 * color and both flags; mTenantUser and mServices are not carried over.
	 */
	public List<WeekViewEvent> splitWeekViewEvents() {
		//This function splits the WeekViewEvent in WeekViewEvents by day
		List<WeekViewEvent> events = new ArrayList<WeekViewEvent>();
		//We need to subtract one millisecond from the end to deal with events that go from one day to another at 00:00.
		Calendar endTime = (Calendar) getEndTime().clone();
		endTime.add(Calendar.MILLISECOND, -1);
		// Example: 22:00 to 00:00 the next day becomes 22:00 to 23:59:59.999, counts as one day,
		// and the event itself is returned.
		boolean sameDay = WeekViewUtil.isSameDay(getStartTime(), endTime);
		//Check if the event ends on the same day.
		if (!sameDay) {
			//first day
			Calendar endTime2 = (Calendar) getStartTime().clone();
			endTime2.set(Calendar.HOUR_OF_DAY, 23);
			endTime2.set(Calendar.MINUTE, 59);
			// The first piece shares the original start Calendar rather than a copy. Its end is
			// 23:59 on the start day, with seconds taken from the start time.
			WeekViewEvent event = new WeekViewEvent(getId(), getName(), getLocation(), getStartTime(), endTime2, isAllDay(), isOffTime());
			event.setColor(getColor());
			events.add(event);
			//days inbetween
			Calendar temp = (Calendar) getStartTime().clone();
			temp.add(Calendar.DATE, 1);
			// Stops on the calendar day of the unadjusted end. Example: Monday 10:00 to Wednesday
			// 15:00 adds one full Tuesday piece here, between the Monday and Wednesday pieces.
			while (!WeekViewUtil.isSameDay(temp, getEndTime())) {
				Calendar startTime2 = (Calendar) temp.clone();
				startTime2.set(Calendar.HOUR_OF_DAY, 0);
				startTime2.set(Calendar.MINUTE, 0);
				Calendar tempEnd = (Calendar) startTime2.clone();
				tempEnd.set(Calendar.HOUR_OF_DAY, 23);
				tempEnd.set(Calendar.MINUTE, 59);
				// Middle days get no location; only the first and last pieces keep it.
				WeekViewEvent eventDay = new WeekViewEvent(getId(), getName(), null, startTime2, tempEnd, isAllDay(), isOffTime());
				eventDay.setColor(getColor());
				events.add(eventDay);
				temp.add(Calendar.DATE, 1);
			}
			//last day
			Calendar startTime3 = (Calendar) getEndTime().clone();
			startTime3.set(Calendar.HOUR_OF_DAY, 0);
			startTime3.set(Calendar.MINUTE, 0);
			// The last piece shares the original end Calendar and starts at midnight of that day.
			WeekViewEvent event3 = new WeekViewEvent(getId(), getName(), getLocation(), startTime3, getEndTime(), isAllDay(), isOffTime());
			event3.setColor(getColor());
			events.add(event3);
		} else {
			// A single-day event is returned itself, not a copy.
			events.add(this);
		}
		return events;
	}

	public User.Tenant mTenantUser;
	public List<Service> mServices;
}
