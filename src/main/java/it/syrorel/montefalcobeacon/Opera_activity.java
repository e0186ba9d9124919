/*
 * Shows one exhibit screen picked by a beacon id from the launching intent. A background task
 * fills the photo list from the Params array for that index. Back on the UI thread, it either
 * binds the photos to the ViewPager or, for index 2, hides the pager and plays a looping asset
 * video on the SurfaceView. Title and description come from two string-array resources read at the
 * same index. The SurfaceHolder callback attaches the shared MediaPlayer to the surface, and close
 * and back both return to Beacon_activity with a slide animation.
 */
package it.syrorel.montefalcobeacon;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.syrorel.montefalcobeacon.adapter.Pager_adapter;
import it.syrorel.montefalcobeacon.obj.Foto;
import it.syrorel.montefalcobeacon.utils.Params;
import it.syrorel.montefalcobeacon.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;

public class Opera_activity extends Base_activity implements View.OnClickListener, SurfaceHolder.Callback {

	private static final String filepath = "video/video.mp4";
	private static final String TAG = "Opera_activity.java";
	private ImageButton btn_close;
	private SurfaceView sw_video;
	private TextView tv_title, tv_text;
	private int screenWidth;
	private SurfaceHolder holder;
	private MediaPlayer mediaPlayer;
	private AssetFileDescriptor afd;
	private Bundle extras;
	private int pos;
	private LinearLayout.LayoutParams lp;
	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private String arrayDidascalie[];
	private String arrayDidascalieDesc[];
	private ArrayList<Foto> fotolist ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_opera);
		
		fotolist = new ArrayList<Foto>();
		arrayDidascalie = getResources().getStringArray(R.array.gallery_photo);
		arrayDidascalieDesc = getResources().getStringArray(R.array.gallery_photo_desc);
		
		sw_video = (SurfaceView) findViewById(R.id.video);
		holder = sw_video.getHolder();
		holder.addCallback(this);
		mediaPlayer = new MediaPlayer();
		screenWidth = Utils.displayWidth(this);
		// This single LayoutParams object sizes the pager to full width and a third of the screen
		// height; playVideoIntro later changes its width and height and hands the same object to
		// the video view.
		lp = new LinearLayout.LayoutParams(Utils.displayWidth(this), Utils.displayHeight(this)/3 );

		mPager = (ViewPager)findViewById(R.id.pager);
		
		tv_title = (TextView) findViewById(R.id.text_title);
		tv_text = (TextView) findViewById(R.id.text_text);
		
		btn_close = (ImageButton) findViewById(R.id.btn_close);
		
		tv_title.setTypeface(font_thin);
		tv_text.setTypeface(font_thin);
		
		mPager.setLayoutParams(lp);

		btn_close.setOnClickListener(this);

		extras = getIntent().getExtras();
		// Without extras the index stays 1; with extras the 1-based beacon id becomes the 0-based
		// array index, so beacon 3 gives index 2, the video case.
		pos = 1;
		if (extras != null  ) {
			pos = extras.getInt(Params.INTENT_BEACON);
			pos-=1; //diminuisco l'id di 1 per sistemare con l'array
			Log.d(TAG, ">>>> POS "+ pos);
		}
		
		new loadingData().execute(pos);
		
	}
	
	/**
	 * Its own pos field hides the activity's pos; onPostExecute indexes the caption arrays with
	 * this copy, which doInBackground sets from the argument.
	 */
	private class loadingData extends AsyncTask<Integer, String, String> {

		private int pos = 1;
		
		protected void onPreExecute() {
        	
        }
		
		@Override
		protected String doInBackground(Integer... params) {
		
			// Index 0 uses foto_beacon_1, 1 uses foto_beacon_2, 2 loads no photos, and 3 to 5 use
			// foto_beacon_4 to foto_beacon_6; any other index leaves the list empty, and each name
			// gets the "photo/" prefix.
			pos=params[0];
			
			if (pos == 0) {
				for (int i = 0; i<Params.foto_beacon_1.length; i++){
					fotolist.add(new Foto("photo/" +Params.foto_beacon_1[i] ) );
				}	
			} else {
				if ( pos == 1  ) {
					for (int i = 0; i<Params.foto_beacon_2.length; i++){
						fotolist.add(new Foto("photo/" +Params.foto_beacon_2[i]  ) );
					}	
				} else {
//					se ti trovi al video 1 non succede niente
					if ( pos == 2 ) {
					
					} else {
						if (pos == 3 ) {
							for (int i = 0; i<Params.foto_beacon_4.length; i++){
								fotolist.add(new Foto("photo/" +Params.foto_beacon_4[i] ) );
							}	
						} else {
							if ( pos == 4 ) {
								for (int i = 0; i<Params.foto_beacon_5.length; i++){
									fotolist.add(new Foto("photo/" +Params.foto_beacon_5[i] ) );
								}
							} else {
								if ( pos == 5 ) {
									for (int i = 0; i<Params.foto_beacon_6.length; i++){
										fotolist.add(new Foto("photo/" +Params.foto_beacon_6[i] ) );
									}
								}
							}
						}
						
					}
				}
			}
			// The index comes back as text, so onPostExecute picks the video branch by matching
			// "2".
			return String.valueOf(pos);
		}
		
		@Override
		protected void onCancelled() {
			
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			if (result.equals("2")) {
				sw_video.setVisibility(View.VISIBLE);
				mPager.setVisibility(View.GONE);
				playVideoIntro();
			}else {
				mPagerAdapter = new Pager_adapter( getApplicationContext() , fotolist);
				mPager.setAdapter(mPagerAdapter);
			}
			
			// Both caption arrays must have an entry at this index, since their text is parsed as
			// HTML for the two labels.
			Log.d(TAG, ">>>> " + arrayDidascalieDesc[pos]) ;
			tv_title.setText(Html.fromHtml(arrayDidascalie[pos]));
			tv_text.setText(Html.fromHtml(arrayDidascalieDesc[pos]));
		}

	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			// Matches onBackPressed: open Beacon_activity with request code 500, slide from the
			// left, then finish this screen.
			Intent i = new Intent(getApplicationContext(), Beacon_activity.class);
			startActivityForResult(i, 500);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(getApplicationContext(), Beacon_activity.class);
		startActivityForResult(i, 500);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The player renders into the surface only once it exists, so the display is bound here
		// rather than in onCreate.
		mediaPlayer.setDisplay(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Hides the video view when its surface is torn down.
		sw_video.setVisibility(View.GONE);
	}

	
	private void playVideoIntro() {
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.release();
		}
		try {
			afd = getAssets().openFd(filepath);
			try {
				// The asset is read by descriptor with offset and length; the descriptor is closed
				// in the finally block whether or not setDataSource succeeds.
				mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			} finally {
				afd.close();
			}
			mediaPlayer.prepare();
			mediaPlayer.setLooping(true);
			int videoWidth = mediaPlayer.getVideoWidth();
			int videoHeight = mediaPlayer.getVideoHeight();
			
			lp.width = screenWidth; // dimensioni video
			// Keeps the video's aspect ratio at full screen width, e.g. a 1920x1080 video on a
			// 720-pixel screen gives 1080/1920*720 = 405; the float cast stops integer division
			// from producing 0.
			lp.height = (int) ((float) videoHeight / videoWidth * screenWidth);
			sw_video.setLayoutParams(lp);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		mediaPlayer.start();
	}

	@Override
	public void onDestroy() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Frees the player's resources when the screen is no longer visible.
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		super.onStop();
	}

	
}
