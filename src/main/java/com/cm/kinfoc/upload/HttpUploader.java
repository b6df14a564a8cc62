/*
 * Sends an upload body as an HTTP POST on the caller's thread, reads at most five response lines,
 * parses them into a ServerResponse and counts the upload as successful only when the result code
 * is 1. Afterwards the data's own listener receives the parsed response, and then the optional
 * callback receives success with the payload or failure. Along the way it updates the shared
 * CommonBase upload flag.
 */
package com.cm.kinfoc.upload;

import com.cm.kinfoc.ServerResponse;
import com.cm.kinfoc.UploadData;
import com.cm.kinfoc.UploadListener;
import com.cm.kinfoc.Uploader;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

public class HttpUploader implements Uploader {

    private ThreadPoolExecutor executor;

    public HttpUploader() {
        // The LinkedBlockingQueue is unbounded, so tasks wait behind the single core thread
        // instead of starting extra threads up to the maximum of 5.
        executor = new ThreadPoolExecutor(1, 5, 60*1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
    }

    public boolean upload(UploadData data, String url, Uploader.Callback callback)
    {
        BufferedReader in = null;
        boolean ret = false;
        ServerResponse info = null;
        String serverDataStr = "";
        InputStream inputStream = null;
        OutputStream writer = null;
        try
        {
            byte[] postContent = data.getBody();
            URL httpUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)httpUrl.openConnection();
            conn.setConnectTimeout(50000);
            conn.setReadTimeout(50000);
            conn.setRequestMethod("POST");

            conn.setDoOutput(true);
            // The length comes from the body's byte count, so a null body throws a
            // NullPointerException that the generic catch absorbs, leaving the result false.
            conn.setRequestProperty("Content-Length", String.valueOf(postContent.length));

            writer = conn.getOutputStream();
            writer.write(postContent);
            writer.flush();

            // Error statuses make this call throw an IOException, which ends in a catch with the
            // result still false and info null.
            inputStream = conn.getInputStream();
            String responseStr = null;
            in = new BufferedReader(new InputStreamReader(inputStream));
            serverDataStr = "";
            int lineCount = 0;
            // read at most five lines of the response
            while ((responseStr = in.readLine()) != null)
            {
                serverDataStr = serverDataStr + responseStr + "\r\n";
                lineCount += 1;
                // The check runs after appending, so lines one to five are kept; the fifth makes
                // the count 5 and stops the loop. Each kept line gets "\r\n" back because readLine
                // strips terminators.
                if (lineCount > 4) {
                    break;
                }
            }
            info = ServerResponse.parse(serverDataStr);
            // Starting at 0 makes a null parse result count as failure.
            int resultCode = 0;
            if (info != null)
                resultCode = info.resultCode;
            if (resultCode == 1)
                ret = true;
            else
                ret = false;
            UploadLogger.getInstance().log("https upload infoc data " + serverDataStr);
            CommonBase.getInstance().setUploadFlag(false);
        }
        catch (SSLException e){
            // An SSL failure only raises the flag; the result stays false.
            CommonBase.getInstance().setUploadFlag(true);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Error e)
        {
            e.printStackTrace();
        }
        finally  {
            // Each stream closes in its own try so one failing close cannot skip the others.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        UploadListener listener = data.getListener();
        // The listener runs on success and failure alike and may receive null.
        if (listener != null)
            listener.onResponse(info);
        if (callback != null) {
            if (ret)
                callback.onSuccess(info.payload, data);
            else
                callback.onFailure(data);
        }

        return ret;
    }
}
