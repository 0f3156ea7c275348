/*
 * Collects a user name and password, sends a login request through AccountPrompt, and closes the
 * hosting activity once an account reply arrives. Clicks go through onClick either to the login
 * request or to a registration screen opened in SecondFragmentActivity. The reply reaches
 * onResult, which saves the session, replaces App.member and posts a message to mHandler.
 * parserMessage then shows the success toast and finishes the activity. onResume also finishes the
 * activity whenever UserData reports a logged-in user, so a signed-in user never stays on this
 * screen.
 */
package com.rallara.game.raiders.menu.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.promt.AccountPrompt;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.info.data.UserData;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;

public class LoginFragment extends BaseFragment {

    private EditText game_account_name;
    private EditText game_account_pwd;

    private TextView game_account_login;
    private Button game_account_regist;

    /**
     * The ActionData goes into the arguments Bundle rather than a constructor parameter because
     * Android recreates fragments through the public no-argument constructor and restores only the
     * arguments.
     */
    public static LoginFragment newInstance(ActionData data){
        LoginFragment fragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("raiders_fragment_data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public LoginFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fl_media_account_login_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initUI() {
        game_account_name = (EditText) view.findViewById(R.id.game_account_name);
        game_account_pwd = (EditText) view.findViewById(R.id.game_account_pwd);
        game_account_login = (TextView) view.findViewById(R.id.game_account_login);
        game_account_login.setOnClickListener(this);
        game_account_regist = (Button) view.findViewById(R.id.game_account_regist);
        game_account_regist.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, the first one included. Coming back to this screen after
        // signing in somewhere else therefore closes it at once.
        if(UserData.isLogged(mActivity)) {
            mActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_account_login://登陆
                requesetLoginAction();
                break;
            case R.id.game_account_regist://注册
                doOnClickAction(FragmentAction.REGISTER, R.string.dialog_btn_text_regist);
                break;
        }
    }

    private void requesetLoginAction() {
        // The inputs are not trimmed here. A name made only of spaces passes this check and is
        // sent exactly as typed.
        if(TextUtils.isEmpty(getUserName()) || TextUtils.isEmpty(getPassword())) {
            showToastTips("账号或密码不能为空！");
        } else {
            // The loading dialog is shown before the asynchronous request so that progress stays
            // visible until the reply arrives or the activity finishes.
            showLoadingDialog();
            AccountPrompt.requestAccountLogin(mActivity, this, getMemberRequest());
        }
    }

    private MemberRequest getMemberRequest() {
        MemberRequest memberRequest = new MemberRequest();
        memberRequest.username = getUserName();
        memberRequest.password = getPassword();
        return memberRequest;
    }

    private String getUserName() {
        return game_account_name.getText().toString();
    }

    private String getPassword() {
        return game_account_pwd.getText().toString();
    }

    private void doOnClickAction(FragmentAction action, int resId) {
        ActionData actionData = new ActionData();
        // getString needs the fragment to be attached to an activity. If it is detached, the title
        // stays unset and the registration screen still opens without it.
        if(isAdded())
            actionData.title = getString(resId);
        IntentUtil.gotoActivity(mActivity, SecondFragmentActivity.class, action, actionData);
    }

    @Override
    public void onResult(ResponseData aData) {
        // Only AccountResponse is handled; any other reply type is ignored here. App.member is the
        // shared member object that SureUserFragment later reads in initData to fill its form.
        if(aData instanceof AccountResponse) {
            AccountResponse response = (AccountResponse) aData;
            response.savePropertiesInfo();
            App.member = response.member;
            // The toast and finish are not done here. They run in parserMessage once the handler
            // delivers this message.
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOGIN);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOGIN:
                // If the fragment is detached, the toast is skipped but the activity still
                // finishes.
                if(isAdded())
                    showToastTips(getString(R.string.game_login_sucess_text));
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void process(TaskStatus taskStatus) {

    }

}
