package com.limpoxe.fairy.util;

// Stand-in for the Fairy plug-in framework (not on the registries): only the members that
// com.iflytek.cip calls.

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtil {
    public static boolean copyFile(String source, String dest) {
        try {
            new File(dest).getParentFile().mkdirs();
            Files.copy(new File(source).toPath(), new File(dest).toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
