package com.ak.torch.core.loader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/** The description text of an ad card, smaller and lighter than the title. */
public final class DescriptionTextView extends TextView {
    public DescriptionTextView(Context context) {
        super(context);
        setTextColor(0xFF777777);
        // 85% of the title size, in pixels: a 20 px title gives 17 px descriptions.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, LoaderViews.TextDimens.textSize * 0.85f);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
