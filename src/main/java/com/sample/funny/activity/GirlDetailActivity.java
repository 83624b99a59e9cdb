/*
 * Displays one content item handed over in the launching Intent. onCreate reads the serialized
 * "model" extra and an optional "title" extra. initView then binds the item's title, browse count
 * and creation date, loads its cover image, and wires the share icon to a ShareDialog anchored at
 * the bottom of the window. The model must be read before initView runs, because every binding
 * there reads it.
 */
package com.sample.funny.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sample.funny.BaseActivity;
import com.sample.funny.R;
import com.sample.funny.dialog.ShareDialog;
import com.sample.funny.model.PageContentModel;
import com.sample.funny.util.ControllerListenerUtil;
import com.sample.funny.util.DpPxConvert;
import com.sample.funny.util.MyUtils;
import com.sample.funny.util.StringUtil;

public class GirlDetailActivity extends BaseActivity {

    /**
     * Item shown on this screen, taken from the "model" Intent extra; it stays null if that extra
     * is missing.
     */
    private PageContentModel model;
    private TextView tvGirlDetailTitle,tvGirlDetailScan,tvGirlDetailTime;
    private SimpleDraweeView sdvGirlDetailPhoto;
    private View ivGirlDetailShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_detail);
        if (getIntent().getSerializableExtra("model") != null) {
            model = (PageContentModel) getIntent().getSerializableExtra("model");
        }

        // The toolbar title is replaced only when the caller passed a non-empty "title" extra;
        // otherwise the layout's own text stays.
        if (!StringUtil.isNullOrEmpty(getIntent().getStringExtra("title"))) {
            TextView textView = (TextView) findViewById(R.id.tvTitle);
            textView.setText(getIntent().getStringExtra("title"));
        }
        initView();
        initData();
    }

    private void initView(){
        tvGirlDetailTitle = (TextView) findViewById(R.id.tvGirlDetailTitle);
        tvGirlDetailScan = (TextView) findViewById(R.id.tvGirlDetailScan);
        tvGirlDetailTime = (TextView) findViewById(R.id.tvGirlDetailTime);
        sdvGirlDetailPhoto = (SimpleDraweeView) findViewById(R.id.sdvGirlDetailPhoto);
        ivGirlDetailShare = findViewById(R.id.ivGirlDetailShare);
        if (!StringUtil.isNullOrEmpty(model.getTitle())) {
            tvGirlDetailTitle.setText(model.getTitle());
        }
        tvGirlDetailScan.setText(model.getBrowseTotal()+" 浏览");
        tvGirlDetailTime.setText(model.getCreateDate());
        // When both cover dimensions are known, the aspect ratio is fixed before loading, so the
        // height follows the width; e.g. 600x800 gives 0.75. Animated images then play
        // automatically.
        if (model.getCoverWidth() != 0 && model.getCoverHeight() != 0 ){
            float ratio = (float)model.getCoverWidth()/(float)model.getCoverHeight();
            sdvGirlDetailPhoto.setAspectRatio(ratio);
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(model.getCoverUrl()))
                    .setAutoPlayAnimations(true)
                    .build();
            sdvGirlDetailPhoto.setController(controller);
        } else {
            // Without dimensions, sizing is left to ControllerListenerUtil with a target width of
            // the screen width minus 30dp; e.g. a 1080px screen where 30dp converts to 90px passes
            // 990.
            ControllerListenerUtil.setControllerListener(sdvGirlDetailPhoto, model.getCoverUrl(), (int) (MyUtils.getScreenWidth(GirlDetailActivity.this) - DpPxConvert.dip2px(GirlDetailActivity.this, 30)));
        }
        ivGirlDetailShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog uses the item title as its title and text, and a share link built by
                // appending the item's content id as a query parameter.
                ShareDialog shareDialog = new ShareDialog(GirlDetailActivity.this, R.layout.dialog_share_layout, model.getTitle(), model.getTitle(),"https://git.sample-app.example/sample/app/raw/master/ic_launcher.png", "http://cms.sample-app.example/xy/share/share.html?contentId=" + model.getContentId(), model.getTitle());
                // Gravity is set on the dialog window before show, so the dialog opens at the
                // bottom edge.
                shareDialog.getWindow().setGravity(Gravity.BOTTOM);
                shareDialog.show();
            }
        });
    }

    private void initData(){


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // After base handling, only the back icon is acted on here, and it closes this screen.
        if (v.getId() == R.id.ivBack) {
            finish();
        }
    }
}
