/*
 * Stores HtmlBean rows in the "CIP" database, keyed by area code. saveOrUpdateAccount updates when
 * getByAreaCode finds a row for the bean's area code and inserts otherwise.
 */
package com.iflytek.cip.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.cip.domain.HtmlBean;

public class HtmlDao {
	DbHelper db;

	@SuppressWarnings("rawtypes")
	public HtmlDao(Context context) {

		db = new DbHelper(context);
		db.init("CIP", 33);
		Class[] tables = new Class[] { HtmlBean.class };
		db.checkOrCreateTable(tables);

	}

	/**
	 * 保存或更新html数据
	 * @param vo
	 */
	public void saveOrUpdateAccount(HtmlBean vo) {
		if (getByAreaCode(vo.getAreaCode()) == null) {
			db.save(vo);
		} else {
			db.update(vo);
		}
	}
	
	/**
	 * 根据areacode获取html地址
	 * @param areaCode 区域编码
	 * @return
	 */
	public HtmlBean getByAreaCode(String areaCode) {
		// A null result is what saveOrUpdateAccount treats as absent, which leads to an insert.
		return db.queryFrist(HtmlBean.class, "areacode = ?",areaCode);
	}
	
}
