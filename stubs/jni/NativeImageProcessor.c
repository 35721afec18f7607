/* Stand-in for the photo filter library's native library "NativeImageProcessor": the pixel loop
 * of com.zomato.photofilters.imageprocessors.NativeImageProcessor.applyFilter. */
#include <jni.h>

static int clamp(float v) {
    return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5f);
}

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyFilter(JNIEnv *env, jclass cls,
        jintArray argb, jint brightness, jfloat contrast, jfloat saturation,
        jint tintR, jint tintG, jint tintB, jfloat tintAmount) {
    jsize n = (*env)->GetArrayLength(env, argb);
    jint *pixels = (*env)->GetIntArrayElements(env, argb, NULL);
    int tint[3] = {tintR, tintG, tintB};
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) pixels[i];
        float rgb[3] = {(c >> 16) & 255, (c >> 8) & 255, c & 255};
        float grey = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        unsigned int out = c & 0xff000000u;
        for (int k = 0; k < 3; k++) {
            float v = grey + (rgb[k] - grey) * saturation;
            v = (v - 128) * contrast + 128 + brightness;
            v += (tint[k] - v) * tintAmount;
            out |= (unsigned int) clamp(v) << (16 - 8 * k);
        }
        pixels[i] = (jint) out;
    }
    (*env)->ReleaseIntArrayElements(env, argb, pixels, 0);
}
