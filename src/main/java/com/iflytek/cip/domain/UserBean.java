/*
 * Holds one contact entry for list display: name, phone, photo, contact id, styled text and
 * several UI flags for selection, invitation and hiding state. It has no logic beyond getters and
 * setters. Every value is whatever callers set, with booleans defaulting to false and references
 * to null.
 */
package com.iflytek.cip.domain;

import android.graphics.Bitmap;
import android.text.SpannableString;

public class UserBean {
    //通讯录分类标签
    private String phonebookLabel;
    
	//用户姓名
	private String userName;
	//用户手机号
	private String userPhone;
	//用户头像
	private Bitmap userPhoto;
	//是否需要打邀请
	private boolean isShowInv;
	
	/**
	 * Set and read only through its accessor pair; no code here derives it from userName.
	 */
	private String pinyinName;
	
	/**
	 * Android text with attached spans, stored as given and not derived from userName.
	 */
	private SpannableString spannableString;
	//手机联系人id
	private Long contactId;
	//是否被选择
	private boolean isSelected;
	//一名多号
	private boolean isHaveManyPhone;
	public String getPhonebookLabel() {
		return phonebookLabel;
	}
	public void setPhonebookLabel(String phonebookLabel) {
		this.phonebookLabel = phonebookLabel;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public Bitmap getUserPhoto() {
		return userPhoto;
	}
	public void setUserPhoto(Bitmap userPhoto) {
		this.userPhoto = userPhoto;
	}
	public boolean isShowInv() {
		return isShowInv;
	}
	/**
	 * The setter is named setShowInv, not setIsShowInv, dropping the "is" prefix in JavaBeans
	 * boolean style.
	 */
	public void setShowInv(boolean isShowInv) {
		this.isShowInv = isShowInv;
	}
	public String getPinyinName() {
		return pinyinName;
	}
	public void setPinyinName(String pinyinName) {
		this.pinyinName = pinyinName;
	}
	public SpannableString getSpannableString() {
		return spannableString;
	}
	public void setSpannableString(SpannableString spannableString) {
		this.spannableString = spannableString;
	}
	public Long getContactId() {
		return contactId;
	}
	public void setContactId(Long contactId) {
		this.contactId = contactId;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public UserBean() {
		super();
	}
	public boolean isHaveManyPhone() {
		return isHaveManyPhone;
	}
	public void setHaveManyPhone(boolean isHaveManyPhone) {
		this.isHaveManyPhone = isHaveManyPhone;
	}


	public boolean isHide() {
		return isHide;
	}


	public void setHide(boolean isHide) {
		this.isHide = isHide;
	}


	/**
	 * Declared after its accessors; like hideChild, it starts as false.
	 */
	private boolean isHide;
	private boolean hideChild;
	public boolean isHideChild() {
		return hideChild;
	}
	public void setHideChild(boolean hideChild) {
		this.hideChild = hideChild;
	}

	
	
}
