#!/usr/bin/env bash
# Unpacks the aars (classes into target/classes, res for aapt) and makes R and the resource package.
set -e
cd "$(dirname "$0")"
mkdir -p target/classes target/generated-sources/r
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar); name=${name%-*}
  rm -rf "target/aar/$name"; mkdir -p "target/aar/$name"; unzip -oq "$aar" -d "target/aar/$name"
  [ "$name" = monitor ] || unzip -oq "target/aar/$name/classes.jar" -d target/classes
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res -S target/aar/appcompat-v7/res -S target/aar/recyclerview-v7/res \
  --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
