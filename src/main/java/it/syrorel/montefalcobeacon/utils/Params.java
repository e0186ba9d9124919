package it.syrorel.montefalcobeacon.utils;

import android.os.Build;

/**
 * All fields but TAG are public, static and non-final, so any code can reassign them at runtime.
 */
public class Params {
	   
	private static final String TAG = "Params";
	
	// modalità demo
	public static boolean DEMO = false;
	
	//notify
	public static int NOTIFICATION_ID = 1000;
	/**
	 * Request code of the Bluetooth enable request; onActivityResult tells its answer apart by it.
	 */
	public static int NOTIFICATION_BT = 2000;
	
	//intent
	public static String INTENT_ACTION="it.syrorel.montefalcobeacon";
	public static String INTENT_BEACON="beacon";
	public static String INTENT_NOTIFY="notify";
	public static String INTENT_EXIT="exitRegion";
	public static String INTENT_ENTER="enterRegion";
	
	//beacon
	public static String ESTIMOTE_PROXIMITY_UUID ="b9407f30-f5f8-466e-aff9-25556b57fe6d";
	/**
	 * Six addresses, the same count as the arrays foto_beacon_1 to foto_beacon_6.
	 */
	public static String[] beacons = {"ff:29:b1:1c:a7:f3","c0:ea:4e:2d:cc:47","cd:b5:0c:fb:3f:88","f6:4a:07:c5:51:ee","df:45:0b:3b:4e:fb","f4:75:bd:80:7b:2d"};		
	
	//foto museo
	public static String[] foto = 
	{"Museo-01.jpg",
	 "Museo-02.jpg",
	 "Museo-03.jpg",
	 "Museo-04.jpg",
	 "Museo-05.jpg",
	 "Museo-06.jpg",
	 "Museo-07.jpg",
	 "Museo-08.jpg",
	 "Museo-09.jpg",
	 "Museo-10.jpg",
	 "Museo-11.jpg",
	 "Museo-12.jpg",
	 "Museo-13.jpg",
	 "Museo-14.jpg",
	 "Museo-15.jpg",
	 "Museo-16.jpg",
	 "Museo-17.jpg",
	 "Museo-18.jpg",
	 "Museo-19.jpg",
	 "Museo-20.jpg"}; 
	
	//fotoBeacon den beacon 1
	public static String[] foto_beacon_1 = 
	{"fotoBeacon-01-01.jpg"}; 
	
	//fotoBeacon den beacon 2
	public static String[] foto_beacon_2 = 
	{"fotoBeacon-02-01.jpg",
	 "fotoBeacon-02-02.jpg",
	 "fotoBeacon-02-03.jpg",
	 "fotoBeacon-02-04.jpg",
	 "fotoBeacon-02-05.jpg",
	 "fotoBeacon-02-06.jpg"}; 
		
	//fotoBeacon den beacon 3
	public static String[] foto_beacon_3 = 
	{"fotoBeacon-03-01.jpg",
	 "fotoBeacon-03-02.jpg",
	 "fotoBeacon-03-03.jpg"}; 
			
	//fotoBeacon den beacon 4
	public static String[] foto_beacon_4 = 
	{"fotoBeacon-04-01.jpg"}; 
				
	//fotoBeacon den beacon 5
	public static String[] foto_beacon_5 = 
	{"fotoBeacon-05-01.jpg"};
	
	//fotoBeacon den beacon 6
	public static String[] foto_beacon_6 = 
	{"fotoBeacon-06-01.jpg"}; 
	
	/**
	 * Read once, when Params is first loaded, from the device's API level.
	 */
	public static int currentapiVersion = Build.VERSION.SDK_INT;
	
}
