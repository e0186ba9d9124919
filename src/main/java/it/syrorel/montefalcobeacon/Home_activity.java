/*
 * Launcher screen whose enter button opens Beacon_activity and then finishes itself, so the menu
 * reaches Home again only by starting it anew.
 */
package it.syrorel.montefalcobeacon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Launcher screen. Its enter button opens the menu, Beacon_activity.
 */
public class Home_activity extends Base_activity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);

        findViewById(R.id.btn_enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(getApplicationContext(), Beacon_activity.class);
        startActivityForResult(i, 500);
        // Slides in from the right, the reverse of the screens that return to the menu.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        finish();
    }
}
