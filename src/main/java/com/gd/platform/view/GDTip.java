/*
 * Wraps an AlertDialog.Builder in a chainable helper for prompts with one, two or three buttons
 * that cannot be dismissed with the back key. Setters without the Str suffix treat their arguments
 * as resource names resolved through ResLoader.getString, while the Str variants use the text as
 * given. Each button setter stores its listener in a field, and each click reads that field.
 * show() should come last, because it posts the builder's show to the main thread, and only when
 * the context is an Activity that is not finishing.
 */
package com.gd.platform.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.gd.utils.ResLoader;

/**
 * 提示框
 */
public class GDTip {

    /**
     * Holds all the settings; no dialog exists until show() is called.
     */
    private AlertDialog.Builder mBuilder;
    private Context context;
    private SingleListener singleListener;
    private DoubleListener doubleListener;
    private ThreeListener threeListener;
    /**
     * Bound to the main looper, so show() may be called from any thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface SingleListener {
        void onPositive();

    }

    /**
     * Two-button callbacks: onNegative belongs to the left button and onPositive to the right.
     */
    public interface DoubleListener {
        void onNegative();

        void onPositive();
    }

    /**
     * Callbacks for the three-button setters; the two setters map their arguments to these
     * callbacks in different orders.
     */
    public interface ThreeListener {

        void onPositive();

        void onNegative();

        void onNeutral();
    }

    public GDTip(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        mBuilder = new AlertDialog.Builder(context);
        mBuilder.create();
        // Applies to every dialog this builder later shows: a back press or an outside tap does
        // not dismiss it.
        mBuilder.setCancelable(false);
    }

    public GDTip setTitle(String title) {
        // title is a resource name, not display text.
        mBuilder.setTitle(ResLoader.getString(context, title));
        return this;
    }

    /**
     * Takes an int id, unlike the string names that the text setters resolve.
     */
    public GDTip setIcon(int id) {
        mBuilder.setIcon(ResLoader.getDrawable(context, id));
        return this;
    }

    public GDTip setMessage(String msg) {
        mBuilder.setMessage(ResLoader.getString(context, msg));
        return this;
    }

    /**
     * Unlike setMessage, msgStr is shown word for word.
     */
    public GDTip setMessageStr(String msgStr) {
        mBuilder.setMessage(msgStr);
        return this;
    }

    public void show() {
        // Checked on the calling thread at call time. With a context that is not an Activity, or
        // an Activity that is finishing, nothing is shown and no error is raised.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Each show() builds a new dialog from the builder's current settings.
                mBuilder.show();
            }
        });
    }

    public GDTip setOnSingleListener(String key, SingleListener singleListener) {
        this.singleListener = singleListener;
        // Sets only the positive button; a later setter that also sets a positive button replaces
        // this one.
        mBuilder.setPositiveButton(ResLoader.getString(context, key), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed; the click then only dismisses the dialog.
                if (GDTip.this.singleListener != null) {
                    GDTip.this.singleListener.onPositive();
                }
            }
        });
        return this;
    }

    public GDTip setOnSingleListenerStr(String key, SingleListener singleListener) {
        this.singleListener = singleListener;
        mBuilder.setPositiveButton(key, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.singleListener != null) {
                    GDTip.this.singleListener.onPositive();
                }
            }
        });
        return this;
    }

    public GDTip setOnDoubleListener(String left, String right, DoubleListener doubleListener) {
        this.doubleListener = doubleListener;
        // left becomes the negative button and right the positive one.
        mBuilder.setNegativeButton(ResLoader.getString(context, left), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.doubleListener != null) {
                    GDTip.this.doubleListener.onNegative();
                }
            }
        }).setPositiveButton(ResLoader.getString(context, right), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.doubleListener != null) {
                    GDTip.this.doubleListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * Same mapping as setOnDoubleListener, with left and right used as literal button text.
     */
    public GDTip setOnDoubleListenerStr(String left, String right, DoubleListener doubleListener) {
        this.doubleListener = doubleListener;
        mBuilder.setNegativeButton(left, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.doubleListener != null) {
                    GDTip.this.doubleListener.onNegative();
                }
            }
        }).setPositiveButton(right, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.doubleListener != null) {
                    GDTip.this.doubleListener.onPositive();
                }
            }
        });
        return this;
    }

    /**
     * Here one is the positive button, two the negative and three the neutral.
     */
    public GDTip setOnThreeListener(String one, String two, String three,
                                    ThreeListener threeListener) {
        this.threeListener = threeListener;
        mBuilder.setPositiveButton(ResLoader.getString(context, one), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onPositive();
                }
            }
        }).setNegativeButton(ResLoader.getString(context, two), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onNegative();
                }
            }
        }).setNeutralButton(ResLoader.getString(context, three), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onNeutral();
                }
            }
        });
        return this;
    }

    /**
     * Maps differently from setOnThreeListener: one is the negative button, two the neutral and
     * three the positive, all with literal text.
     */
    public GDTip setOnThreeListenerStr(String one, String two, String three,
                                       ThreeListener threeListener) {
        this.threeListener = threeListener;
        mBuilder.setNegativeButton(one, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onNegative();
                }
            }
        }).setNeutralButton(two, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onNeutral();
                }
            }
        }).setPositiveButton(three, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (GDTip.this.threeListener != null) {
                    GDTip.this.threeListener.onPositive();
                }
            }
        });
        return this;
    }
}
