/*
 * Shows the beacon menu screen, where a two-stage entrance animation reveals the menu buttons and
 * each button replaces this screen with another one. onCreate binds the views, hides some of the
 * buttons and starts the shared anim on the rest. onAnimationEnd then reveals and animates the
 * hidden ones, and the inherited isTablet flag picks a different set of buttons for phones and
 * tablets. The image buttons are handled in onClick, and the numbered buttons each have their own
 * anonymous listener. Every navigation starts the target screen, sets a slide transition and calls
 * finish(), and onBackPressed likewise opens the home screen with a new intent before finishing.
 */
package it.syrorel.montefalcobeacon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import it.syrorel.montefalcobeacon.utils.Params;

public class Beacon_activity extends Base_activity implements View.OnClickListener, Animation.AnimationListener {

    private static final String TAG = "Beacon_activity";

    /**
     * The fields with a 2 suffix are used only in the tablet branches, where they are animated and
     * made visible; none of them gets a click listener here.
     */
    private ImageButton btn_disegno,btn_benozzo, btn_benozzo2, btn_progetto, btn_progetto2;
    private ImageButton btn_montefalco, btn_montefalco2, btn_umbria,btn_foto,btn_umbria2,btn_disegno2, btn_close;

    /**
     * anim and anim2 load the same slide-in resource as separate objects, so onAnimationEnd can
     * tell the first wave (anim) from the second (anim2) by identity. anim3 is a fade and has no
     * listener.
     */
    private Animation anim,anim2,anim3;

    /**
     * Becomes true once the first end of anim has revealed the second wave. anim is started on two
     * views on phones or six on tablets, and this flag keeps the reveal from running again.
     */
    private boolean  animExecute = false;

