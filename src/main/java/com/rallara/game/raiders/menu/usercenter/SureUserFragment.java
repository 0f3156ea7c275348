/*
 * Edits the signed-in member's avatar, nickname and gender. initData fills the form from
 * App.member. Tapping the avatar title or image opens ImageSelectTools; the camera or gallery
 * result is sent on to cropping, and the cropped bitmap is uploaded at once through UserPrompt.
 * The upload reply stores a server path in userface. The confirm button later sends that path with
 * the nickname and gender through MemberPrompt, and that reply copies nickname and gender into
 * App.member and finishes the activity. The new picture is therefore included only if its upload
 * reply arrived before confirm.
 */
package com.rallara.game.raiders.menu.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.HandlerTypeUtils;
import cn.rallara.game.utils.image.ImageSelectTools;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.raiders.SecondFragmentActivity;
import com.rallara.game.raiders.promt.MemberPrompt;
import com.rallara.game.raiders.promt.UserPrompt;
import com.rallara.game.utils.ActionData;
import com.rallara.game.utils.FragmentAction;
import com.rallara.game.utils.IntentUtil;
import com.rallara.protocal.entry.ucenter.Member;
import com.rallara.protocal.parse.raiders.user.MemberModifyInfoResponse;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadResponse;
import com.draralin.lsq.R;
import com.cymevel.downplug.TaskStatus;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.protocolbase.ResponseData;
import com.cymevel.kit.text.TextUtil;

public class SureUserFragment extends BaseFragment {
    /**
     * This value is sent as a string tag with the attachment upload. It is never used as an
     * activity request code in this class.
     */
    private static final int REQUEST_IMAGE_SELECT_BACKGROUND = 3;

    //头像标题
    private TextView headTitleTextView;
    //头像选择按钮
    private ImageView headImageView;
    //昵称编辑
    private EditText nameEditText;
    //重置密码
    private TextView resetPwdTextView;
    //性别编辑(男)
    private RadioButton maleRadioButton;
    //性别编辑(女)
    private RadioButton femaleRadioButton;
    //确定按钮
    private Button enterButton;
    /**
     * Holds the server path from the last successful upload. It starts empty, and initData does
     * not copy member.userface into it, so confirming without a new upload sends an empty
     * userface.
     */
    private String userface = "";
    private Member member;

    //图片选择插件
    private ImageSelectTools mImageSelectTools;
    private Bitmap mBitmap;

    /**
     * The byte form of the cropped avatar. It is rebuilt on each crop and handed straight to the
     * upload request.
     */
    private byte[] attach = null;

