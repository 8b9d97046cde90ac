#!/bin/bash
# Fetches the Android closure listed in android-deps.txt (AARs and jars, no transitive deps) through a
# throwaway pom, puts their classes into target/classes, links the app's and the AARs' resources with
# Debian's aapt into target/resources.ap_ with R.java for every package, then compiles R and BuildConfig.
# usage: build-res.sh <basedir> <builddir> <version>
set -euo pipefail
BASE=$1; OUT=$2; VERSION=$3
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
DEPS=$OUT/deps; AARS=$OUT/aars; GEN=$OUT/generated-sources/r; CLASSES=$OUT/classes
mkdir -p "$GEN" "$AARS" "$CLASSES" "$OUT/test-classes/com/android/tools"
if [ ! -d "$DEPS" ] || [ "$BASE/android-deps.txt" -nt "$DEPS" ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>t</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
    grep -v '^#' "$BASE/android-deps.txt" | while IFS=: read -r g a v t; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type>"
      echo "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > "$OUT/deps-pom.xml"
  rm -rf "$DEPS"
  mvn -q -B -f "$OUT/deps-pom.xml" org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy-dependencies \
    -DoutputDirectory="$DEPS" -Dmdep.prependGroupId=true -Dmdep.stripVersion=true
fi
res_args=(); pkgs=()
for jar in "$DEPS"/*.jar; do unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$CLASSES"; done
for aar in "$DEPS"/*.aar; do
  d=$AARS/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$d" 2>/dev/null || true
    if [ -d "$d/res" ]; then
      # aapt v1 knows neither the <id name=".."/> shorthand nor API 31's android:lStar
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"[[:space:]]*\/>/d' {} +
    fi
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/MANIFEST.MF' -d "$CLASSES"
    done
  fi
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*package="\([^"]*\)".*/\1/p')
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" -S "$BASE/src/main/res" \
  "${res_args[@]}" -I "$FRAMEWORK" --extra-packages "$extra" -J "$GEN" -F "$OUT/resources.ap_"
cat > "$GEN/com/synotra/modsforminecraft/BuildConfig.java" <<JAVA
package com.synotra.modsforminecraft;
public final class BuildConfig {
  public static final String VERSION_NAME = "$VERSION";
}
JAVA
javac -nowarn -encoding UTF-8 -d "$CLASSES" $(find "$GEN" -name '*.java')
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.synotra.modsforminecraft
PROPS
