#!/usr/bin/env bash
# Starts the app under Robolectric (its host here) and writes what the first screen shows to
# target/first-screen.txt and target/first-screen.png.  Usage: tools/start.sh [--region X]
set -euo pipefail
cd "$(dirname "$0")/.."
region=""
if [ "${1:-}" = "--region" ]; then region="${2:-}"; fi
mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false -Dregion="$region"
