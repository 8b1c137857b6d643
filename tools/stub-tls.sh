#!/usr/bin/env bash
# Build step for the platform and host API stand-ins (stubs/java/stubs/platform, hostapi): a self-signed certificate for
# the SDK's and the host app's *.example hosts in target/stub-tls/server.p12 (the server's key) and truststore.p12 (what the test JVM trusts), and
# target/stub-tls/hosts, the JVM hosts file (-Djdk.net.hosts.file) that maps those hosts to 127.0.0.1. Passwords: changeit.
set -euo pipefail
out=$1/stub-tls
mkdir -p "$out"
KT=${JAVA_HOME:+$JAVA_HOME/bin/}keytool
if [ ! -f "$out/truststore.p12" ]; then
  rm -f "$out/server.p12" "$out/server.crt"
  san=dns:app.demosdk.example,dns:*.demosdk.example,dns:collect.example,dns:*.sdkvendor.example,dns:*.gamehub.example
  san=$san,dns:*.sdkapi.net.example,dns:*.sdkapi.com.example,dns:*.sdkapi.cc.example,dns:*.clipapp.com.example
  san=$san,dns:*.gameportal.example,dns:drama.sample.example,dns:gamesdk.example,dns:prebid.gamesdk.example,dns:app.sdk-host.example,dns:app.example,dns:app.test.example,dns:web.example,dns:web.test.example
  "$KT" -genkeypair -noprompt -alias platform -keyalg RSA -keysize 2048 -validity 3650 -dname CN=app.demosdk.example \
    -ext "SAN=$san" -storetype PKCS12 -keystore "$out/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
  "$KT" -exportcert -noprompt -alias platform -keystore "$out/server.p12" -storepass changeit -file "$out/server.crt" >/dev/null 2>&1
  "$KT" -importcert -noprompt -alias platform -file "$out/server.crt" -storetype PKCS12 -keystore "$out/truststore.p12" \
    -storepass changeit >/dev/null 2>&1
fi
{
  echo "127.0.0.1 localhost"
  echo "::1 localhost ip6-localhost"
  echo "127.0.1.1 $(hostname)"
  for h in app stg-app gcp-app stg-gcp-app oss cdn; do echo "127.0.0.1 $h.demosdk.example"; done
  for h in app oss api collect gcp-app cdn; do echo "127.0.0.1 $h.gamehub.example"; done
  for h in collect.example stg-api.sdkvendor.example app.sdk-host.example a.sdkapi.net.example stg-a.sdkapi.net.example \
           game.gameportal.example drama.gameportal.example stg-game.gameportal.example stg-drama.gameportal.example \
           drama.sample.example prebid.gamesdk.example app.example app.test.example web.example web.test.example; do echo "127.0.0.1 $h"; done
} > "$out/hosts"
