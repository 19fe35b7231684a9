#!/usr/bin/env bash
# Unpacks the androidx AARs (classes into target/classes or target/test-classes), then has Debian's
# aapt make R for the app and for every library with resources, plus the resource package that
# Robolectric loads. Usage: android-resources.sh <target dir>
set -euo pipefail
target=$1
top=$(cd "$(dirname "$0")/.." && pwd)
stamp="$target/aar/unpacked"
if [ ! -f "$stamp" ]; then
  for scope in main test; do
    classes="$target/classes"; [ $scope = test ] && classes="$target/test-classes"
    mkdir -p "$classes"
    for aar in "$target"/aar/$scope/*.aar; do
      dir="$target/aar-x/$scope/$(basename "$aar" .aar)"
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qo "$jar" -d "$classes" -x 'META-INF/*' || [ $? -eq 11 ]
        # Kotlin finds a library's top-level functions through its META-INF/*.kotlin_module.
        unzip -qo "$jar" 'META-INF/*.kotlin_module' -d "$classes" || [ $? -eq 11 ]
      done
    done
  done
  touch "$stamp"
fi
res_args=() packages=()
for dir in "$target"/aar-x/main/*; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  out="$target/aar-res/$(basename "$dir")"
  if [ ! -d "$out" ]; then
    mkdir -p "$out" && cp -r "$dir/res/." "$out/"
    # Debian's aapt reads neither <id name=.../> nor android:lStar.
    find "$out" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' -e '/android:lStar/d' {} +
  fi
  res_args+=(-S "$out")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -m -f --auto-add-overlay -M "$top/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk -S "$top/src/main/res" "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$target/generated-sources/r" -F "$target/app.ap_"
