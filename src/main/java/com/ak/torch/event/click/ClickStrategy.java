package com.ak.torch.event.click;

/** Which element of an ad was clicked. */
public final class ClickStrategy {
}
