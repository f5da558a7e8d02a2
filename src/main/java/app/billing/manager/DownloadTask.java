/*
 * Fetches a URL and writes the response body to a local file, returning whether it did. download()
 * blocks on execute() until the response arrives, and only a 200 status leads to the file being
 * opened and filled in 1 KB reads.
 */
package app.billing.manager;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Objects;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * download() is static and shares one client across all calls.
 */
abstract public class DownloadTask extends AsyncTask<Void, Void, String> {
    public static final OkHttpClient client = new OkHttpClient();

    /**
     * Any other status returns false without creating the file; an IOException from the call, the
     * read or the write propagates to the caller.
     */
    public static boolean download(String url, String fname)throws IOException{
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.addHeader("Content-Type", "application/octet-stream");
        Request request = builder.build();
        Response response = client.newCall(request).execute();
        boolean downloaded = false;
        if(response.code() == HttpURLConnection.HTTP_OK){
            final int DOWNLOAD_BUFFER_SIZE = 1024;
            byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
            long count = 0;
            long total = 0;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            BufferedInputStream bufferedInputStream = null;
            ResponseBody responseBody = response.body();
            // A null body throws here, before any output file is opened.
            Objects.requireNonNull(responseBody);
            inputStream = responseBody.byteStream();
            bufferedInputStream = new BufferedInputStream(inputStream);
            outputStream = new FileOutputStream(fname);

            // read() returns the number of bytes it put in the buffer, up to 1024, or -1 at the
            // end; only that count is written, so a 2348-byte body goes out as 1024, 1024 and 300.
            while ((count = bufferedInputStream.read(buffer)) != -1) {
                total += count;
                outputStream.write(buffer, 0, (int)count);
            }
            outputStream.flush();
            outputStream.close();
            bufferedInputStream.close();
            downloaded = true;
            Log.d("GSData", String.format("fname:[%s] total:%d done.", fname, total));
        }
        return downloaded;
    }
}
