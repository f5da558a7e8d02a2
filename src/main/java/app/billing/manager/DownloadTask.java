package app.billing.manager;

import android.os.AsyncTask;
import android.util.Log;

import g.b0;
import g.d0;
import g.g0;
import g.i0;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * download() is static and shares one b0 client across all calls.
 */
abstract public class DownloadTask extends AsyncTask<Void, Void, String> {
    public static final b0 client = new b0(new b0.a_2());

    /**
     * Returns true only on HTTP 200, after the whole body is written to fname. Any other status
     * returns false without opening fname.
     */
    public static boolean download(String url, String fname)throws IOException{
        d0.a_2 builder = new d0.a_2();
        builder.g(url);
        builder.a("Content-Type", "application/octet-stream");
        d0 request = builder.b();
        g0 response = ((g.l0.g.e_2) client.b(request)).e();
        boolean b = false;
        if(response.f_3 == 200){
            final int DOWNLOAD_BUFFER_SIZE = 1024;
            byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];
            long count = 0;
            long total = 0;
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            BufferedInputStream bufferedInputStream = null;
            i0 responseBody = response.i;
            Objects.requireNonNull(responseBody);
            inputStream = responseBody.L().F();
            bufferedInputStream = new BufferedInputStream(inputStream);
            outputStream = new FileOutputStream(fname);

            // read returns -1 at end of stream. write uses count because the last read may fill
            // only part of the buffer.
            while ((count = bufferedInputStream.read(buffer)) != -1) {
                total += count;
                outputStream.write(buffer, 0, (int)count);
            }
            outputStream.flush();
            outputStream.close();
            bufferedInputStream.close();
            b = true;
            // total is the byte count. For example, reads of 1024, 1024 and 500 give 2548.
            Object[] args = {fname, total};
            Log.d("GSData", String.format("fname:[%s] total:%d done.", args));
        }
        return b;
    }
}
