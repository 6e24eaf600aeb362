#!/bin/sh
# Builds the stand-in OCR engine libraries (see df_ocr_standin.c) into the folder given as $1.
# JAVA_HOME (or $2) must point at a JDK that has include/jni.h.
# The JVM that hosts the app then needs -Djava.library.path=<that folder>.
set -e
OUT=${1:?usage: build.sh <output-dir> [java-home]}
JH=${2:-$JAVA_HOME}
SRC=$(dirname "$0")/df_ocr_standin.c
CFLAGS="-shared -fPIC -O2 -I$JH/include -I$JH/include/linux"
mkdir -p "$OUT"
cc $CFLAGS -o "$OUT/libdf_ocr.so" "$SRC"
cc $CFLAGS -DDF_JNI_CLASS=com_ellaro_jni_dfnative_idcard_DFIDCardJniDeal -o "$OUT/libdf_ocr_idcard_jni.so" "$SRC"
cc $CFLAGS -DDF_JNI_CLASS=com_ellaro_jni_dfnative_driver_DFDriverLicenseJniDeal -o "$OUT/libdf_ocr_driver_license_jni.so" "$SRC"
cc $CFLAGS -DDF_JNI_CLASS=com_ellaro_jni_dfnative_vehicle_DFVehicleLicenseJniDeal -o "$OUT/libdf_ocr_vehicle_jni.so" "$SRC"
