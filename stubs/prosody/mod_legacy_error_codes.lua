-- Part of the stand-in XMPP server: adds the old numeric code="" attribute (XEP-0086) to error stanzas sent
-- to clients. Smack 3.x reads it into the error text, and the app registers its account only on "not-authorized(401)".
module:set_global();

local filters = require "util.filters";

local codes = {
	["bad-request"] = "400", ["conflict"] = "409", ["feature-not-implemented"] = "501",
	["forbidden"] = "403", ["item-not-found"] = "404", ["internal-server-error"] = "500",
	["not-acceptable"] = "406", ["not-allowed"] = "405", ["not-authorized"] = "401",
	["registration-required"] = "407", ["service-unavailable"] = "503", ["undefined-condition"] = "500",
};

local function add_code(stanza)
	if type(stanza) == "table" and stanza.attr and stanza.attr.type == "error" then
		local err = stanza:get_child("error");
		if err and not err.attr.code then
			for _, condition in ipairs(err.tags) do
				if codes[condition.name] then
					err.attr.code = codes[condition.name];
					break;
				end
			end
		end
	end
	return stanza;
end

local function init_session(session)
	filters.add_filter(session, "stanzas/out", add_code);
end

filters.add_filter_hook(init_session);

function module.unload()
	filters.remove_filter_hook(init_session);
end
