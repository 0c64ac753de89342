/*
 * Shows the pattern-lock layout and applies LockLogos to its Lock9View, passing this activity as
 * context, then gives the view a click listener whose body is empty.
 */
package com.brivevan.lockscreen.acti;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.brivevan.Photoiphonelockscreen.R;
import com.brivevan.lockscreen.LockLogos;
import com.takwolf.android.lock9.Lock9View;

public class lockscreenactivity extends AppCompatActivity {

    Lock9View patternView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lockscreenactivity);

        patternView = (Lock9View) findViewById(R.id.lock_9_view);
        // setPatternActivity applies the same styling call to its own Lock9View.
        LockLogos.applyLogos(patternView, this);
        patternView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

}
