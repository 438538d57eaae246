package co.pellavio.ontrack.services;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the raw sound whose resource id comes in the "soundResource" extra, and stops itself
 * when the sound ends. A new request replaces the sound still playing.
 */
public class AudioService extends Service {

    private MediaPlayer mediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int soundResource = intent != null ? intent.getIntExtra("soundResource", 0) : 0;
        release();
        if (soundResource != 0) {
            mediaPlayer = MediaPlayer.create(this, soundResource);
        }
        if (mediaPlayer == null) {
            // No sound given, or one that cannot be played.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        mediaPlayer.setOnCompletionListener(player -> {
            release();
            stopSelf(startId);
        });
        mediaPlayer.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        release();
        super.onDestroy();
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
