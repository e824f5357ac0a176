package com.ak.torch.shell.view;

import com.ak.torch.api.bridge.Dispatcher;

/**
 * Turns event codes from the core back into AdListener calls.
 */
public final class AdListenerAdapter implements Dispatcher {

    private TorchAd.AdListener adListener;

    public AdListenerAdapter(TorchAd.AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public final Object dispatch(int eCode, Object... args) {
        // Events with a null listener or an unknown code are dropped.
        if (adListener != null) {
            switch (eCode) {
                case 77501:
                    // Unboxing expects an Integer in args[0]; a missing or wrongly typed argument
                    // throws here.
                    int errorCode = (int) args[0];
                    adListener.onAdError(errorCode);
                    break;

                case 77502:
                    adListener.onAdShown();
                    break;

                case 77503:
                    int status = (int) args[0];
                    adListener.onAdStatus(status);
                    break;

                case 77504:
                    int costtime = (int) args[0];
                    adListener.onAdSkipped(costtime);
                    break;

                case 77505:
                    int left = (int) args[0];
                    adListener.onAdProgress(left);
                    break;

                case 77506:
                    adListener.onAdClicked();
                    break;

                default:
                    break;
            }
        }

        // Always null; the core gets no reply from these callbacks.
        return null;
    }
}
