#!/usr/bin/env bash
# Android build steps Maven cannot do by itself (run by exec-maven-plugin in generate-sources):
#  1. unpack every AAR listed by dependency:build-classpath (Maven has no unarchiver for .aar),
#     extract classes.jar + libs/*.jar into target/classes (test-only AARs into target/test-classes);
#  2. run aapt (v1) over the app's res plus the res/ of every AAR: R.java for the app package and for
#     every AAR package that has resources (--extra-packages), and a resource APK (resources.arsc + compiled XML + assets)
#     that Robolectric loads in binary resources mode.
# Usage: android-res.sh BASEDIR BUILD_DIR AAR_LIST_MAIN AAR_LIST_TEST
set -euo pipefail

BASEDIR=$1
BUILD=$2
MAIN_LIST=$3   # ':'-separated AAR paths, compile+runtime scope (written by dependency:build-classpath)
TEST_LIST=$4   # ':'-separated AAR paths, all scopes
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}   # Debian: android-framework-res (API 29)
AAPT=${AAPT:-aapt}                                                                    # Debian: aapt (v1)
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES=${RES:-$BASEDIR/src/main/res}
ASSETS=${ASSETS:-$BASEDIR/src/main/assets}

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

AAR_DIR=$BUILD/aar
GEN=$BUILD/generated-sources/r
CLASSES=$BUILD/classes
TEST_CLASSES=$BUILD/test-classes
APK=$BUILD/resources.ap_
rm -rf "$AAR_DIR" "$GEN"
mkdir -p "$AAR_DIR" "$GEN" "$CLASSES" "$TEST_CLASSES"

read_list() { [ -s "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }
mapfile -t MAIN_AARS < <(read_list "$MAIN_LIST")
mapfile -t ALL_AARS < <(read_list "$TEST_LIST")

is_main() { local a; for a in "${MAIN_AARS[@]}"; do [ "$a" = "$1" ] && return 0; done; return 1; }

RES_ARGS=()
PACKAGES=()
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
i=0
for aar in "${ALL_AARS[@]}"; do
  i=$((i+1))
  dir=$AAR_DIR/$(printf '%02d' $i)-$(basename "$aar" .aar)   # index keeps names unique (two 'runtime-1.1.1.aar')
  unzip -q -o "$aar" -d "$dir"
  if is_main "$aar"; then dest=$CLASSES; else dest=$TEST_CLASSES; fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$dest"; fi
  done
  is_main "$aar" || continue
  # only AARs with resources reference an R class of their own package
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    RES_ARGS+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PACKAGES+=("$pkg"); fi
  fi
done

rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"

EXTRA=$(printf '%s\n' "${PACKAGES[@]}" | sort -u | paste -sd: -)
ASSET_ARGS=()
if [ -d "$ASSETS" ]; then ASSET_ARGS=(-A "$ASSETS"); fi

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -I "$FRAMEWORK_RES" \
  -S "$RES" "${RES_ARGS[@]}" \
  "${ASSET_ARGS[@]}" \
  -J "$GEN" --extra-packages "$EXTRA" \
  -F "$APK"
