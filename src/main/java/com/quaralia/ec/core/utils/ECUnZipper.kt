/*
 * Extracts a .zip archive into a named subfolder of the card-list folder and reports completion
 * through a listener. It first streams entries with ZipInputStream. If that throws
 * IllegalArgumentException on API 24 or later, it reopens the archive with ZipFile using the GBK
 * charset and extracts again. Any other failure becomes an IllegalArgumentException with a
 * localized message. Every entry path goes through resolveEntryFile, which rejects names resolving
 * outside the target folder.
 */
package com.quaralia.ec.core.utils

import android.os.Build
import com.quaralia.core.util.EpointUtil
import com.quaralia.ec.R
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.core.launcher.domain.ECFileProgressBean
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream

internal object ECUnZipper {

    /**
     * unzip file to folder
     * @param srcFilePath source file path
     * @param unzipDirName the folder within the card list folder to place unzip file
     * @param progressListener unzip progression listener
     * @return the unzip folder's path
     */
    fun unzip(
        srcFilePath: String?,
        unzipDirName: String?,
        progressListener: ((ECFileProgressBean) -> Unit)?
    ): String {
        if (srcFilePath.isNullOrEmpty()) {
            throw IllegalArgumentException("empty file to unzip: $srcFilePath")
        }

        if (unzipDirName.isNullOrEmpty()) {
            throw IllegalArgumentException("empty path to unzip: $unzipDirName")
        }

        if (!srcFilePath.endsWith(".zip")) {
            throw IllegalArgumentException("illegal file: $srcFilePath")
        }

        // The trailing separator lets resolveEntryFile append entry names by plain string
        // concatenation.
        val unzipDirPath =
            ECAppletConstants.Launcher.EC_CARDLIST_FOLDER + unzipDirName + File.separator

        // Progress is fixed at 100/100; the listener gets no incremental updates.
        var progressBean = ECFileProgressBean(100, 100)

        // runCatching also captures a SecurityException from resolveEntryFile, which then falls to
        // the else branch and is rethrown as IllegalArgumentException.
        runCatching {
            ZipInputStream(FileInputStream(srcFilePath)).use { zipInputStream ->

            var entry: ZipEntry?

            while (zipInputStream.nextEntry.also { entry = it } != null) {
                val entryName = entry?.name ?: ""
                if (entry?.isDirectory == true) {
                    // Directory entry names end with '/', so the last character is stripped before
                    // resolving; for example, "img/" becomes "img".
                    val delDirName = entryName.substring(0, entryName.length - 1)
                    resolveEntryFile(unzipDirPath, delDirName).mkdirs()
                } else {
                    val file = resolveEntryFile(unzipDirPath, entryName)
                    // Missing parents are created first, and an existing file is truncated and
                    // rewritten by the FileOutputStream below.
                    if (!file.exists()) {
                        file.parentFile.mkdirs()
                        file.createNewFile()
                    }
                    FileOutputStream(file).use { fileOutputStream ->
                    val buffer = ByteArray(1024)

                    var readLength: Int

                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file receives only its own bytes.
                    while (zipInputStream.read(buffer).also { readLength = it } != -1) {
                        fileOutputStream.write(buffer, 0, readLength)
                        fileOutputStream.flush()
                    }
                    }
                }
            }
            }
        }.exceptionOrNull()?.let {
            // Files already written by the first pass are overwritten here, since FileOutputStream
            // truncates them.
            if (it is IllegalArgumentException && Build.VERSION.SDK_INT >= 24) {
                // The Charset constructor is used only on API 24 and later; older devices take the
                // else branch instead.
                ZipFile(srcFilePath, Charset.forName("GBK")).use { zipFile ->
                var file = File(unzipDirPath)
                if (!file.exists()) {
                    file.mkdirs()
                }

                val enumeration = zipFile.entries()

                while (enumeration.hasMoreElements()) {
                    val entry = enumeration.nextElement()
                    val entryName = entry.name
                    if (entry.isDirectory) {
                        val delDirName = entryName.substring(0, entryName.length - 1)
                        file = resolveEntryFile(unzipDirPath, delDirName)
                        file.mkdirs()
                    } else {
                        file = resolveEntryFile(unzipDirPath, entryName)
                        if (!file.exists()) {
                            file.parentFile.mkdirs()
                            file.createNewFile()
                        }
                        val fos = FileOutputStream(file)
                        val buffer = ByteArray(1024)
                        var len: Int
                        val inputStream = zipFile.getInputStream(entry)
                        while (inputStream.read(buffer).also { len = it } != -1) {
                            fos.write(buffer, 0, len)
                            fos.flush()
                        }
                        inputStream.close()
                        fos.close()
                    }
                }
                }
            } else {
                throw IllegalArgumentException(
                    EpointUtil.getApplication()
                        .getString(R.string.ec_error_unzip_failed)
                )
            }
        }

        // Reached only when one of the two passes succeeded, so the listener is called exactly
        // once, after extraction.
        progressListener?.invoke(progressBean)
        return unzipDirPath
    }

    /**
     * Canonical paths resolve ".." segments before comparison, but the returned File keeps the raw
     * concatenated path.
     */
    private fun resolveEntryFile(unzipDirPath: String, entryName: String): File {
        val baseDir = File(unzipDirPath).canonicalFile
        val file = File(unzipDirPath + entryName)
        val target = file.canonicalFile
        // The appended separator stops a sibling such as /d/app2 from matching base /d/app. For
        // example, entry "../evil" under /d/app/ canonicalizes to /d/evil and fails this check.
        if (target != baseDir && !target.path.startsWith(baseDir.path + File.separator)) {
            throw SecurityException("zip entry outside target folder: $entryName")
        }
        return file
    }
}
