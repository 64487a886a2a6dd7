/*
 * Shows whether three profile items are filled in by reading img, nickname and phone from shared
 * storage on every resume, so changes made on other screens appear when the user comes back. The
 * button turns darker only when all three are non-empty. It always opens RenZhengShenFenActivity
 * with request 306, and a 306 result is passed up to this screen's caller before it closes.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;

public class RenZhengActivity extends BaseActivity implements View.OnClickListener{
    private TextView head_text;
    private TextView name_text;
    private TextView phone_text;
    private TextView renzheng_btn;
    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_renzheng);
        topView("身份认证");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        leftfinish();
    }

    @Override
    public void initView() {
        head_text = (TextView) findViewById(R.id.head_text);
        name_text = (TextView) findViewById(R.id.name_text);
        phone_text = (TextView) findViewById(R.id.phone_text);
        // The field reads the renzhen_btn id, the same id onClick switches on, so the listener set
        // in setView is the one that matches.
        renzheng_btn = (TextView) findViewById(R.id.renzhen_btn);
    }

    @Override
    public void setView() {
        renzheng_btn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Status is refreshed here rather than in initView so values stored while another screen
        // was open show up after returning.
        super.onResume();
        String img = share.getToggleString("img");
        // An empty stored string means the item is unfinished; any other value counts as done.
        if (img.equals("")){
            head_text.setText("未完成");
        }else{
            head_text.setText("已完成");
        }
        String name = share.getToggleString("nickname");
        Log.e("222222222222222",name);
        if (name.equals("")){
            name_text.setText("未完成");
        }else{
            name_text.setText("已完成");
        }
        String phone = share.getToggleString("phone");
        if (phone.equals("")){
            phone_text.setText("未完成");
        }else{
            phone_text.setText("已完成");
        }
        // With all three set, e.g. an image path, a nickname and a phone, the button gets #F75B5E;
        // if any is empty it gets #FBACB1. Only the colour changes, and the button stays
        // clickable.
        if (!img.equals("")&&!name.equals("")&&!phone.equals("")){
            renzheng_btn.setBackgroundColor(Color.parseColor("#F75B5E"));
        }else{
            renzheng_btn.setBackgroundColor(Color.parseColor("#FBACB1"));

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.renzhen_btn:
                startActivityForResult(this,RenZhengShenFenActivity.class, 306);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 306:
                // Relaying 306 upward lets the screen that opened this one react to the finished
                // verification as well.
                if (resultCode == 306) {
                    setResult(306);
                    finish(); //成功返回,往上一层返回
                }
                break;
        }
    }
}
