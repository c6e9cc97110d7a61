/*
 * Shows one work's detail. It reads "workid" from the intent extras, puts the "member_name" extra
 * in the top title, and adds a SubscribeFragment built with (false, false, 2, workId) to
 * fram_photo_native_detail. Both listener methods are empty, so message counts from that fragment
 * change nothing on this screen.
 */
package com.sybeto.charactercamera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.sybeto.charactercamera.frag.SubscribeFragment;

public class PhotoDetialActivity extends BaseActivity implements SubscribeFragment.OnMessageUpdateListener {

    public static final String TAG = "PhotoDetialActivity";
    public static final String MEMBER_NAME = "member_name";
    String workId;
    FragmentManager fm;
    TextView tv_top;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_native_detail_layout);
        tv_top=(TextView) findViewById(R.id.top_titel);
        tv_top.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        if (intent != null) {
            workId = intent.getExtras().getString("workid");
            System.out.println("PhotoDetialActivityworkid:" + workId);
            tv_top.setText(intent.getStringExtra(MEMBER_NAME));
        }

        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The fragment gets the work id at creation, so workId must be read from the intent before
        // this line.
        SubscribeFragment fragment = SubscribeFragment.newInstance(false, false, 2, workId);
        ft.add(R.id.fram_photo_native_detail, fragment)
                .commitAllowingStateLoss();
    }

    /**
     * Required by OnMessageUpdateListener; this screen shows no badge, so counts are ignored.
     */
    @Override
    public void onMessageListener(int count) {
    }

    @Override
    public void onRemoveMessageListener() {
    }

}
