#!/bin/bash
# Build step run by Maven (generate-sources): unpacks the AndroidX AARs into target/classes and makes R (one R for
# every package the code imports one from).
set -e
cd "$(dirname "$0")"
T=target; mkdir -p $T/classes $T/generated-sources/r $T/aar-x
S=""; P="brush:crop:filter:frame:ly.img.android.pesdk.ui.audio_composition:ly.img.android.pesdk.ui.video_composition:menu:res:resources:sticker:ui:ly.img.android.sdk.config"
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n; rm -rf $d; mkdir -p $d; (cd $d && unzip -q -o ../../../$a)
  [ -f $d/classes.jar ] && (cd $T/classes && unzip -q -o ../aar-x/$n/classes.jar)
  if [ -d $d/res ]; then S="$S -S $d/res"; pk=$(grep -oE 'package="[^"]+"' $d/AndroidManifest.xml | cut -d'"' -f2); P="$P:$pk"; fi
done
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res $S --auto-add-overlay --extra-packages $P \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_
mkdir -p $T/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=ly.img.android.pesdk\n' "$PWD/$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > $T/test-classes/com/android/tools/test_config.properties
