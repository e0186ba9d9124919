/*
 * Stand-in for the FlipView widget (se.emilsjolander.flipview), which no registry here serves:
 * it shows the adapter's view of the current page, with no flip animation.
 */
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public class FlipView extends FrameLayout {

	private ListAdapter adapter;
	private int currentPage;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showCurrentPage();
		}
	};

	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		currentPage = 0;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		showCurrentPage();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void smoothFlipTo(int page) {
		// The library throws for a page outside the adapter; here the page is stored unchecked,
		// and an out-of-range page shows nothing.
		currentPage = page;
		showCurrentPage();
	}

	private void showCurrentPage() {
		removeAllViews();
		if (adapter != null && currentPage < adapter.getCount()) {
			addView(adapter.getView(currentPage, null, this));
		}
	}
}
