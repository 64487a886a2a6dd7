/*
 * A plain text editing screen whose title bar button hands the typed text back to the screen that
 * opened it. topView shows a white 确定 button in top_right and routes its taps to onClick. There
 * the text goes into an EditBean of type 1 that becomes the result under 293, or, when judeText
 * rejects it, a toast says the input cannot be empty.
 */
package xyz.jallaria.tuzi.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseActivity;
import xyz.jallaria.tuzi.bean.EditBean;

public class EditTextActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_text;

    @Override
    protected void onCreate() {
        setContentView(R.layout.activity_edittext);
        topView("文本编辑");
    }

    @Override
    public void topView(String content) {
        super.topView(content);
        top_right.setText("确定");
        top_right.setVisibility(View.VISIBLE);
        top_right.setTextColor(Color.parseColor("#ffffff"));
        // onClick handles only top_right, so this is the one view this screen reacts to.
        top_right.setOnClickListener(this);
    }

    @Override
    public void initView() {
        edit_text = (EditText) findViewById(R.id.edit_text);
    }

    @Override
    public void setView() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_right:
                String s = obatinText(edit_text);
                // judeText decides whether the text may be returned; when it refuses, the screen
                // stays open with the toast.
                if (judeText(s)) {
                    Intent i = new Intent();
                    EditBean bean = new EditBean();
                    bean.setType(1);
                    bean.setContent(s);
                    i.putExtra("bean", bean);
                    // Callers read the bean from the "bean" extra; 293 goes to the base class's
                    // setResult helper together with the intent.
                    setResult(i, 293);
                } else {
                    TOASTS("输入不能为空");
                }
                break;
        }
    }
}
