/*
 * Shows one page of a five-page swipe-through intro. create() stores the page number in the
 * argument bundle, onCreate reads it back, and onCreateView inflates the page layout and fills in
 * the image, title, body text and highlighted dot for that page. Build pages through create(),
 * because onCreate reads getArguments().
 */
package com.braralio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ScreenSlidePageFragment extends Fragment
{
	 /**
     * The argument key for the page number this fragment represents.
     */
    public static final String ARG_PAGE = "page";

    /**
     * The fragment's page number, which is set to the argument value for {@link #ARG_PAGE}.
     */
    private int mPageNumber;

    /**
     * Factory method for this fragment class. Constructs a new fragment for the given page number.
     */
    public static ScreenSlidePageFragment create(int pageNumber) 
    {
        ScreenSlidePageFragment fragment = new ScreenSlidePageFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android recreates fragments through this public no-argument constructor; the page number
     * survives in the argument bundle.
     */
    public ScreenSlidePageFragment() 
    {
    	
    }

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment not built by create(), so this call would throw.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) 
    {
        // Inflate the layout containing a title and body text.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.drawable.fragment_screen_slide_page, container, false);

        // Each case shows the selected dot for its position, hides the plain one and fills the
        // shared view_slide0, text1 and text2 views. Numbers outside 0 to 4 keep the layout's
        // defaults.
        switch( mPageNumber )
        {
        case 0: 
        	rootView.findViewById(R.id.circle_pos00_selected).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.circle_pos00).setVisibility(View.GONE);
        	((ImageView) rootView.findViewById(R.id.view_slide0)).setBackgroundResource( R.drawable.slide0 );
        	((TextView) rootView.findViewById(android.R.id.text1)).setText(getString(R.string.slide0_tit));
        	((TextView) rootView.findViewById(android.R.id.text2)).setText(getString(R.string.slide0_text));
        	break;
        case 1: 
        	rootView.findViewById(R.id.circle_pos01_selected).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.circle_pos01).setVisibility(View.GONE);
        	((ImageView) rootView.findViewById(R.id.view_slide0)).setBackgroundResource( R.drawable.slide1 );
        	((TextView) rootView.findViewById(android.R.id.text1)).setText(getString(R.string.slide1_tit));
        	((TextView) rootView.findViewById(android.R.id.text2)).setText(getString(R.string.slide1_text));
        	break;
        case 2: 
        	rootView.findViewById(R.id.circle_pos02_selected).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.circle_pos02).setVisibility(View.GONE);
	    	((ImageView) rootView.findViewById(R.id.view_slide0)).setBackgroundResource( R.drawable.slide2 );
	    	((TextView) rootView.findViewById(android.R.id.text1)).setText(getString(R.string.slide2_tit));
	    	((TextView) rootView.findViewById(android.R.id.text2)).setText(getString(R.string.slide2_text));
	    	break;
        case 3: 
        	rootView.findViewById(R.id.circle_pos03_selected).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.circle_pos03).setVisibility(View.GONE);
	        ((ImageView) rootView.findViewById(R.id.view_slide0)).setBackgroundResource( R.drawable.slide3 );	
	        ((TextView) rootView.findViewById(android.R.id.text1)).setText(getString(R.string.slide3_tit));
	        ((TextView) rootView.findViewById(android.R.id.text2)).setText(getString(R.string.slide3_text));
	        break;
        case 4: 
        	rootView.findViewById(R.id.circle_pos04_selected).setVisibility(View.VISIBLE);
        	rootView.findViewById(R.id.circle_pos04).setVisibility(View.GONE);
	        ((ImageView) rootView.findViewById(R.id.view_slide0)).setBackgroundResource( R.drawable.slide4 );
	        ((TextView) rootView.findViewById(android.R.id.text1)).setText(getString(R.string.slide4_tit));
	        ((TextView) rootView.findViewById(android.R.id.text2)).setText(getString(R.string.slide4_text));
	        break;
        }

        return rootView;
    }

    /**
     * @return the page number represented by this fragment object.
     */
    public int getPageNumber() 
    {
        return mPageNumber;
    }
}
