/*
 * Fetches one URL with an HTTP GET and streams the body into a local file, reporting percentage
 * progress to an optional listener. download returns true on a complete body. It returns false
 * after logging an I/O failure, another failure or a short body. It throws LoadException carrying
 * the server's body when the response is rejected, and passes CancelException through. The input
 * stream, output stream and client are closed in finally on every path. digest hashes a byte array
 * using a MessageDigest from getMessageDigest.
 */
package com.meizu.gamesdk.utils;

import android.text.TextUtils;
import android.util.Log;

import com.meizu.gamesdk.utils.filetransfer.CancelException;
import com.meizu.gamesdk.utils.filetransfer.LoadException;
import com.meizu.gamesdk.utils.filetransfer.MAndroidHttpClient;
import com.meizu.gamesdk.utils.filetransfer.ProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 下载文件
 */
public final class Downloader
{
    private String url = null;
    private String filePath = null;
    private ProgressListener listener = null;

    public Downloader(String url, String filePath)
    {
        this.url = url;
        this.filePath = filePath;
    }
    /**
     * 设置监听器
     */
    public final void setListener(ProgressListener listener)
    {
        this.listener = listener;
    }

    public final boolean download()
            throws CancelException, LoadException
    {
        // 确认文件父目录是否存在
        File file = new File(this.filePath);
        // Missing parent directories are created up front, so the FileOutputStream opened later
        // does not fail for lack of them.
        if (!file.exists())
        {
            File parentDir = file.getParentFile();
            if (!parentDir.exists())
                parentDir.mkdirs();
        }
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        MAndroidHttpClient httpClient = null;
        try
        {
            httpClient = MAndroidHttpClient.newInstance("", 30000);
            HttpResponse httpResponse = httpClient.execute(new HttpGet(this.url));
            int statusCode = httpResponse.getStatusLine().getStatusCode();
            Header contentType = httpResponse.getEntity().getContentType();
            // 未指定期望的 Content-Type 时只要求响应带有 Content-Type
            boolean contentTypeOk = contentType != null;
            if (contentTypeOk && !TextUtils.isEmpty(null))
                contentTypeOk = contentType.getValue().contains(null);
            // Any response other than a 200 with a Content-Type is rejected. The body is read as
            // UTF-8 text and carried in a LoadException, which the catch below rethrows instead of
            // turning it into false.
            if (statusCode != 200 || !contentTypeOk)
            {
                String responseString = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                throw new LoadException(responseString);
            }
            inputStream = httpResponse.getEntity().getContent();
            // A negative length means the server sent none. Progress is then never reported, and
            // only the end of the stream stops the loop.
            long len = httpResponse.getEntity().getContentLength();
            byte[] buffer = new byte[1024];
            // The stream is opened without append, so an existing file at filePath is overwritten.
            outputStream = new FileOutputStream(new File(this.filePath));
            long downloaded = 0L;
            while (true)
            {
                int i = inputStream.read(buffer);
                if (i > 0)
                {
                    outputStream.write(buffer, 0, i);
                    outputStream.flush();
                    downloaded += i;
                    if (listener != null && len > 0L)
                    {
                        // Multiplying before dividing, in long, keeps precision: 512 of 2048 bytes
                        // gives 100*512/2048 = 25.
                        int j = (int)(100L * downloaded / len);
                        listener.onProgress(j);
                    }
                }
                if ((i == -1)
                        || ((len > 0L) && (downloaded >= len)))
                {
                    // Success needs either an unknown length or all bytes received. With len 5000
                    // and the stream ending at 4096, this logs and returns false.
                    if ((len <= 0L) || (downloaded >= len))
                        return true;
                    Log.w("Downloader", "download length = " + downloaded + " , in stream length = " + len);
                    return false;
                }
            }
        }
        catch (IOException e)
        {
            Log.w("Downloader", e);
            return false;
        }
        catch (CancelException e)
        {
            // Both exceptions are rethrown explicitly, so the generic catch below does not swallow
            // them into a false return.
            throw e;
        }
        catch (LoadException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            Log.w("Downloader", e);
            return false;
        }
        finally
        {
            // 依次关闭输入流、输出流和连接, 任一失败则不再继续
            try
            {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
                if (httpClient != null)
                    httpClient.close();
            }
            catch (Exception e)
            {
                Log.w("Downloader", e);
            }
        }
    }

    public static byte[] digest(byte[] data)
    {
        MessageDigest instance = getMessageDigest("");
        return instance.digest(data);
    }

    /**
     * NoSuchAlgorithmException becomes an unchecked RuntimeException that keeps only its message,
     * so digest needs no throws clause; each call gets a new instance.
     */
    private static MessageDigest getMessageDigest(String algorithm) {
        MessageDigest messageDigest;

        try
        {
            messageDigest = MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e.getMessage());
        }

        return messageDigest;
    }
}
