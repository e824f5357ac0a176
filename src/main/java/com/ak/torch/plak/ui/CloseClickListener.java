/*
 * Finishes the activity behind the installed-app page when its view is clicked; nothing else is
 * cleaned up here.
 */
package com.ak.torch.plak.ui;

import android.view.View;

/** Closes the page. */
final class CloseClickListener implements View.OnClickListener {
    private final InstallAppActivity page;

    CloseClickListener(InstallAppActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        page.getActivity().finish();
    }
}
