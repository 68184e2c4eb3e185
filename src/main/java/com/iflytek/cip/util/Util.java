package com.iflytek.cip.util;

import android.content.Context;
import android.os.Environment;

import com.iflytek.cip.domain.ServiceBean;
import com.iflytek.mobileXCorebusiness.base.utils.FileManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class Util {
    /** authority of the app's file provider and sync adapter */
    public static String getFileProviderName(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    /** Unzips the downloaded archive into the folder, then deletes the archive. */
    public static void upZipFileDel(File zip, String folder) throws IOException {
        FileManager.unZip(zip.getAbsolutePath(), folder);
        zip.delete();
    }

    /** path of a file in the app's download folder on external storage */
    public static String downloadSDCardDir(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "CIP_DOWNLOAD");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    /** Adds the recommended services that the full list lacks. */
    public static void getAllList(List<ServiceBean> allList, List<ServiceBean> recommendList) {
        Set<String> ids = ids(allList);
        for (ServiceBean s : recommendList) {
            if (ids.add(s.getId())) {
                allList.add(s);
            }
        }
    }

    /** The user's own list: without the deleted ids, with the added ones taken from the full list. */
    public static void getOwnList(List<ServiceBean> showList, ArrayList<String> addList, ArrayList<String> deleteList, List<ServiceBean> allList) {
        if (deleteList != null) {
            for (Iterator<ServiceBean> it = showList.iterator(); it.hasNext(); ) {
                if (deleteList.contains(it.next().getId())) {
                    it.remove();
                }
            }
        }
        if (addList != null) {
            Set<String> shown = ids(showList);
            for (ServiceBean s : allList) {
                if (addList.contains(s.getId()) && shown.add(s.getId())) {
                    showList.add(s);
                }
            }
        }
    }

    /** Drops repeated services (same id), keeping the first. */
    public static void getrecommendList(List<ServiceBean> list) {
        Set<String> seen = new HashSet<>();
        for (Iterator<ServiceBean> it = list.iterator(); it.hasNext(); ) {
            if (!seen.add(it.next().getId())) {
                it.remove();
            }
        }
    }

    private static Set<String> ids(List<ServiceBean> list) {
        Set<String> ids = new HashSet<>();
        for (ServiceBean s : list) {
            ids.add(s.getId());
        }
        return ids;
    }
}
