#!/usr/bin/env bash
# Compiles src/main/res, with the fonts and icons of the npm packages, into target/resources.ap_
# under the ids of R.java.
set -euo pipefail
r=src/main/java/com/prisazo/kdsdatasub/R.java
res=target/res
npm ci --omit=peer --no-audit --no-fund --loglevel=error
rm -rf $res && mkdir -p target && cp -r src/main/res $res
awk 'BEGIN { print "<resources>" } /final class/ { t = $5 } /static int/ { n = $4; if (t == "style") gsub("_", ".", n)
  print "  <public type=\"" t "\" name=\"" n "\" id=\"" substr($6, 1, 10) "\"/>" } END { print "</resources>" }' $r >$res/values/public.xml
find node_modules/@expo/vector-icons/build node_modules/@react-navigation/*/lib/module \( -name '*.ttf' -o -name '*.png' \) ! -name '*@*' |
  while read -r f; do
    n=$(echo "${f%.*}" | tr 'A-Z/' 'a-z_' | tr -cd 'a-z0-9_')
    t=raw && [[ $f == *.png ]] && t=drawable
    if grep -q " $n = " $r; then cp "$f" $res/$t/$n.${f##*.}; fi
  done
aapt package -f --no-crunch -M src/main/AndroidManifest.xml -S $res -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
