#!/bin/bash
# Run by Maven (generate-sources). 1) copies src/main/java and stubs/java into target/src-build,
# leaving out the files that README.md's "Left out of the build" list names; 2) unzips the AARs'
# classes onto the class path; 3) makes every R package and the resource package with Debian's aapt.
set -e
t=target
python3 build/leftout.py src/main/java stubs/java $t/src-build
mkdir -p $t/classes $t/aar-res
for a in $t/aars/*.aar; do d=${a%.aar}
  if [ ! -f $d/.done2 ]; then rm -rf $d; unzip -qo $a -d $d || true
    [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d $t/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/*.version' || true
    for j in $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $t/classes -x 'META-INF/MANIFEST.MF' 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/*.version' || true; done
    if [ -d $d/res ]; then # three rewrites that Debian's aapt (v1) needs; none changes a meaning
      for f in $(grep -rlE '<id name=|<attr format="[^"]*" name="android:' $d/res --include=*.xml); do
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"\s*>\s*</id>#<item type="id" name="\1"/>#g; s#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' $f; done
      for f in $(grep -rl '"@id/' $d/res --include=*.xml | grep '/layout' || true); do sed -i 's#"@id/#"@+id/#g' $f; done
    fi
    touch $d/.done2
  fi
done
# the test-only AARs (Robolectric's androidx.test monitor) go onto the test class path
mkdir -p $t/test-classes
for a in $t/test-aars/*.aar; do [ -f "$t/aars/$(basename "$a")" ] && continue
  unzip -p $a classes.jar > $t/test-aar.jar && unzip -qo $t/test-aar.jar -d $t/test-classes -x 'META-INF/*' || true; done
rm -f $t/test-aar.jar
res=(-S src/main/res); extra=()
for d in $t/aars/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1); [ -n "$p" ] && extra+=($p)
  # the old support library's res clash with AndroidX's under aapt v1; its names all stand in AndroidX's
  case "$p" in android.support.*|android.arch.*) ;; *) [ -d $d/res ] && res+=(-S $d/res) ;; esac
done
# every R package that the code names
extra+=($(cat build/r-packages.txt))
# assets: src/main/assets as they are, and each folder of src/main/assets-src zipped (e.g. cip.zip)
rm -rf $t/assets; mkdir -p $t/assets; cp -r src/main/assets/. $t/assets/
for z in src/main/assets-src/*/; do [ -d "$z" ] && (cd "$z" && zip -qr -X "$OLDPWD/$t/assets/$(basename "$z").zip" .); done
mkdir -p $t/generated-sources/r $t/test-classes/com/android/tools
rm -rf $t/generated-sources/r/*
# the manifest's package is the installed one (com.iflytek.smartsq); R stays in com.quaralia.app (--custom-package)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A $t/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-sources/r -F $t/resources.ap_ --custom-package com.quaralia.app --extra-packages $(IFS=:; echo "${extra[*]}")
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
P
