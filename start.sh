#!/usr/bin/env bash
# Starts the Xlet on a disc folder (the sample disc by default) the way a Blu-ray player would,
# through the stand-ins in stubs/: the video-info server on loopback, which the program reaches as
# its HTTP proxy, then the launcher that does the player's part.
set -e
cd "$(dirname "$0")"
disc=${1:-stubs/disc/}
port=${VIDEOINFO_PORT:-8089}
mvn -q -B compile dependency:build-classpath -Dmdep.includeScope=runtime \
    -Dmdep.outputFile=target/classpath
cp=target/classes:$(cat target/classpath)
java -cp "$cp" VideoInfoServer "$port" stubs/videoinfo &
trap 'kill $!' EXIT
until (: > "/dev/tcp/127.0.0.1/$port") 2>/dev/null; do sleep 0.1; done
java -cp "$cp" -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" XletLauncher "$disc"
