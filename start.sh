#!/usr/bin/env bash
# Starts the program: builds it, runs the stub server and launches the app from its launcher under Robolectric,
# printing the screen it reaches (and saving target/start.png where native graphics exist: x86_64).
# Exits non-zero when the build or the run fails.
set -o pipefail
cd "$(dirname "$0")"
mode=LEGACY
case "$(uname -m)" in x86_64|amd64) mode=NATIVE;; esac
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Drobolectric.graphicsMode=$mode \
  -DtrimStackTrace=false | grep -E '^(Screen reached|Visible texts|Picture|No picture)|ERROR|FAIL'
