/*
 * Stand-in for the game's native engine (libgame.so), which is not part of this project.
 * It gives the texts that the Java side asks for, and logs each call back into the engine
 * through android.util.Log with the tag "game", so that a run shows what reached it.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static const char *sTexts[][2] = {
	{"tip", "Tip"},
	{"exit_tip", "Quit the game?"},
	{"tip_confirm", "OK"},
	{"tip_cancel", "Cancel"},
	{"skip_mp4_tip", "Double tap to skip"},
	{"update_title", "New version"},
	{"update_confirm", "Update"},
	{"update_cancel", "Later"},
	{"update_ignore", "Ignore"},
	{"update_err", "The update could not be installed"},
	{"downloading", "Downloading"},
	{"pay_success", "Payment succeeded"},
};

static void logLine(JNIEnv *env, const char *line)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, line));
}

JNIEXPORT jstring JNICALL Java_com_android_jni_utils_JniUtil_getLocalString(JNIEnv *env, jclass clazz, jstring key)
{
	const char *k = (*env)->GetStringUTFChars(env, key, NULL);
	jstring text = key;
	for (size_t n = 0; n < sizeof(sTexts) / sizeof(sTexts[0]); n++) {
		if (strcmp(k, sTexts[n][0]) == 0) {
			text = (*env)->NewStringUTF(env, sTexts[n][1]);
			break;
		}
	}
	(*env)->ReleaseStringUTFChars(env, key, k);
	return text;
}

JNIEXPORT void JNICALL Java_com_android_jni_utils_JniUtil_videoDone(JNIEnv *env, jclass clazz, jstring video)
{
	char line[512];
	const char *v = (*env)->GetStringUTFChars(env, video, NULL);
	snprintf(line, sizeof(line), "videoDone %s", v);
	(*env)->ReleaseStringUTFChars(env, video, v);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_android_jni_utils_JniUtil_soundControl(JNIEnv *env, jclass clazz, jboolean on)
{
	logLine(env, on ? "soundControl true" : "soundControl false");
}

JNIEXPORT void JNICALL Java_com_android_jni_utils_Updater_ignoreUpdate(JNIEnv *env, jclass clazz, jint version)
{
	char line[64];
	snprintf(line, sizeof(line), "ignoreUpdate %d", (int) version);
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_android_pay_ICharge_purchaseFinished(JNIEnv *env, jclass clazz, jint tag, jboolean success)
{
	char line[64];
	snprintf(line, sizeof(line), "purchaseFinished %d %s", (int) tag, success ? "true" : "false");
	logLine(env, line);
}

JNIEXPORT void JNICALL Java_com_android_pay_ICharge_activeFinished(JNIEnv *env, jclass clazz, jboolean success)
{
	logLine(env, success ? "activeFinished true" : "activeFinished false");
}
