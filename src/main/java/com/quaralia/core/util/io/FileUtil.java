/*
 * Static helpers for files on disk and for handing files to other apps. The write, read and decode
 * helpers catch IOException and answer false or an empty string, while copyFile lets it propagate.
 * Text is read and written as UTF-8. One private copy loop serves copyFile, readText and the
 * chooser import. Files leave the app as content uris from the FILE_PROVIDER_AUTH FileProvider,
 * with read grants and a MIME type looked up from the lower-cased extension.
 * getFilePathFromFileChooser turns a picker result back into a local path, copying content uris
 * into the temp folder.
 */
package com.quaralia.core.util.io;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.EJSUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.reflect.ResManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 清单中 FileProvider 的 authority
     */
    public static final String FILE_PROVIDER_AUTH = "com.quaralia.app.fileprovider";

    /**
     * 创建文件（及其上级目录），已存在时不变
     */
    public static boolean fileCreate(String path) {
        // Any existing path, file or directory, returns true without being touched.
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        // Parent directories are made first because createNewFile throws IOException when the
        // parent is missing. The mkdirs result is not checked, so a failure there shows up as that
        // exception and a false return.
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            // createNewFile returns false if the file appeared between the exists check and this
            // call.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True when the directory already exists or mkdirs created it along with any missing parents;
     * an existing regular file at path gives false.
     */
    public static boolean foldCreate(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        // A null or missing file returns false, the same as a failed delete.
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete refuses a non-empty directory; listFiles is null
        // for a plain file, so files skip the loop. The result reflects only the final delete, so
        // a child that could not be removed makes it false and leaves the directory in place.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /**
     * Same as deleteFile, including its recursion into directories.
     */
    public static boolean deleteFiles(File file) {
        return deleteFile(file);
    }

    /**
     * @throws IOException 源文件不存在或读写失败
     */
    public static void copyFile(String src, String dst) throws IOException {
        // The destination and its parent directories are created before the source is opened, and
        // FileOutputStream then truncates any existing content.
        fileCreate(dst);
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copy(in, out);
        }
    }

    /**
     * 文件或目录的总字节数
     */
    public static long getDirSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // Only regular file lengths are summed; directories add nothing themselves, and an
        // unreadable directory gives a null listFiles and counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getDirSize(child);
            }
        }
        return size;
    }

    /**
     * 如 512B、1.50K、2.00M、1.00G: one letter of unit, which the update downloads cut off to read the number
     */
    public static String formetFileSize(long size) {
        // Units are binary with two decimals: 1536 is below 1024*1024, so it prints 1536/1024.0 =
        // 1.5 as "1.50K", while 1023 stays "1023B" with no decimals.
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "M";
        }
        // Anything at or above 1024^3 is shown in G, so 2 TiB prints "2048.00G".
        return df.format(size / (1024.0 * 1024 * 1024)) + "G";
    }

    /**
     * Replaces the whole file content.
     */
    public static boolean writeText2Path(String path, String text) {
        return write(path, text, false);
    }

    /**
     * 追加到文件末尾
     */
    public static boolean writeText2PathEnd(String path, String text) {
        return write(path, text, true);
    }

    /**
     * fileCreate runs first so missing parent directories exist, since FileOutputStream would
     * otherwise throw FileNotFoundException; append chooses between truncating and writing at the
     * end.
     */
    private static boolean write(String path, String text, boolean append) {
        fileCreate(path);
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 文件文本；读取失败时为空字符串
     */
    public static String readFile(File file) {
        // Any IOException, including a missing file, returns "", which callers cannot tell apart
        // from an empty file.
        try (InputStream in = new FileInputStream(file)) {
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * assets 中文件的文本；读取失败时为空字符串
     */
    public static String getAssets(String name) {
        // Opens through the application's AssetManager, so name is relative to the assets root.
        try (InputStream in = EpointUtil.getApplication().getAssets().open(name)) {
            return readText(in);
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * A null or empty string returns false before any file is touched.
     */
    public static boolean base642file(String base64, String path) {
        if (TextUtils.isEmpty(base64)) {
            return false;
        }
        // "data:image/png;base64," 之类的前缀去掉
        int comma = base64.indexOf(',');
        // Only a string that starts with "data:" and has a comma loses its prefix; plain base64
        // passes unchanged.
        if (base64.startsWith("data:") && comma > 0) {
            base64 = base64.substring(comma + 1);
        }
        fileCreate(path);
        // The stream opens, truncating path, before decoding, so input that fails to decode
        // returns false and leaves an empty file.
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(Base64.decode(base64, Base64.DEFAULT));
            return true;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        // lastIndexOf gives -1 without a slash, so the whole string comes back; "a/b/c.txt" gives
        // "c.txt" and a trailing slash gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public static Uri getFileUri(File file) {
        return getFileUri(EpointUtil.getApplication(), file);
    }

    /**
     * 供其它应用读取的 content uri
     */
    public static Uri getFileUri(Context context, File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for this authority.
        return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTH, file);
    }

    public static Intent getInstallApkIntent(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start it, and the read grant lets the installer
        // open the content uri.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /**
     * 用其它应用打开文件；没有能打开的应用时返回false
     */
    public static boolean doOpenFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getFileUri(context, file), getMimeType(file.getName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static void sendFileByOtherApp(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file.getName()));
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chooser needs NEW_TASK for non-Activity contexts, while the inner send intent
        // carries the read grant.
        Intent chooser = Intent.createChooser(intent, file.getName());
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * 选择任意文件
     */
    public static Intent getPickFileIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // CATEGORY_OPENABLE limits results to uris that can be opened as streams, which
        // getFilePathFromFileChooser reads.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /**
     * 选择文件返回的路径：程序自己的选择页放在 resultData 里的结果原样返回（一个路径或 JSON 数组），
     * file uri 直接取路径，content uri 复制到临时目录后返回副本路径；失败时为空字符串
     */
    public static String getFilePathFromFileChooser(Context context, Intent data) {
        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            String result = data == null ? null : data.getStringExtra(EJSUtil.RESULT_DATA);
            return result == null ? "" : result;
        }
        // A file uri already names a local path, so nothing is copied.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        ContentResolver resolver = context.getContentResolver();
        String name = null;
        // The display name goes through getFileNameFromPath, so a name containing slashes keeps
        // only its last part and the copy lands directly in the temp folder. Query failures are
        // only logged and fall through to the uri's last segment.
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = getFileNameFromPath(cursor.getString(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            // Without a display name, the last path segment names the copy, or "file" when the uri
            // has none.
            name = uri.getLastPathSegment() == null ? "file" : getFileNameFromPath(uri.getLastPathSegment());
        }
        // A file of the same name already in the temp folder is overwritten.
        File copy = new File(FileSavePath.getTempFolder(), name);
        try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return "";
            }
            copy(in, out);
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 文件类型图标：mipmap "document_&lt;扩展名&gt;"，没有时为0
     */
    public static int getImgByFileNameV8(String fileName) {
        // "Report.PDF" looks up mipmap "document_pdf"; an empty extension or a missing mipmap
        // gives 0.
        String ext = getExtension(fileName);
        return TextUtils.isEmpty(ext) ? 0 : ResManager.getMipmapInt("document_" + ext);
    }

    private static String getExtension(String fileName) {
        // Takes the text after the last dot, lower-cased with Locale.ROOT so the device language
        // cannot change it: "a.tar.GZ" gives "gz", and no dot gives "".
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static String getMimeType(String fileName) {
        // MimeTypeMap expects an extension without the dot, which getExtension provides.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(fileName));
        return mime == null ? "*/*" : mime;
    }

    private static String readText(InputStream in) throws IOException {
        // The whole stream is buffered before decoding, so multi-byte characters split across
        // reads still decode correctly.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks until read returns -1; neither stream is closed here, since
        // callers own them.
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
