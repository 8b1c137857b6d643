/*
 * A cover picture with a delayed loading spinner. setImageCover clears the picture, records the
 * URL and starts a BitmapLoader request. Its callback shows the bitmap only if that URL is still
 * current. showLoading and hideLoading share showPending, so the spinner becomes visible only when
 * loading lasts past one second.
 */
package player.ui;

import app.archive.DensityUtils;
import app.archive.ViewUtils;
import app.image.BitmapLoader;
import executor.BackgroundExecutor;
import loading.SpinnerView;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class CoverImageView extends FrameLayout {

    private ImageView coverImage;
    private SpinnerView loadingView;
    /**
     * The load callback compares its own URL against this value to drop stale results.
     */
    private volatile String coverUrl;
    private boolean showPending = false;
    /**
     * The last bitmap a load delivered; it is recycled when the next cover URL is set.
     */
    private Bitmap coverBitmap;

    public CoverImageView(Context context) {
        super(context);

        coverImage = new ImageView(context);
        addView(coverImage);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        initLoadingView();
    }

    private void initLoadingView() { // 24x24
        loadingView = new SpinnerView(getContext());
        LayoutParams params =
                new LayoutParams(DensityUtils.dpToPx(24), DensityUtils.dpToPx(24));
        params.gravity = Gravity.CENTER;
        // With centre gravity, the bottom margin shifts the spinner up from the true centre.
        params.bottomMargin = DensityUtils.dpToPx(10);
        loadingView.setLayoutParams(params);
    }

    public void hideLoading() {
        ViewUtils.removeFromParent(loadingView);
        showPending = false;
    }

    public void showLoading() {
        // Removing the spinner first lets repeat calls add it again without the error that an
        // already-parented child raises.
        ViewUtils.removeFromParent(loadingView);
        addView(loadingView);
        showPending = true;
        // The spinner is added but invisible. The task below reveals it after 1000 ms unless
        // hideLoading has cleared showPending, so a load that ends at 400 ms never shows a
        // spinner.
        loadingView.setVisibility(View.INVISIBLE);

        BackgroundExecutor.postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                if (showPending) {
                    if (getLoadingView() != null) {
                        getLoadingView().setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    public void setImageCover(String imageUrl) {
        coverImage.setImageDrawable(null);

        coverUrl = imageUrl;
        if (coverBitmap != null) {
            coverBitmap.recycle();
        }


        // A null or empty URL leaves the view blank and starts no load.
        if (imageUrl == null || imageUrl.isEmpty()) {
            return;
        }

        BitmapLoader bitmapLoader = BitmapLoader.getInstance(getContext().getApplicationContext());
            BitmapLoader.LoadCallback loadCallback = new BitmapLoader.LoadCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap, String key) {
                    // A different or null URL set after this load started keeps its bitmap from being shown.
                    if (imageUrl.equals(getCoverUrl())) {
                        getCoverImage().setImageBitmap(bitmap);
                        setCoverBitmap(bitmap);
                    }
                }

                // Failures are ignored, so the view stays empty after the clear above.
                @Override
                public void onError(String error) {
                }
            };

            bitmapLoader.loadImage(imageUrl, null, loadCallback);
    }

    private String getCoverUrl() {
        return coverUrl;
    }

    private void setCoverBitmap(Bitmap coverBitmap) {
        this.coverBitmap = coverBitmap;
    }

    private ImageView getCoverImage() {
        return coverImage;
    }

    private SpinnerView getLoadingView() {
        return loadingView;
    }

    /**
     * Shows the bitmap without touching coverUrl or coverBitmap. A load still pending for the
     * current URL can therefore replace it later.
     */
    public void setImageCoverBitmap(Bitmap coverBitmap) {
        Resources resources = getResources();
        BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, coverBitmap);
        coverImage.setImageDrawable(bitmapDrawable);
    }
}
