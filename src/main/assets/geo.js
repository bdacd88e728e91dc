/*
 * Stand-in map (see map.js), type "12": shows the position read from #lat and #lng.
 */
StandInMap.create(StandInMap.readPos());
