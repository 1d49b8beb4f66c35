#!/usr/bin/env bash
# Generates R for the app and for every AAR's package, and packs the resources and assets into
# <build dir>/aapt/resources.ap_ for Robolectric (the build dir is the first argument). Run by Maven in generate-sources, after
# build/prepare-aars.sh has written target/deps.tgf and target/repo.txt.
set -euo pipefail
cd "$(dirname "$0")/.."
B=${1:-target}
REPO=$(cat target/repo.txt)
RES=target/aar-res
mkdir -p "$RES" "$B/aapt" "$B/generated-sources/aapt" src/main/assets
args=(); pkgs=()
for coord in $(sed -n '/^#$/q;p' target/deps.tgf | awk '{print $2}' | sort -u); do
  IFS=: read -r g a t v s <<<"$coord"
  aar="$REPO/${g//.//}/$a/$v/$a-$v.aar"
  [ -f "$aar" ] || continue
  d="$RES/$g.$a"
  if [ ! -d "$d" ]; then
    mkdir -p "$d"; unzip -q -o "$aar" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
    if [ -d "$d/res" ]; then
      # Debian's aapt (v1) reads neither <id name=".."/> nor the API 31 attribute android:lStar.
      find "$d/res" -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g' \
        -e 's#\s*android:lStar="[^"]*"##g' -e 's#<attr name="android:lStar"\s*/>##g'
    fi
  fi
  [ -d "$d/res" ] && args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
# Debian's framework-res (API 29) knows no foregroundServiceType "microphone" (API 30): aapt gets the
# manifest without it (Robolectric reads src/main/AndroidManifest.xml itself).
sed -E 's#\s*android:foregroundServiceType="[^"]*"##' src/main/AndroidManifest.xml > "$B/aapt/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$B/aapt/AndroidManifest.xml" \
  -S src/main/res "${args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/generated-sources/aapt" --extra-packages "$extra" -F "$B/aapt/resources.ap_"
