/*
 * Event fields used both to build inserted calendar events and to match existing ones.
 */
package com.quaralia.core.util.schedule;

import java.util.Date;

@Deprecated
public class ScheduleModel
{
	public String subject;
	public Date startDatetime;
	public Date endDatetime;
	public Boolean isAllDay;
	public String description;
	public String location;
}
