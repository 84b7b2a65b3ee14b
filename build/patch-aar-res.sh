#!/bin/bash
# Rewrites what Debian's aapt v1 (API 29 framework) can't read in one AAR's res/ folder.
RES=$1
{ grep -rlZ --include='*.xml' '<id name=' "$RES" || true; } | xargs -0 -r perl -pi -e \
  's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g'
{ grep -rlZ --include='*.xml' 'android:lStar' "$RES" || true; } | xargs -0 -r perl -pi -e \
  's{<attr name="android:lStar"\s*/>}{<attr name="android_lStar" format="float"/>}g'
{ grep -rlZ --include='*.xml' '<attr format="[a-z|]*" name="android:' "$RES" || true; } | xargs -0 -r perl -pi -e \
  's{<attr format="[a-z|]+" name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g'
{ grep -rlZ --include='*.xml' -E '<dimen name="[^"]+">[0-9.]+</dimen>' "$RES" || true; } | xargs -0 -r perl -pi -e \
  's{<dimen name="([^"]+)">([0-9.]+)</dimen>}{<item name="$1" type="dimen" format="float">$2</item>}g'
