#!/usr/bin/env bash
# Puts the classes of every AAR in the dependency graph into the local Maven repository as a-v.jar
# (Maven puts no AAR on a class path; .mvn/aar-ext maps the type aar to that jar). Idempotent.
set -euo pipefail
cd "$(dirname "$0")/.."
mkdir -p target; mvn -B -q help:evaluate -Dexpression=settings.localRepository -Doutput=target/repo.txt >/dev/null; REPO=$(cat target/repo.txt)
DEP=org.apache.maven.plugins:maven-dependency-plugin:3.8.1
mvn -B -q $DEP:tree -DoutputType=tgf -DoutputFile=target/deps.tgf >/dev/null
missing=()
while read -r coord; do
  IFS=: read -r g a t v s <<<"$coord"
  dir="$REPO/${g//.//}/$a/$v"
  [ -f "$dir/$a-$v.pom" ] || continue
  grep -q '<packaging>aar</packaging>' "$dir/$a-$v.pom" || continue
  [ -f "$dir/$a-$v.jar" ] && continue
  missing+=("$g:$a:$v")
done < <(sed -n '/^#$/q;p' target/deps.tgf | awk '{print $2}' | sort -u)
if [ ${#missing[@]} -gt 0 ]; then
  pom=target/aar-fetch/pom.xml; mkdir -p target/aar-fetch
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>aar-fetch</artifactId><version>1</version><dependencies>'
    for c in "${missing[@]}"; do IFS=: read -r g a v <<<"$c"
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>aarfile</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
    echo '</dependencies></project>'; } > "$pom"
  (cd target/aar-fetch && mvn -B -q -Dmaven.ext.class.path=../../.mvn/aar-ext $DEP:resolve >/dev/null)
  for c in "${missing[@]}"; do IFS=: read -r g a v <<<"$c"
    dir="$REPO/${g//.//}/$a/$v"; tmp=$(mktemp -d)
    unzip -q -o "$dir/$a-$v.aar" 'classes.jar' 'libs/*.jar' -d "$tmp" 2>/dev/null || true
    if [ -f "$tmp/classes.jar" ]; then
      if ls "$tmp"/libs/*.jar >/dev/null 2>&1; then
        mkdir -p "$tmp/x"; (cd "$tmp/x" && for j in ../libs/*.jar ../classes.jar; do unzip -q -o "$j"; done && zip -q -r ../merged.jar .)
        mv "$tmp/merged.jar" "$dir/$a-$v.jar"
      else mv "$tmp/classes.jar" "$dir/$a-$v.jar"; fi
    else (cd "$tmp" && mkdir -p e && zip -q -r empty.jar e && mv empty.jar "$dir/$a-$v.jar"); fi
    rm -rf "$tmp"
  done
  echo "prepare-aars: ${#missing[@]} AARs unpacked"
fi
# pdf.js for the PDF import page (src/main/assets/pdf_import.html), from the npm registry; not committed.
if [ ! -f src/main/assets/pdfjs/pdf.worker.min.js ]; then
  mkdir -p target/pdfjs src/main/assets/pdfjs
  (cd target/pdfjs && npm pack -q pdfjs-dist@3.11.174 >/dev/null && tar -xzf pdfjs-dist-3.11.174.tgz package/build/pdf.min.js package/build/pdf.worker.min.js)
  cp target/pdfjs/package/build/pdf.min.js target/pdfjs/package/build/pdf.worker.min.js src/main/assets/pdfjs/
fi
