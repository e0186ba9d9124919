/*
 * Shared base for screens that react to beacons. While resumed, it clears the beacon notification,
 * receives App's ranging broadcast, marks the app visible and reconnects the beacon service. A
 * beacon that arrives either by broadcast or as a Parcelable extra in the launch or new intent is
 * mapped to its 1-based position in Params.beacons. That position opens Video_activity for 21 to
 * 25 or Opera_activity otherwise, and this screen then finishes. onStart asks to enable Bluetooth
 * until App.ask_bt is set, and onActivityResult records the answer.
 */
package it.syrorel.montefalcobeacon;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.estimote.sdk.Beacon;

import it.syrorel.montefalcobeacon.utils.Params;
import it.syrorel.montefalcobeacon.utils.Utils;

import java.util.ArrayList;

public class Base_activity extends Activity {

	private static final String TAG = "Base_activity.java";
	public Typeface font_bold;
	public Typeface font_extrabold;
	public Typeface font_light;
	public Typeface font_normal;
	public Typeface font_thin;
	/**
	 * Set in onCreate from Utils.isTabletDevice, for subclasses to read.
	 */
	public boolean isTablet = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 

		font_bold = Typeface.createFromAsset(getAssets(), "fonts/montefalco-bold.ttf");
		font_extrabold = Typeface.createFromAsset(getAssets(), "fonts/montefalco-heavy.ttf");
		font_thin = Typeface.createFromAsset(getAssets(), "fonts/montefalco-book.ttf");
		font_light = Typeface.createFromAsset(getAssets(), "fonts/montefalco-medium.ttf");

		isTablet = Utils.isTabletDevice(this);
		
		// Routing the launch intent through onNewIntent makes a fresh start and a reused
		// single-top instance handle a beacon extra the same way.
		onNewIntent(getIntent());
	}

	@Override
	public void onNewIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if(extras != null && extras.containsKey(Params.INTENT_BEACON)) {
			Beacon beacon = extras.getParcelable(Params.INTENT_BEACON);
			if (beacon != null) {
				//Mostra operazione in base al beacon ricevuto //
				int pos = 0;

				// Case-insensitive MAC comparison in which a later duplicate wins; if nothing
				// matches, pos stays 0 and becomes position 1.
				for (int i=0; i<Params.beacons.length; i++){
					if (beacon.getMacAddress().equalsIgnoreCase(Params.beacons[i])){
						pos = i;
					}
				}

				pos = pos + 1;

				// Example: index 22 gives position 23, a video, while index 4 gives 5, an opera
				// with 5 passed on; positions above 25 also go to Opera_activity.
				if (pos > 20 && pos <= 25){
					//Abbiamo incrociato video
					Intent i = new Intent(getApplicationContext(), Video_activity.class);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					finish();
				}
				else {
					//Abbiamo incrociato opera
					Intent i = new Intent(getApplicationContext(), Opera_activity.class);
					i.putExtra(Params.INTENT_BEACON, pos);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finish();
				}


			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();	
		Log.d(TAG,">> ONRESUME");
		// Clears any pending beacon notification, then sets isVisible so that App broadcasts
		// matches to eventReceiver instead of notifying.
		App.notificationManager.cancel(Params.NOTIFICATION_ID);				
		registerReceiver(eventReceiver, new IntentFilter(Params.INTENT_ACTION));
		App.isVisible = true;	
		// Restarts ranging and monitoring, which App stops on low memory and which never start if
		// Bluetooth was missing when App connected.
		App.connectToService();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG,">> ONDESTROY");
		App.notificationManager.cancel(Params.NOTIFICATION_ID);				
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Mirrors onResume: the receiver is registered only while the screen is resumed, and
		// isVisible goes false so App falls back to notifications.
		unregisterReceiver(eventReceiver);
		App.isVisible = false;
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The toast for missing Bluetooth sets ask_bt at once; for disabled Bluetooth, ask_bt is
		// set later in onActivityResult.
		if (!App.beaconManager.hasBluetooth() && !App.ask_bt){

			Toast.makeText(this, getResources().getString(R.string.alert_btnotfound), Toast.LENGTH_LONG).show();
			App.ask_bt = true;
			return;
		}
		if(App.beaconManager.hasBluetooth() && !App.beaconManager.isBluetoothEnabled() && !App.ask_bt) {
			Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, Params.NOTIFICATION_BT);
		}

		Log.d(TAG,">> ONSTART");
	}

	/**
	 * Handles App's broadcast: only the first beacon of the list picks the target, using the same
	 * mapping as onNewIntent, and intents carrying INTENT_EXIT are ignored.
	 */
	BroadcastReceiver eventReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG,">> receive broadcast");

			if(!intent.hasExtra(Params.INTENT_EXIT) && intent.hasExtra(Params.INTENT_BEACON)) {		
				ArrayList<Beacon> beacon = intent.getParcelableArrayListExtra(Params.INTENT_BEACON);

				int pos = 0;

				for (int i=0; i<Params.beacons.length; i++){
					if (beacon.get(0).getMacAddress().equalsIgnoreCase(Params.beacons[i])){
						pos = i;
					}
				}

				pos = pos + 1;

				if (pos > 20 && pos <= 25){
					//Abbiamo incrociato video
					Intent i = new Intent(getApplicationContext(), Video_activity.class);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					finish();
				}
				else {
					//Abbiamo incrociato opera
					Intent i = new Intent(getApplicationContext(), Opera_activity.class);
					i.putExtra(Params.INTENT_BEACON, pos);
					startActivityForResult(i, 500);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
					finish();
				}				

			}

		}
	};

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Either answer to the enable prompt sets ask_bt so the prompt is not repeated; only
		// acceptance reconnects the beacon service.
		if(requestCode == Params.NOTIFICATION_BT) {
			if(resultCode == RESULT_OK) {
				App.connectToService();
				App.ask_bt = true;
			}
			else {
				Toast.makeText(this, getResources().getString(R.string.alert_btnotenabled), Toast.LENGTH_LONG).show();
				App.ask_bt = true;
			}
		}
		else {
			// Any other request code, such as the 500 used for opera and video screens, replays
			// the left-slide transition on return.
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
