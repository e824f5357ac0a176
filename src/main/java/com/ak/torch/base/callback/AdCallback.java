package com.ak.torch.base.callback;

import com.ak.torch.base.listener.RwdVdViewListener;

/** The events of a rewarded video page. */
public interface AdCallback extends RwdVdViewListener {
}
