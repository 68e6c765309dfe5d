/*
 * Records a live channel: started with CHANNEL_ID (the channel's id), it saves the channel's
 * stream into a file in the app's files folder on a thread of its own, until the stream ends or
 * the service is stopped.
 */
package com.jalroza.paliptvpro;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RecordService extends Service {

    private volatile boolean recording;
    private volatile HttpURLConnection connection;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int channelId = intent.getIntExtra("CHANNEL_ID", 0);
        final String url = Account.getInstance().streamUrl("live", channelId, ".ts");
        final File file = new File(getFilesDir(), "record_" + channelId + "_" + System.currentTimeMillis() + ".ts");
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record(url, file);
            }
        }).start();
        return START_NOT_STICKY;
    }

    private void record(String url, File file) {
        Log.i("RecordService", url + " -> " + file);
        try (OutputStream out = new FileOutputStream(file)) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            int count;
            while (recording && (count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            Log.i("RecordService", "" + e.getMessage());
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Ends the download: the loop stops, and disconnecting ends a read that is waiting for data.
     */
    @Override
    public void onDestroy() {
        recording = false;
        if (connection != null) connection.disconnect();
        super.onDestroy();
    }
}
