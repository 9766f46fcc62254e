package li.songe.json5
