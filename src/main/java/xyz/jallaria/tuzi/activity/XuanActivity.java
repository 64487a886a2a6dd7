/*
 * Hosts the image selector fragment from cn.joy.imageselector and returns the chosen image paths
 * to the caller. initView reads an optional "number" extra as the maximum count, and setView
 * passes it to the fragment in a Bundle. The activity receives the outcome through the fragment's
 * callback interface: a selection is returned as the "list" extra with result code 294, and a
 * cancel just finishes.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.FrameLayout;

import cn.joy.imageselector.MultiImageSelectorFragment;

import java.util.ArrayList;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;

/**
 * 选择图片
 */
public class XuanActivity extends BaseActivity implements MultiImageSelectorFragment.ImageSelectorCallBack {

    private FrameLayout xuan_view;
    /**
     * Defaults to 6 when no "number" extra is given. The extra must be a decimal string, since
     * Integer.parseInt throws NumberFormatException otherwise.
     */
    private int IMGSIZE = 6;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_xuan);
    }

    @Override
    public void initView() {
        xuan_view = (FrameLayout) findViewById(R.id.xuan_view);
        if (getIntent().hasExtra("number")){
            String num = getIntent().getStringExtra("number");
            IMGSIZE = Integer.parseInt(num);
        }
    }

    @Override
    public void setView() {
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_IMAGE_SELECT_MODE", 3);
        bundle.putInt("EXTRA_IMAGE_SELECT_COUNT", IMGSIZE);
        bundle.putBoolean("EXTRA_IMAGE_SELECT_SHOW_CAMERA", true);
        bundle.putString("EXTRA_IMAGE_SELECT_CAMERA_SAVE_PATH", "");
        getSupportFragmentManager().beginTransaction()
                .add(R.id.xuan_view, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle))
                .commit();
    }

    @Override
    public void onImagesSelected(MultiImageSelectorFragment.ImageSelectSource selectSource, ArrayList<String> list) {
        Log.e("wwwwwwwwwwwwww", list + "---------------");
        Intent i = new Intent();
        i.putExtra("list", list);
        setResult(i, 294);
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }
}