    public static SureUserFragment newInstance(ActionData data){
        SureUserFragment fragment = new SureUserFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("raiders_fragment_data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    public SureUserFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is created in onCreate so that it exists before any onActivityResult produced
        // by the camera or gallery intents it starts.
        mImageSelectTools = new ImageSelectTools();
        //默认背景
        setDefaultDrawable(R.drawable.fl_media_change_userinfo_head_bg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fl_media_user_sure_layout, container, false);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initUI() {
        headTitleTextView = (TextView) view.findViewById(R.id.fl_media_edit_head_title);
        headTitleTextView.setOnClickListener(this);
        headImageView = (ImageView) view.findViewById(R.id.fl_media_edit_head_image);
        headImageView.setOnClickListener(this);
        nameEditText = (EditText) view.findViewById(R.id.fl_media_edit_name_text);
        resetPwdTextView = (TextView) view.findViewById(R.id.fl_media_edit_reset_pwd);
        resetPwdTextView.setOnClickListener(this);
        maleRadioButton = (RadioButton) view.findViewById(R.id.fl_media_edit_male);
        femaleRadioButton = (RadioButton) view.findViewById(R.id.fl_media_edit_female);
        enterButton = (Button) view.findViewById(R.id.fl_media_edit_quit_btn);
        enterButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // App.member may be null. In that case the form stays blank and setGender is not called,
        // so no radio button is checked from here.
        member = App.member;
        if(member != null) {
            imageLoader.displayImage(member.userface, headImageView, options);
            nameEditText.setText(member.nickname);
            setGender(member.gender);
        }
    }

    private void setGender(String gender) {
        // Any value other than "f" or "m", null included, checks female. For example, gender "x"
        // shows female, and if the user leaves it alone, getGender then sends "f".
        if("f".equals(gender)) {
            femaleRadioButton.setChecked(true);
        } else if("m".equals(gender)) {
            maleRadioButton.setChecked(true);
        } else {
            femaleRadioButton.setChecked(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera and gallery branches act only on RESULT_OK. They pass the image to cropping
        // with this fragment as receiver, so the cropped result comes back to this same method
        // under its own case.
        switch (requestCode) {
            case 10001://拍照
                if (resultCode == Activity.RESULT_OK) {
                    mImageSelectTools.doCropPictures(this, Uri.fromFile(mImageSelectTools.getCameraFile()));
                }
                break;
            case 10002://相册
                if (resultCode == Activity.RESULT_OK) {
                    mImageSelectTools.doCropPictures(this, data.getData());
                }
                break;
            case 10003://裁剪
                // For the crop result only a null intent is filtered; resultCode is not checked.
                // Whether anything happens depends on doImageDataAction finding extras.
                if(data != null)
                    doImageDataAction(data);
                break;
        }
    }

    private void doImageDataAction(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            mBitmap = bundle.getParcelable("data");
            headImageView.setImageBitmap(mBitmap);
            // Bitmap.copy makes a new mutable ARGB_8888 bitmap for the conversion. The mBitmap
            // shown in headImageView is left as it is.
            attach = BitmapUtils.bitmapToByte(mBitmap.copy(Bitmap.Config.ARGB_8888, true));
            if(attach != null) {
                // This class does not override parserMessage, so BaseFragment handles this
                // message. It is posted just before the upload starts.
                mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA);
                UserPrompt.requestAttachUpload(mActivity, this, attach, REQUEST_IMAGE_SELECT_BACKGROUND + "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_media_edit_head_title:
            case R.id.fl_media_edit_head_image:
                mImageSelectTools.showImageSelectDialog(this);
                break;
            case R.id.fl_media_edit_reset_pwd:
                doOnClickAction(FragmentAction.CHANGE_PASSWORD, R.string.game_account_change_pw);
                break;
            case R.id.fl_media_edit_quit_btn:
                doMemberModifyAction();
                break;
        }
    }

    public void doMemberModifyAction() {//确定
        // Only an empty nickname is rejected. It is not trimmed, so spaces alone pass and are sent
        // as typed.
        if (TextUtil.isEmpty(getNickName())) {
            showToastTips(getString(R.string.game_user_edit_info_nackname_null));
        } else {
            showLoadingDialog();
            MemberPrompt.requestMemberModify(mActivity, this, getMember());
        }
    }

    private Member getMember() {
        Member member = new Member();
        member.userface = userface;
        member.nickname = getNickName();
        member.gender = getGender();
        return member;
    }

    private String getNickName() {
        return nameEditText.getText().toString();
    }

    private String getGender() {//m-male, f-female
        // If neither radio button is checked, this returns "m", because only the female button is
        // tested.
        return femaleRadioButton.isChecked() ? "f" : "m";
    }

    private void doOnClickAction(FragmentAction action, int resId) {
        ActionData actionData = new ActionData();
        actionData.title = getString(resId);
        IntentUtil.gotoActivity(mActivity, SecondFragmentActivity.class, action, actionData);
    }

    @Override
    public void onResult(ResponseData aData) {
        if(aData instanceof MemberModifyInfoResponse){
            // Both branches write into App.member, so they expect a signed-in member to be
            // present. On a modify reply the form values are copied in before finish, since the
            // response object itself is not read.
            showToastTips(aData.tips);
            App.member.nickname = getNickName();
            App.member.gender = getGender();
            mActivity.finish();
        } else if(aData instanceof AttachUploadResponse) {
            showToastTips(aData.tips);
            AttachUploadResponse result = (AttachUploadResponse) aData;
            // The path goes into the next modify request, while the url goes into App.member.
            // Other screens showing the avatar from App.member therefore see the new picture
            // before confirm is pressed.
            userface = result.path;
            App.member.userface = result.url;
        }
    }

    @Override
    protected void reloadData() {

    }

    @Override
    public void process(TaskStatus taskStatus) {

    }
}
