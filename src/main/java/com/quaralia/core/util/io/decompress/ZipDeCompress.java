/*
 * Extracts zip archives with zip4j in two forms. deCompression reports start, per-entry progress,
 * end or error through an IDeCompressListener, each call posted to the main-thread handler.
 * deCompressionSync returns 1 or -1 and reports whole-number percentages on the calling thread.
 * Both forms decode entry names as GBK and apply the password only to encrypted archives. Both
 * pass every entry through checkEntryPath before extracting it, so an entry resolving outside the
 * destination aborts the run and leaves already extracted entries in place.
 */
package com.quaralia.core.util.io.decompress;

import android.os.RecoverySystem;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

/**
 * zip解压缩相关
 *
 */
public class ZipDeCompress extends BaseDeCompress
{
    @Override
    public void deCompression(final String srcFile, final String unrarPath, final String password,
            final IDeCompressListener listener)
    {
        // An empty source or destination path returns without any listener callback; so does a
        // missing source file below.
        if (!TextUtils.isEmpty(srcFile) && !TextUtils.isEmpty(unrarPath))
        {
            if (!new File(srcFile).exists())
            {
                return;
            }
            ZipFile zipFile;
            try
            {
                zipFile = new ZipFile(srcFile);
                zipFile.setFileNameCharset("GBK");
                if (!zipFile.isValidZipFile())
                {
                    // Thrown rather than returned, so the catch below reports it through
                    // onErrorDeCompress.
                    throw new ZipException("文件不合法!");
                }
                File destDir = new File(unrarPath);
                if (destDir.isDirectory() && !destDir.exists())
                {
                    destDir.mkdir();
                }
                // The password is applied only when the archive reports encryption, so a password
                // given for an unencrypted archive is ignored.
                if (zipFile.isEncrypted())
                {
                    if (password != null)
                    {
                        zipFile.setPassword(password.toCharArray());
                    }
                }

                if (listener != null)
                {
                    getHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onStartDeCompress();
                        }
                    });

                }
                final int size = zipFile.getFileHeaders().size();

                for (int i = 0; i < zipFile.getFileHeaders().size(); i++)
                {
                    ZipFile sourceFile = zipFile;
                    FileHeader fileHeader = (FileHeader) zipFile.getFileHeaders().get(i);
                    // Checked before each extract. A failing entry throws ZipException and stops
                    // the loop, leaving earlier entries on disk.
                    checkEntryPath(unrarPath, fileHeader);
                    sourceFile.extractFile(fileHeader, unrarPath);

                    if (listener != null)
                    {
                        // Copied to a final local because the anonymous Runnable captures it.
                        // Progress is 1-based, so a 4-entry archive reports 1/4 through 4/4.
                        final int finalI = i;
                        getHandler().post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                listener.onProgressDeCompress(finalI + 1, size);
                            }
                        });
                    }

                }
            }
            catch (final ZipException e)
            {
                // An invalid archive, a bad entry path or an extraction error all land here; the
                // listener hears of the failure instead of the end.
                e.printStackTrace();
                if (listener != null)
                {
                    getHandler().post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            listener.onErrorDeCompress(e.getMessage());
                        }
                    });
                }
                return;
            }

            // Reached only when every entry has been extracted. The error path returns before
            // this, so a listener gets either the end or the error, never both.
            if (listener != null)
            {
                getHandler().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        listener.onEndDeCompress();
                    }
                });
            }
        }
    }

    @Override
    public int deCompressionSync(String srcFile, String destPath, String password)
    {
        return deCompressionSync(srcFile, destPath, password, null);
    }

    @Override
    public int deCompressionSync(String srcFile, String destPath, String password, RecoverySystem.ProgressListener listener)
    {
        // Returns -1 for empty paths, a missing source, an invalid archive or any ZipException,
        // including a rejected entry path. Returns 1 once all entries are extracted.
        if (!TextUtils.isEmpty(srcFile) && !TextUtils.isEmpty(destPath))
        {
            if (!new File(srcFile).exists())
            {
                return -1;
            }
            ZipFile zipFile;
            try
            {
                zipFile = new ZipFile(srcFile);
                zipFile.setFileNameCharset("GBK");
                if (!zipFile.isValidZipFile())
                {
                    return -1;
                }
                File destDir = new File(destPath);
                if (destDir.isDirectory() && !destDir.exists())
                {
                    destDir.mkdir();
                }
                if (zipFile.isEncrypted())
                {
                    if (password != null)
                    {
                        zipFile.setPassword(password.toCharArray());
                    }
                }

                final int size = zipFile.getFileHeaders().size();

                for (int i = 0; i < zipFile.getFileHeaders().size(); i++)
                {
                    ZipFile sourceFile = zipFile;
                    FileHeader fileHeader = (FileHeader) zipFile.getFileHeaders().get(i);
                    checkEntryPath(destPath, fileHeader);
                    sourceFile.extractFile(fileHeader, destPath);

                    if (listener != null)
                    {
                        // Whole-percent progress: entry 3 of 8 gives 100.0*3/8 = 37.5, which the
                        // cast truncates to 37. The last entry always gives 100.
                        listener.onProgress((int) (100.0 * (i + 1) / size));
                    }

                }
            }
            catch (ZipException e)
            {
                e.printStackTrace();
                return -1;
            }
            return 1;
        }
        return -1;
    }

    @Override
    public void doCompress(File[] file, String destpath)
    {

    }

    /**
     * Rejects an entry whose canonical target leaves destPath: with destination /data/out, entry
     * "../x" resolves to /data/x and fails. The separator in the prefix test stops /data/outside
     * from passing as inside /data/out. An entry resolving to the destination itself is allowed.
     */
    private static void checkEntryPath(String destPath, FileHeader fileHeader) throws ZipException
    {
        try
        {
            String destDir = new File(destPath).getCanonicalPath();
            String target = new File(destPath, fileHeader.getFileName()).getCanonicalPath();
            if (!target.equals(destDir) && !target.startsWith(destDir + File.separator))
            {
                throw new ZipException("文件路径不合法: " + fileHeader.getFileName());
            }
        }
        catch (IOException e)
        {
            // An IOException from canonicalization is rethrown as ZipException, so each caller's
            // single catch handles it.
            throw new ZipException(e.getMessage());
        }
    }

}
