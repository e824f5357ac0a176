/*
 * Marks the float ad manager as an AdLoader with no extra methods.
 */
package com.ak.torch.core.loader.view.floatad;

import com.ak.torch.core.loader.AdLoader;

public interface FloatAdCallback extends AdLoader {
}
