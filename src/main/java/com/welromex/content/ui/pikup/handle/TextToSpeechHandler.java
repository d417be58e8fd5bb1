/*
 * Requests spoken audio for a text through RetrofitAPI, writes the response body to a temp file in
 * the app cache, and passes that file to Callback. The callback fires only after a successful
 * response has been fully written. Failures, unsuccessful responses and write errors are logged or
 * ignored, and the callback is not called.
 */
package com.welromex.content.ui.pikup.handle;

import android.content.Context;
import android.util.Log;

import com.welromex.content.retrofit.RetrofitAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class TextToSpeechHandler {
    /**
     * Used both to obtain the RetrofitAPI instance and as the source of the cache directory.
     */
    private Context context;
    private Callback callback;

    public interface Callback {
        void onAudioReady(File file);
    }

    public TextToSpeechHandler(Context c, Callback recognizeCallback) {
        context = c;
        callback = recognizeCallback;
    }
    public void recognize(String s) {
        RetrofitAPI.getInstance(context).textToSpeechFromGoogleTranslate(s).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // context is set only in the constructor, so this guards only against a null
                // passed there.
                if (context != null) {
                    if (response.isSuccessful() && response.body() != null) {
                        File audioFile = writeAudioFile(context, response.body());
                        // The callback runs only for a non-null file that exists after writing;
                        // otherwise the caller hears nothing.
                        if (audioFile != null && audioFile.exists()) {
                            callback.onAudioReady(audioFile);
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    private File writeAudioFile(Context context, ResponseBody body) {
        try {
            File file;
            try {
                // createTempFile makes a unique empty file named prefix + random digits + suffix,
                // which ends in "voice" and not ".mp3". The file is deleted at once, and
                // FileOutputStream later recreates it at the same path.
                file = File.createTempFile("speak-trip.mp3", "voice", context.getCacheDir());
                if (file.exists()) {
                    if (!file.delete()) {
                        return null;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies the stream in 4 KB chunks.
                byte[] fileReader = new byte[4096];

                // contentLength is -1 when the length is unknown; it is used only in the progress
                // log.
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("AUDIO_FILE", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                // The file is returned only after a full copy and flush. If close in the finally
                // block throws, the outer catch returns null even though the data was written.
                return file;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
