/*
 * Shows, moves or hides one Google+ +1 button laid over the current activity, held in a singleton
 * created on first use. Enable stores the package name and then works on the UI thread. With
 * enable 0 it hides the button. On the first other call it builds a padded, mostly opaque
 * LinearLayout that holds the button and adds it as a content view. Later calls update the
 * padding, margins and annotation of the existing views. Each visible path ends in
 * refreshPlusButton, which initializes the button with a store URL built from the stored package
 * name.
 */
package zalnolor.googleservices;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.plus.PlusOneButton;
import com.unity3d.player.UnityPlayer;

public class TGGSPlusOneButton {

	/**
	 * Created on the first getInstance call and kept from then on; getInstance takes no lock.
	 */
	private static TGGSPlusOneButton instance = null;

    //
    // private members
    //
    private PlusOneButton mPlusOneButton = null;
    /**
     * Wrapper that carries the background, padding and margins. It is created together with
     * mPlusOneButton, so both are null until the first enabled call and both are set after it.
     */
    private LinearLayout mPlusButtonlayout;

    //
    // private static members
    //
    private static final int PLUS_ONE_REQUEST_CODE = 0;

    /**
     * Static, so it holds the package from the latest Enable call; refreshPlusButton reads it when
     * it builds the URL.
     */
    private static String mPackagename = "";

    // Constructor
    protected TGGSPlusOneButton() {
    }

    public static TGGSPlusOneButton getInstance() {
        if (instance == null) {
            instance = new TGGSPlusOneButton();
        }
        return instance;
    }

    public void Enable(String packagename, final int enable,
                       final int padding, final int fromTop,
                       final int fromLeft, final int annotationType) {

        // Stored before the Runnable is posted, so the refresh inside it sees this call's package
        // name.
        mPackagename = packagename;
        // All view work is posted to the UI thread, so Enable returns before the button changes.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // enable 0 hides the button and makes the wrapper background fully
                        // transparent, keeping both views for reuse. If the first call passes 0,
                        // nothing exists yet, so no views are created; any other value shows the
                        // button.
                        if (enable == 0) {
                            if (mPlusOneButton != null)
                                mPlusOneButton.setVisibility(View.GONE);
                            if (mPlusButtonlayout != null)
                                mPlusButtonlayout.setBackgroundColor(Color
                                        .argb(0, 255, 255, 255));

                            // Returns early so that a hidden button is not reinitialized by the
                            // refresh at the end.
                            return;
                        } else if (mPlusOneButton == null) {

                            // First enabled call builds the wrapper and the button once; later
                            // calls take the else branch and reuse them.
                            mPlusButtonlayout = new LinearLayout(
                                    UnityPlayer.currentActivity);
                            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT);
                            // Alpha 190 out of 255 gives a mostly opaque white backdrop behind the
                            // button.
                            mPlusButtonlayout.setBackgroundColor(Color
                                    .argb(190, 255, 255, 255));
                            // Converts dp to pixels by screen density, and the cast drops any
                            // fraction: 10 dp at density 2.0 gives 20 px, and 5 dp at density 1.5
                            // gives 7.5, which becomes 7 px.
                            int padd = (int) TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            padding,
                                            UnityPlayer.currentActivity
                                                    .getResources()
                                                    .getDisplayMetrics());
                            mPlusButtonlayout.setPadding(padd, padd, padd, padd);

                            int fromtop = (int) TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            fromTop,
                                            UnityPlayer.currentActivity
                                                    .getResources()
                                                    .getDisplayMetrics());
                            // Margins in the FrameLayout params offset the wrapper from the
                            // top-left of the activity's content area.
                            frameLayoutParams.topMargin = fromtop;
                            int fromleft = (int) TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            fromLeft,
                                            UnityPlayer.currentActivity
                                                    .getResources()
                                                    .getDisplayMetrics());
                            frameLayoutParams.leftMargin = fromleft;

                            mPlusOneButton = new PlusOneButton(
                                    UnityPlayer.currentActivity);

                            // Size is set only here, so the button stays tall on every later call.
                            mPlusOneButton.setSize(PlusOneButton.SIZE_TALL);

                            // annotationType 1 means inline and 2 means bubble; any other value,
                            // including 0 or a negative number, means no annotation.
                            if (annotationType == 1) {
                                mPlusOneButton
                                        .setAnnotation(PlusOneButton.ANNOTATION_INLINE);
                            } else if (annotationType == 2) {
                                mPlusOneButton
                                        .setAnnotation(PlusOneButton.ANNOTATION_BUBBLE);
                            } else {
                                mPlusOneButton
                                        .setAnnotation(PlusOneButton.ANNOTATION_NONE);

                            }
                            // The wrapper is attached to the activity before the button is added
                            // to it. The button fills the wrapper, so the wrapper's WRAP_CONTENT
                            // size plus its padding sets the visible box.
                            UnityPlayer.currentActivity.addContentView(
                                    mPlusButtonlayout, frameLayoutParams);
                            mPlusButtonlayout
                                    .addView(
                                            mPlusOneButton,
                                            new LinearLayout.LayoutParams(
                                                    LayoutParams.MATCH_PARENT,
                                                    LayoutParams.MATCH_PARENT));
                        } else {
                            // Edits the params object the wrapper already holds instead of
                            // creating new ones, so the new margins apply to the existing view.
                            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mPlusButtonlayout
                                    .getLayoutParams();

                            // Restores the backdrop that a disable call made transparent.
                            mPlusButtonlayout.setBackgroundColor(Color
                                    .argb(190, 255, 255, 255));
                            int padd = (int) TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            padding,
                                            UnityPlayer.currentActivity
                                                    .getResources()
                                                    .getDisplayMetrics());
                            mPlusButtonlayout.setPadding(padd, padd, padd, padd);
                            int fromtop = (int) TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            fromTop,
                                            UnityPlayer.currentActivity
                                                    .getResources()
                                                    .getDisplayMetrics());
                            frameLayoutParams.topMargin = fromtop;
                            int fromleft = (int) TypedValue
                                    .applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            fromLeft,
                                            UnityPlayer.currentActivity
                                                    .getResources()
                                                    .getDisplayMetrics());
                            frameLayoutParams.leftMargin = fromleft;

                            if (annotationType == 1) {
                                mPlusOneButton
                                        .setAnnotation(PlusOneButton.ANNOTATION_INLINE);
                            } else if (annotationType == 2) {
                                mPlusOneButton
                                        .setAnnotation(PlusOneButton.ANNOTATION_BUBBLE);
                            } else {
                                mPlusOneButton
                                        .setAnnotation(PlusOneButton.ANNOTATION_NONE);

                            }

                        }

                        // Both enabled branches reach this line, which makes the button visible
                        // again after an earlier disable call.
                        mPlusOneButton.setVisibility(View.VISIBLE);
                        refreshPlusButton();// refresh the button

                    }
                });

    }

    public void refreshPlusButton() {

        // Appends the stored package name to the store URL prefix, which ties the button to that
        // app's store page.
        String URL = "https://market.android.com/details?id=" + mPackagename;
        // The button is null until the first enabled Enable call, so calling this earlier does
        // nothing.
        if (mPlusOneButton != null) {
            mPlusOneButton.initialize(URL, PLUS_ONE_REQUEST_CODE);

        }
    }

}
