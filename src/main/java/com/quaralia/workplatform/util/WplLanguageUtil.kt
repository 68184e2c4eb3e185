/*
 * Stores the app language choice in the locale_config SharedPreferences and applies it to contexts
 * and resources. A follow-system flag of "0" means the stored language is used; any other value,
 * including one never set, follows the system. getLocale caches a language tag in currentLocale,
 * which setLocale recomputes after writing; getConfigurationContext and initLanguage act only when
 * the use_multilingual string resource is "1".
 */
package com.quaralia.workplatform.util

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import android.text.TextUtils
import android.util.DisplayMetrics
import com.quaralia.app.R
import com.quaralia.core.util.EpointUtil
import java.util.Locale

/**
 * 多语言工具类
 *
 */
public object WplLanguageUtil {
    /**
     * Empty until getLocale or setLocale fills it; an empty result is recomputed on every
     * getLocale call.
     */
    private var currentLocale = ""
    private const val FOLLOW_SYSTEM = "followSystem"
    private const val CURRENT_LANGUAGE = "currentLanguage"

    /**
     * Returns the context unchanged below API 24 or when multilingual support is off; otherwise
     * returns a new context whose locales are the stored language or the system list, and also
     * sets the process default LocaleList as a side effect.
     */
    public fun getConfigurationContext(context: Context): Context {
        var configurationContext: Context = context
        val resource: Resources = context.resources
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && TextUtils.equals(
                resource.getString(
                    R.string.use_multilingual
                ), "1"
            )
        ) {
            val localeList: LocaleList = if (TextUtils.equals(
                    getSPConfigValue(
                        context,
                        FOLLOW_SYSTEM
                    ), "0"
                )
            ) //0为不跟随系统，使用应用内设置的语言
                LocaleList(getAppLocale(context)) else Resources.getSystem().configuration.locales
            val configuration = Configuration(resource.configuration)
            LocaleList.setDefault(localeList)

            configuration.setLocales(localeList)
            configurationContext = context.createConfigurationContext(configuration)
        }
        return configurationContext
    }

    /**
     * 初始化站点默认语言
     */
    public fun initLanguage() {
        val application: Context = EpointUtil.getApplication()
        // Unlike getConfigurationContext, this updates the application's resources in place, so
        // later lookups through them use the stored language; below API 24 only config.locale is
        // set.
        if (TextUtils.equals(
                application.getString(
                    R.string.use_multilingual
                ),
                "1"
            ) && TextUtils.equals(getSPConfigValue(FOLLOW_SYSTEM), "0")
        ) {
            val resources: Resources =
                EpointUtil.getApplication().applicationContext.resources

            val dm: DisplayMetrics = resources.displayMetrics
            val config: Configuration = resources.configuration
            val appLocale = getAppLocale(application)
            config.locale = appLocale
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList =
                    LocaleList(appLocale)
                LocaleList.setDefault(localeList)
                config.setLocales(localeList)
                EpointUtil.getApplication().applicationContext.createConfigurationContext(config)
                Locale.setDefault(appLocale)
            }
            resources.updateConfiguration(config, dm)
        }
    }

    public fun getLocale(): String {
        if (TextUtils.isEmpty(currentLocale)) {
            currentLocale = initLocale()
        }
        return currentLocale
    }

    /**
     * 设置语言
     *
     * @param language 语言标识，为空时跟随系统
     */
    public fun setLocale(language: String) {
        // An empty language only switches to following the system; the previously stored language
        // stays in preferences.
        if (TextUtils.isEmpty(language)) {
            setSPConfigValue(FOLLOW_SYSTEM, "1")
        } else {
            setSPConfigValue(FOLLOW_SYSTEM, "0")
            setSPConfigValue(CURRENT_LANGUAGE, language)
        }

        // commit writes synchronously, so initLocale reads the values just stored.
        currentLocale = initLocale()
    }

    /**
     * Takes the first entry of the system locale list on API 24 and above, the single legacy
     * locale below.
     */
    private fun getDefaultLocale(): Locale {
        var sysLocale: Locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sysLocale = Resources.getSystem().configuration.locales[0]
        } else {
            sysLocale = Resources.getSystem().configuration.locale
        }

        return sysLocale
    }

    /**
     * 将保存的语言标识（如 zh-CN）转换为 Locale
     */
    public fun getAppLocale(): Locale {
        // Example: stored "zh-cn" gives Locale("zh", "CN"), while "en" gives an empty country.
        val lanArr = getSPConfigValue(CURRENT_LANGUAGE).split("-")
        val language = lanArr[0]
        val country = if (lanArr.size >= 2) lanArr[1].uppercase(Locale.ROOT) else ""
        return Locale(language, country)
    }

    /**
     * Same parsing as the public overload, but reads preferences through the given context.
     */
    private fun getAppLocale(context: Context): Locale {
        val lanArr = getSPConfigValue(context, CURRENT_LANGUAGE).split("-")
        val language = lanArr[0]
        val country = if (lanArr.size >= 2) lanArr[1].uppercase(Locale.ROOT) else ""
        return Locale(language, country)
    }

    /**
     * Returns the stored tag when the flag is "0"; otherwise picks a value from wpl_language_name,
     * using the text after the first colon of each entry that has one.
     */
    private fun initLocale(): String {
        var location: String
        if (TextUtils.equals(getSPConfigValue(FOLLOW_SYSTEM), "0")) {
            location = getSPConfigValue(CURRENT_LANGUAGE)
        } else {
            //跟随系统
            val speLocale = getDefaultLocale()
            val language = speLocale.language //获取语言，如:"en"
            val country = speLocale.country //获取地区名，如:"US"
            val languageCountry = country.lowercase(Locale.ROOT)
            val languages = EpointUtil.getApplication().resources
                .getStringArray(R.array.wpl_language_name)
            val locationlist: ArrayList<String> = ArrayList()
            var exactCount = 0
            location = ""
            // Example: with system locale zh_CN, language is "zh" and languageCountry "cn"; a
            // value containing "zh-cn" goes first, one containing only "zh" after it, and with no
            // match location stays the first entry's value.
            for (strnews in languages) {
                if (strnews.contains(":")) {
                    val newsis = strnews.split(":")[1]
                    if (TextUtils.isEmpty(location)) {
                        location = newsis
                    }
                    // Language-region matches are kept ahead of language-only matches, each in
                    // array order. The checks are substring matches.
                    if (newsis.contains("$language-$languageCountry")) {
                        locationlist.add(exactCount++, newsis)
                    } else if (newsis.contains(language)) {
                        locationlist.add(newsis)
                    }
                }
            }
            if (locationlist.size > 0) {
                location = locationlist[0]
            }
        }
        return location
    }

    /**
     * A missing key yields an empty string rather than null.
     */
    private fun getSPConfigValue(context: Context, key: String?): String {
        return context.getSharedPreferences("locale_config", Context.MODE_PRIVATE)
            .getString(
                key, ""
            ).orEmpty()
    }

    private fun getSPConfigValue(key: String?): String {
        return getSPConfigValue(EpointUtil.getApplication(), key)
    }

    private fun setSPConfigValue(key: String?, value: String?) {
        EpointUtil.getApplication().getSharedPreferences("locale_config", Context.MODE_PRIVATE)
            .edit()
            .putString(key, value)
            .commit()
    }
}
