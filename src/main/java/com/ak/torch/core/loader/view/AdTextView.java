/*
 * Title text for an ad card: dark grey, sized in raw pixels from LoaderViews.TextDimens.textSize,
 * kept to one line and cut with an ellipsis at the end.
 */
package com.ak.torch.core.loader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

/** The title text of an ad card. */
public final class AdTextView extends TextView {
    public AdTextView(Context context) {
        super(context);
        setTextColor(0xFF333333);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, LoaderViews.TextDimens.textSize);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(1);
    }
}
