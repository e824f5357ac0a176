/*
 * Wraps one NativeAd as a list item, with data-class equality over it.
 */
package com.ixrator.mod.ad.view

import com.ixrator.mod.ad.NativeAd

data class ListItemCommAd(val mAd: NativeAd)
