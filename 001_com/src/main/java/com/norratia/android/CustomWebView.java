package com.norratia.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.HashSet;

@SuppressLint("ClickableViewAccessibility")
public class CustomWebView extends RelativeLayout {

    HashSet<RefreshListener> refreshListeners;
    ViewGroup.LayoutParams originalLayoutParams = null;
    /**
     * This is the fraction of this view's height the user must drag down for progress to reach 1
     * and the listeners to fire.
     */
    float refreshDistanceFraction = 0.3f;
    boolean isRefreshable = false;
    boolean isPulling = false;
    float touchStartY;
    /**
     * It stays -1 until listenForLayoutChanges records a baseline. adjustForLayout acts only when
     * the visible height differs from it.
     */
    int lastVisibleHeight = -1;
    /**
     * The underlying web view.
     */
    WebView webView;

    /**
     * Construct a new WebView with a Context object.
     *
     * @param context A Context object used to access application assets.
     */
    public CustomWebView(Context context) {
        super(context);
        refreshListeners = new HashSet<RefreshListener>();
        webView = new WebView(context);
        setUpWebView();
    }

    /**
     * Construct a new WebView with layout parameters.
     *
     * @param context A Context object used to access application assets.
     * @param attrs   An AttributeSet passed to our parent.
     */
    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshListeners = new HashSet<RefreshListener>();
        webView = new WebView(context, attrs);
        setUpWebView();
    }

    /**
     * Construct a new WebView with layout parameters and a default style.
     *
     * @param context  A Context object used to access application assets.
     * @param attrs    An AttributeSet passed to our parent.
     * @param defStyle The default style resource ID.
     */
    public CustomWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        refreshListeners = new HashSet<RefreshListener>();
        webView = new WebView(context, attrs, defStyle);
        setUpWebView();
    }

    /**
     * Handles a touch on the web view: shows a bar at the top that grows while the
     * user pulls down and notifies the refresh listeners once it is fully pulled.
     */
    static void handleTouch(CustomWebView view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.isPulling = true;
                view.touchStartY = event.getY();
                // Id 100 marks the pull bar, and this check keeps a second bar from being added.
                // The bar is created only when this view is not scrolled. Its height is xdpi / 160
                // * 4, so an xdpi of 320 gives 8 px.
                if (view.findViewById(100) == null && view.getScrollY() == 0) {
                    // The width starts at 0, and each ACTION_MOVE resizes it from the pull
                    // progress.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0,
                            Math.round(view.getContext().getResources().getDisplayMetrics().xdpi / 160.0f * 4.0f));
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    LinearLayout bar = new LinearLayout(view.getContext());
                    bar.setLayoutParams(params);
                    bar.setId(100);
                    bar.setBackgroundResource(NorratiaUtils.getResourceId("color", "norratiaButtonActive"));
                    view.addView(bar);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // Lifting the finger or a cancelled gesture always ends the pull and removes the
                // bar, whether or not a refresh fired.
                view.isPulling = false;
                View bar = view.findViewById(100);
                if (bar != null) {
                    view.removeView(bar);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                // The pull counts only while the web content cannot scroll further up.
                if (view.isPulling && !view.webView.canScrollVertically(-1)) {
                    LinearLayout bar = (LinearLayout) view.findViewById(100);
                    if (bar != null) {
                        float distance = event.getY() - view.touchStartY;
                        // Moving above the start point resets the start to the current Y, so the
                        // pull is measured from the highest point reached.
                        if (distance < 0.0f) {
                            view.touchStartY = distance + view.touchStartY;
                            distance = 0.0f;
                        }
                        // With a view height of 1000 and a fraction of 0.3, a full pull is 300 px.
                        // A 75 px pull gives a progress of 0.25, and the square root in the width
                        // makes the bar half the view's width.
                        float progress = Math.min(Math.max(distance / (view.getHeight() * view.refreshDistanceFraction), 0.0f), 1.0f);
                        if (progress == 1.0f) {
                            NorratiaLog.log("CustomWebView", "Reloading page.");
                            // Once the bar is removed, later moves in the same gesture find no
                            // bar, so listeners fire at most once per pull.
                            view.removeView(bar);
                            for (RefreshListener refreshListener : view.refreshListeners) {
                                refreshListener.onRefresh();
                            }
                        }
                        RelativeLayout.LayoutParams barParams = (RelativeLayout.LayoutParams) bar.getLayoutParams();
                        barParams.width = (int) (view.getWidth() * Math.pow(progress, 0.5));
                        bar.setLayoutParams(barParams);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Initial method call to setup webView with proper layout, gravity,
     * background, etc.
     */
    private void setUpWebView() {
        this.webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 0 is fully transparent, so this layout's background shows through.
        this.webView.setBackgroundColor(0);
        this.addView(this.webView);
        this.webView.setOnTouchListener(new TouchListener(this));
    }

    /**
     * Shifts the view vertically when the visible display frame changes height.
     */
    static void adjustForLayout(CustomWebView view) {
        if (view.originalLayoutParams == null) {
            // Captured on the first call. If this view has no layout params yet, nothing happens
            // until a later call finds them.
            view.originalLayoutParams = view.getLayoutParams();
        }
        if (view.originalLayoutParams != null) {
            int visibleHeight = view.getVisibleHeight();
            if (visibleHeight != view.lastVisibleHeight) {
                int rootHeight = view.getRootView().getHeight();
                View mainView = view.getRootView().findViewById(NorratiaUtils.getResourceId("id", "norratia_main"));
                if (mainView != null) {
                    int bottom = mainView.getBottom();
                    // Take a root of 1920, a visible height of 1200 and the main view's bottom at
                    // 1800. The hidden height is then 720, and the translation is 1920 - 720 -
                    // 1800 = -600, moving the view up.
                    int hiddenHeight = rootHeight - visibleHeight;
                    if (hiddenHeight > 0) {
                        view.setTranslationY(rootHeight + -hiddenHeight - bottom);
                    } else {
                        view.setTranslationY(-hiddenHeight);
                    }
                    NorratiaLog.log("ClickCorrectWebView", "translating by " + hiddenHeight);
                    // The baseline updates only when norratia_main is found, so a missing main view
                    // leaves the change pending for the next call.
                    view.lastVisibleHeight = visibleHeight;
                }
            }
        }
    }

    /**
     * This is the height of the window area not covered by system windows such as the soft
     * keyboard.
     */
    final int getVisibleHeight() {
        Rect r = new Rect();
        this.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * Parallel to WebView.destroy().
     */
    public void destroyWebView() {
        webView.destroy();
        // After this, every wrapper that uses webView throws NullPointerException.
        webView = null;
    }

    /**
     * Add a refreshListener to this webView.
     *
     * @param refreshListener The <code>RefreshListener</code> to add.
     */
    public void addRefreshListener(RefreshListener refreshListener) {
        // It is a set, so adding the same listener twice registers it once. The notification order
        // is not defined.
        refreshListeners.add(refreshListener);
    }

    /**
     * Wrapper for WebView.loadUrl(String url).
     *
     * @param url The URL of the resource to load.
     */
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Wrapper for WebView.loadData(String data, String mimeType, String encoding).
     */
    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    /**
     * Wrapper for WebView.postUrl(String url, byte[] postData).
     */
    public void postUrl(String url, byte[] postData) {
        webView.postUrl(url, postData);
    }

    final void listenForLayoutChanges() {
        // The listener is registered only on API 11 and later. The baseline is recorded first, so
        // the current height counts as already handled.
        if (Build.VERSION.SDK_INT >= 11) {
            lastVisibleHeight = getVisibleHeight();
            this.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutChangeListener(this));
        }
    }

    /**
     * Wrapper for WebView.getSettings().
     *
     * @return Returns the WebSettings object used to control the settings for
     * this WebView.
     */
    public WebSettings getSettings() {
        return webView.getSettings();
    }

    /**
     * Returns this webView's underlying WebView object.
     *
     * @return Returns the WebView object.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * Sets if this webView should provide the ability to refresh its data.
     */
    public void setIsRefreshable(boolean isRefreshable) {
        this.isRefreshable = isRefreshable;
    }

    /**
     * Sets the distance fraction a user must drag down until we refresh this
     * WebView. The <code>refreshDistanceFraction</code> specifies the ratio of
     * this webView's height the user must drag in order to refresh. For
     * example, 0.3f corresponds to 30%.
     */
    public void setRefreshDistanceHeightFraction(float refreshDistanceFraction) {
        this.refreshDistanceFraction = refreshDistanceFraction;
    }

    public void setWebViewClient(WebViewClient webViewClient) {
        webView.setWebViewClient(webViewClient);
    }

}
