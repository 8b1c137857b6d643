package com.quavivel.android.sdk.platform.biz.container.webview.models;

/** Level of a message the page wrote to the WebView console. */
public enum ConsoleLevel {
    LOG,
    DEBUG,
    INFO,
    WARNING,
    ERROR
}
