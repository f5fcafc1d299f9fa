/*
 * Stand-in for the app's missing native library "native-lib" (System.loadLibrary in download/Utils,
 * download/Constant, myad/GglAd and ActivityAppBase). Built by the build with gcc for this machine.
 * Each function returns a setting: the Java system property "native-lib.<function>" when set, else
 * the default below. Addresses are made from the one server setting "app.server" (the same one
 * AvatarifyApp.domain() reads), so they point at the stand-in server on this machine.
 */
#include <jni.h>
#include <stdio.h>

#define DEFAULT_SERVER "http://127.0.0.1:8080/"

static jstring property(JNIEnv *env, const char *key, const char *def) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, def));
}

/* The setting "native-lib.<name>", defaulting to def. */
static jstring setting(JNIEnv *env, const char *name, const char *def) {
    char key[64];
    snprintf(key, sizeof key, "native-lib.%s", name);
    return property(env, key, def);
}

/* The setting "native-lib.<name>", defaulting to the server address followed by path. */
static jstring server_setting(JNIEnv *env, const char *name, const char *path) {
    jstring server = property(env, "app.server", DEFAULT_SERVER);
    const char *base = (*env)->GetStringUTFChars(env, server, NULL);
    char def[512];
    snprintf(def, sizeof def, "%s%s", base, path);
    (*env)->ReleaseStringUTFChars(env, server, base);
    return setting(env, name, def);
}

#define UTILS(f) Java_com_torverel_statusmaker_mbitvideo_magicvideoeditor_download_Utils_##f
#define CONSTANT(f) Java_com_torverel_statusmaker_mbitvideo_magicvideoeditor_download_Constant_##f
#define GGLAD(f) Java_com_video_mvbitmagic_myad_GglAd_##f
#define BASE(f) Java_com_video_mvbitmagic_ActivityAppBase_##f

/* Secret key sent on login; the stand-in server's data/login.json holds the key it accepts. */
JNIEXPORT jstring JNICALL UTILS(getSecretKey)(JNIEnv *env, jclass c) { return setting(env, "getSecretKey", "stand-in-key"); }
JNIEXPORT jstring JNICALL UTILS(getAppId)(JNIEnv *env, jclass c) { return setting(env, "getAppId", "1"); }
/* Base of the media URLs that TorveRelModel builds. */
JNIEXPORT jstring JNICALL UTILS(getImagevideourl)(JNIEnv *env, jclass c) { return server_setting(env, "getImagevideourl", "media/"); }
/* Path of the short-video feed on the server. */
JNIEXPORT jstring JNICALL CONSTANT(getshortvideo)(JNIEnv *env, jclass c) { return setting(env, "getshortvideo", "feed"); }

/* Ad unit ids: the ad stand-ins never fill, whatever the id. */
JNIEXPORT jstring JNICALL GGLAD(native1)(JNIEnv *env, jobject o) { return setting(env, "native1", "native-1"); }
JNIEXPORT jstring JNICALL GGLAD(native2)(JNIEnv *env, jobject o) { return setting(env, "native2", "native-2"); }
JNIEXPORT jstring JNICALL GGLAD(native3)(JNIEnv *env, jobject o) { return setting(env, "native3", "native-3"); }
JNIEXPORT jstring JNICALL GGLAD(interstial1)(JNIEnv *env, jobject o) { return setting(env, "interstial1", "interstitial-1"); }
JNIEXPORT jstring JNICALL GGLAD(interstial2)(JNIEnv *env, jobject o) { return setting(env, "interstial2", "interstitial-2"); }
JNIEXPORT jstring JNICALL GGLAD(interstial3)(JNIEnv *env, jobject o) { return setting(env, "interstial3", "interstitial-3"); }
JNIEXPORT jstring JNICALL BASE(banner1)(JNIEnv *env, jobject o) { return setting(env, "banner1", "banner-1"); }
JNIEXPORT jstring JNICALL BASE(banner2)(JNIEnv *env, jobject o) { return setting(env, "banner2", "banner-2"); }
JNIEXPORT jstring JNICALL BASE(banner3)(JNIEnv *env, jobject o) { return setting(env, "banner3", "banner-3"); }
