/*
 * Holds one ImageView so that callers can keep a photo's view and later swap it.
 */
package it.syrorel.montefalcobeacon.holder;

import android.widget.ImageView;

public class Foto_holder {

	private ImageView iw;

	public Foto_holder(ImageView iw) {
		super();
		this.iw = iw;
	}

	public ImageView getIw() {
		return iw;
	}

	public void setIw(ImageView iw) {
		this.iw = iw;
	}	

}
