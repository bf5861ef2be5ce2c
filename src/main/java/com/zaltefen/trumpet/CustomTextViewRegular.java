/*
 * A TextView subclass whose three constructors only forward their arguments to AppCompatTextView,
 * so it can be inflated from layout XML or built in code exactly like its base class.
 */
package com.zaltefen.trumpet;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the regular weight that layouts and HomeListAdapter name; written from its
 * callers, it is a plain TextView.
 */
public class CustomTextViewRegular extends AppCompatTextView {

    public CustomTextViewRegular(Context context) {
        super(context);
    }

    public CustomTextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomTextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
