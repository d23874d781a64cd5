package com.tordetor.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.tordetor.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 用于App分享的工具类
 */

public class ShareUtils {
    /**
     * 分享链接到指定平台
     */
    public static void shareToPlatform(Activity context, int sharePlatform) {
        if (sharePlatform == 1) {
            //分享到Facebook
            com.facebook.share.model.ShareLinkContent shareContent = new com.facebook.share.model.ShareLinkContent.Builder()
                    .setQuote(context.getString(R.string.app_name))
                    .setContentUrl(Uri.parse("http://www.sharepage.example/shareinfo.html"))
                    .build();
            com.facebook.share.widget.ShareDialog shareDialog = new com.facebook.share.widget.ShareDialog(context);
            // Mode.AUTOMATIC lets the SDK choose how the dialog is presented.
            shareDialog.show(shareContent, com.facebook.share.widget.ShareDialog.Mode.AUTOMATIC);

        } else if (sharePlatform == 2) {
            // 分享到Line，直接跳转到line app的分享界面
            Uri uri;
            // 对链接进行编码
            try {
                uri = Uri.parse("line://msg/text/" + URLEncoder.encode("http://www.sharepage.example/shareinfo.html","UTF-8"));
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }catch (Exception e) {
                ToastUtil.showToast(R.string.open_line_fail);
            }
        }
    }
}
