/*
 * Offers a bottom sheet for sharing a web link to WeChat friends, the WeChat timeline or QQ. The
 * WeChat path runs in steps: a click starts a worker thread, initData downloads the image into bmp
 * (or falls back to the launcher icon), then posts the scene name to handler. The handler's thread
 * runs shareToWeChat, which builds a webpage message with a 200 px wide thumbnail and sends it.
 * The QQ path checks the installed packages and posts the SDK call to the main handler. onCreate
 * must run, by showing the dialog, before any click, because it creates api.
 */
package com.sample.funny.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sample.funny.R;
import com.sample.funny.util.StringUtil;
import com.sample.funny.util.WeChatUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

/**
 * Description :分享dialog
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Views looked up in onCreate; each one routes its clicks to onClick.
     */
    private View share_cancel;
    private LinearLayout wechat_layout, wechatground_layout, layoutQQShare;
    private IWXAPI api;
    Context context;
    int layoutRes;// 布局Id  
    /**
     * Written by the worker thread in initData and read in shareToWeChat on the handler's thread,
     * after the message is sent.
     */
    private Bitmap bmp = null;
    /**
     * Static, so a single Tencent instance is created lazily and shared by every dialog.
     */
    public static Tencent mTencent;

    /**
     * 分享标题
     */
    private String title;

    /**
     * 分享内容描述
     */
    private String description;

    /**
     * 分享对应图片地址
     */
    private String imageUrl;

    /**
     * 附加到请求transaction后的额外数据
     */
    private String extData;

    /**
     * 分享网络地址URL
     */
    private String webUrl;

    /**
     * 微信朋友圈分享文字描述
     */
    private String circleDesc;

    public ShareDialog(Context context, int layoutRes, String title, String desc, String imgUrl, String shareUrl, String circleDesc) {
        super(context, R.style.MNDialogStyle);
        // Null or empty title, description and timeline text are replaced with a fixed default.
        // The image and share URLs are kept as given, even when null.
        if (title == null || title.equals("")) {
            title = "小样";
        }
        if (desc == null || desc.equals("")) {
            desc = "小样";
        }
        if (circleDesc == null || circleDesc.equals("")) {
            circleDesc = "小样";
        }
        this.context = context;
        this.layoutRes = layoutRes;
        this.title = title;
        this.description = desc;
        this.imageUrl = imgUrl;
        this.webUrl = shareUrl;
        this.circleDesc = circleDesc;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(getContext(), "WECHAT_APP_ID");


        share_cancel = findViewById(R.id.share_cancel);
        wechat_layout = (LinearLayout) findViewById(R.id.wechat_layout);
        wechatground_layout = (LinearLayout) findViewById(R.id.wechatground_layout);
        layoutQQShare = (LinearLayout) findViewById(R.id.layoutQQShare);

        share_cancel.setOnClickListener(this);
        wechat_layout.setOnClickListener(this);
        wechatground_layout.setOnClickListener(this);
        layoutQQShare.setOnClickListener(this);

        Window window = getWindow(); //得到对话框窗口
        window.setWindowAnimations(R.style.MNMenuAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        // Full width and content height. Together with the bottom gravity the caller sets, this
        // makes the dialog a sheet along the screen's bottom edge.
        wl.x = 0;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_cancel:
                this.dismiss();
                break;
            case R.id.wechat_layout:
                // The image download in initData needs a non-main thread. The dialog is dismissed
                // at once, and the share still finishes later because the Runnable keeps a
                // reference to this dialog.
                new Thread(new LoadThread("WXSceneSession")).start();
                dismiss();
                break;
            case R.id.wechatground_layout:
                new Thread(new LoadThread("WXSceneTimeline")).start();
                dismiss();
                break;
            case R.id.layoutQQShare:
                shareToQQ();
                dismiss();
        }
    }

    /**
     * 分享到QQ
     */
    private void shareToQQ() {
        // Created only on the first QQ share in the process, then reused.
        if (null == mTencent) {
            mTencent = Tencent.createInstance("QQ_APP_ID", context);
        }
        boolean isQQInstalled = isQQClientAvailable(context);
        if (isQQInstalled) {
            final Bundle params = new Bundle();
            params.putInt("req_type", 1);
            params.putString("title", title == null ? context.getString(R.string.app_name) : title);
            params.putString("summary", description == null ? context.getString(R.string.app_name) : description);
            params.putString("imageUrl", imageUrl);
            params.putString("targetUrl", webUrl);
            params.putString("appName", getContext().getString(R.string.app_name));
            doShareToQQ(params);
        } else {
            //need to install qq application 
            Toast.makeText(context, "您未安装QQ应用", Toast.LENGTH_SHORT).show();
        }
    }

    private void doShareToQQ(final Bundle params) {
        // The SDK call runs through the main handler. context must be an Activity, or the cast
        // below throws ClassCastException.
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (null != mTencent) {
                    mTencent.shareToQQ((Activity) context, params, qqShareListener);
                }
            }
        });
    }

    /**
     * 判断qq是否可用
     */
    public static boolean isQQClientAvailable(Context context) {
        // Scans every installed package linearly for an exact package name match, and returns
        // false if the list is null or holds no match.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every outcome, whether complete, error or cancel, only dismisses the dialog.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            ShareDialog.this.dismiss();
        }

        @Override
        public void onError(UiError uiError) {
            ShareDialog.this.dismiss();

        }

        @Override
        public void onCancel() {
            ShareDialog.this.dismiss();
        }
    };


    //生成请求的唯一标识
    private String buildTransaction(final String type) {
        // For type "webpage" and a millisecond clock of 12345 this gives "webpage12345"; a null
        // type gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * 分享至微信
     */
    private void shareToWeChat(String shareType) {

        // Decoded on every call, but used only when bmp is null, which happens when the downloaded
        // bytes cannot be decoded as an image.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
        // 初始化一个WXWebpageObject对象
        WXWebpageObject webpage = new WXWebpageObject();
        // 填写网页的url
        webpage.webpageUrl = this.webUrl;

        // 构造一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;

        if (bmp != null) {
            Bitmap thumb = extractThumbnail(bmp);

            // The source is recycled only when the thumbnail is a separate bitmap, so the
            // thumbnail stays valid for byte conversion.
            if (thumb != bmp)
                bmp.recycle();

            msg.thumbData = WeChatUtil.bmpToByteArray(thumb, false);
        } else {
            Bitmap thumb = extractThumbnail(bitmap);
            msg.thumbData = WeChatUtil.bmpToByteArray(thumb, false);
        }

        // 构造一个Req  
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        //transaction字段用于唯一标识一个请求  
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (!StringUtil.isNullOrEmpty(extData)) {
            // When extData is set, its text follows a separator, so "webpage12345" becomes
            // "webpage12345|x" for extData "x".
            req.transaction += "|" + extData;
        }
        //判断分享类型 
        switch (shareType) {
            //微信好友
            case "WXSceneSession":
                msg.title = this.title;//分享标题  
                msg.description = this.description;//分享内容
                req.scene = SendMessageToWX.Req.WXSceneSession;

                break;
            //微信朋友圈  
            case "WXSceneTimeline":
                //朋友圈分享描述
                if (!StringUtil.isNullOrEmpty(circleDesc)) {
                    msg.title = circleDesc;
                } else {
                    msg.title = this.description;
                }
                msg.description = this.description;//分享内容
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
            default:
                break;
        }

        // The message is fully built before this check; without WeChat installed, only a toast is
        // shown and nothing is sent.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        //调用api接口发送数据到微信  
        api.sendReq(req);
    }

    private void initData(String shareType) {

        try {
            // A null or malformed imageUrl throws MalformedURLException, an IOException, so it
            // lands in the fallback. Either path sends exactly one message carrying the scene
            // name.
            URL url = new URL(imageUrl);
            //创建一个网络输入流对象
            InputStream inputstream = url.openStream();
            //通过BitmapFactory将输入流转化为Bitmap对象
            bmp = BitmapFactory.decodeStream(inputstream);
            inputstream.close();
            Message msg = Message.obtain();
            msg.obj = shareType;
            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            bmp = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_launcher);
            Message msg = Message.obtain();
            msg.obj = shareType;
            handler.sendMessage(msg);
        }
    }

    private Bitmap extractThumbnail(Bitmap bmp) {
        // Keeps the aspect ratio at 200 px wide, with integer arithmetic: an 800x600 image gives
        // 200 * 600 / 800 = 150, so the thumbnail is 200x150.
        Bitmap bitmap = ThumbnailUtils.extractThumbnail(bmp, 200, 200 * bmp.getHeight() / bmp.getWidth());

        // getAllocationByteCount exists only from API 19 (KITKAT), so the size log is skipped on
        // older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            System.out.println("siza: " + bitmap.getByteCount()
                    + " " + bitmap.getAllocationByteCount() + " "
                    + bitmap.getRowBytes() + " " + bitmap.getHeight());
        }

        return bitmap;
    }

    /**
     * Carries the scene name to initData so the network read happens off the thread that handles
     * clicks.
     */
    class LoadThread implements Runnable {
        private String type;

        public LoadThread(String type) {
            this.type = type;
        }
        public void run() {
            initData(type);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
     * shareToWeChat runs there, not on the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String type = (String) msg.obj;
            shareToWeChat(type);
        }
    };

}
