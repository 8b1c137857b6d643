/*
 * Stand-in for libjolirlib.so, the SDK's native bridge library (absent). A tiny JNI shim: it takes
 * the request bytes of com.rentavio.bridge.InfraBridge.executeBytes and hands them to the Java
 * stand-in stubs.jolirlib.JolirNative (the native side's work), and carries that side's calls of
 * the SDK's platform routes up to InfraBridge.invokePlatformBytes, as the real library does.
 * Built by the Maven build with the machine's gcc into target/native/libjolirlib.so.
 */
#include <jni.h>

static jclass side_class, bridge_class;
static jmethodID side_execute, bridge_invoke;

static int resolve(JNIEnv *env) {
    if (side_class && bridge_class) return 1;
    jclass side = (*env)->FindClass(env, "stubs/jolirlib/JolirNative");
    if (!side) return 0;
    jclass bridge = (*env)->FindClass(env, "com/rentavio/bridge/InfraBridge");
    if (!bridge) return 0;
    side_execute = (*env)->GetStaticMethodID(env, side, "execute", "([B)[B");
    bridge_invoke = (*env)->GetStaticMethodID(env, bridge, "invokePlatformBytes", "([B)[B");
    if (!side_execute || !bridge_invoke) return 0;
    side_class = (*env)->NewGlobalRef(env, side);
    bridge_class = (*env)->NewGlobalRef(env, bridge);
    return 1;
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm; (void) reserved;
    return JNI_VERSION_1_6;
}

/* Java -> native: one request message; the reply message is returned (async calls answer later). */
JNIEXPORT jbyteArray JNICALL Java_com_rentavio_bridge_InfraBridge_executeBytes(JNIEnv *env, jclass cls, jbyteArray request) {
    (void) cls;
    if (!resolve(env)) return NULL;
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, side_class, side_execute, request);
}

/* native -> Java: a platform route call or an async reply, delivered through the SDK's dispatcher. */
JNIEXPORT jbyteArray JNICALL Java_stubs_jolirlib_JolirNative_invokePlatform(JNIEnv *env, jclass cls, jbyteArray message) {
    (void) cls;
    if (!resolve(env)) return NULL;
    return (jbyteArray) (*env)->CallStaticObjectMethod(env, bridge_class, bridge_invoke, message);
}
