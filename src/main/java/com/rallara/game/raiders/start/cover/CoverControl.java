/*
 * Keeps a time-limited splash cover. saveCover writes a begin time, an end time and an image URL
 * into the "cover" preferences and downloads the image into COVER_PATH on a pool thread.
 * getCoverDrawable returns the local image only while the current time lies inside the stored
 * window, and it looks the file up under the MD5 of the URL.
 */
package com.rallara.game.raiders.start.cover;

import android.base.core.response.Cover;
import android.graphics.drawable.Drawable;

import cn.rallara.game.app.App;
import cn.rallara.game.utils.ConstUtil;
import cn.rallara.game.utils.down.ImageDownload;

import com.cymevel.kit.md5.MD5;
import com.cymevel.kit.preferences.PreferencesUtil;
import com.cymevel.kit.text.TextUtil;
import com.cymevel.kit.thread.ThreadPoolUtil;

import java.text.SimpleDateFormat;

public class CoverControl {

    public static final String COVER_PATH = ConstUtil.FILE_DIR;

    private static PreferencesUtil mPreferencesUtil = null;
    static {
        mPreferencesUtil = App.getPreUtil("cover");
    }

    public static Drawable getCoverDrawable() {
        Drawable coverDrawable = null;
        // With no beginTime stored, or outside the window, the result stays null.
        if (isPeriod()) {
            String imageUrl = mPreferencesUtil.getString("bgPic");
            coverDrawable = ImageDownload.getLocalDrawable(COVER_PATH
                    + MD5.toMd5(imageUrl.getBytes()));
        }
        return coverDrawable;
    }

    /**
     * 是否在指定时间内
     */
    public static boolean isPeriod() {
        // The check runs only for a non-empty beginTime, and both bounds are inclusive. With start
        // 1000 and end 5000 ms, a current time of 5000 is inside and 5001 is outside. An endTime
        // that cannot be parsed becomes 0, so every current time counts as past the end and the
        // result is false. A bad beginTime becomes 0, leaving only the end bound in force.
        boolean period = false;
        try {
            String beginTime = mPreferencesUtil.getString("beginTime");
            String endTime = mPreferencesUtil.getString("endTime");
            if (!TextUtil.isEmpty(beginTime)) {
                long _startTime = formatTimeToMillisecond(beginTime);
                long _endTime = formatTimeToMillisecond(endTime);
                long _currentTime = System.currentTimeMillis();
                if (_currentTime < _startTime || _currentTime > _endTime) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return period;
    }

    private static long formatTimeToMillisecond(String time) throws Exception {
        // Parses in the device's default time zone. Any parse failure, including a null string,
        // yields 0 instead of an exception.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long millisecond = 0;
        try {
            millisecond = sdf.parse(time).getTime();
        } catch (Exception e) {
        }
        return millisecond;
    }

    /**
     * 保存封面
     */
    public static void saveCover(final Cover cover) {
        // The download runs on a pool thread while the preferences are written at once, so the
        // window and URL can be stored before the image file exists.
        ThreadPoolUtil.getInstance().execute(new Runnable() {

            @Override
            public void run() {
                ImageDownload.getNetWorkDrawable(COVER_PATH, cover.bgPic);
            }

        });
        mPreferencesUtil.putString("beginTime", cover.beginTime);
        mPreferencesUtil.putString("endTime", cover.endTime);
        mPreferencesUtil.putString("bgPic", cover.bgPic);
    }

}
