/*
 * Adds no behaviour to AppCompatTextView: each of its three constructors passes its arguments
 * straight to the matching super constructor, and the (Context, AttributeSet) one is the form
 * layout inflation uses.
 */
package com.zaltefen.trumpet;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the semi-bold weight that layouts, SyncActivity and HomeListAdapter name;
 * written from its callers, it is a plain TextView.
 */
public class CustomTextViewSemiBold extends AppCompatTextView {

    public CustomTextViewSemiBold(Context context) {
        super(context);
    }

    public CustomTextViewSemiBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewSemiBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
