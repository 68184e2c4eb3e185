/*
 * Persists CIPAccount rows through DbHelper in the "CIP" database. Each account is encoded before
 * it is written, and every non-null row read back is decoded. saveOrUpdateAccount first looks the
 * account up by id to choose between insert and update, so id acts as the key.
 */
package com.iflytek.cip.dao;

import android.content.Context;

import com.iflytek.android.framework.db.DbHelper;
import com.iflytek.cip.domain.CIPAccount;

import java.util.List;

/**
 * 账户存储类
 *
 */
public class CIPAccountDao {
	DbHelper db;

	@SuppressWarnings("rawtypes")
	public CIPAccountDao(Context context) {

		db = new DbHelper(context);
		db.init("CIP", 33);
		Class[] tables = new Class[] { CIPAccount.class };
		// Creates the CIPAccount table if it is absent, so queries can run right after
		// construction.
		db.checkOrCreateTable(tables);

	}

	/**
	 * 保存或更新账户数据
	 * @param vo
	 */
	public void saveOrUpdateAccount(CIPAccount vo) {
		if (vo != null) {
			vo.enCode();// 编码后存储到数据库
		}
		if (getAccountByUserId(vo.getId()) == null) {
			db.save(vo);
		} else {
			db.update(vo);
		}
	}
	
	/**
	 * 根据用户ID获取账号信息
	 * @param id 用户ID
	 * @return
	 */
	public CIPAccount getAccountByUserId(String id) {
		CIPAccount vo = db.queryFrist(CIPAccount.class, "id = ?",id);
		if(vo!=null){
			vo.deCode();
		}
		return vo;
	}
	
	/**
	 * 根据用户名获取账号信息
	 * @param loginName 用户名
	 * @return
	 */
	public CIPAccount getAccountByLoginName(String loginName) {
		CIPAccount vo = db.queryFrist(CIPAccount.class, "loginName = ?",loginName);
		if(vo!=null){
			vo.deCode();
		}
		return vo;
	}

	/**
	 * 获取用户账号列表
	 * @return
	 */
	public List<CIPAccount> getAccountList() {
		// The always-true "1=1" condition returns every stored account.
		List<CIPAccount> list = db.queryList(CIPAccount.class,"1=1 ");
		for(CIPAccount a:list){
			if(a!=null){
				a.deCode();
			}
		}
		return list;
	}

}
