/*
 * Reads, inserts, finds and deletes events in the system calendar through its content provider.
 * Events are matched by querySchedule, which turns a ScheduleModel into an exact-match query. It
 * matches on title, description, location, all-day flag, time range, default time zone and
 * confirmed status. Insert, existence check and delete all go through that query. Inserts target
 * the given calendar id or, by default, the last calendar row ordered by access level. The insert
 * is skipped when a matching event already sits in that calendar.
 */
package com.quaralia.core.util.schedule;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@Deprecated
public class CalendarUtils
{
	private static String uri = "";
	private static String eventUri = "";
	static
	{
		// Build.VERSION.SDK is the API level as a string. Level 8 and up use the
		// com.android.calendar authority, older levels the calendar authority.
		if (StringUtil.parse2int(Build.VERSION.SDK) >= 8)
		{
			uri = "content://com.android.calendar/calendars";
			eventUri = "content://com.android.calendar/events";
		}
		else
		{
			uri = "content://calendar/calendars";
			eventUri = "content://calendar/events";
		}
	}

	/**
	 * 得到日历账户列表
	 */
	public static List<CalendarAccountModel> queryCalendars()
	{
		ContentResolver cr = EpointUtil.getApplication().getContentResolver();
		List<CalendarAccountModel> calendarModels = new ArrayList<CalendarAccountModel>();
		// Rows come back in ascending calendar_access_level, which getCalendarId relies on.
		Cursor cursor = cr.query(Uri.parse(uri), null, null, null,
				"calendar_access_level ASC ");
		while (cursor.moveToNext())
		{
			CalendarAccountModel acountModel = new CalendarAccountModel();
			acountModel.calendarId = cursor.getString(cursor
					.getColumnIndex(CalendarContract.Calendars._ID));
			acountModel.accountName = cursor.getString(cursor
					.getColumnIndex(CalendarContract.Calendars.ACCOUNT_NAME));
			acountModel.displayName = cursor
					.getString(cursor
							.getColumnIndex(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME));
			acountModel.ownerAccount = cursor
					.getString(cursor
							.getColumnIndex(CalendarContract.Calendars.OWNER_ACCOUNT));
			calendarModels.add(acountModel);
		}
		cursor.close();
		return calendarModels;
	}

	/**
	 * 得到可写的日历的id
	 */
	public static String getCalendarId() throws Exception
	{
		List<CalendarAccountModel> calendarModels = queryCalendars();
		if (calendarModels == null || calendarModels.size() <= 0)
		{
			throw new Exception("insertSchedule：缺少日历账户");
		}
		// The last row has the highest access level in the ascending order and is taken as the
		// writable calendar.
		return calendarModels.get(calendarModels.size() - 1).calendarId;
	}

	/**
	 * 插入一条日程
	 * 
	 * @throws Exception
	 */
	public static boolean insertSchedule(ScheduleModel scheduleModel)
			throws Exception
	{
		return insertSchedule(getCalendarId(), scheduleModel);
	}

	/**
	 * 插入多条日程
	 * 
	 * @throws Exception
	 */
	public static boolean insertSchedules(List<ScheduleModel> scheduleModels)
			throws Exception
	{
		return insetSchedules(getCalendarId(), scheduleModels);
	}

