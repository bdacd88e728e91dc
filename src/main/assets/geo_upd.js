/*
 * Stand-in map (see map.js), type "120": shows the position read from #lat and #lng; a tap in the
 * box moves the marker there and reports the new position to the app (HTMLOUT.showLat/showLng).
 */
(function () {
	var map = StandInMap.create(StandInMap.readPos());
	map.div.onclick = function (e) {
		var box = map.div.getBoundingClientRect();
		var p = map.posAt(e.clientX - box.left, e.clientY - box.top);
		map.show(p);
		HTMLOUT.showLat(p.lat.toFixed(6));
		HTMLOUT.showLng(p.lng.toFixed(6));
	};
})();
