#!/bin/bash
# Unpacks the AARs that Maven copied, puts their classes into target/classes, and compiles
# src/main/res with the AARs' res folders into R.java and a resource APK for Robolectric.
set -e
t=target
mkdir -p $t/generated-sources/r $t/classes
args=(); pkgs=()
# libraries built on the pre-AndroidX support library are rewritten to AndroidX first
java -cp "$t/jetifier/*" Jetify.java $t/aars 2>/dev/null
rm -rf $t/assets
for aar in $t/aars/*.aar; do
  d=${aar%.aar}
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*' >/dev/null 2>&1
  # Kotlin extension functions (core-ktx) are found through their module files
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" 'META-INF/*.kotlin_module' -d $t/classes >/dev/null 2>&1 || true
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*' >/dev/null 2>&1; done
  [ -d "$d/res" ] && args+=(-S "$d/res")
  # the libraries' assets (the date picker's fonts) go into the resource APK as well
  [ -d "$d/assets" ] && mkdir -p $t/assets && cp -r "$d/assets/." $t/assets/
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs+=("$p")
done
python3 fixres.py $t/aars
# the app's own second R package (pikup) and the R classes of two libraries that are not served
# (cc.solart.turbo, com.carousel); pl.melraro.multilevellistview keeps its own R.java
extra=$(IFS=:; echo "${pkgs[*]}"):com.welromex.pikup:cc.solart.turbo:com.carousel
rm -rf $t/generated-sources/r/*
args2=(); [ -d $t/assets ] && args2=(-A $t/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  ${args2[@]} -J $t/generated-sources/r -F $t/resources.ap_
# android:lStar (API 31) is unknown to the framework-res.apk given to aapt: alias its styleable index to the local lStar
find $t/generated-sources/r -name R.java | xargs sed -i -E 's/^(\s*public static (final )?int ColorStateListItem)_lStar = ([0-9]+);/&\n\1_android_lStar = \3;/'
