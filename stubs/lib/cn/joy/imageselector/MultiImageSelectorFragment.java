// Stand-in for the image selector library's MultiImageSelectorFragment, replacing that library for this
// project: a grid of the device's pictures (MediaStore, else the Pictures and DCIM folders), each cell
// tapped on or off up to EXTRA_IMAGE_SELECT_COUNT, with "取消" (onCancel) and "完成" (onImagesSelected
// with the chosen absolute paths) buttons reporting to the host activity's ImageSelectorCallBack.
package cn.joy.imageselector;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiImageSelectorFragment extends Fragment {
    public interface ImageSelectorCallBack {
        void onImagesSelected(ImageSelectSource selectSource, ArrayList<String> list);

        void onCancel();
    }

    public enum ImageSelectSource { ALBUM }

    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private BaseAdapter adapter;
    private Button confirm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context ctx = getActivity();
        maxCount = getArguments().getInt("EXTRA_IMAGE_SELECT_COUNT");
        final int cellSize = ctx.getResources().getDisplayMetrics().widthPixels / 3;

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        GridView grid = new GridView(ctx);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public Object getItem(int position) {
                return images.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                FrameLayout cell = (FrameLayout) convertView;
                if (cell == null) {
                    cell = new FrameLayout(ctx);
                    cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellSize));
                    ImageView image = new ImageView(ctx);
                    image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    image.setBackgroundColor(Color.LTGRAY);
                    cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    TextView mark = new TextView(ctx);
                    mark.setGravity(Gravity.CENTER);
                    mark.setTextColor(Color.WHITE);
                    int markSize = cellSize / 4;
                    cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.RIGHT));
                    cell.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toggle((String) v.getTag(), v);
                        }
                    });
                }
                String path = images.get(position);
                cell.setTag(path);
                Glide.with(MultiImageSelectorFragment.this).load(new File(path)).centerCrop().into((ImageView) cell.getChildAt(0));
                showMark(cell, selected.contains(path));
                return cell;
            }
        };
        grid.setAdapter(adapter);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout bar = new LinearLayout(ctx);
        Button cancel = new Button(ctx);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageSelectorCallBack) getActivity()).onCancel();
            }
        });
        confirm = new Button(ctx);
        confirm.setText("完成");
        confirm.setTag("confirm");
        confirm.setEnabled(false);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageSelectorCallBack) getActivity()).onImagesSelected(ImageSelectSource.ALBUM, new ArrayList<>(selected));
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        final Context app = ctx.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> found = findImages(app);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
        return root;
    }

    private void toggle(String path, View cell) {
        if (!selected.remove(path)) {
            if (selected.size() >= maxCount) {
                Toast.makeText(getActivity(), "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selected.add(path);
        }
        showMark(cell, selected.contains(path));
        confirm.setEnabled(!selected.isEmpty());
    }

    /** Selected cells carry a green tick, the others an empty grey mark. */
    private static void showMark(View cell, boolean on) {
        TextView mark = (TextView) ((ViewGroup) cell).getChildAt(1);
        mark.setText(on ? "✓" : "");
        mark.setBackgroundColor(on ? Color.parseColor("#2E9E44") : Color.parseColor("#88555555"));
    }

    /** Absolute paths of the pictures on the device, from MediaStore, else by scanning Pictures and DCIM. */
    private static List<String> findImages(Context context) {
        List<String> paths = new ArrayList<>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (c != null && c.moveToNext()) {
                String p = c.getString(0);
                if (p != null && new File(p).isFile()) paths.add(p);
            }
        } finally {
            if (c != null) c.close();
        }
        if (paths.isEmpty()) {
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), paths);
            scan(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), paths);
        }
        return paths;
    }

    private static void scan(File dir, List<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) scan(f, paths);
            else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) paths.add(f.getAbsolutePath());
        }
    }
}
