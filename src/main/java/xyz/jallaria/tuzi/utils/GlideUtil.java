/*
 * Static helpers that load images into an ImageView with Glide. Several of them first try to read
 * the string as an integer and load it as a resource id. If parsing fails, they load the string as
 * a URL or path with full disk caching and the r7 placeholder. The Activity variants skip that
 * fallback load once the activity is destroyed. The File variants load local files.
 */
package xyz.jallaria.tuzi.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import xyz.jallaria.tuzi.R;

public class GlideUtil {
    public static void setImg(final Context context, final String url, ImageView imageView) {
        // The load is tied to the application context rather than the caller's lifecycle, and r7
        // is used as both the placeholder and the error image. If building the request throws, the
        // catch branch retries with the caller's context and full disk caching.
        try {
             Glide.with(context.getApplicationContext()).load(url).asBitmap().fitCenter().placeholder(R.mipmap.r7).skipMemoryCache(false).error(
                    R.mipmap.r7).into(imageView);
        } catch (Exception e) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.r7).into(imageView);
        }
    }

    public static void setImgTop(final Context context, final String url, ImageView imageView) {
        try {
            // Integer.parseInt throws NumberFormatException for any non-numeric text, including
            // null. So "123" loads resource id 123, while a web address lands in the catch branch.
            Integer img = Integer.parseInt(url);
            Glide.with(context).load(img).into(imageView);
        } catch (Exception e) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.r7).into(imageView);
        }
    }

    /**
     * Activity.isDestroyed exists only from API 17, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void setImg2(final Activity context, final String url, ImageView imageView) {
        try {
            Integer img = Integer.parseInt(url);
            Glide.with(context).load(img).into(imageView);
        } catch (Exception e) {
            // Glide refuses to start a load for a destroyed activity, so the fallback is skipped
            // in that case; the numeric branch above has no such check.
            if (!context.isDestroyed()) {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.r7).into(imageView);
            }
        }
    }

    /**
     * Follows the same resource-id-then-URL path as setImg2.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void head(final Activity context, final String url, ImageView imageView) {
        try {
            Integer img = Integer.parseInt(url);
            Glide.with(context).load(img).into(imageView);
        } catch (Exception e) {
            if (!context.isDestroyed()) {
                Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.r7).into(imageView);
            }
        }
    }

    /**
     * Follows the same resource-id-then-URL path as setImgTop, without any lifecycle check.
     */
    public static void setGoodsImg(final Context context, final String url, ImageView imageView) {
        try {
            Integer img = Integer.parseInt(url);
            Glide.with(context).load(img).into(imageView);
        } catch (Exception e) {
            Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.r7).into(imageView);
        }
    }

    public static void sdcardImg(final Context context, final File file, ImageView iv) {

        // Uses Glide's default caching and shows no placeholder.
        Glide.with(context).load(file).into(iv);
    }
    public static void sdcardImgMr(final Context context, final File file, ImageView iv) {
        // Caches on disk and shows jh2 while the file loads.
        Glide.with(context).load(file).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.jh2).into(iv);

    }
}
