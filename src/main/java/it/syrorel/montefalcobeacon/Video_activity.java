/*
 * Plays a looping video from the app's assets on a SurfaceView, and returns to Beacon_activity on
 * close or Back. The player lives from onStart to onStop: each start builds, prepares and starts a
 * new one, and each stop releases it and clears the field. surfaceCreated attaches the surface
 * only while a player exists, so a surface created when the field is null is left alone.
 */
package it.syrorel.montefalcobeacon;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.IOException;

/**
 * Video page: plays the asset video looping while the screen is started, and releases the player
 * when it stops.
 */
public class Video_activity extends Base_activity implements View.OnClickListener, SurfaceHolder.Callback {

	private static final String filepath = "video/video.mp4";
	private static final String TAG = "Video_activity.java";
	private MediaPlayer mediaPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);

		SurfaceView sw_video = (SurfaceView) findViewById(R.id.video);
		sw_video.getHolder().addCallback(this);
		findViewById(R.id.btn_close).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mediaPlayer = new MediaPlayer();
		try {
			// The descriptor covers the video's slice of the packed assets file, so its offset and
			// length are passed on. It is closed as soon as setDataSource returns, because the
			// player no longer needs it.
			AssetFileDescriptor afd = getAssets().openFd(filepath);
			try {
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				afd.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		} catch (IOException e) {
			// On failure the player stays created but unprepared, so onStop can still release it.
			Log.e(TAG, "Cannot play " + filepath, e);
		}
	}

	@Override
	public void onStop() {
		// Never null here, because onStart assigns a new player before anything that can fail.
		mediaPlayer.release();
		mediaPlayer = null;
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	/**
	 * Does not call super. Back always returns to Beacon_activity.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), Beacon_activity.class);
		startActivityForResult(i, 500);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mediaPlayer != null) {
			mediaPlayer.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
