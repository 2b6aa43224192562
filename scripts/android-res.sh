#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin has
# copied every AAR dependency (transitive ones too) into target/aar-files/.
#  0. unzips each into target/aar/<name>/;
#  1. puts the classes of each AAR (classes.jar, libs/*.jar) into target/classes, so that
#     kotlinc, javac and surefire find them on the class path;
#  2. runs Debian's aapt (aapt1) on src/main/res + the AARs' res: R.java for the app package (aapt) and
#     for every library whose R.txt lists symbols (AndroidResTool rgen), and target/android/resources.ap_;
#  3. writes com/android/tools/test_config.properties for Robolectric (binary resources).
#  4. writes an R class with the app's symbols for each extra package (library namespaces whose
#     resources live in the app's one resource table: com.luck.rs, com.ndg.luck, ...).
# usage: android-res.sh <basedir> <build dir> <app package> <framework for aapt -I> [extra packages, colon-separated]
#   (the framework: Debian's /usr/share/android-framework-res/framework-res.apk)
set -euo pipefail
BASE=$1 OUT=$2 PKG=$3 FRAMEWORK_RES=$4 EXTRA_PKGS=${5:-}
AAR_DIR=$OUT/aar
GEN=$OUT/generated-sources/r
ANDROID_OUT=$OUT/android
CLASSES=$OUT/classes
TEST_CLASSES=$OUT/test-classes

if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK_RES" ]; then
  echo "android-res.sh: needs Debian's aapt (apt-get install -y aapt android-framework-res) and $FRAMEWORK_RES" >&2
  exit 1
fi

mkdir -p "$CLASSES" "$TEST_CLASSES/com/android/tools" "$ANDROID_OUT"
rm -rf "$GEN"; mkdir -p "$GEN"

# 0. Unzip each AAR (copied by maven-dependency-plugin) into target/aar/<file name>/
rm -rf "$AAR_DIR"; mkdir -p "$AAR_DIR"
for aar in "$OUT"/aar-files/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$AAR_DIR/$name"
done

# 1. AAR classes into target/classes (with their META-INF/*.kotlin_module: kotlinc needs them
#    to find top-level functions).
#    Classes built on the old support library get their AndroidX names first (as Jetifier does).
JETIFY=(android/support/annotation/=androidx/annotation/
  android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager
  android/support/v4/view/=androidx/core/view/ android/support/v4/content/=androidx/core/content/
  android/support/v4/widget/=androidx/core/widget/ android/support/v4/app/=androidx/fragment/app/
  android/support/v7/widget/=androidx/recyclerview/widget/
  android/support/design/widget/AppBarLayout=com/google/android/material/appbar/AppBarLayout
  android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout)
for jar in "$AAR_DIR"/*/classes.jar "$AAR_DIR"/*/libs/*.jar; do
  [ -f "$jar" ] || continue
  if [[ "$jar" == */refresh-* ]]; then
    java "$BASE/scripts/UnshadeKotlinPlugin.java" "$jar" "$jar.jetified" "${JETIFY[@]}" >/dev/null
    mv "$jar.jetified" "$jar"
  fi
  unzip -qo "$jar" -d "$CLASSES"
done

# Test-scoped AARs (androidx.test:monitor...): classes only, into target/test-classes.
for aar in "$OUT"/aar-files-test/*.aar; do
  [ -f "$aar" ] || continue
  tmp=$OUT/aar-test/$(basename "$aar" .aar)
  rm -rf "$tmp"; mkdir -p "$tmp"
  unzip -qo "$aar" -d "$tmp"
  for jar in "$tmp"/classes.jar "$tmp"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$TEST_CLASSES"
  done
done

# 2. Resources. The app's res comes first (highest priority); each AAR's res is an overlay.
lib_res=()
lib_r=()
for dir in "$AAR_DIR"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    lib_res+=("$dir/res")
  fi
  # A library needs its own R class when its R.txt lists symbols.
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && [ "$p" != "$PKG" ] && lib_r+=("$p=$dir/R.txt")
  fi
done
# AAR resources are written for aapt2; make them acceptable to aapt1 (see AndroidResTool.java).
[ ${#lib_res[@]} -gt 0 ] && java "$BASE/scripts/AndroidResTool.java" fix "${lib_res[@]}"
res_args=(-S "$BASE/src/main/res")
for r in "${lib_res[@]}"; do res_args+=(-S "$r"); done
assets_args=()
[ -d "$BASE/src/main/assets" ] && assets_args=(-A "$BASE/src/main/assets")

cp "$BASE/src/main/AndroidManifest.xml" "$ANDROID_OUT/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -M "$ANDROID_OUT/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  "${res_args[@]}" "${assets_args[@]}" \
  --custom-package "$PKG" \
  -J "$GEN" --output-text-symbols "$ANDROID_OUT" \
  -F "$ANDROID_OUT/resources.ap_"

# R classes of the libraries: their own symbols, with the app's values; the extra packages get all of the app's.
for p in ${EXTRA_PKGS//:/ }; do lib_r+=("$p=$ANDROID_OUT/R.txt"); done
[ ${#lib_r[@]} -gt 0 ] && java "$BASE/scripts/AndroidResTool.java" rgen "$ANDROID_OUT/R.txt" "$GEN" "${lib_r[@]}"

# 3. Robolectric's build-system properties (read from the test class path).
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ANDROID_OUT/AndroidManifest.xml
android_resource_apk=$ANDROID_OUT/resources.ap_
android_custom_package=$PKG
PROPS
echo "android-res.sh: R for $PKG and ${#lib_r[@]} library packages; $(ls "$AAR_DIR" | wc -l) AARs"
