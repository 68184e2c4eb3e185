/*
 * Reads a properties file stored as a raw resource into a map of strings. getProperty resolves the
 * resource name to an id through ResManager, parses the file with java.util.Properties and copies
 * every entry into a new HashMap. The two convenience methods read the default file name, and each
 * call parses the whole file again, with no caching.
 */
package com.quaralia.core.util.io;

import android.content.Context;

import com.quaralia.core.util.reflect.ResManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 项目配置信息文件读取类
 */
@Deprecated
public class PropertiesUtils
{
    /**
     * 默认的项目配置文件的名称
     */
    public static final String defaultFrameConfigName = "epointmobileconfig";
    
    /**
     * 读取项目配置文件
     *
     * @param context     上下文
     * @param filename    raw 资源名称
     * @param packageName 资源所在包名
     * @return map 文件里的数据
     */
    public static Map<String, String> getProperty(Context context, String filename, String packageName)
    {
        Map<String, String> cfgMap = new HashMap<String, String>();
        Properties props = new Properties();
        int resourseId = ResManager.getResourseIdByName(filename, "raw", packageName);
        // This call is outside the try, so a failure to find the resource reaches the caller
        // instead of producing an empty map.
        InputStream in = context.getResources().openRawResource(resourseId);
        try
        {
            props.load(in);
        }
        catch (IOException e)
        {
            // A parse error is only printed, and whatever entries were loaded before it are still
            // returned.
            e.printStackTrace();
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        Set<Object> keys = props.keySet();
        for (Iterator<Object> iter = keys.iterator(); iter.hasNext(); )
        {
            // Keys loaded by Properties.load are always strings, so the cast holds. A key with an
            // empty value maps to an empty string.
            String key = (String) iter.next();
            cfgMap.put(key, props.getProperty(key, ""));
        }
        
        return cfgMap;
    }
    
    /**
     * 读取默认的项目配置文件
     *
     * @param context
     * @return
     */
    public static Map<String, String> getFrameProjectConfigMap(Context context, String packageName)
    {
        return getProperty(context, defaultFrameConfigName, packageName);
    }
    
    /**
     * 读取项目配置信息
     *
     * @param key
     * @return
     */
    public static String getFrameProjectConfigValue(Context context, String key, String packageName)
    {
        // Returns null when the key is absent. Every lookup reopens and reparses the file.
        return getFrameProjectConfigMap(context, packageName).get(key);
    }
}
