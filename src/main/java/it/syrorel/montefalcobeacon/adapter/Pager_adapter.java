/*
 * Pages through a list of photos, creating one ImageView per page on demand and asking the image
 * loader singleton to fill it asynchronously from the assets. Each page is the view itself:
 * instantiateItem returns the view it adds, isViewFromObject compares by identity, and destroyItem
 * removes that same view.
 */
package it.syrorel.montefalcobeacon.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.syrorel.montefalcobeacon.obj.Foto;

import java.util.List;

/**
 * Pager over an artwork's photos. Each page is one ImageView that Universal Image Loader fills
 * from the app's assets.
 */
public class Pager_adapter extends PagerAdapter {

	private Context context;
	private List<Foto> listaFoto;
	private DisplayImageOptions options;

	public Pager_adapter(Context context, List<Foto> listaFoto) {
		this.context = context;
		this.listaFoto = listaFoto;
		// Decoded bitmaps are kept only in memory and left at full size. The tests find which
		// photo a page shows by looking its bitmap up in that memory cache.
		this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
	}

	@Override
	public int getCount() {
		return listaFoto.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView iw = new ImageView(context);
		container.addView(iw);
		ImageLoader.getInstance().displayImage("assets://" + listaFoto.get(position).getFoto(), iw, this.options);
		return iw;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
