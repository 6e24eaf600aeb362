/*
 * Stand-in for the OCR vendor's native engine libraries (libdf_ocr.so and the per-document JNI
 * libraries libdf_ocr_idcard_jni.so, libdf_ocr_driver_license_jni.so, libdf_ocr_vehicle_jni.so),
 * a licensed device engine that this project does not have. The app's own JNI wrappers
 * (com.ellaro.jni.dfnative.{idcard.DFIDCardJniDeal, driver.DFDriverLicenseJniDeal,
 * vehicle.DFVehicleLicenseJniDeal}) load these libraries and call the functions below.
 *
 * The licence check stays in force, the same as in the Java stand-ins (DFOCRDetectUtil.checkEngine):
 * createInstance fails with -20 when the licence file the wrapper names is missing or empty (the
 * app ships none and none is made), with -22 when the model directory holds no model, and with
 * -21 otherwise, because this stand-in holds no vendor key to verify a licence. No instance is
 * ever created, and the process functions return null: no recognition result is produced.
 *
 * One source, built once per library (stubs/native/build.sh <out-dir> builds all four); DF_JNI_CLASS
 * selects the wrapper class whose native methods it provides, and is left undefined for libdf_ocr.so,
 * which holds no JNI methods. The hosting JVM needs -Djava.library.path=<out-dir>.
 */
#include <jni.h>
#include <dirent.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

#ifdef DF_JNI_CLASS
#define DF_E_INVALID_ARG (-1)
#define DF_E_LICENSE_NOT_FOUND (-20)
#define DF_E_LICENSE_INVALID (-21)
#define DF_E_MODEL_NOT_FOUND (-22)

static int df_has_model(const char *dir) {
    DIR *d = opendir(dir);
    struct dirent *e;
    int found = 0;
    if (d == NULL) {
        return 0;
    }
    while (!found && (e = readdir(d)) != NULL) {
        size_t n = strlen(e->d_name);
        if (n > 8 && strcmp(e->d_name + n - 8, ".mbmodel") == 0) {
            char path[4096];
            struct stat st;
            if ((size_t) snprintf(path, sizeof(path), "%s/%s", dir, e->d_name) < sizeof(path)
                    && stat(path, &st) == 0 && S_ISREG(st.st_mode) && st.st_size > 0) {
                found = 1;
            }
        }
    }
    closedir(d);
    return found;
}

static int df_check_engine(const char *model_dir, const char *licence_path) {
    struct stat st;
    if (model_dir == NULL || licence_path == NULL) {
        return DF_E_INVALID_ARG;
    }
    if (stat(licence_path, &st) != 0 || !S_ISREG(st.st_mode) || st.st_size == 0) {
        return DF_E_LICENSE_NOT_FOUND;
    }
    if (!df_has_model(model_dir)) {
        return DF_E_MODEL_NOT_FOUND;
    }
    return DF_E_LICENSE_INVALID;
}

#define DF_CAT2(a, b) a##b
#define DF_CAT(a, b) DF_CAT2(a, b)
#define DF_FN(name) DF_CAT(DF_CAT(Java_, DF_JNI_CLASS), DF_CAT(_, name))

JNIEXPORT jint JNICALL DF_FN(createInstance)(JNIEnv *env, jobject self, jstring modelDir, jstring licenseFilePath) {
    const char *dir = modelDir == NULL ? NULL : (*env)->GetStringUTFChars(env, modelDir, NULL);
    const char *lic = licenseFilePath == NULL ? NULL : (*env)->GetStringUTFChars(env, licenseFilePath, NULL);
    int code = df_check_engine(dir, lic);
    if (dir != NULL) {
        (*env)->ReleaseStringUTFChars(env, modelDir, dir);
    }
    if (lic != NULL) {
        (*env)->ReleaseStringUTFChars(env, licenseFilePath, lic);
    }
    return code;
}

/* No instance exists, so there is nothing to configure. */
JNIEXPORT void JNICALL DF_FN(setConfig)(JNIEnv *env, jobject self, jstring key, jfloat value) {
}

/* No instance was ever created, so there is nothing to release. */
JNIEXPORT void JNICALL DF_FN(destroyInstance)(JNIEnv *env, jobject self) {
}

/* Without an initialised engine nothing is recognised. */
JNIEXPORT jobject JNICALL DF_FN(processBitmap)(JNIEnv *env, jobject self, jobject bitmap, jint doubleCheck, jint orientation) {
    return NULL;
}

JNIEXPORT jobject JNICALL DF_FN(process)(JNIEnv *env, jobject self, jbyteArray bytes, jint width, jint height, jobject cardRect, jint orientation) {
    return NULL;
}

JNIEXPORT jobject JNICALL DF_FN(processDetect)(JNIEnv *env, jobject self, jbyteArray bytes, jint width, jint height, jobject cardRect, jint orientation) {
    return NULL;
}
#else
/* libdf_ocr.so: the shared core the JNI libraries load first. */
const char *df_ocr_standin_version(void) {
    return "stand-in (no native OCR engine)";
}
#endif
