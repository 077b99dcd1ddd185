#!/bin/bash
# Runs during `generate-sources`. Input: AARs copied by maven-dependency-plugin into $T/aar-files/.
# 1) copies every AAR's classes.jar (+ libs/*.jar) contents into target/classes (so kotlinc, javac and surefire see them)
# 2) copies every AAR's res/, rewriting what this (AAPT1) aapt rejects but means the same:
#    <id name="x"/> -> <item type="id" name="x"/>;  <attr format=".." name="android:x"/> -> <attr name="android:x"/>;
#    "@id/x" -> "@+id/x" outside values/
# 3) runs aapt over app res + library res -> R.java for app + every library package, and resources.ap_ for Robolectric
set -euo pipefail
BASEDIR=$1; T=$2; APP_PKG=$3; EXTRA_APP_PKGS=${4:-}
FRAMEWORK=${AAPT_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
GEN=$T/generated-sources/r; OUT=$T/aapt; LIBRES=$OUT/libres
rm -rf "$GEN" "$LIBRES"; mkdir -p "$GEN" "$OUT" "$LIBRES" "$T/classes"
resargs=(-S "$BASEDIR/src/main/res")
pkgs=()
[ -n "$EXTRA_APP_PKGS" ] && pkgs+=(${EXTRA_APP_PKGS//,/ })
shopt -s nullglob
rm -rf "$T/aar"; mkdir -p "$T/aar"
for f in "$T"/aar-files/*.aar; do
  n=$(basename "$f" .aar); mkdir -p "$T/aar/$n"
  unzip -qo "$f" 'classes.jar' 'libs/*' 'res/*' 'AndroidManifest.xml' 'R.txt' -d "$T/aar/$n" 2>/dev/null || true
done
for d in "$T"/aar/*/; do
  n=$(basename "$d")
  for j in "$d"classes.jar "$d"libs/*.jar; do
    unzip -qqo "$j" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class' 'META-INF/versions/*' -d "$T/classes" || [ $? -eq 11 ]
  done
  # support-compat is on the class path only for ARouter's classes; its resources repeat androidx.core's
  case "$n" in support-*) continue ;; esac
  if [ -f "$d"AndroidManifest.xml ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && pkgs+=("$p")
  fi
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    cp -r "$d"res "$LIBRES/$n"
    find "$LIBRES/$n" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
    # AAPT1 rejects forward references "@id/x" to ids declared later in the same layout; "@+id/x" means the same
    find "$LIBRES/$n" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    resargs+=(-S "$LIBRES/$n")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  "${resargs[@]}" ${extra:+--extra-packages "$extra"} \
  -J "$GEN" -F "$OUT/resources.ap_"
echo "aapt: $(( ${#resargs[@]} / 2 )) res dirs, R for $APP_PKG${extra:+:$extra}"
