/*
 * Binds EditBean items into a BaseRecyAdapter and uses each bean's getType() as the view type.
 * Type 1 inflates edit_item and shows the content as text. Every other type inflates edit_item2
 * and loads the content as an image through GlideUtil. Both row kinds have an edit_btn1 that
 * removes the item from the list and refreshes the whole adapter. Until setList is called, the
 * adapter holds an empty list and shows nothing.
 */
package xyz.jallaria.tuzi.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.EditBean;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class EditAdapter extends BaseRecyAdapter {
    /**
     * setList swaps this reference without calling notifyDataSetChanged, so callers refresh after
     * setting a new list.
     */
    private List<EditBean> list=new ArrayList<>();

    public void setList(List<EditBean> list){
        this.list=list;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // Type 1 gets the text holder; any other value, including 0 or a negative one, gets the
        // image holder. onBindView casts by the same test.
        return viewType==1?new EditTextHolder(getView(parent,R.layout.edit_item)):new EditImageHolder(getView(parent,R.layout.edit_item2));
    }

    @Override
    public void onBindView(BaseViewHolder holder, final int position) {
        // The type is read again here so the cast matches the holder onCreate built for this
        // position.
        if(getItemViewType(position)==1) {
            final EditTextHolder editTextHolder = (EditTextHolder) holder;
            EditBean bean = list.get(position);
            editTextHolder.edit_1.setText(bean.getContent());
            editTextHolder.edit_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This removes by the position captured at bind time. notifyDataSetChanged
                    // then rebinds every row, so each new listener captures its shifted position.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }else{
            final EditImageHolder editImageHolder = (EditImageHolder) holder;
            EditBean bean=list.get(position);
            GlideUtil.setImg(getContext(),bean.getContent(),editImageHolder.img2);
            editImageHolder.edit_btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        EditBean bean=list.get(position);
        return bean.getType();
    }

    @Override
    public int getItemSize() {
        // The count comes straight from the list, so a removal in either click handler shrinks the
        // adapter at once.
        return list.size();
    }

    class EditTextHolder extends BaseViewHolder{
        TextView edit_1;
        ImageView edit_btn1;

        public EditTextHolder(View itemView) {
            super(itemView);
            edit_1=(TextView)findViewById(R.id.edit_1);
            edit_btn1=(ImageView) findViewById(R.id.edit_btn1);
        }
    }
    class EditImageHolder extends BaseViewHolder{
        ImageView img2,edit_btn1;

        public EditImageHolder(View itemView) {
            super(itemView);
            img2=(ImageView)findViewById(R.id.img2);
            edit_btn1=(ImageView)findViewById(R.id.edit_btn1);
        }
    }

}
