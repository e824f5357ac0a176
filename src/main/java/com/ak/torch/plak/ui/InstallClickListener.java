/*
 * Reads the package name from the launching intent's extra and starts that app's launch intent if
 * the package manager has one. The page finishes either way.
 */
package com.ak.torch.plak.ui;

import android.content.Intent;
import android.view.View;

/** Opens the installed app and closes the page. */
final class InstallClickListener implements View.OnClickListener {
    private final InstallAppActivity page;

    InstallClickListener(InstallAppActivity page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        String pkg = page.getActivity().getIntent().getStringExtra("extra_package");
        Intent launch = page.getActivity().getPackageManager().getLaunchIntentForPackage(pkg);
        if (launch != null) page.getActivity().startActivity(launch);
        page.getActivity().finish();
    }
}
