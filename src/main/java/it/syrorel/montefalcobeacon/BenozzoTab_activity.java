/*
 * Shows a text page with a popup panel that btn_fumetto slides in and out. The text comes from an
 * HTML string resource and is set in the inherited light typeface. Opening the panel sets
 * animExecute to false and plays anim. Closing it plays anim_2, whose end callback hides the panel
 * and sets the flag, so only the first end after an opening hides it. Back closes an open panel
 * first and otherwise returns to Beacon_activity, as the menu button does.
 */
package it.syrorel.montefalcobeacon;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BenozzoTab_activity extends Base_activity implements View.OnClickListener, Animation.AnimationListener {

    private ImageButton btn_menu;

    private ImageButton btn_fumetto, btn_chiudi;
    private TextView tv_txt;
    private RelativeLayout rl_popup;

    /**
     * anim slides the panel in and has no listener. anim_2 slides it out and is the only animation
     * that reaches onAnimationEnd.
     */
    private Animation anim, anim_2;
    private boolean animExecute;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_benozzo);

        tv_txt = (TextView)findViewById(R.id.text);
        tv_txt.setTypeface(font_light);
        // Html.fromHtml turns the markup in the string resource into styled text.
        tv_txt.setText(Html.fromHtml(getResources().getString(R.string.benozzo_txt)));
        btn_fumetto = (ImageButton)findViewById(R.id.btn_fumetto);
        btn_menu = (ImageButton)findViewById(R.id.btn_menu);

        rl_popup = (RelativeLayout)findViewById(R.id.rl_popup);
        btn_chiudi = (ImageButton)findViewById(R.id.btn_close);

        anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left);
        anim_2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_left_reverse);
        anim_2.setAnimationListener(this);

        btn_fumetto.setVisibility(View.VISIBLE);
        btn_fumetto.setOnClickListener(this);
        btn_menu.setOnClickListener(this);
        btn_chiudi.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.btn_close:
                rl_popup.startAnimation(anim_2);

            case R.id.btn_fumetto:
                // Acts as a toggle. A visible panel is slid out and then hidden when anim_2 ends.
                // A hidden panel is made VISIBLE before anim starts so that the slide-in can be
                // seen.
                if(rl_popup.getVisibility() == View.VISIBLE){
                    rl_popup.startAnimation(anim_2);
                }else{
                    animExecute = false;
                    rl_popup.setVisibility(View.VISIBLE);
                    rl_popup.startAnimation(anim);

                }
            break;

            case R.id.btn_menu:
                Intent i= new Intent(getApplicationContext(), Beacon_activity.class);
                startActivityForResult(i, 500);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                finish();
            break;
        }
    }

    public void onBackPressed(){
        if(rl_popup.getVisibility() == View.VISIBLE){
            rl_popup.startAnimation(anim_2);
        }else{
            Intent i= new Intent(getApplicationContext(), Beacon_activity.class);
            startActivityForResult(i, 500);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            finish();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // The panel is set GONE only after the slide-out finishes, so the exit animation plays on
        // a visible view.
        if(!animExecute){
            rl_popup.setVisibility(View.GONE);
            animExecute = true;
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

}
