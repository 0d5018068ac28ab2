#!/usr/bin/env bash
# Stand-in for the Windflow app's backend: prepares stubs/server/server.js to run.
# Usage: stubs/server/setup.sh <dir>   (the build passes target/stub-server)
# Installs the npm packages if missing, and makes in <dir>, once: a self-signed certificate and key
# for the app's hosts (cert.pem, key.pem), a PKCS12 trust store holding it (truststore.p12,
# password changeit) and a hosts file mapping the hosts to 127.0.0.1 (for -Djdk.net.hosts.file).
set -euo pipefail
here="$(cd "$(dirname "$0")" && pwd)"
out="${1:?usage: setup.sh <output dir>}"
hosts=(api.service.example api.chatservice.example oss.service.example windflow.oss.service.example)

if [ ! -d "$here/node_modules" ]; then
  (cd "$here" && npm install --no-audit --no-fund)
fi

mkdir -p "$out"
if [ ! -s "$out/cert.pem" ] || [ ! -s "$out/key.pem" ]; then
  san=$(printf 'DNS:%s,' "${hosts[@]}")
  openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -sha256 \
    -subj "/CN=${hosts[0]}" -addext "subjectAltName=${san%,}" \
    -keyout "$out/key.pem" -out "$out/cert.pem" 2>/dev/null
  rm -f "$out/truststore.p12"
fi
if [ ! -s "$out/truststore.p12" ]; then
  keytool=keytool
  [ -n "${JAVA_HOME:-}" ] && [ -x "$JAVA_HOME/bin/keytool" ] && keytool="$JAVA_HOME/bin/keytool"
  "$keytool" -importcert -noprompt -alias windflow-stub -file "$out/cert.pem" \
    -keystore "$out/truststore.p12" -storetype PKCS12 -storepass changeit >/dev/null
fi
# STUB_IP (default 127.0.0.1) lets several checkouts run their own server on one machine
printf "${STUB_IP:-127.0.0.1} %s\n" "${hosts[@]}" > "$out/hosts"
