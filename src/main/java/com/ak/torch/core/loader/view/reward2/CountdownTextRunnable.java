/*
 * When run, sets the given countdown button's text to the string fixed at construction.
 */
package com.ak.torch.core.loader.view.reward2;

final class CountdownTextRunnable implements Runnable {
    private final CountdownButton button;
    private final String text;

    CountdownTextRunnable(CountdownButton button, String text) {
        this.button = button;
        this.text = text;
    }

    @Override
    public void run() {
        button.setText(text);
    }
}
