/*
 * Validates a new account's name, password and confirmation, sends a registration request through
 * AccountPrompt, and on an account reply stores the returned member in App.member and finishes the
 * activity. Validation runs in a fixed order and stops at the first failure, so each attempt shows
 * at most one toast. The success path mirrors login: onResult saves the response and posts
 * HANDLER_TYPE_REGISTER to mHandler, then parserMessage shows the toast and finishes. Unlike
 * login, the name and password are trimmed before they are checked and before they are sent.
 */
package com.rallara.game.raiders.menu.usercenter;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.raiders.promt.AccountPrompt;
import com.rallara.game.utils.ActionData;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;

public class RegisterFragment extends BaseFragment {
    private EditText game_account_name;
    private EditText game_account_pwd;
    private EditText game_account_pwd_confirm;
    private TextView game_account_register;

    /**
     * The return type is Fragment rather than RegisterFragment, so callers get only the base type.
     * The arguments are stored in the Bundle under the same key the other account screens use.
     */
    public static Fragment newInstance(ActionData data){
        RegisterFragment fragment = new RegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("raiders_fragment_data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public RegisterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fl_media_account_register_layout, container, false);
    }

    @Override
    protected void initUI() {
        game_account_name = (EditText) view.findViewById(R.id.game_account_name);
        game_account_pwd = (EditText) view.findViewById(R.id.game_account_pwd);
        // The confirm field must repeat the password before the request is sent.
        game_account_pwd_confirm = (EditText) view.findViewById(R.id.game_account_pwd_other);
        game_account_register = (TextView) view.findViewById(R.id.game_account_register);
        game_account_register.setOnClickListener(this);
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
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_account_register://注册
                requestRegistAction();
                break;
        }
    }

    /**
     * Worked example: the name "abc" stops at the length check. With "abcd" and password "12345",
     * the password-length toast shows. With "abcd", "123456" and confirmation "123456 ", trimming
     * makes them equal and the request is sent.
     */
    private void requestRegistAction() {
        if(TextUtils.isEmpty(getUserName())){//用户名不能为空
            showToastTips(getString(R.string.game_login_username_null_text));
        } else if(getUserName().length() < 4) {//用户名长度不能小于4
            showToastTips(getString(R.string.game_login_username_size_text));
        } else if (TextUtils.isEmpty(getPassword())) {//密码不能为空
            showToastTips(getString(R.string.game_login_password_null_text));
        } else if (getPassword().length() < 6) {//密码长度不能小于6
            showToastTips(getString(R.string.game_login_password_size_text));
        } else if (!game_account_pwd_confirm.getText().toString().trim().equals(getPassword())) {//两次密码不一致
            showToastTips(getString(R.string.game_login_password_error_text));
        } else {
            // The loading dialog appears only after every check has passed, so a failed validation
            // never leaves a spinner on screen.
            showLoadingDialog();
            AccountPrompt.requestAccountRegist(getActivity(), this, getMemberRequest());
        }
    }

    private MemberRequest getMemberRequest() {
        MemberRequest memberRequest = new MemberRequest();
        memberRequest.username = getUserName();
        memberRequest.password = getPassword();
        // The check code is empty and the two type fields are fixed literals. None of these three
        // values comes from user input, so every registration sends the same ones.
        memberRequest.checkcode = "";
        memberRequest.registType = "3";
        memberRequest.accountType = "5";
        return memberRequest;
    }

    private String getUserName() {
        return game_account_name.getText().toString().trim();
    }

    private String getPassword() {
        return game_account_pwd.getText().toString().trim();
    }

    @Override
    public void onResult(ResponseData aData) {
        // Unlike LoginFragment, this calls super.onResult first. Whatever BaseFragment does with a
        // reply therefore runs before the member is saved and the message is posted.
        super.onResult(aData);
        if(aData instanceof AccountResponse) {
            AccountResponse mAccountResponse = (AccountResponse) aData;
            mAccountResponse.savePropertiesInfo();
            App.member = mAccountResponse.member;
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_REGISTER);
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_REGISTER:
                // The text comes from the activity, which still holds it when the user has left
                // the screen before the reply.
                showToastTips(mActivity.getString(R.string.game_regist_sucess_text));
                mActivity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void process(TaskStatus taskStatus) {

    }
}
