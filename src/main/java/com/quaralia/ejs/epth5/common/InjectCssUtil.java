/*
 * Helpers for putting CSS into HTML text: buildCss reads an asset file and wraps it in a style
 * element, injectCss places such a string before </head>, and wGet fetches a page over a URL
 * connection as text. wGet and buildCss print and swallow I/O errors and return whatever text was
 * read up to that point, which may be empty.
 */
package com.quaralia.ejs.epth5.common;

import com.quaralia.core.util.EpointUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

public class InjectCssUtil {
    /**
     * Public and not final, so a change here affects the charset that buildCss uses and the
     * fallback charset of wGet on every later call.
     */
    public static String mDefaultEncoding = "UTF-8";

    /**
     * 把css插入到head中
     *
     * @param html 页面内容
     * @param css  要插入的css
     * @return 插入css后的页面内容
     */
    public static String injectCss(String html, String css) {
        String result = "";
        int index = html.indexOf("</head>");
        // The test is index > 0, so a document whose text starts with </head> is treated as having
        // no head. Without one, a new head element goes in front of the whole page, so "<p>x</p>"
        // becomes "<head>css</head><p>x</p>".
        if (index > 0) {
            String firstHalf = html.substring(0, index);
            String secondHalf = html.substring(index);
            result = firstHalf + css + secondHalf;
        } else {
            result = "<head>" + css + "</head>" + html;
        }
        return result;
    }


    /**
     * Simple HTTP GET method.
     */
    public static String wGet(String targetURL) {
        StringBuilder sb = new StringBuilder();

        try {
            URL url = new URL(targetURL);
            URLConnection urlConnection = url.openConnection();
            InputStream inputStream = urlConnection.getInputStream();

            String contentEncodingStr = "";

            //压缩的内容先解压
            if ("gzip".equalsIgnoreCase(urlConnection.getContentEncoding())) {
                inputStream = new GZIPInputStream(inputStream);
            }

            //编码取自Content-Type的charset，未返回编码时使用默认编码
            String contentType = urlConnection.getContentType();
            int charsetIndex = contentType == null ? -1 : contentType.toLowerCase().indexOf("charset=");
            if (charsetIndex > -1) {
                // Example: "text/html; charset=ISO-8859-1" finds "charset=", skips its 8
                // characters and keeps the text up to the next ';', which gives "ISO-8859-1".
                contentEncodingStr = contentType.substring(charsetIndex + 8).split(";")[0].trim();
            }
            if (contentEncodingStr.isEmpty()) {
                contentEncodingStr = mDefaultEncoding;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream,
                    contentEncodingStr));
            String line;

            // readLine drops line terminators and the lines are appended with nothing between
            // them, so the returned page comes back as one line.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }


        return sb.toString();
    }

    /**
     * 加载asset下指定文件
     *
     * @param fileName asset下的文件名
     * @return 包裹在style标签中的css
     */
    public static String buildCss(String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStream in = null;

            in = EpointUtil.getApplication().getAssets().open(fileName);

            InputStreamReader inputReader = new InputStreamReader(in, mDefaultEncoding);

            BufferedReader reader = new BufferedReader(inputReader);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        String cssContent = sb.toString();
        cssContent = cssContent.trim();

        // The trimmed, line-joined content is wrapped in a style element so that injectCss can
        // insert it as it is.
        return "<style>" + cssContent.replace("\n", "") + "</style>";
    }
}
