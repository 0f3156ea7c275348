/*
 * Acts as a guide page in name only: on creation it opens HomeFragmentActivity and finishes at
 * once, so it never stays on the back stack.
 */
package com.rallara.game.raiders.start;

import android.app.Activity;
import android.os.Bundle;

import com.rallara.game.raiders.home.HomeFragmentActivity;
import com.rallara.game.utils.IntentUtil;

/**
 * 功能：App引导页.
 * 
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 直接跳转到主界面
        IntentUtil.forwardToActivity(this, HomeFragmentActivity.class);
        finish();
    }

}
