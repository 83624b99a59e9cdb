/*
 * Performs one blocking JSON POST over HttpURLConnection and returns the response body as a UTF-8
 * string. The screens' AsyncTasks call it from doInBackground, because it must not run on the main
 * thread.
 */
package com.sample.funny.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetUtil {
    /**
     * POSTs a JSON body and returns the response body, or null on any failure.
     */
    public static String httpPostUtil(Context context, String url, String json) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // 10-second limits on connecting and on each read, so a stalled server ends in an
            // exception and a null result instead of a task that hangs.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, is treated as a failure and
            // yields null.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Reads in 4096-byte chunks until the end of the stream, then decodes the whole body
            // at once, so a multi-byte UTF-8 character split across two chunks stays intact.
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // disconnect runs on every path, including the early null return and the exception
            // path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
