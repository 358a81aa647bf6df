#!/usr/bin/env bash
# Build step (phase initialize): unpacks the classes of every AAR into target/classes, and runs Debian's aapt
# over the app's and the AARs' res/ to make every R class and target/resources.ap_ for Robolectric.
# Usage: android.sh TARGET_DIR FRAMEWORK_RES
set -euo pipefail
target=$1 framework=$2
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f "$framework" ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res=() packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar) dir="$target/aar/$name"
  mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar")
  done
  # material's res needs aapt2 (<macro>): the app declares the few material resources it reads instead
  if [ "$name" != material ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    # aapt 1 reads <id name=.../> as a tag, and knows no android:lStar (API 31)
    find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"\/>/d' {} +
    res+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}:com.google.android.material")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
# core reads ColorStateListItem_android_lStar on SDK >= 31: alias it to the app:lStar slot
grep -rl ColorStateListItem_lStar "$target/generated-sources/r" | xargs -r sed -i -E \
  's#^([[:space:]]*)public static (final )?int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9a-fx]+);#&\n\1public static int ColorStateListItem_android_lStar = \3;#'
