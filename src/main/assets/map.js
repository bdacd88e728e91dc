/*
 * Stand-in map for article's map page (types "12" and "120"): it replaces an online map with a
 * plain box, a marker dot and a caption with the coordinates. Nothing is fetched from outside.
 * Shared helpers; geo.js and geo_upd.js use them.
 */
var StandInMap = {
	// degrees of latitude covered by the box height around the starting point
	SPAN: 0.02,

	readPos: function () {
		return {
			lat: parseFloat(document.getElementById('lat').value) || 0,
			lng: parseFloat(document.getElementById('lng').value) || 0
		};
	},

	// Draws the box in div#map, centred on pos; returns the map object.
	create: function (pos) {
		var div = document.getElementById('map');
		var h = window.innerHeight > 50 ? window.innerHeight - 4 : 300;
		div.style.height = h + 'px';
		div.style.position = 'relative';
		div.style.background = '#e8efe0';
		div.innerHTML = '';

		var dot = document.createElement('div');
		dot.style.cssText = 'position:absolute;width:16px;height:16px;margin:-8px 0 0 -8px;'
			+ 'border-radius:8px;background:#e53935;border:2px solid #fff;';
		var caption = document.createElement('div');
		caption.style.cssText = 'position:absolute;left:0;bottom:0;padding:4px 8px;'
			+ 'background:#fff;color:#212121;font:14px sans-serif;';
		div.appendChild(dot);
		div.appendChild(caption);

		var map = {
			div: div,
			centre: pos,
			// maps a point of the box (pixels from its top left) to a position
			posAt: function (x, y) {
				var perPx = StandInMap.SPAN / div.clientHeight;
				return {
					lat: pos.lat + (div.clientHeight / 2 - y) * perPx,
					lng: pos.lng + (x - div.clientWidth / 2) * perPx
				};
			},
			// moves the marker to p and writes its coordinates in the caption
			show: function (p) {
				var perPx = StandInMap.SPAN / div.clientHeight;
				dot.style.left = (div.clientWidth / 2 + (p.lng - pos.lng) / perPx) + 'px';
				dot.style.top = (div.clientHeight / 2 - (p.lat - pos.lat) / perPx) + 'px';
				caption.innerHTML = 'Lat ' + p.lat.toFixed(6) + ', Lng ' + p.lng.toFixed(6);
			}
		};
		map.show(pos);
		return map;
	}
};
