/*
 * Stand-in for the closed native signing library libwtobfuscate that basecomm/utils/AtnUtil loads.
 * Its algorithm can't be had; this one signs the same inputs with a 64-bit FNV-1a hash, so that a
 * signature is made from each request's inputs and the app's code runs. The server stand-in does
 * not verify it. Built by tools/build-native.sh.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static jstring sign(JNIEnv *env, const char *kind, jboolean release, jstring value,
                    jlong l1, jlong l2, jlong l3, jlong l4, jlong l5) {
    const char *text = value == NULL ? "" : (*env)->GetStringUTFChars(env, value, NULL);
    char input[512];
    snprintf(input, sizeof input, "%s|%d|%s|%lld|%lld|%lld|%lld", kind, release ? 1 : 0, text,
             (long long) l1, (long long) l2, (long long) l3, (long long) l4);
    if (value != NULL) (*env)->ReleaseStringUTFChars(env, value, text);
    unsigned long long hash = 1469598103934665603ULL;
    for (const char *p = input; *p; p++) {
        hash ^= (unsigned char) *p;
        hash *= 1099511628211ULL;
    }
    char out[64];
    snprintf(out, sizeof out, "%016llx%lld", hash, (long long) l5);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL Java_com_belrerex_wemeet_basecomm_utils_AtnUtil_signatureNative(
        JNIEnv *env, jclass cls, jobject context, jboolean release, jstring value,
        jlong l1, jlong l2, jlong l3, jlong l4, jlong l5) {
    return sign(env, "api", release, value, l1, l2, l3, l4, l5);
}

JNIEXPORT jstring JNICALL Java_com_belrerex_wemeet_basecomm_utils_AtnUtil_loggingSignatureNative(
        JNIEnv *env, jclass cls, jobject context, jboolean release, jstring value,
        jlong l1, jlong l2, jlong l3, jlong l4, jlong l5) {
    return sign(env, "logging", release, value, l1, l2, l3, l4, l5);
}
