/*
 * STAND-IN for the simulation kernel, the native host library HEEDKernel, which is not rebuilt
 * here. It implements the natives that heed/kernel/HEEDKernel.java declares. runKernelNative hands
 * the work to the Java class heed.kernel.standin.StandInKernel, loaded from the folder "classes"
 * next to this library (stubs/kernel/build/classes) by a class loader whose parent is the one that
 * loaded HEEDKernel, so it runs on the same JVM with the program's own data classes.
 * Build: stubs/kernel/build.sh
 */
#define _GNU_SOURCE
#include <jni.h>
#include <dlfcn.h>
#include <limits.h>
#include <stdio.h>
#include <string.h>

#define STAND_IN_CLASS "heed.kernel.standin.StandInKernel"

static jclass standInClass;

/* Takes any pending Java exception, prints it and clears it; returns 1 if there was one. */
static int failed(JNIEnv *env)
{
    if (!(*env)->ExceptionCheck(env))
        return 0;
    (*env)->ExceptionDescribe(env);
    (*env)->ExceptionClear(env);
    return 1;
}

static jclass loadStandIn(JNIEnv *env, jclass kernelClass)
{
    Dl_info info;
    char dir[PATH_MAX];
    char *slash;
    jclass cls, fileClass, uriClass, urlClass, loaderClass, classClass;
    jobject file, uri, url, parent, loader, found;
    jobjectArray urls;

    if (standInClass != NULL)
        return standInClass;
    if (!dladdr((void *) &loadStandIn, &info) || info.dli_fname == NULL)
        return NULL;
    snprintf(dir, sizeof dir, "%s", info.dli_fname);
    slash = strrchr(dir, '/');
    if (slash != NULL)
        slash[1] = '\0';
    else
        dir[0] = '\0';
    strncat(dir, "classes/", sizeof dir - strlen(dir) - 1);

    fileClass = (*env)->FindClass(env, "java/io/File");
    uriClass = (*env)->FindClass(env, "java/net/URI");
    urlClass = (*env)->FindClass(env, "java/net/URL");
    loaderClass = (*env)->FindClass(env, "java/net/URLClassLoader");
    classClass = (*env)->FindClass(env, "java/lang/Class");
    if (failed(env))
        return NULL;
    file = (*env)->NewObject(env, fileClass, (*env)->GetMethodID(env, fileClass, "<init>", "(Ljava/lang/String;)V"),
                             (*env)->NewStringUTF(env, dir));
    if (failed(env))
        return NULL;
    uri = (*env)->CallObjectMethod(env, file, (*env)->GetMethodID(env, fileClass, "toURI", "()Ljava/net/URI;"));
    if (failed(env))
        return NULL;
    url = (*env)->CallObjectMethod(env, uri, (*env)->GetMethodID(env, uriClass, "toURL", "()Ljava/net/URL;"));
    if (failed(env))
        return NULL;
    urls = (*env)->NewObjectArray(env, 1, urlClass, url);
    parent = (*env)->CallObjectMethod(env, kernelClass,
                                      (*env)->GetMethodID(env, classClass, "getClassLoader", "()Ljava/lang/ClassLoader;"));
    if (failed(env))
        return NULL;
    loader = (*env)->NewObject(env, loaderClass,
                               (*env)->GetMethodID(env, loaderClass, "<init>", "([Ljava/net/URL;Ljava/lang/ClassLoader;)V"),
                               urls, parent);
    if (failed(env))
        return NULL;
    found = (*env)->CallObjectMethod(env, loader,
                                     (*env)->GetMethodID(env, loaderClass, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;"),
                                     (*env)->NewStringUTF(env, STAND_IN_CLASS));
    if (failed(env))
        return NULL;
    cls = (jclass) found;
    standInClass = (jclass) (*env)->NewGlobalRef(env, cls);
    return standInClass;
}

JNIEXPORT jint JNICALL Java_heed_kernel_HEEDKernel_runKernelNative(JNIEnv *env, jclass kernelClass, jstring schemeDir,
                                                                   jstring utilDir, jstring tmyDir, jboolean traceFlag,
                                                                   jint interestingCallbackProgressStates)
{
    jclass cls = loadStandIn(env, kernelClass);
    jmethodID run;
    jint result;

    if (cls == NULL) {
        fprintf(stderr, "HEEDKernel stand-in: cannot load %s\n", STAND_IN_CLASS);
        return -1;
    }
    run = (*env)->GetStaticMethodID(env, cls, "run", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;ZI)I");
    if (failed(env))
        return -1;
    result = (*env)->CallStaticIntMethod(env, cls, run, schemeDir, utilDir, tmyDir, traceFlag,
                                         interestingCallbackProgressStates);
    if (failed(env))
        return -1;
    return result;
}

JNIEXPORT jstring JNICALL Java_heed_kernel_HEEDKernel_getArchNameNative(JNIEnv *env, jclass cls)
{
#if defined(__x86_64__)
    return (*env)->NewStringUTF(env, "x86_64");
#elif defined(__aarch64__)
    return (*env)->NewStringUTF(env, "aarch64");
#else
    return (*env)->NewStringUTF(env, "unknown");
#endif
}

JNIEXPORT jint JNICALL Java_heed_kernel_HEEDKernel_getArchBitsNative(JNIEnv *env, jclass cls)
{
    return (jint) (sizeof(void *) * 8);
}

JNIEXPORT jboolean JNICALL Java_heed_kernel_HEEDKernel_isArchBigEndianNative(JNIEnv *env, jclass cls)
{
    const unsigned int one = 1;
    return *(const unsigned char *) &one == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_heed_kernel_HEEDKernel_getBuildStyleNative(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jstring JNICALL Java_heed_kernel_HEEDKernel_getBuildVersionNative(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "stand-in");
}

JNIEXPORT jstring JNICALL Java_heed_kernel_HEEDKernel_getBuildDateTimeNative(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, __DATE__ " " __TIME__);
}

/* The states StandInKernel.REPORTING_STATES reports. */
JNIEXPORT jint JNICALL Java_heed_kernel_HEEDKernel_getReportingCallbackProgressStatesNative(JNIEnv *env, jclass cls)
{
    return 0x8 | 0x10 | 0x20 | 0x100 | 0x200 | 0x400;
}
