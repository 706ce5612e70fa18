/*
 * Supplies images for Html.fromHtml text in a TextView. Each image tag gets an empty placeholder
 * drawable at once, Glide loads the bitmap in the background, and the loaded bitmap is scaled to
 * the screen width and put into the placeholder. The TextView's text is then set again, so the
 * layout picks up the placeholder's new size.
 */
package com.example.yunyingzhishi.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class MyImageGetter implements Html.ImageGetter {
    private Context context;
    private TextView container;
    private int screenWidth;
    private int screenHeight;

    public MyImageGetter(Context context, TextView view) {
        this.context = context;
        this.container = view;
        // The screen size is read once at construction time. A later rotation doesn't update
        // screenWidth.
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    @Override
    public Drawable getDrawable(String url) {
        // Returned before the load finishes. Its bounds start empty, so the image takes no space
        // until onResourceReady sets them.
        final URLDrawable urlDrawable = new URLDrawable();
        Glide.with(this.context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {

                int width = resource.getWidth();
                int height = resource.getHeight();
                Matrix matrix = new Matrix();
                // Both axes use the same width-based factor, so the aspect ratio is kept. For
                // example, a 540-wide image on a 1080-pixel screen is scaled by 2.0. screenHeight is
                // not used.
                matrix.postScale((float)((screenWidth * 1.0) / width), (float)((screenWidth * 1.0) / width));
                Bitmap resizeBitmap = Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
                urlDrawable.bitmap = resizeBitmap;
                urlDrawable.setBounds(0, 0, resizeBitmap.getWidth(), resizeBitmap.getHeight());

                // Setting the same text again makes the TextView lay out its spans again with the
                // updated bounds. The spans still hold this drawable, so getDrawable isn't called
                // again.
                container.invalidate();
                //重新设置文本以刷新图片
                container.setText(container.getText());
            }

            // On a failed load the placeholder keeps no bitmap and empty bounds, so the image
            // simply doesn't appear.
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
            }
        });

        return urlDrawable;
    }

    public class URLDrawable extends BitmapDrawable {
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            // Draws nothing until the bitmap is loaded, then draws it at the origin of the bounds
            // with this drawable's paint.
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }
    }

}
