/*
 * Shows gallery images as pages of a page-curl view, each page drawn as a framed picture with its
 * caption under it. The host passes the image list through setImageModels before the view is
 * ready. onActivityCreated then clears the shared lists and starts one Picasso download per image.
 * Each finished or failed download appends to mBitmaps and mModelIndices together and installs a
 * fresh PageProvider, whose updatePage renders page bitmaps on demand from those two lists.
 * onPause removes the provider and onResume installs a new one, so the view reads the lists only
 * while the fragment is resumed.
 */
package com.welromex.content.ui.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.welromex.content.Utilities.DeviceUtil;
import com.welromex.content.gallery.ImageModel;
import com.welromex.content.shared.flip.CurlPage;
import com.welromex.content.shared.flip.CurlView;
import com.welromex.nailsandspa.R;

import java.util.ArrayList;
import java.util.List;

public class FlipCurlFragment extends Fragment {
    private OnFragmentInteractionListener mListener;

    /**
     * setImageModels replaces this with the caller's own list. It must be set before
     * onActivityCreated, because loadImage reads it only there.
     */
    private ArrayList<ImageModel> mImageModels = new ArrayList<>();
    /**
     * Holds the downloaded images in the order their downloads finished, not in model order. A
     * failed download leaves a null entry.
     */
    private List<Bitmap> mBitmaps;
    private List<Target> mTargets;
    /**
     * Runs parallel to mBitmaps: entry i is the position in mImageModels whose download produced
     * mBitmaps entry i. This keeps each caption matched to its picture when downloads finish out
     * of order.
     */
    private final List<Integer> mModelIndices = new ArrayList<>();
    private CurlView mFlipCurlView;

    public FlipCurlFragment() {
    }

    public static FlipCurlFragment newInstance() {
        return new FlipCurlFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_flip_curl, container, false);
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Any other context makes attachment fail
        // with a RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is null until onActivityCreated finds it. A fresh provider is installed because
        // onPause set it to null.
        if (mFlipCurlView != null) {
            reloadFlipStyle();
            mFlipCurlView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mFlipCurlView != null) {
            mFlipCurlView.destroyDrawingCache();
            mFlipCurlView.setPageProvider(null);
        }
        super.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFlipCurlView = getView().findViewById(R.id.flip_curlView);
        if (mFlipCurlView == null)
            return;

        // The lists outlive a view recreation of the same fragment instance. So they are created
        // once and then emptied before the downloads start again.
        if (mBitmaps == null)
            mBitmaps = new ArrayList<>();
        if (mTargets == null)
            mTargets = new ArrayList<>();
        System.gc();
        mBitmaps.clear();
        mModelIndices.clear();
        mTargets.clear();
        loadImage();

