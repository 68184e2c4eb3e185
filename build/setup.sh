#!/bin/bash
# Installs what a new machine lacks for the build: Debian's aapt and the Android 10 framework resources.
set -e
if ! command -v aapt >/dev/null || ! command -v zip >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res zip >/dev/null
fi
