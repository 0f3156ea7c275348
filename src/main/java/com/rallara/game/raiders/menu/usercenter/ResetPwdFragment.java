/*
 * Changes the signed-in user's password. initData relabels the three input fields with
 * change-password hints, the old, new and confirmation values are validated, and a change request
 * is sent through AccountPrompt. The reply reaches onResult, which shows a toast directly and asks
 * fragmentChangedListener to pop this screen. No handler message or loading dialog is used, and
 * App.member is left unchanged.
 */
package com.rallara.game.raiders.menu.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.raiders.promt.AccountPrompt;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.protocal.parse.entity.member.MemberRequest;
import com.rallara.protocal.parse.ucenter.account.AccountResponse;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.protocolbase.ResponseData;

public class ResetPwdFragment extends BaseFragment{
    private EditText game_account_name;
    private EditText game_account_pwd;
    private EditText game_account_pwd_confirm;
    private TextView game_account_register;

    public static Fragment newInstance(ActionData data){
        ResetPwdFragment fragment = new ResetPwdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("raiders_fragment_data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public ResetPwdFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fl_media_account_reset_paw_layout, container, false);
    }

    @Override
    protected void initUI() {
        // The field named game_account_name holds the old password here. getOldPassword reads it,
        // and initData replaces its hint.
        game_account_name = (EditText) view.findViewById(R.id.game_account_name);
        game_account_pwd = (EditText) view.findViewById(R.id.game_account_pwd);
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
        // This dereferences the fields bound in initUI, so it needs initUI to have run first.
        game_account_name.setHint(R.string.game_account_change_name_hint_text);
        game_account_pwd.setHint(R.string.game_account_change_pwd_hint_text);
        game_account_pwd_confirm.setHint(R.string.game_account_change_pwd_hint_another_text);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.game_account_register:
                requestChangePassword();
                break;
        }
    }

    private void requestChangePassword() {
        // The checks run in order: old password empty, new password empty, either one shorter than
        // 6, then a confirmation mismatch. Example: old "secret1", new "newpass" and confirmation
        // "newpas" pass the first three checks and stop at the mismatch toast. An empty old
        // password shows the same message as an empty new one.
        if (TextUtils.isEmpty(getOldPassword())) {//密码不能为空
            showToastTips(getString(R.string.game_login_password_null_text));
        } else if (TextUtils.isEmpty(getPassword())) {//密码不能为空
            showToastTips(getString(R.string.game_login_password_null_text));
        } else if (getOldPassword().length() < 6 || getPassword().length() < 6) {//密码长度不能小于6
            showToastTips(getString(R.string.game_login_password_size_text));
        } else if(!getConfirmPassword().equals(getPassword())) {//两次密码不一致
            showToastTips(getString(R.string.game_login_password_error_text));
        } else {
            // The request is sent without calling showLoadingDialog, unlike on the login and
            // register screens.
            AccountPrompt.requestChangePassword(getActivity(), this, getEditPasswordRequest());
        }
    }

    private MemberRequest getEditPasswordRequest() {
        MemberRequest aMemberRequest = new MemberRequest();
        // The old value goes into password and the new value into newpassword. type is a fixed
        // literal, not user input.
        aMemberRequest.password = getOldPassword();
        aMemberRequest.newpassword = getPassword();
        aMemberRequest.type = "0";
        return aMemberRequest;
    }

    private String getOldPassword() {
        return game_account_name.getText().toString().trim();
    }

    private String getPassword() {
        return game_account_pwd.getText().toString().trim();
    }

    private String getConfirmPassword() {
        return game_account_pwd_confirm.getText().toString().trim();
    }

    @Override
    public void onResult(ResponseData aData) {
        super.onResult(aData);
        // Any AccountResponse counts as success. The screen pops itself off the back stack rather
        // than finishing the activity. The text comes from the activity, which still holds it when
        // the user has left the screen before the reply.
        if(aData instanceof AccountResponse) {
            showToastTips(mActivity.getString(R.string.game_find_password_ok));
            // The pop carries a null payload, so nothing is passed back to the screen underneath.
            fragmentChangedListener.onFragmentChanged(FragmentAction.POP_BACK_STACK, null);
        }
    }

    @Override
    public void process(TaskStatus taskStatus) {

    }

}