    private ImageView iw_bg,iw_bgbeacon;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_beacon);

        iw_bgbeacon = (ImageView)findViewById(R.id.bg_beacon);
        iw_bg = (ImageView)findViewById(R.id.bg);
        btn_disegno = (ImageButton)findViewById(R.id.btn_disegno);
        btn_benozzo = (ImageButton)findViewById(R.id.btn_benozzo);
        btn_progetto = (ImageButton)findViewById(R.id.btn_progetto);
        btn_umbria = (ImageButton)findViewById(R.id.btn_umbria);
        btn_close = (ImageButton)findViewById(R.id.btn_close);
        btn_foto = (ImageButton)findViewById(R.id.btn_foto);
        btn_montefalco = (ImageButton)findViewById(R.id.btn_montefalco);

        btn_disegno2 = (ImageButton)findViewById(R.id.btn_disegno2);
        btn_benozzo2 = (ImageButton)findViewById(R.id.btn_benozzo2);
        btn_progetto2 = (ImageButton)findViewById(R.id.btn_progetto2);
        btn_umbria2 = (ImageButton)findViewById(R.id.btn_umbria2);
        btn_montefalco2 = (ImageButton)findViewById(R.id.btn_montefalco2);

        btn_disegno.setOnClickListener(this);
        btn_benozzo.setOnClickListener(this);
        btn_progetto.setOnClickListener(this);
        btn_umbria.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_foto.setOnClickListener(this);
        btn_montefalco.setOnClickListener(this);

        anim2 = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        anim3 = AnimationUtils.loadAnimation(this, R.anim.fadein);
        anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);

        anim.setAnimationListener(this);
        anim2.setAnimationListener(this);

        // On phones, umbria and benozzo slide in first while montefalco, progetto and disegno stay
        // GONE until onAnimationEnd. On tablets, benozzo, disegno and montefalco slide in with
        // their twins, and umbria and progetto with their twins wait. GONE rather than INVISIBLE
        // means the waiting buttons take no layout space until they are revealed.
        if(!isTablet) {
            btn_umbria.startAnimation(anim);
            btn_benozzo.startAnimation(anim);
            btn_disegno.setVisibility(View.GONE);
            btn_montefalco.setVisibility(View.GONE);
            btn_progetto.setVisibility(View.GONE);
        }else{
            btn_benozzo.startAnimation(anim);
            btn_disegno.startAnimation(anim);
            btn_montefalco.startAnimation(anim);
            btn_benozzo2.startAnimation(anim);
            btn_disegno2.startAnimation(anim);
            btn_montefalco2.startAnimation(anim);
            btn_umbria.setVisibility(View.GONE);
            btn_progetto.setVisibility(View.GONE);
            btn_umbria2.setVisibility(View.GONE);
            btn_progetto2.setVisibility(View.GONE);
        }

        // Buttons uno to sei each open Opera_activity and pass the button's own number, 1 through
        // 6, under INTENT_BEACON; sette opens Video_activity with no extra.
        Button one = (Button) findViewById(R.id.uno);
        one.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Opera_activity.class);
                i.putExtra(Params.INTENT_BEACON, 1);
                // Request code 500 is used for every navigation in these screens. Since finish()
                // follows at once, no result comes back to this activity; the
                // slide_in_right/slide_out_left pair gives the forward transition.
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            }
        });

        Button two = (Button) findViewById(R.id.due);
        two.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Opera_activity.class);
                i.putExtra(Params.INTENT_BEACON, 2);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();


            }
        });

        Button three = (Button) findViewById(R.id.tre);
        three.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Opera_activity.class);
                i.putExtra(Params.INTENT_BEACON, 3);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();


            }
        });

        Button four = (Button) findViewById(R.id.quattro);
        four.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Opera_activity.class);
                i.putExtra(Params.INTENT_BEACON, 4);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();


            }
        });

        Button five = (Button) findViewById(R.id.cinque);
        five.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Opera_activity.class);
                i.putExtra(Params.INTENT_BEACON, 5);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();


            }
        });

        Button six = (Button) findViewById(R.id.sei);
        six.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Opera_activity.class);
                i.putExtra(Params.INTENT_BEACON, 6);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();


            }
        });

        Button seven = (Button) findViewById(R.id.sette);
        seven.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(), Video_activity.class);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();

            }
        });

    }

    /**
     * Handles only the image buttons registered in onCreate. For montefalco, umbria and progetto,
     * phones get the plain activity and tablets the Tab_fragmentactivity variant; every case
     * finishes this screen after starting the next one.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_close:
                // i is declared in this first case, and Java scopes it to the whole switch block.
                // The later cases reassign it, so moving or removing this case would stop the
                // others from compiling.
                Intent i = new Intent(getApplicationContext(), Home_activity.class);
                startActivityForResult(i, 500);
                // Slides left-to-right, the reverse of the forward transitions, because this
                // returns to the home screen.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            break;

            case R.id.btn_montefalco:

                if(!isTablet) {
                    i = new Intent(getApplicationContext(), Citta_activity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }else{
                    i = new Intent(getApplicationContext(), CittaTab_fragmentactivity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }

            break;

            case R.id.btn_umbria:
                if(!isTablet) {
                    i = new Intent(getApplicationContext(), Umbria_activity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }else{
                    i = new Intent(getApplicationContext(), UmbriaTab_fragmentactivity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            break;

            case R.id.btn_progetto:
                if(!isTablet) {
                    i = new Intent(getApplicationContext(), Progetto_activity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }else{

                    i = new Intent(getApplicationContext(), ProgettoTab_fragmentactivity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            break;

            case R.id.btn_benozzo:
                // Both branches open BenozzoTab_activity, so the isTablet check does not change
                // the destination here.
                if(!isTablet) {
                    i = new Intent(getApplicationContext(), BenozzoTab_activity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }else{
                    i = new Intent(getApplicationContext(), BenozzoTab_activity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();
                }
            break;

            // The drawing opens the photo gallery, on phones and tablets alike.
            case R.id.btn_disegno:

                    i = new Intent(getApplicationContext(), Gallery_activity.class);
                    startActivityForResult(i, 500);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();

                break;

            case R.id.btn_foto:
                // Same destination as btn_disegno.
                i = new Intent(getApplicationContext(), Gallery_activity.class);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                finish();
            break;

        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * When the first wave ends on a phone, montefalco and progetto slide in with anim2 and disegno
     * fades in with anim3. On a tablet, umbria, progetto and their twins slide in, and the two
     * background images are made visible and fade in. Views hidden in onCreate are set VISIBLE
     * before their animation starts so that it can be seen.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        // Ends of anim2 and every end of anim after the first are ignored. anim3 has no listener,
        // so its end never arrives here.
        if(animation == anim && !animExecute){

            if(!isTablet) {
                btn_montefalco.setVisibility(View.VISIBLE);
                btn_progetto.setVisibility(View.VISIBLE);
                btn_disegno.setVisibility(View.VISIBLE);

                btn_montefalco.startAnimation(anim2);
                btn_progetto.startAnimation(anim2);
                btn_disegno.startAnimation(anim3);
            }else{
                btn_umbria.setVisibility(View.VISIBLE);
                btn_progetto.setVisibility(View.VISIBLE);
                btn_umbria2.setVisibility(View.VISIBLE);
                btn_progetto2.setVisibility(View.VISIBLE);

                btn_umbria.startAnimation(anim2);
                btn_progetto.startAnimation(anim2);
                btn_umbria2.startAnimation(anim2);
                btn_progetto2.startAnimation(anim2);

                iw_bgbeacon.setVisibility(View.VISIBLE);
                iw_bg.setVisibility(View.VISIBLE);
                iw_bgbeacon.startAnimation(anim3);
                iw_bg.startAnimation(anim3);
            }
            animExecute = true;

        }else if(animation == anim2){

        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Back always returns to Home_activity with the backward slide, the same as btn_close.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Home_activity.class);
        startActivityForResult(i, 500);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
