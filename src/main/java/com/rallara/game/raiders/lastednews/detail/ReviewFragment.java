/*
 * Provides a comment or reply input panel with an optional picture, and leaves the actual sending
 * to subclasses through doCommitAction. The submit button checks the text and a busy flag before
 * it calls doCommitAction. The subclass later triggers HANDLER_TYPE_LOAD_DATA, whose handling
 * clears the text and picture, notifies the listener with FORUM_TOPIC_REPLY and unlocks
 * submission. Pictures come from the camera or the gallery, are scaled on the thread pool in run,
 * and are turned into the attach bytes by setImageData. Because the fragment itself is the
 * Runnable, filePath and mBitmap are shared between onActivityResult, run and the handler.
 */
package com.rallara.game.raiders.lastednews.detail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallara.game.utils.HandlerTypeUtils;
import cn.rallara.game.utils.image.ImageProcess;
import cn.rallara.game.utils.image.ImageSelectTools;

import com.rallara.game.base.BaseFragment;
import com.rallara.game.utils.FragmentAction;
import com.draralin.lsq.R;
import com.cymevel.kit.apk.AppUtil;
import com.cymevel.kit.graphic.BitmapScale;
import com.cymevel.kit.graphic.BitmapUtils;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

public abstract class ReviewFragment extends BaseFragment implements Runnable {

    protected EditText mFeedbackEditText;// 下方评论框
    protected Button fl_raiders_feedback_commit;// 提交按钮

    protected ImageView shareImageView;// 分享按钮显示的ImageView
    protected TextView editTextView;// 点击之后跳转到写评论界面
    protected RelativeLayout commentRelativeLayout;// 整个下面部分的布局

    protected ImageView postImageView;
    protected ImageView photoDel;
    protected Bitmap mBitmap;
    protected ImageSelectTools mImageSelectTools;
    /**
     * Server path of an uploaded picture. An empty string means there is none, and resetPicView
     * sets it back to that.
     */
    protected String mPath = "";
    /**
     * Path of the chosen image, written by onActivityResult just before run reads it.
     */
    String filePath;
    /**
     * Set once a submit starts and cleared only by the HANDLER_TYPE_LOAD_DATA message, so any taps
     * in between are ignored.
     */
    protected boolean isRequest;

    /**
     * Encoded picture bytes. Null means there is no picture to upload, and subclasses check this
     * before sending.
     */
    protected byte[] attach = null;

