/*
 * Stand-in for AndroidPdfViewer's com.github.barteksc.pdfviewer.PDFView (not served, its renderer
 * is native PdfiumAndroid): shows a PDF file as a vertical list of page images drawn with
 * Android's android.graphics.pdf.PdfRenderer at the view's width. fromFile(...)...load() opens the
 * file, draws every page, scrolls to the default page and tells onLoad the page count; a file that
 * cannot be opened or drawn goes to onError. Scrolling tells onPageChange the page at the top.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.IOException;

public class PDFView extends FrameLayout {

    private final ScrollView mScroll;
    private final LinearLayout mPages;
    private OnPageChangeListener mPageChangeListener;
    private ScrollHandle mScrollHandle;
    private int mPageCount;
    private int mCurrentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroll = new ScrollView(context);
        mPages = new LinearLayout(context);
        mPages.setOrientation(LinearLayout.VERTICAL);
        mScroll.addView(mPages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mScroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                pageAt(scrollY);
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return mPageCount;
    }

    private void pageAt(int scrollY) {
        for (int i = mPages.getChildCount() - 1; i >= 0; i--) {
            if (mPages.getChildAt(i).getTop() <= scrollY) {
                setCurrentPage(i);
                return;
            }
        }
        if (mPages.getChildCount() > 0) setCurrentPage(0);
    }

    private void setCurrentPage(int page) {
        if (page == mCurrentPage) return;
        mCurrentPage = page;
        if (mScrollHandle != null) mScrollHandle.setPageNum(page + 1, mPageCount);
        if (mPageChangeListener != null) mPageChangeListener.onPageChanged(page, mPageCount);
    }

    private void load(Configurator c) {
        mPages.removeAllViews();
        mPageCount = 0;
        mCurrentPage = -1;
        mPageChangeListener = c.pageChangeListener;
        mScrollHandle = c.scrollHandle;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(c.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            int count = renderer.getPageCount();
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    int height = Math.max(1, (int) ((long) width * page.getHeight() / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView image = new ImageView(getContext());
                    image.setAdjustViewBounds(true);
                    image.setImageBitmap(bitmap);
                    mPages.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            mPageCount = count;
        } catch (IOException | RuntimeException | LinkageError e) {
            mPages.removeAllViews();
            if (c.errorListener != null) c.errorListener.onError(e);
            return;
        }
        if (mScrollHandle != null) mScrollHandle.setupLayout(this);
        final int page = Math.max(0, Math.min(c.defaultPage, mPageCount - 1));
        setCurrentPage(page);
        post(new Runnable() {
            @Override
            public void run() {
                if (page < mPages.getChildCount()) mScroll.scrollTo(0, mPages.getChildAt(page).getTop());
            }
        });
        if (c.loadCompleteListener != null) c.loadCompleteListener.loadComplete(mPageCount);
    }

    /** Settings of one document, applied by load(). */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnPageChangeListener pageChangeListener;
        private OnLoadCompleteListener loadCompleteListener;
        private OnErrorListener errorListener;
        private ScrollHandle scrollHandle;
        private boolean annotationRendering;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.pageChangeListener = listener;
            return this;
        }

        /** PdfRenderer draws a page's annotations itself; the flag is kept. */
        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.loadCompleteListener = listener;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            this.errorListener = listener;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
