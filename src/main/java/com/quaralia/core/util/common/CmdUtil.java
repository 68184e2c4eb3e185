/*
 * Runs one command line through the system shell and returns its standard output as text prefixed
 * by the command, or null if it fails.
 */
package com.quaralia.core.util.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * cmd工具类
 */
@Deprecated
public class CmdUtil {

    /**
     * 执行一条单行命令
     *
     * @param command 待执行的命令行
     * @return 执行后的结果
     */
    public static String doExec(String command) {

        // Passing the line to sh -c lets it use pipes, redirects and quoting as a single string.
        String[] cmd = {"/system/bin/sh", "-c", command};

        StringBuilder result = new StringBuilder("\n");

        try {
            Process process = Runtime.getRuntime().exec(cmd);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    result.append(line).append("\n");
                }
                // The builder starts with a newline, so command "id" printing "x" returns
                // "idresult=\nx\n".
                return command + "result=" + result;
            } finally {
                // Runs after the output is read or reading fails, so the process is ended in both
                // cases.
                process.destroy();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reached only after an IOException from starting the process or reading its output.
        return null;

    }
}
