/*
 * Runs the splash screen. It shows a stored cover image when one is inside its time window, adds a
 * launcher shortcut once, and checks on a pool thread whether activation is needed. When it is
 * needed, a network request is sent, and its result, its error for the "user/active" action, or a
 * refusal each post message 1000. When it is not needed, the thread waits and posts 1000 itself.
 * Message 1000 runs on the main thread: it starts a cover refresh, forwards to the guide or home
 * screen, and finishes. Uid and version live in ActivationUtils, so activation runs again after
 * the installed version changes.
 */
package com.rallara.game.raiders.start;

import android.app.Activity;
import android.base.core.parse.UserActiveRequest;
import android.base.core.parse.UserActiveResponse;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.widget.ImageView;

import cn.rallara.game.statistics.DataEngine;

import com.rallara.game.raiders.home.HomeFragmentActivity;
import com.rallara.game.raiders.start.cover.CoverControl;
import com.rallara.game.raiders.start.cover.CoverPrompt;
import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.common.UrlDef;
import com.rallara.protocal.info.base.DataCollection;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.PackageUtil;
import com.cymevel.kit.device.DeviceInfo;
import com.cymevel.kit.protocolbase.NetDataCallBack;
import com.cymevel.kit.protocolbase.NetDataEngine;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.protocolbase.ResponseErrorInfo;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;

/**
 * 功能：App启动页.
 * 
 */
public class HomeActivity extends Activity implements NetDataCallBack, Runnable {

    // 本地当前版本
    private String localVersion = null;
    private ImageView mHomeBg;

    /**
     * Built with the no-argument constructor during activity construction, so it is bound to the
     * main looper; posting 1000 from the worker thread or from network callbacks therefore runs
     * loadData on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    loadData();
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_start_page);

        // 检查是否模拟器
        if (DeviceInfo.isEmulator()) {
            finish();
        } else {
            init();
        }
    }

    private void init() {
        initUI();
        initData();
    }

    private void initUI() {
        mHomeBg = (ImageView) findViewById(R.id.game_start_page_icon);
        // Null when no cover is stored or the current time is outside its window; in that case the
        // layout's own image stays.
        Drawable coverDrawable = CoverControl.getCoverDrawable();
        if (coverDrawable != null) {
            mHomeBg.setImageDrawable(coverDrawable);
        }
    }

    /**
     * The installed version is read before the pool thread starts, because isNeedRequestActive
     * compares against it and onResult stores it. The shortcut is added on the main thread, and
     * the user action is recorded without waiting for activation.
     */
    private void initData() {
        // 获取本地版本
        localVersion = PackageUtil.getInstalledVersion(this, getPackageName());
        // 添加快捷方式
        addShortcut();
        // 检测是否需要激活
        ThreadPoolUtil.getInstance().execute(this);
        // 添加用户行为
        DataEngine.getInstance(this).saveUserAction(10, 10);
    }

    @Override
    public void run() {
        try {
            // When activation is already done, the extra 1000 ms sleep below keeps the splash up
            // for about 1.2 s in total. On the request path, the time on screen depends on when
            // the network callback arrives.
            Thread.sleep(200);
            if (isNeedRequestActive()) {
                requestUserActive();
            } else {
                Thread.sleep(1000);
                mHandler.sendEmptyMessage(1000);
            }
        } catch (InterruptedException e) {
            // An interrupt ends the thread here without posting 1000, so this path then forwards
            // nowhere.
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 是否需要激活
     */
    private boolean isNeedRequestActive() {
        String uid = ActivationUtils.getUid();
        String version = ActivationUtils.getVersion();

        // Activation is needed when no uid is stored, no version is stored, or the stored version
        // differs from the installed one. For example, stored "1.2" against installed "1.3"
        // requests again. A null localVersion with any stored version also makes equals false and
        // requests.
        return TextUtil.isEmpty(uid) || version == null || !version.equals(localVersion);
    }

    /**
     * 请求激活
     */
    private void requestUserActive() {
        // 创建协议引擎
        NetDataEngine mDataEngine = new NetDataEngine(this, this);
        // The same DataCollection instance is given to both the request and the response built
        // below.
        DataCollection mDataCollection = new DataCollection(this);
        // 获取请求
        UserActiveRequest mListRequest = new UserActiveRequest(mDataCollection);
        // 设置请求地址
        mListRequest.setmUrl(UrlDef.getRallaraUrl());
        // 给协议设置请求
        mDataEngine.setmRequest(mListRequest);
        // 创建应答
        UserActiveResponse msListResponse = new UserActiveResponse(mDataCollection);
        // 给协议设置应答
        mDataEngine.setmResponse(msListResponse);
        try {
            mDataEngine.connection();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(ResponseData aData) {
        // 用户激活信息
        if (aData instanceof UserActiveResponse) {
            UserActiveResponse result = (UserActiveResponse) aData;
            // Storing localVersion here marks this version as activated, so later launches skip
            // the request until the app version changes, as long as the returned uid is not empty.
            result.savePropertiesInfo();
            // 保存结果
            ActivationUtils.putUid(result.uid);
            // 保存当前版本
            ActivationUtils.putVersion(localVersion);
            // 跳转主界面
            mHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * A failure of the "user/active" action forwards to the main screen, as a refusal does in
     * onProtocolError; other actions leave the splash in place.
     */
    @Override
    public void onError(ResponseErrorInfo aErrorInfo) {
        // 激活失败时也继续进入主界面
        if ("user/active".equals(aErrorInfo.mAction)) {
            // 跳转主界面
            mHandler.sendEmptyMessage(1000);
        }
    }

    /**
     * The response type is not checked here, so a refusal of any request made with this callback
     * forwards.
     */
    @Override
    public void onProtocolError(ResponseData aData) {
        // 激活被拒绝时也继续进入主界面
        mHandler.sendEmptyMessage(1000);
    }

    /**
     * Runs on the main thread through message 1000. Forwarding does not wait for the cover
     * request, and this screen already read the stored cover in initUI.
     */
    private void loadData() {
        new CoverPrompt().requestCoverGet(this);
        forwardToMainActivity();
    }

    private void forwardToMainActivity() {
        // A true value opens GuideActivity, which forwards straight on to HomeFragmentActivity.
        if (ActivationUtils.getGuideHelp()) {
            IntentUtil.forwardToActivity(this, GuideActivity.class);
        } else {
            IntentUtil.forwardToActivity(this, HomeFragmentActivity.class);
        }
        // Finishing removes the splash, so Back from the next screen does not return to it.
        finish();
    }

    /**
     * 添加桌面快捷方式
     */
    private void addShortcut() {
        // 判断本地已经有快捷方式
        if (!ActivationUtils.getShortcut()) {
            // The flags are stored before the broadcast, so later launches skip this whole block;
            // the feedback flag is set true at the same time.
            ActivationUtils.putShortcut(true);
            ActivationUtils.putFeedbackBool(true);
            // Create the intent
            Intent intent = new Intent();
            // The shortcut targets this splash activity by class name, launched as a MAIN/LAUNCHER
            // intent.
            intent.setClassName(getPackageName(),
                    "com.rallara.game.raiders.start.HomeActivity");
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Create the broadcast
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            // A false "duplicate" extra asks the launcher not to add a second shortcut with the
            // same name.
            shortcut.putExtra("duplicate", false);
            // Get title
            String mTitle = getResources().getString(R.string.app_name);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, mTitle);
            // Get image
            Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
            // Send the broadcast
            sendBroadcast(shortcut);
        }
    }

}