    // <---------------------------初始化操作---------------------------->

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置层次布局
        return inflater.inflate(R.layout.fl_media_forum_baseview_layout, container, false);
    }

    @Override
    protected void initUI() {

        mImageSelectTools = new ImageSelectTools();

        // 评论框整体布局初始化
        commentRelativeLayout = (RelativeLayout) view.findViewById(R.id.fl_media_commnet_layout);
        // 评论输入框初始化
        mFeedbackEditText = (EditText) view.findViewById(R.id.fl_raiders_raider_detail_edit);
        mFeedbackEditText.clearFocus();
        // 评论提交按钮初始化
        fl_raiders_feedback_commit = (Button) view.findViewById(R.id.fl_raiders_feedback_commit);
        fl_raiders_feedback_commit.setOnClickListener(this);
        // 分享按钮背景初始化
        shareImageView = (ImageView) view.findViewById(R.id.fl_raiders_raider_detail_share_bg);
        shareImageView.setOnClickListener(this);

        // 点击会跳转到评论的输入框
        editTextView = (TextView) view.findViewById(R.id.fl_raiders_raider_detail_edit_bg);
        editTextView.setOnClickListener(this);
        postImageView = (ImageView) view.findViewById(R.id.game_pic_rep);
        postImageView.setOnClickListener(this);
        // Hidden by default. Subclasses that support pictures make it visible in their own initUI
        // after calling super.
        postImageView.setVisibility(View.GONE);
        photoDel = (ImageView) view.findViewById(R.id.game_pic_del);
        photoDel.setOnClickListener(this);
        photoDel.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        commentRelativeLayout.setBackgroundResource(R.drawable.fl_media_commnet_noshare_bg);
        shareImageView.setVisibility(View.GONE);
    }

    // <---------------------------响应点击事件---------------------------->
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.game_pic_rep:
                mImageSelectTools.showImageSelectDialog(this);
                break;

            case R.id.game_pic_del:
                resetPicView();
                break;

            case R.id.fl_raiders_raider_detail_edit_bg:
                fragmentChangedListener.onFragmentChanged(FragmentAction.WRITE, actionData);
                break;

            case R.id.fl_raiders_feedback_commit:
                doCommentAction();
                break;
        }
    }

    private void doCommentAction() {
        // Empty text only shows a toast: nothing is sent and isRequest stays false.
        if (TextUtil.isEmpty(getContent())) {
            showToastTips("帖子标题");
        } else if (!isRequest) {// 如果不是正在请求状态
            doCommitAction();
            // Set after doCommitAction returns, so the flag blocks only later taps.
            isRequest = true;
        }
    }

    private void resetPicView() {
        // Clearing both mPath and attach makes the next submit go out without a picture.
        mPath = "";
        attach = null;
        postImageView.setVisibility(View.VISIBLE);
        photoDel.setVisibility(View.GONE);
        postImageView.setImageResource(R.drawable.game_pic_rep);
    }

    protected String getContent() {
        return mFeedbackEditText.getText().toString();
    }

    protected abstract void doCommitAction();// 提交功能处理

    // <---------------------------解析handler的消息---------------------------->

    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        switch (msg.what) {
            case HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA:// 回复成功显示
                hideLoadingDialog();
                resetPicView();
                fragmentChangedListener.onFragmentChanged(FragmentAction.FORUM_TOPIC_REPLY, actionData);
                mFeedbackEditText.setText("");
                // Submission is unlocked only after a success has been handled.
                isRequest = false;
                break;

            case HandlerTypeUtils.HANDLER_TYPE_RELOAD_DATA:
                setImageData();
                break;
        }
    }

    /**
     * 选择图片两种方法：1、本地图库，2、照相
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result. The path of the tools' camera file is taken here and scaled in run.
            case 10001:// 相机
                if (resultCode == mActivity.RESULT_OK) {
                    filePath = mImageSelectTools.getCameraFile().getAbsolutePath();
                    // Decoding runs on the pool thread, and the result reaches the views through
                    // the HANDLER_TYPE_RELOAD_DATA message.
                    ThreadPoolUtil.getInstance().execute(this);
                }
                break;
            case 10002: // 本地图片选择
                if (resultCode == mActivity.RESULT_OK) {
                    Uri uri = data.getData();
                    filePath = ImageProcess.getGalleryPhotoPath(mActivity, uri);
                    ThreadPoolUtil.getInstance().execute(this);
                }
                break;
            case 10003:// 处理图片
                // This path takes a Bitmap straight from the result extras, so no background
                // scaling is done.
                doImageDataAction(data);
                break;
        }
    }

    @Override
    public void run() {
        int widthValue = AppUtil.getWidth(mActivity);
        int height = AppUtil.getHeight(mActivity);
        // Scales the file to fit within the screen's width and height, for example 1080 by 1920,
        // before it is shown or encoded.
        mBitmap = BitmapScale.compressByFilePath(filePath, widthValue, height, 128, BitmapScale.ScalingLogic.FIT);
        // The message is sent even when decoding failed. setImageData then ignores the null
        // bitmap.
        mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_RELOAD_DATA);

    }

    private void doImageDataAction(Intent data) {
        if (data == null) {
            return;
        }
        Bundle extras = data.getExtras();
        if (extras == null) {
            return;
        }
        // Reads the "data" extra. If it is missing, mBitmap is null and setImageData returns
        // early.
        mBitmap = (Bitmap) extras.getParcelable("data");
        setImageData();

    }

    private void setImageData() {
        // 图片解码失败时不处理
        if (mBitmap == null) {
            return;
        }
        // Encodes a mutable ARGB_8888 copy and keeps mBitmap itself for display. The preview
        // updates and the delete button appears only when encoding yields bytes.
        attach = BitmapUtils.bitmapToByte(mBitmap.copy(Bitmap.Config.ARGB_8888, true));
        if (attach != null) {
            postImageView.setImageBitmap(mBitmap);
            photoDel.setVisibility(View.VISIBLE);
        }
    }
}
