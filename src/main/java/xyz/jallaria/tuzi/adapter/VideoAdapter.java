/*
 * Fills a list of video covers: each row inflates video_item3 and shows the first image of its
 * bean, through the onCreate, onBindView and getItemSize hooks of BaseRecyAdapter. A static helper
 * grabs one frame from a network video, and an AsyncTask runs that helper off the main thread and
 * puts the result into an ImageView.
 */
package xyz.jallaria.tuzi.adapter;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.base.BaseRecyAdapter;
import xyz.jallaria.tuzi.base.BaseViewHolder;
import xyz.jallaria.tuzi.bean.VideoBean;
import xyz.jallaria.tuzi.utils.GlideUtil;

public class VideoAdapter extends BaseRecyAdapter {
    private List<VideoBean.InfoBean> list=new ArrayList<>();

    /**
     * Only swaps the reference and does not notify; the caller must refresh the adapter itself.
     */
    public void setList(List<VideoBean.InfoBean> list) {
        this.list = list;
    }

    @Override
    public BaseViewHolder onCreate(ViewGroup viewGroup, int viewType) {
        View view = getView(viewGroup, R.layout.video_item3);
        return new VideoHolder(view);
    }

    @Override
    public void onBindView(BaseViewHolder holder, int position) {
        VideoHolder videoHolder = (VideoHolder) holder;
        VideoBean.InfoBean bean = list.get(position);
        // An empty image list hands GlideUtil an empty string instead of reading past the end.
        if (bean.getImg().size() > 0) {
            GlideUtil.setImg(getContext(),bean.getImg().get(0),videoHolder.video_view);
        } else {
            GlideUtil.setImg(getContext(),"",videoHolder.video_view);
        }
    }

    @Override
    public int getItemSize() {
        return list.size();
    }

    class VideoHolder extends BaseViewHolder {
        ImageView video_view;
        public VideoHolder(View itemView) {
            super(itemView);
            video_view = findViewById(R.id.video_view);
        }
    }

    /**
     * Reads the video at the URL with an empty header map and returns a representative frame. An
     * IllegalArgumentException is only logged and yields null, and release runs in finally either
     * way.
     */
    public static Bitmap getNetVideoBitmap(String videoUrl) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            //根据url获取缩略图
            retriever.setDataSource(videoUrl,new HashMap());
            //获取一帧图片
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    class CompressImg1 extends AsyncTask<String, Void, Bitmap> {

        /**
         * 异步加载网络视频的帧图片
         *
         */
        private ImageView v;

        CompressImg1(ImageView v) {

            this.v = v;
        }

        /**
         * Runs on a worker thread, since fetching a frame over the network would block the UI;
         * only params[0] is used.
         */
        @Override
        protected Bitmap doInBackground(String... params) {

            return getNetVideoBitmap(params[0]);
        }

        /**
         * Runs on the main thread; a null result from a failed fetch clears the image.
         */
        @Override
        protected void onPostExecute(Bitmap result) {

            super.onPostExecute(result);
            v.setImageBitmap(result);
        }

    }
}
