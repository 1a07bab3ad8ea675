/* Stand-in for the native game library MyGame (the Cocos2d-x C++ side, which is not rebuilt):
 * each done* callback logs its name and arguments through android.util.Log.i with tag MyGame. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

#define DONE(name) JNIEXPORT void JNICALL Java_com_evvolia_worldofchess_wgmf_WorldOfChess_##name

static void logLine(JNIEnv *env, const char *fmt, ...)
{
    char line[512];
    va_list args;
    va_start(args, fmt);
    vsnprintf(line, sizeof line, fmt, args);
    va_end(args);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "MyGame"), (*env)->NewStringUTF(env, line));
}

/* The bytes of a Java array as a C string of at most 255 characters. */
static void text(JNIEnv *env, jbyteArray bytes, char *out)
{
    jsize len = (*env)->GetArrayLength(env, bytes);
    if (len > 255)
        len = 255;
    (*env)->GetByteArrayRegion(env, bytes, 0, len, (jbyte *)out);
    out[len] = 0;
}

DONE(doneGooPlayMessage)(JNIEnv *env, jclass cls, jbyteArray aMsg)
{
    jbyte msg[2];
    (*env)->GetByteArrayRegion(env, aMsg, 0, 2, msg);
    logLine(env, "doneGooPlayMessage %c %d", msg[0], msg[1]);
}

DONE(doneGooPlayWinLose)(JNIEnv *env, jclass cls, jint win, jint lose)
{
    logLine(env, "doneGooPlayWinLose %d %d", win, lose);
}

DONE(doneCountryCode)(JNIEnv *env, jclass cls, jint code)
{
    logLine(env, "doneCountryCode %d", code);
}

DONE(doneMiddleAdLoc)(JNIEnv *env, jclass cls, jint code)
{
    logLine(env, "doneMiddleAdLoc %d", code);
}

DONE(doneGooPlayOthername)(JNIEnv *env, jclass cls, jbyteArray pName)
{
    char name[256];
    text(env, pName, name);
    logLine(env, "doneGooPlayOthername %s", name);
}

DONE(doneGooPlayOtherScore)(JNIEnv *env, jclass cls, jbyteArray pScore, jint num, jint scoreIndex)
{
    char score[256];
    text(env, pScore, score);
    logLine(env, "doneGooPlayOtherScore %s %d %d", score, num, scoreIndex);
}
