-- Stand-in XMPP server config (Debian's prosody) for tests and runs: host xmpp.example on 127.0.0.1:5222
-- (or on $QUIZUP_PROSODY_ADDRESS), no TLS, legacy non-SASL auth, in-band registration, no s2s. Started by run.sh.

local dir = ENV_QUIZUP_PROSODY_DIR or "/tmp/quizup-prosody"

run_as_root = true
data_path = dir .. "/data"
log = { info = dir .. "/prosody.log" }
certificates = dir .. "/certs"

interfaces = { ENV_QUIZUP_PROSODY_ADDRESS or "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = { }

-- legacy_error_codes is mod_legacy_error_codes.lua beside this file (run.sh sets QUIZUP_PROSODY_PLUGINS)
plugin_paths = { ENV_QUIZUP_PROSODY_PLUGINS }
modules_enabled = { "roster", "disco", "ping", "legacyauth", "register", "legacy_error_codes" }
-- s2s is loaded by default; the stand-in talks to no other server
modules_disabled = { "s2s" }

-- the app turns SASL off and logs in with jabber:iq:auth over a plain stream
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
allow_registration = true
-- passwords travel as plain text (jabber:iq:auth <password/>); they are stored hashed because
-- 0.12's internal_plain fails on a legacy login of an unknown user instead of answering not-authorized(401),
-- and the app registers its account only on that 401
authentication = "internal_hashed"
storage = "internal"

VirtualHost "xmpp.example"
