#!/usr/bin/env bash
# Builds what an Android build would give the app: the support AARs' classes on the class path,
# and, through Debian's aapt, the resource table (resources.ap_ for Robolectric) and R for each
# package that the code imports R from.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
target=$1
gen=$target/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen" "$target/classes" "$target/test-classes"
merged=$target/merged-res
rm -rf "$merged" && mkdir -p "$merged"
unpack() { # aar, folder its classes go to
  local d=$target/aar-unpacked/$(basename "$1" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$1" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$2"
  # Debian's aapt fails on a library's attrs in an overlay (a second -S): all res goes into one folder
  for f in "$d"/res/*/*; do
    sub=$(basename "$(dirname "$f")") name=$(basename "$f")
    case $sub in values*) name=$(basename "$d")-$name ;; esac
    mkdir -p "$merged/$sub" && cp "$f" "$merged/$sub/$name"
  done
  return 0
}
for a in "$target"/aar/*.aar; do unpack "$a" "$target/classes"; done
for a in "$target"/test-aar/*.aar; do unpack "$a" "$target/test-classes"; done
cp -r src/main/res/. "$merged"
packages=cn.tranpus:com.filemanager.common:com.filemanager.filecommon:com.misaza.maxwell:com.file.deal
packages=$packages:org.mimas.notify:org.mimas.notify.clean:org.uma:unnamed
packages=$packages:android.support.compat:android.support.coordinatorlayout:android.support.v7.recyclerview
aapt package -f -m --no-version-vectors \
  -M src/main/AndroidManifest.xml -S "$merged" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$packages"
