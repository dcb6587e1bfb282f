/*
 * Streams the body at the given URL into base.apk under the app's external files directory. It
 * posts Runnables to a Handler so that progress and completion reach the UI from whatever thread
 * runs download. The constructor resolves the file and a URI for it and deletes any earlier copy,
 * and download then blocks until the whole body is written. The listener and callback fields are
 * read by those Runnables through casts.
 */
package app.update;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;

import androidx.core.content.FileProvider;

import com.quatanix.presenter.ui.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tasks.ProgressInitTask;

/*
 * AppUpdater downloads an APK file into the app's external files directory and reports the
 * download progress and its completion to its listeners.
 * */

public final class AppUpdater
{
    public final Handler handler;
    public final Context context;
    public final Uri uri;
    public final File file;
    public final String url;
    public ProgressListener progressListener;
    public UpdateStateListener stateListener;
    public CompleteListener completeListener;
    public UpdateCallback callback;

    public AppUpdater(MainActivity context, String url)
    {
        // new Handler() binds to the looper of the constructing thread, so the object must be
        // built on a thread that has one, such as the main thread.
        this.handler = new Handler();

        this.context = context;

        this.url = url;

        // Replaces the process VM policy with one that enables no checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        String store_folder = context.getExternalFilesDir(null) + "/base.apk";
        this.file = new File(store_folder);
        // API 24 and above get a content URI through the FileProvider authority; older versions
        // use a plain file URI.
        this.uri = (Build.VERSION.SDK_INT >= 24) ? FileProvider.getUriForFile(context, "com.quatanix.provider", this.file) : Uri.fromFile(this.file);

        if (this.file.exists()) this.file.delete();
    }

    public void download() throws IOException
    {
        URL url_ = new URL(this.url);

        HttpURLConnection c = (HttpURLConnection) url_.openConnection();
        c.setRequestMethod("GET");
        c.setDoOutput(false);
        c.connect();

        // getContentLength is -1 when the server sends no length.
        int size_file = c.getContentLength();
        handler.post(new ProgressInitTask(size_file, 1, this));

        InputStream in = c.getInputStream();
        OutputStream out = new FileOutputStream(this.file);

        try {
            byte[] buffer = new byte[8192];
            int n;

            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);

                // Without a known size (chunked or empty) the bar stays indeterminate.
                if (size_file > 0) {
                    // Uses the bytes already on disk, as a long so the multiply cannot overflow:
                    // 50000 of 200000 bytes gives 5000000 / 200000 = 25.
                    int percent = (int) ((this.file.length() * 100) / size_file);
                    handler.post(new ProgressTask(this, percent));
                }
            }

            handler.post(new UpdateTask(this, 1));

            out.flush();
        } finally {
            out.close();
            in.close();
            c.disconnect();
        }
    }

    /**
     * Empty marker types; the tasks cast the fields holding them to concrete classes.
     */
    public interface UpdateCallback {}
    public interface CompleteListener {}
    public interface UpdateStateListener {}
    public interface ProgressListener {}
}