        // Runs after loadImage has only queued requests, so the pages begin empty and fill in as
        // callbacks arrive.
        mFlipCurlView.setSizeChangedObserver(new SizeChangedObserver());
        mFlipCurlView.setCurrentIndex(0);
        mFlipCurlView.setAllowLastPageCurl(false);
    }

    private class SizeChangedObserver implements CurlView.SizeChangedObserver {
        @Override
        public void onSizeChanged(int w, int h) {
            mFlipCurlView.setViewMode(1);
        }
    }

    private class PageProvider implements CurlView.PageProvider {
        @Override
        public int getPageCount() {
            // The count grows as downloads arrive. Each arrival installs a new provider, so the
            // view asks for the count again.
            return mBitmaps.size();
        }

        private Bitmap loadBitmap(int width, int height, int index) {
            // Returns no bitmap when the view asks for a page whose bitmap or model entry does not
            // exist.
            if(index >= mBitmaps.size() || mModelIndices.get(index) >= mImageModels.size())
                return null;
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            b.eraseColor(0xFFFFFFFF);
            Canvas c = new Canvas(b);
            Drawable drawable = new BitmapDrawable(getResources(), mBitmaps.get(index));
            int w = width;
            int h = height;
            int marginLeft = 0;
            int marginTop = 0;
            // With both margins zero, bounds covers the whole page.
            Rect bounds = new Rect(marginLeft, marginTop, w + marginLeft, h - marginTop);

            // Fits the image inside the page minus a one-pixel frame on each side: first by width,
            // then by height if the width-fitted height is too tall. For a 400x600 page and a
            // 200x100 image, the width is 398 and the height is 398*100/200 = 199. That fits under
            // 598, so the image stays 398x199.
            int imageWidth = bounds.width() - (2 * 1);
            int imageHeight = imageWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            if (imageHeight > bounds.height() - (2 * 1)) {
                imageHeight = bounds.height() - (2 * 1);
                imageWidth = imageHeight * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
            }

            // Centres a frame rectangle two pixels larger than the image. In the example, left
            // becomes (400-398)/2-1 = 0, right 400, top (600-199)/2-1 = 199 and bottom 400.
            bounds.left += ((bounds.width() - imageWidth) / 2) - 1;
            bounds.right = bounds.left + imageWidth + 1 + 1;
            bounds.top += ((bounds.height() - imageHeight) / 2) - 1;
            bounds.bottom = bounds.top + imageHeight + 1 + 1;

            Paint p = new Paint();
            p.setColor(0xFFC0C0C0); // frame color
            // Draws the grey frame, then shrinks the rectangle by one pixel per side so the
            // picture covers all but a one-pixel border. In the example, the image lands at 1..399
            // by 200..399.
            c.drawRect(bounds, p);

            bounds.left += 1;
            bounds.right -= 1;
            bounds.top += 1;
            bounds.bottom -= 1;

            //Draw Text
            Paint paint = new Paint();
            paint.setColor(ContextCompat.getColor(getActivity(), com.welromex.pikup.R.color.textPrimary));
            //Convert dp to px: text size in pixels
            float textSize = DeviceUtil.convertDpToPixel(14, getActivity());
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Centres the caption horizontally, with its baseline textSize plus 12 pixels below
            // the image. In the example that is 200+199+2+10 = 411 plus textSize. The model is
            // looked up through mModelIndices, not by the page index.
            c.drawText(mImageModels.get(mModelIndices.get(index)).getCaption(), w/2, bounds.top + imageHeight + 1 + 1 + textSize + 10, paint);

            drawable.setBounds(bounds);
            drawable.draw(c);
            return b;
        }

        @Override
        public void updatePage(CurlPage page, int width, int height, int index) {
            switch (index) {
                default:
                    Bitmap front = loadBitmap(width, height, index);
                    page.setTexture(front, 3);
                    break;
            }
        }
    }

    private void reloadFlipStyle() {
        mFlipCurlView.setPageProvider(new PageProvider());
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Creates one Target per image model. The requests run concurrently, so callbacks arrive in
     * completion order and that order sets the page order.
     */
    private void loadImage() {
        for (int i = 0; i < mImageModels.size(); i++) {
            final int modelIndex = i;
            Target target = new Target() {
                @Override
                public synchronized void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    // Both lists are appended in the same callback, so they stay the same length.
                    // Reinstalling the provider makes the new page appear.
                    mModelIndices.add(modelIndex);
                    mBitmaps.add(bitmap);
                    reloadFlipStyle();
                }

                @Override
                public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                    e.printStackTrace();
                    // A failed image still gets a page slot and a model index, with a null bitmap.
                    mModelIndices.add(modelIndex);
                    mBitmaps.add(null);
                    reloadFlipStyle();
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };

            Picasso
                    .get()
                    .load(mImageModels.get(i).getUrl())
                    .into(target);

            // Keep a strong reference so Picasso's weakly held target is not collected
            mTargets.add(target);
        }
    }

    public void setImageModels(ArrayList<ImageModel> imageModels) {
        mImageModels = imageModels;
    }
}
