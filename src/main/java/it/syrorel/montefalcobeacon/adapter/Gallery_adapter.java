/*
 * Fills a list or grid with one image cell per Foto. It inflates the photoitem layout and loads
 * each picture from the app's assets through the Universal Image Loader singleton. Cells are
 * recycled: a Foto_holder stored as the view's tag keeps the ImageView, so findViewById runs only
 * when a cell is first inflated. A selected position is kept alongside the data, and changing it
 * asks attached views to refresh.
 */
package it.syrorel.montefalcobeacon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import it.syrorel.montefalcobeacon.R;
import it.syrorel.montefalcobeacon.holder.Foto_holder;
import it.syrorel.montefalcobeacon.obj.Foto;

import java.util.List;

public class Gallery_adapter extends ArrayAdapter<Foto> {

	private Foto foto;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * -1 means that no item is selected; later values are stored as given, with no range check.
	 */
	private int selectedPos = -1; // init value for not-selected
	private DisplayImageOptions options;

	public Gallery_adapter(Context context, List<Foto> listaFoto) {
		super(context, R.layout.photoitem, R.id.foto, listaFoto);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		// Images are cached in memory only and follow EXIF orientation. They are not scaled down,
		// so each bitmap is decoded at its full size.
		this.options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.NONE)
                .build();
	}

	public void setSelectedPosition(int pos){
		selectedPos = pos;
		// inform the view of this change
		notifyDataSetChanged();
	}

	public int getSelectedPosition(){
		return selectedPos;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		foto = getItem(position);

		String imagePath = foto.getFoto();
		
		View itemView = convertView;
		ImageView iw = null;

		// A null convertView means no recycled cell is available, so a new one is inflated and
		// gets its holder; otherwise the recycled cell's holder supplies the ImageView.
		if (itemView == null) {
			itemView = inflater.inflate(R.layout.photoitem, null);

			iw = (ImageView) itemView.findViewById(R.id.foto);

			Foto_holder tag= new Foto_holder(iw);

			itemView.setTag(tag);
		}
		else {
			Foto_holder viewHolder = (Foto_holder) itemView.getTag();
			iw = viewHolder.getIw();
		}

		ImageLoader.getInstance().displayImage("assets://"+imagePath, iw, this.options);

		return itemView;
	}

}
