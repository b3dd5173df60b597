#!/bin/sh
# AARs into target/classes; R and target/app.apk by aapt.
set -e
cd target; rm -rf classes aar r; mkdir classes r aar
for a in $(ls dependency/*.aar | sort); do
  d=aar/$(basename $a .aar); unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ ! -f $j ] || unzip -qo $j -d classes; done
  rm -rf $d/res/*-v3[1-9]*
  [ ! -s $d/R.txt ] || P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
grep -rl '<id name=\|lStar' aar/*/res | xargs sed -i 's/<id name=/<item type="id" name=/; /lStar/d'
cd ..; aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $(printf ' -S %s' target/aar/*/res) \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J target/r -F target/app.apk
javac -d target/classes $(find target/r -name R.java)
