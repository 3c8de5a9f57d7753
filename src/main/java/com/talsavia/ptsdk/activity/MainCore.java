package com.talsavia.ptsdk.activity;

/**
 * The SDK's core object. TestActivity only constructs it; nothing is read from it.
 */
public class MainCore {
}
