/*
 * Stores LocalServiceBean rows in the "CIP" database, one per user and area pair.
 * saveOrUpdateAccount looks the bean up by both userId and areaId, updating when a row is found
 * and inserting otherwise.
 */
package com.iflytek.cip.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.cip.domain.LocalServiceBean;

public class LocalServiceDao {
	DbHelper db;

	@SuppressWarnings("rawtypes")
	public LocalServiceDao(Context context) {

		db = new DbHelper(context);
		db.init("CIP", 33);
		Class[] tables = new Class[] { LocalServiceBean.class };
		db.checkOrCreateTable(tables);

	}

	/**
	 * 保存或更新本地服务数据
	 * @param vo
	 */
	public void saveOrUpdateAccount(LocalServiceBean vo) {
		if (getLocalService(vo.getUserId(),vo.getAreaId()) == null) {
			db.save(vo);
		} else {
			db.update(vo);
		}
	}
	
	/**
	 * 根据areaid和userId获取本地服务信息
	 * @param userId 用户ID
	 * @param areaId 区域ID
	 * @return
	 */
	public LocalServiceBean getLocalService(String userId,String areaId) {
		// Both conditions must match, so the same user has separate rows for different areas.
		return db.queryFrist(LocalServiceBean.class, "userid = ? and areaid = ?",userId,areaId);
	}
}
