/*
 * Keeps one process-wide list of themes and the selected entry, and persists the selected id
 * through LocalKVUtil under the key from getThemeKey. initTheme installs a list, picks the entry
 * whose id matches the stored id, and writes that id back. getSelectedTheme falls back to a single
 * built-in theme if no list was installed first. selectedId caches the stored id after its first
 * read.
 */
package com.quaralia.ui.baseactivity.control;

import android.text.TextUtils;

import com.quaralia.core.structure.R;
import com.quaralia.core.util.LocalKVUtil;

import java.util.ArrayList;
import java.util.List;

public class ThemeControl implements IThemeControl {

	private int selectedIndex = 0;
	private String selectedId;
	private List<ThemeBean> themes;

	private static ThemeControl ourInstance;

	/**
	 * Creates the shared instance lazily on the first call.
	 */
	public static ThemeControl getInstance() {
		if (ourInstance == null) {
			ourInstance = new ThemeControl();
		}
		return ourInstance;
	}

	private List<ThemeBean> getDefaultThemes() {
		List<ThemeBean> defaultBeans = new ArrayList<>();
		ThemeBean bean = new ThemeBean();
		bean.themeId = "theme_default_blue";
		bean.topbarBackground = android.R.color.white;
		bean.topbarBackImage = R.mipmap.img_back_nav_btn;
		bean.topbarButtonTextColor = R.color.nbbar_bg_blue;
		bean.topbarTitleTextColor = android.R.color.black;
		defaultBeans.add(bean);
		return defaultBeans;
	}

	@Override
	public void initTheme(List<ThemeBean> themeBeans) {
		// A null or empty list is ignored, which leaves any earlier themes and index in place.
		if (themeBeans != null && themeBeans.size() > 0) {
			this.themes = themeBeans;
			// There is no break, so the last theme whose id matches the stored id wins. With no
			// match, selectedIndex keeps its prior value while it is in range, else falls back to 0.
			for (int i = 0; i < themes.size(); i++) {
				if (TextUtils.equals(themes.get(i).themeId, getThemeId())) {
					selectedIndex = i;
				}
			}
			if (selectedIndex >= themes.size()) {
				selectedIndex = 0;
			}
			// Writing the chosen id back makes the stored id name a theme in the list just
			// installed.
			setThemeId(themes.get(selectedIndex).themeId);
		}
	}

	@Override
	public void setThemeId(String themeId) {
		LocalKVUtil.INSTANCE.setConfigValue(getThemeKey(), themeId);
		selectedId = themeId;
	}

	@Override
	public String getThemeId() {
		// Storage is read only while the cached id is null or empty, so an empty stored value is
		// read again on every call.
		if (TextUtils.isEmpty(selectedId)) {
			selectedId = LocalKVUtil.INSTANCE.getConfigValue(getThemeKey());
		}
		return selectedId;
	}

	@Override
	public List<ThemeBean> getTheme() {
		return themes;
	}

	@Override
	public ThemeBean getSelectedTheme() {
		//主题尚未初始化时使用默认主题
		if (themes == null) {
			initTheme(getDefaultThemes());
		}
		// initTheme keeps selectedIndex within the list's bounds, so this lookup is in range.
		return themes.get(selectedIndex);
	}

	@Override
	public String getThemeKey() {
		return "SET_ThemeId";
	}
}
