/*
 * Shows one of two slides of the progettopager layout. newInstance stores the page number in the
 * fragment arguments, and onCreate reads it back. onCreateView then inflates the layout, applies
 * asset fonts to the title and body, and shows only the matching one of two sibling containers.
 * Because the page travels in the arguments rather than a constructor, it survives when the system
 * recreates the fragment.
 */
package it.syrorel.montefalcobeacon.fragment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.syrorel.montefalcobeacon.R;

public class SlideProgetto_fragment extends Fragment {

	public Typeface font_bold;
	public Typeface font_extrabold;
	public Typeface font_light;
	public Typeface font_thin;
	
	private RelativeLayout rl_page_1;
	private RelativeLayout rl_page_2;
	private TextView tv_text1;
	private TextView tv_text2;

	/**
	 * The same static key writes the page in newInstance and reads it in onCreate, so the two
	 * calls must stay paired.
	 */
	private static String ARGS_PAGE;

	private int page;


	public static SlideProgetto_fragment newInstance(int page) {
		SlideProgetto_fragment fragmentFirst = new SlideProgetto_fragment();
		Bundle args = new Bundle();
		args.putInt(ARGS_PAGE, page);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing entry falls back to 0, which onCreateView treats like any page other than 1,
        // so it shows the second container.
        page = getArguments().getInt(ARGS_PAGE, 0);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.progettopager, container, false);
		
        // All four typefaces are loaded from assets again each time the view is created.
        font_bold		= Typeface.createFromAsset(getActivity().getAssets(), "fonts/montefalco-bold.ttf");
		font_extrabold	= Typeface.createFromAsset(getActivity().getAssets(), "fonts/montefalco-heavy.ttf");
		font_thin		= Typeface.createFromAsset(getActivity().getAssets(), "fonts/montefalco-book.ttf");
		font_light  	= Typeface.createFromAsset(getActivity().getAssets(), "fonts/montefalco-medium.ttf");
		
		rl_page_1 		= (RelativeLayout) rootView.findViewById(R.id.rl_page_1);
		rl_page_2 		= (RelativeLayout) rootView.findViewById(R.id.rl_page_2);
		
        tv_text1 		= (TextView) rootView.findViewById(R.id.progetto_title);
		tv_text1.setTypeface(font_extrabold);
		tv_text1.setPaintFlags(tv_text1.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // sottolineo
		
		tv_text2 		= (TextView) rootView.findViewById(R.id.progetto_text);
		tv_text2.setTypeface(font_thin);
		// The string resource is parsed as HTML, so the markup in it renders as styled text.
		tv_text2.setText(Html.fromHtml(getResources().getString(R.string.progetto_text)));
		
		// Exactly one container is visible: page 1 shows rl_page_1, and every other value,
		// including 0, shows rl_page_2.
		if(this.page == 1){
			this.rl_page_1.setVisibility(View.VISIBLE);
			this.rl_page_2.setVisibility(View.GONE);
		} else {
			this.rl_page_1.setVisibility(View.GONE);
			this.rl_page_2.setVisibility(View.VISIBLE);
		}
		
        return rootView;		
    }

}
