/*
 * Plain holder for one calendar row read by CalendarUtils.queryCalendars.
 */
package com.quaralia.core.util.schedule;

@Deprecated
public class CalendarAccountModel
{
	public String calendarId;
	public String accountName;
	public String displayName;
	public String ownerAccount;
}
