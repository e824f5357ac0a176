package com.teltaza.base.rx

/**
 * How a Single ended, as a value: its data, or the error it failed with.
 */
class Packing<T>(val data: T?, val error: Throwable?)