	/**
	 * 插入多条日程
	 * 
	 * @throws Exception
	 */
	public static boolean insetSchedules(String calendarId,
			List<ScheduleModel> scheduleModels) throws Exception
	{

		// Stops at the first insert that returns false, and events inserted before it stay. An
		// empty list returns true.
		for (ScheduleModel scheduleModel : scheduleModels)
		{
			if (!insertSchedule(calendarId, scheduleModel))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * 插入一条日程
	 * 
	 * @throws Exception
	 */
	public static boolean insertSchedule(String calendarId,
			ScheduleModel scheduleModelSource) throws Exception
	{
		// An event matching every field counts as a duplicate only if it is in calendarId. In that
		// case true is returned with no insert.
		Cursor cursor = querySchedule(scheduleModelSource);
		while (cursor.moveToNext())
		{
			if(TextUtils.equals(calendarId, cursor.getString(cursor
					.getColumnIndex(CalendarContract.Events.CALENDAR_ID))))
			{
				cursor.close();
				return true;
			}
		}
		cursor.close();

		ContentValues event = new ContentValues();
		event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
		event.put(CalendarContract.Events.TITLE, scheduleModelSource.subject);
		event.put(CalendarContract.Events.DESCRIPTION,
				scheduleModelSource.description);
		event.put(CalendarContract.Events.STATUS,
				CalendarContract.Events.STATUS_CONFIRMED);
		event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault()
				.getID());
		Calendar calendarSource = Calendar.getInstance();

		event.put(CalendarContract.Events.ALL_DAY,
				scheduleModelSource.isAllDay);
		// 全天事件
		if (scheduleModelSource.isAllDay)
		{
			// An all-day event spans the start date only, from 00:00:00 to 23:59:59, and
			// endDatetime is ignored. Calendar.set leaves MILLISECOND untouched, so a start of
			// 10:15:30.250 gives 00:00:00.250 and 23:59:59.250.
			calendarSource.setTime(scheduleModelSource.startDatetime);
			calendarSource.set(calendarSource.get(Calendar.YEAR),
					calendarSource.get(Calendar.MONTH),
					calendarSource.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
			event.put(CalendarContract.Events.DTSTART,
					calendarSource.getTimeInMillis());
			calendarSource.set(calendarSource.get(Calendar.YEAR),
					calendarSource.get(Calendar.MONTH),
					calendarSource.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			event.put(CalendarContract.Events.DTEND,
					calendarSource.getTimeInMillis());
		}
		else
		{
			// 非全天事件
			if (scheduleModelSource.startDatetime == null)
			{
				throw new Exception("insetSchedule：缺少开始时间");
			}
			if (scheduleModelSource.endDatetime == null)
			{
				throw new Exception("insetSchedule：缺少结束时间");
			}
			// Equal start and end times pass; only a start after the end is rejected.
			if (scheduleModelSource.startDatetime.getTime() > scheduleModelSource.endDatetime
					.getTime())
			{
				throw new Exception("insetSchedule：开始时间大于结束时间");
			}
			// 开始时间
			calendarSource.setTime(scheduleModelSource.startDatetime);
			event.put(CalendarContract.Events.DTSTART,
					calendarSource.getTimeInMillis());
			// 结束时间
			calendarSource.setTime(scheduleModelSource.endDatetime);
			event.put(CalendarContract.Events.DTEND,
					calendarSource.getTimeInMillis());
		}
		// The cast picks a ContentValues.put overload for null. Duration is left empty because the
		// event carries DTEND.
		event.put(CalendarContract.Events.DURATION, (byte[]) null);
		if (!TextUtils.isEmpty(scheduleModelSource.location))
		{
			event.put(CalendarContract.Events.EVENT_LOCATION,
					scheduleModelSource.location);
		}
		ContentResolver cr = EpointUtil.getApplication()
				.getContentResolver();
		Uri newEvent = cr.insert(Uri.parse(eventUri), event);
		// Returns true when the provider hands back a row URI for the new event.
		return newEvent != null;
	}

	/**
	 * 检查Schedule是否存在
	 * 
	 * @return 存在true
	 */
	public static Boolean checkScheduleExist(ScheduleModel scheduleModel)
	{
		Cursor cursor = querySchedule(scheduleModel);
		// A matching event in any calendar counts; the calendar id is not checked here.
		if (cursor != null && cursor.getCount() > 0)
		{
			cursor.close();
			return true;
		}
		else
		{
			if (cursor != null)
			{
				cursor.close();
			}
			return false;
		}
	}

	/**
	 * 删除system日历中的事件，传入的ScheduleModel，和需要删除的事件的各项数据必须一致。
	 */
	public static Boolean delSchedule(ScheduleModel scheduleModel)
	{

		ContentResolver cr = EpointUtil.getApplication()
				.getContentResolver();
		Cursor cursor = querySchedule(scheduleModel);

		int id;
		// Deletes every matching event by its _ID, across all calendars. Returns false as soon as
		// a delete reports -1.
		while (cursor.moveToNext())
		{
			id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Events._ID));
			int result = cr.delete(
					ContentUris.withAppendedId(Uri.parse(eventUri), id), null,
					null);
			if (result == -1)
			{
				return false;
			}
		}
		if (cursor != null)
		{
			cursor.close();
		}
		return true;
	}

	/**
	 * 查询日程
	 */
	private static Cursor querySchedule(ScheduleModel scheduleModel)
	{
		ContentResolver cr = EpointUtil.getApplication()
				.getContentResolver();

		// 查询条件
		StringBuffer selection = new StringBuffer();
		List<String> selectionArgs = new ArrayList<String>();
		// A null model adds no condition, so the query returns all events.
		if (scheduleModel != null)
		{
			if (!TextUtils.isEmpty(scheduleModel.subject))
			{
				selection.append(CalendarContract.Events.TITLE + " =? ");
				selectionArgs.add(scheduleModel.subject);
			}
			if (!TextUtils.isEmpty(scheduleModel.description))
			{
				// Each later condition starts with AND except the title condition, which is why a
				// leading AND is stripped below.
				selection.append(" AND "
						+ CalendarContract.Events.DESCRIPTION + " =? ");
				selectionArgs.add(scheduleModel.description);
			}
			if (!TextUtils.isEmpty(scheduleModel.location))
			{
				selection.append(" AND "
						+ CalendarContract.Events.EVENT_LOCATION + " =? ");
				selectionArgs.add(scheduleModel.location);

			}

			selection.append(" AND " + CalendarContract.Events.ALL_DAY + " =? ");
			// Operator precedence makes this scheduleModel.isAllDay ? "1" : (0 + ""), so the
			// argument is "1" or "0".
			selectionArgs
					.add(scheduleModel.isAllDay ? "1" : 0 + "");

			// All-day events match when they fall inside the start date's 00:00:00 to 23:59:59
			// window. The window is built the same way as in insertSchedule, so inserted events
			// match.
			if (scheduleModel.isAllDay)
			{
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(scheduleModel.startDatetime);
				calendar.set(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				selection.append(" AND " + CalendarContract.Events.DTSTART
						+ " >=? ");
				selectionArgs.add(calendar.getTimeInMillis() + "");
				calendar.set(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
				selection.append(" AND " + CalendarContract.Events.DTEND
						+ " <=? ");
				selectionArgs.add(calendar.getTimeInMillis() + "");
			}
			else
			{
				// For timed events each bound is optional: DTSTART >= start and DTEND <= end.
				// Events lying within the range therefore match, not only identical ones.
				if (scheduleModel.startDatetime != null)
				{
					selection.append(" AND "
							+ CalendarContract.Events.DTSTART + " >=? ");
					selectionArgs.add(scheduleModel.startDatetime
							.getTime()
							+ "");
				}

				if (scheduleModel.endDatetime != null)
				{
					selection.append(" AND "
							+ CalendarContract.Events.DTEND + " <=? ");
					selectionArgs.add(scheduleModel.endDatetime.getTime()
							+ "");
				}
			}

			// Time zone and confirmed status are always required, matching what insertSchedule
			// writes. Events written under another default zone are not found.
			selection.append(" AND "
					+ CalendarContract.Events.EVENT_TIMEZONE + " =? ");
			selectionArgs.add(TimeZone.getDefault().getID());
			selection.append(" AND "
					+ CalendarContract.Events.STATUS + " =? ");
			selectionArgs
					.add(CalendarContract.Events.STATUS_CONFIRMED + "");

		}

		// 标题为空时条件以 AND 开头，需去掉
		String where = selection.toString().trim();
		// With no subject, " AND description =? ..." trims to "AND description =? ..." and then
		// loses its first four characters.
		if (where.startsWith("AND "))
		{
			where = where.substring(4);
		}

		// An empty where clause and an empty argument list become null, the provider's form for no
		// filter.
		return cr.query(Uri.parse(eventUri), null,
				where.length() == 0 ? null : where,
				selectionArgs.size() == 0 ? null : selectionArgs
						.toArray(new String[0]), null);
	}
}
