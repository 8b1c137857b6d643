/*
 * Lists the launch stages in order, each with a fixed progress value. Values rise strictly from
 * LAUNCH_START at 0 to LAUNCH_COMPLETE at 100, and the widest gap, 31 to 60, belongs to loading
 * the package entry file.
 */
package com.quavivel.android.sdk.platform.biz.launch;

public enum LaunchProgress {
    LAUNCH_START(0),
    CHECK_AND_INIT_INSIDE_APP(1),

    META_LOAD_START(2),
    META_LOAD_COMPLETE(5),

    CLOUD_DATA_INIT_START(6),
    CLOUD_DATA_INIT_END(15),

    PREPARE_JS_SDK_START(16),
    PREPARE_JS_SDK_COMPLETE(20),
    PKG_HEAD_LOAD_START(21),
    PKG_HEAD_LOAD_COMPLETE(30),
    PKG_ENTRY_FILE_LOAD_START(31),
    PKG_ENTRY_FILE_LOAD_END(60),

    PREPARE_CONTAINER_STARTUP_INFO(61),
    PREPARE_CONTAINER_STARTUP_INFO_END(70),
    CONTAINER_LOAD_START(71),
    CONTAINER_DOM_READY(80),
    CP_LOAD_START(81),
    CP_LOAD_END(99),
    LAUNCH_COMPLETE(100);

    private final int progress;

    LaunchProgress(int p) {
        this.progress = p;
    }

    public int getProgress() {
        return progress;
    }
}
