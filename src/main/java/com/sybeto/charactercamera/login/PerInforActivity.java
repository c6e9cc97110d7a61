/*
 * Activity that only sets perinfo_layout as its content after BaseActivity's own onCreate work.
 */
package com.sybeto.charactercamera.login;

import android.os.Bundle;

import com.sybeto.charactercamera.BaseActivity;
import com.sybeto.charactercamera.R;

public class PerInforActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.perinfo_layout);
    }
}
