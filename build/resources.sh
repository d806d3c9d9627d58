#!/usr/bin/env bash
# Unpacks the AARs onto the class paths, puts the OpenCV native library under the name MyApp loads
# (libopencv_java3.so) for this machine, and makes R and the resources apk with Debian's aapt.
# Called by Maven (generate-sources) with the build directory.
set -euo pipefail
T=$1
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/generated-sources/r" "$T/classes" "$T/test-classes" "$T/native" src/main/assets
res=() pkgs=()
for scope in compile test; do
  dest=classes; [ $scope = test ] && dest=test-classes
  for aar in "$T"/aar/$scope/*.aar; do
    [ -e "$aar" ] || continue
    d="$T/aar-x/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$T/$dest" -x 'META-INF/*'
    done
    if [ $scope = compile ] && [ -d "$d/res" ]; then
      res+=(-S "$d/res")
      [ -d "$d/res/values" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done

case "$(uname -m)" in
  x86_64|amd64) arch=x86_64 ;;
  aarch64|arm64) arch=ARMv8 ;;
  *) echo "no OpenCV native library for $(uname -m)" >&2; exit 1 ;;
esac
unzip -q -o -j "$T/aar/opencv.jar" "nu/pattern/opencv/linux/$arch/libopencv_java490.so" -d "$T/native"
mv "$T/native/libopencv_java490.so" "$T/native/libopencv_java3.so"

extra=$(IFS=:; echo "com.youyi.yyviewsdklibrary:${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" -A src/main/assets \
  -S src/main/res -S stubs/res "${res[@]}" --extra-packages "$extra"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.rensalia.sdfloatnote
PROPS
