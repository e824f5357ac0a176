/*
 * Turns Dispatcher calls into TorchAd.AdListener callbacks by matching codes 77501 to 77506, one
 * per listener method.
 */
package com.ak.torch.shell.view;

import com.ak.torch.api.bridge.Dispatcher;

public final class AdListenerAdapter implements Dispatcher {

    private TorchAd.AdListener adListener;

    public AdListenerAdapter(TorchAd.AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public final Object dispatch(int eCode, Object... args) {
        // A null listener or an unknown code does nothing; dispatch always returns null, so the
        // caller gets no feedback.
        if (adListener != null) {
            switch (eCode) {
                case 77501:
                    // Codes that carry a value expect an Integer in args[0], unboxed by the int
                    // cast; a null or non-Integer there throws.
                    adListener.onAdError((int) args[0]);
                    break;

                case 77502:
                    adListener.onAdShown();
                    break;

                case 77503:
                    adListener.onAdStatus((int) args[0]);
                    break;

                case 77504:
                    adListener.onAdSkipped((int) args[0]);
                    break;

                case 77505:
                    adListener.onAdProgress((int) args[0]);
                    break;

                case 77506:
                    adListener.onAdClicked();
                    break;

                default:
                    break;
            }
        }

        return null;
    }
}
