/*
 * Shows a pull-to-refresh, vertically scrolling list of video rows fetched ten at a time by a POST
 * request, and stops playback when the playing row scrolls out of view or the page is hidden,
 * stopped or destroyed. onInitView finds the views, and onSetView wires the adapter, the scroll
 * listener and the refresh layout. lazy or a pull refresh loads page 1 and replaces the rows,
 * while load-more fetches the next page and appends it. page and the load-more switch track
 * whether the server reports more rows than are held. Full-screen requests from the adapter are
 * passed on to the ScreenListener given through setScreen.
 */
package xyz.jallaria.tuzi.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import xyz.jallaria.tuzi.R;
import xyz.jallaria.tuzi.adapter.Video2Adapter;
import xyz.jallaria.tuzi.base.BasePageFragment;
import xyz.jallaria.tuzi.bean.VideoBean;
import xyz.jallaria.tuzi.face.ScreenListener;
import xyz.jallaria.tuzi.network.NetworkRequest;
import xyz.jallaria.tuzi.network.Request;

public class VideoFragment extends BasePageFragment implements Video2Adapter.VideoListener {

    private RecyclerView video_list;
    private FrameLayout f;
    private Video2Adapter adapter;
    /**
     * Rows given to the adapter; a type 0 response clears it and any other response appends to it.
     */
    private List<VideoBean.InfoBean> list = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;

    /**
     * Next page number to request; reset to 1 before each reload and advanced only after a
     * response shows that more rows remain.
     */
    private int page = 1;

    private ScreenListener screenListener;
    /**
     * False until the first onResume, so only later resumes reload the list.
     */
    private boolean hasResumed = false;

    @Override
    protected View onCreateView(LayoutInflater inflater) {

        return setContentView(inflater, R.layout.fragment_video);
    }

    @Override
    public void onInitView() {
        video_list = (RecyclerView) findViewById(R.id.video_list);
        f = (FrameLayout) findViewById(R.id.f);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
    }

    @Override
    public void onSetView() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        video_list.setLayoutManager(linearLayoutManager);

        adapter = new Video2Adapter();
        adapter.setList(list);
        adapter.setFrame(f);
        video_list.setAdapter(adapter);
        // Lets the adapter call zuida on this fragment.
        adapter.setVideoListener(this);

        video_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (!adapter.getScreen()) {
                    int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
                    int lastVisible = linearLayoutManager.findLastVisibleItemPosition();
                    int playing = adapter.getPostion();
                    Log.e("ssssssssssssssssssssss",firstVisible+"======================"+lastVisible+"================="+playing);
                    // -1 means nothing is playing. Playback stops once the playing row leaves the
                    // visible range, e.g. when rows 3..7 are visible and row 2 is playing.
                    if (playing != -1) {
                        if (firstVisible > playing || lastVisible < playing) {
                            adapter.setPosition(-1);
                            adapter.setStop();
                        }
                    }
                }

            }
        });

        setRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // adapter stays null until onSetView runs, and playback is stopped and the playing
        // position cleared only when the adapter reports a video.
        if (adapter != null) {
            if (adapter.getVideo() != null) {
                adapter.setPosition(-1);
                adapter.setStop();
            }
        }
    }

    /**
     * Load-more starts off and is switched on only by a response that reports further rows;
     * content stays touchable while either spinner runs.
     */
    private void setRefresh() {
        refreshLayout.setRefreshHeader(new MaterialHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()).setSpinnerStyle(SpinnerStyle.Scale));
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                request(0);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                request(1);
            }
        });
    }

    @Override
    protected void lazy() {
        // Reloads from page 1 and replaces the list; onResume reuses this for every resume after
        // the first.
        page = 1;
        request(0);
    }

    /**
     * type 0 replaces the list and any other value appends; every parameter, including page and
     * the page size of 10, is sent as a string.
     */
    private void request(final int type) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("action", "classification_contents");
            jsonObject.put("fenlei_id", "shipin");
            jsonObject.put("fenlei_name", "视频");
            jsonObject.put("p", String.valueOf(page));
            jsonObject.put("pagesize", "10");
            jsonObject.put("uid", share.getToggleString("id"));
            Log.e("sssssssssss", jsonObject + "===");

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        NetworkRequest.requestPost(getActivity(), jsonObject, new Request() {
            @Override
            public void success(String success) {
                try {
                    VideoBean videoBean = gson.fromJson(success, VideoBean.class);
                    if (type == 0) {
                        list.clear();
                    }

                    // getInfo() returning null throws inside the try; a refresh has then emptied
                    // the list, which the catch shows, and close() still runs.
                    list.addAll(videoBean.getInfo());

                    adapter.notifyDataSetChanged();
                    // e.g. changdu 25: page 1 leaves 10 rows, so page becomes 2 and load-more is
                    // on; page 3 brings the count to 25 and turns load-more off.
                    int cd = videoBean.getChangdu();
                    if (cd > list.size()) {
                        page++;
                        refreshLayout.setEnableLoadMore(true);
                    } else {
                        refreshLayout.setEnableLoadMore(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.notifyDataSetChanged();
                } finally {
                    // Runs after both success and parse failure, so whichever spinner started the
                    // request stops.
                    close();
                }
            }

            @Override
            public void error(String error) {
                // A failed request leaves list, page and load-more as they were.
                close();
            }
        });
    }


    @Override
    public void zuida() {
        if (screenListener != null) {
            screenListener.screenListener(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.setStop();
    }

    public void setScreen(ScreenListener screenListener) {
        this.screenListener = screenListener;
    }

    /**
     * Ends both the refresh and the load-more animation, whichever one started the request.
     */
    private void close() {
        refreshLayout.finishRefresh(true);//传入false表示刷新失败
        refreshLayout.finishLoadMore(true);//传入false表示加载失败
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /**
         * 当此fragment对用户不可见时，停止播放视频
         */
        if (!isVisibleToUser) {
            // adapter can still be null here because this hint can arrive before onSetView has
            // run.
            if (adapter != null) {
                if (adapter.getVideo() != null) {
                    adapter.setPosition(-1);
                    adapter.setStop();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!hasResumed) {
            hasResumed = true;
        } else {
            // Every resume after the first reloads page 1, so returning to this screen refreshes
            // the list.
            lazy();
        }
    }
}
