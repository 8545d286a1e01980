package com.brinerix.av.api.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request body of a file, written in chunks; it tells its UploadCallbacks on the main looper how
 * far each write has got (0 to 100), when a write has finished, and when writing failed.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * 8192 bytes per read, one progress post per chunk: a 16384-byte file reports 50 then 100.
     */
    private static final int CHUNK_SIZE = 8192;

    private File mFile;
    private UploadCallbacks mListener;
    /**
     * Callbacks run on the main looper so listeners can update views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    public ProgressRequestBody(File file, UploadCallbacks listener) {
        mFile = file;
        mListener = listener;
    }

    /**
     * The type follows the file name, for example video/mp4 or image/jpeg; an unknown one sends
     * no type.
     */
    @Override
    public MediaType contentType() {
        String type = URLConnection.guessContentTypeFromName(mFile.getName());
        return type != null ? MediaType.parse(type) : null;
    }

    @Override
    public long contentLength() {
        // OkHttp sends this as Content-Length, so writeTo must write exactly the file's bytes.
        return mFile.length();
    }

    /**
     * Each write of the body reports its progress and ends with onFinish; the client logs request
     * bodies, so the network write is the second one.
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = mFile.length();
        long written = 0;
        Source source = null;
        try {
            source = Okio.source(mFile);
            long read;
            while ((read = source.read(sink.buffer(), CHUNK_SIZE)) != -1) {
                // Flushing each chunk makes the reported progress follow bytes handed on, not
                // bytes left in the buffer.
                sink.flush();
                written += read;
                // For example 4096 of 16384 bytes gives 25.
                final int percentage = (int) (100 * written / total);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onProgressUpdate(percentage);
                    }
                });
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onFinish();
                }
            });
        } catch (IOException e) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onError();
                }
            });
            // Rethrown so the call fails as well; onError only notifies the listener.
            throw e;
        } finally {
            if (source != null) {
                source.close();
            }
        }
    }
}
