/*
 * Background job that downloads the avatar at owner.owner.avatarUrl, decodes the file at
 * HEAD_IMAGE_PATH into headBitmap, then posts message 789.
 */
package com.elberex.travel.activity;

import com.elberex.travel.utils.SessionUtils;

/**
 * 头像下载
 */
class AvatarDownloadTask implements Runnable {
    final UserInfoResponseListener owner;

    AvatarDownloadTask(UserInfoResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SessionUtils.downloadAvatar(owner.owner.avatarUrl);
        owner.owner.headBitmap = SessionUtils.decodeBitmap(MainActivity.HEAD_IMAGE_PATH);
        // Posted only after headBitmap is assigned.
        owner.owner.handler.sendEmptyMessage(789);
    }
}
