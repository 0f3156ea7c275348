/*
 * Posts a forum reply, with or without one picture, by supplying ReviewFragment's commit step.
 * When an image is attached, its bytes are uploaded first and the path the server returns goes
 * into the reply. Otherwise the reply is sent with whatever mPath holds, which is empty by
 * default. A successful reply sends HANDLER_TYPE_LOAD_DATA, and the base class then clears the
 * form and releases the submit lock.
 */
package com.rallara.game.raiders.lastednews.detail;

import android.base.core.forum.ForumPrompt;
import android.base.core.forum.add.ForumReplyResponse;
import android.base.core.forum.request.Posts;
import android.os.Bundle;
import android.view.View;

import cn.rallara.game.utils.HandlerTypeUtils;

import com.rallara.game.raiders.promt.UserPrompt;
import com.rallara.game.utils.ActionData;
import com.rallara.protocal.parse.ucenter.attach.AttachUploadResponse;
import com.cymevel.kit.protocolbase.ResponseData;

/**
 * 论坛 回复贴
 */
public class ForumAddFragment extends ReviewFragment {

    public static ForumAddFragment newInstance(ActionData actionData) {
        ForumAddFragment fragment = new ForumAddFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("raiders_fragment_data", actionData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUI() {
        super.initUI();
        // The base class hides the picture button, but forum replies show it so the user can
        // attach an image.
        postImageView.setVisibility(View.VISIBLE);
        photoDel.setVisibility(View.GONE);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void reloadData() {

    }

    @Override
    protected void doCommitAction() {
        showLoadingDialog();
        if (attach != null) {
            // The upload comes before the reply. onResult continues with requestFourmAdd once the
            // AttachUploadResponse arrives.
            UserPrompt.requestAttachUpload(mActivity, this, attach, "3");
        } else {
            requestFourmAdd();// 传空图
        }
    }

    @Override
    public void onResult(ResponseData result) {
        super.onResult(result);
        if (result instanceof ForumReplyResponse) {
            showToastTips(result.tips);
            mHandler.sendEmptyMessage(HandlerTypeUtils.HANDLER_TYPE_LOAD_DATA);
        } else if (result instanceof AttachUploadResponse) {
            showToastTips(result.tips);
            AttachUploadResponse response = (AttachUploadResponse) result;
            // The server path replaces mPath, so getForumAddPosts sends it as the reply's attach.
            mPath = response.path;
            requestFourmAdd();
        }
    }

    private void requestFourmAdd() {
        ForumPrompt.requestFourmReply(mActivity, this, getForumAddPosts());
    }

    private Posts getForumAddPosts() {
        Posts posts = new Posts();
        posts.attach = mPath;
        posts.content = getContent();
        posts.fid = actionData.fid;
        // actionData.id is used as the thread id.
        posts.tid = actionData.id;
        return posts;
    }
}
