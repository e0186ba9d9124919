/*
 * Shows a page-flipping photo gallery built from the file names in Params.foto. onCreate wires the
 * buttons and runs loadingData, which shows a spinner and builds one Foto per name with the path
 * prefix photo/. When it finishes, it attaches a Gallery_adapter to the FlipView and swaps the
 * spinner for the gallery. The next and previous buttons flip one page at a time within the list's
 * bounds. The menu button, the back button and the Back key all return to Beacon_activity.
 */
package it.syrorel.montefalcobeacon;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import it.syrorel.montefalcobeacon.adapter.Gallery_adapter;
import it.syrorel.montefalcobeacon.obj.Foto;
import it.syrorel.montefalcobeacon.utils.Params;

import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;

public class Gallery_activity extends Base_activity implements View.OnClickListener  {

    private static final String TAG = "Gallery_activity.java";
    private Gallery_adapter adapter;
    private ArrayList<Foto> fotolist;
    private ProgressBar pb_spinner;
    private FlipView  flipView;
    private ImageButton btn_next, btn_prev, btn_back, btn_menu,btn_fumetto;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        btn_prev = (ImageButton)findViewById(R.id.btn_prev);
        btn_next = (ImageButton)findViewById(R.id.btn_next);
        btn_back = (ImageButton)findViewById(R.id.btn_back);
        btn_menu = (ImageButton)findViewById(R.id.btn_menu);
        btn_fumetto = (ImageButton)findViewById(R.id.btn_fumetto);
        pb_spinner = (ProgressBar)findViewById(R.id.progress);
        flipView = (FlipView)findViewById(R.id.flip_view);

        btn_back.setOnClickListener(this);
        btn_menu.setOnClickListener(this);
        btn_fumetto.setOnClickListener(this);
        btn_prev.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        btn_prev.setVisibility(View.VISIBLE);
        btn_next.setVisibility(View.VISIBLE);

        fotolist = new ArrayList<>();

        // onPreExecute runs inside execute(), on this thread.
        new loadingData().execute();


        // This runs after onPreExecute has already shown btn_fumetto, so the button ends up
        // hidden. Moving this line above execute() would let onPreExecute show it again.
        btn_fumetto.setVisibility(View.GONE);

    }

    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_menu:
                Intent i= new Intent(getApplicationContext(),Beacon_activity.class);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
                break;

            case R.id.btn_back:

                i= new Intent(getApplicationContext(),Beacon_activity.class);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();

                break;

             case R.id.btn_next:

                 // Flips forward only while a later page exists. For example, with 5 photos the
                 // pages run from 0 to 4, so on page 4 nothing happens.
                 if(flipView.getCurrentPage() < fotolist.size()-1){
                     flipView.smoothFlipTo(flipView.getCurrentPage() + 1);
                 }

                 break;

             case R.id.btn_prev:

                 // Page 0 is the first page, so prev does nothing there.
                 if(flipView.getCurrentPage() > 0){
                     flipView.smoothFlipTo(flipView.getCurrentPage()-1);
                 }
                 break;
        }

    }

    @Override
    public void onBackPressed() {

        Intent i= new Intent(getApplicationContext(),Beacon_activity.class);
        startActivityForResult(i, 500);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();

    }

    /**
     * onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker
     * thread between them. The String result is unused, and doInBackground always returns null.
     */
    private class loadingData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            // Show Progress Spinner
            pb_spinner.setVisibility(View.VISIBLE);
            flipView.setVisibility(View.GONE);
            btn_fumetto.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onCancelled() {
        }

        @Override
        protected String doInBackground(String... args) {

            for (int i = 0; i < Params.foto.length; i++) {
                // Each name gets photo/ prepended; for example, a name a.jpg gives the path
                // photo/a.jpg.
                fotolist.add(new Foto("photo/" + Params.foto[i]));
            }

            return null;
        }

        @Override
        protected void onPostExecute(String args) {
            // The adapter is created only after doInBackground has filled the list, and it is
            // handed to the FlipView here on the UI thread.
            adapter = new Gallery_adapter(getApplicationContext(), fotolist);
            flipView.setAdapter(adapter);

            pb_spinner.setVisibility(View.GONE);
            flipView.setVisibility(View.VISIBLE);

        }

    }
}
